package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.pari24.app.model.App.NotificationSchedule;
import com.white9.fairshare.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import common.DayType;

/**
 * The week's days, each with a check box for receiving notifications on it. The active days
 * travel as one string of DayType names joined with commas, in list order; with no day checked
 * it is DEACTIVE.
 */
public class NotifyDaysAdapter extends RecyclerView.Adapter<NotifyDaysAdapter.DayViewHolder> {
    private final Context context;
    private final ArrayList<NotificationSchedule> days;
    private final OnDaysChangedListener listener;
    private final EnumSet<DayType> activeDays = EnumSet.noneOf(DayType.class);

    /**
     * Told the new active-days string whenever it changes, by a check or by setActiveDays.
     */
    public interface OnDaysChangedListener {
        void onDaysChanged(String daysString);
    }

    public NotifyDaysAdapter(Context context, ArrayList<NotificationSchedule> days, OnDaysChangedListener listener) {
        this.context = context;
        this.days = days;
        this.listener = listener;
    }

    /**
     * Checks the days named in the comma-separated string and unchecks the rest. Names that are no
     * day of the list (e.g. DEACTIVE) are skipped.
     */
    public void setActiveDays(String daysString) {
        List<String> names = Arrays.asList(daysString.split(","));
        activeDays.clear();
        for (NotificationSchedule day : days) {
            if (names.contains(day.dayType.name())) {
                activeDays.add(day.dayType);
            }
        }
        notifyDataSetChanged();
        listener.onDaysChanged(buildDaysString());
    }

    private String buildDaysString() {
        ArrayList<String> names = new ArrayList<>();
        for (NotificationSchedule day : days) {
            if (activeDays.contains(day.dayType)) {
                names.add(day.dayType.name());
            }
        }
        return names.isEmpty() ? DayType.DEACTIVE.name() : TextUtils.join(",", names);
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {
        CheckBox dayCheck;

        DayViewHolder(View itemView) {
            super(itemView);
            dayCheck = itemView.findViewById(R.id.ind_cb_day);
        }
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notify_day, parent, false));
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        NotificationSchedule day = days.get(position);
        holder.dayCheck.setText(day.dayName);
        // The listener is detached while the recycled box takes this day's state.
        holder.dayCheck.setOnCheckedChangeListener(null);
        holder.dayCheck.setChecked(activeDays.contains(day.dayType));
        holder.dayCheck.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                activeDays.add(day.dayType);
            } else {
                activeDays.remove(day.dayType);
            }
            listener.onDaysChanged(buildDaysString());
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
}
