/*
 * Shows named items with checkboxes in an AlertDialog and reports the checked ones. Callers
 * configure it with the chained setters before show. onCreateDialog then builds the names and the
 * checked array from items and preselectedIds. That array is the state the click listener,
 * countChecked and submit all read. The maximum is enforced as each box is checked. The minimum is
 * enforced only when Done runs submit. The negative button and a cancel both report onDismiss.
 */
package multiselect;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.white9.fairshare.R;

import java.util.ArrayList;

/**
 * A checklist dialog. Done reports the checked items' ids and names, in list order, only when at
 * least the minimum number is checked; checking more than the maximum is refused. Set up by
 * chained setters, then shown with show(FragmentManager, tag).
 */
public class MultiSelectDialog extends DialogFragment {

    /**
     * onSelect gets the ids, the names and the names joined with commas; onDismiss is called when
     * the dialog is closed without a pick.
     */
    public interface OnSelectListener {
        void onSelect(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String joinedNames);

        void onDismiss();
    }

    private String title;
    /**
     * The dialog uses this size unless setTitleSize changes it.
     */
    private int titleSize = 18;
    private String positiveText;
    private String negativeText;
    /**
     * With these defaults, any number of checks from none to all is accepted.
     */
    private int minSelection = 0;
    private int maxSelection = Integer.MAX_VALUE;
    private ArrayList<Integer> preselectedIds = new ArrayList<>();
    private ArrayList<MultiSelectItem> items = new ArrayList<>();
    /**
     * Indexed like items. It is replaced in onCreateDialog, so setItems has to run before the
     * dialog is created.
     */
    private boolean[] checked = new boolean[0];
    private OnSelectListener listener;

    public MultiSelectDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** In sp. */
    public MultiSelectDialog setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public MultiSelectDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public MultiSelectDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public MultiSelectDialog setMinSelection(int minSelection) {
        this.minSelection = minSelection;
        return this;
    }

    public MultiSelectDialog setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
        return this;
    }

    /** The ids checked when the dialog opens. */
    public MultiSelectDialog setPreselectedIds(ArrayList<Integer> preselectedIds) {
        this.preselectedIds = preselectedIds;
        return this;
    }

    public MultiSelectDialog setItems(ArrayList<MultiSelectItem> items) {
        this.items = items;
        return this;
    }

    public MultiSelectDialog setListener(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[items.size()];
        checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).name;
            // Preselected ids that match no item are ignored. Duplicate item ids are all checked
            // together.
            checked[i] = preselectedIds.contains(items.get(i).id);
        }
        TextView titleView = new TextView(requireContext());
        titleView.setText(title);
        titleView.setTextSize(titleSize);
        // Converts 16 dp to pixels, for example 32 px at density 2.0. There is no bottom padding,
        // so the list follows the title directly.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, 0);

        return new AlertDialog.Builder(requireContext())
                .setCustomTitle(titleView)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> {
                    // AlertDialog has already set checked[which] before this listener runs, so the
                    // count includes the new check. For example, with a maximum of 2, a third
                    // check makes the count 3, and it is undone both in the array and in the list
                    // view.
                    if (isChecked && countChecked() > maxSelection) {
                        checked[which] = false;
                        ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                        toast(R.string.max_selection, maxSelection);
                    }
                })
                // Done is given its own click listener in onStart, so that too few checks keep the
                // dialog open.
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, (dialog, which) -> notifyDismiss())
                .create();
    }

    @Override
    public void onStart() {
        // The button exists only once the dialog is shown. This listener replaces the default one,
        // which would close the dialog before the minimum was checked.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> submit());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or a tap outside ends without a pick, the same as the negative button.
        notifyDismiss();
    }

    private void submit() {
        // For example, with a minimum of 1 and nothing checked, this shows a toast and leaves the
        // dialog open.
        if (countChecked() < minSelection) {
            toast(R.string.min_selection, minSelection);
            return;
        }
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (checked[i]) {
                ids.add(items.get(i).id);
                names.add(items.get(i).name);
            }
        }
        if (listener != null) {
            listener.onSelect(ids, names, TextUtils.join(",", names));
        }
        // The listener is told before the dialog closes.
        dismiss();
    }

    private int countChecked() {
        int count = 0;
        for (boolean isChecked : checked) {
            if (isChecked) {
                count++;
            }
        }
        return count;
    }

    private void notifyDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void toast(int messageId, int count) {
        Toast.makeText(requireContext(), getString(messageId, count), Toast.LENGTH_SHORT).show();
    }
}
