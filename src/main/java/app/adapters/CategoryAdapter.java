/*
 * Shows category records in a RecyclerView: records with parentId 0 are drawn as section headers,
 * and all others as selectable rows with a name, an optional icon and a highlight frame.
 * getItemViewType picks the layout for each position, onCreateViewHolder inflates it, and bindItem
 * fills it. A tap on a row passes its record to the listener, stores the record's id in selectedId
 * and rebinds the whole list. After that rebind, only the row with that id keeps its highlight.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.pari24.app.model.App.CategoryLocaleInfo;
import com.white9.fairshare.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList items;
    /**
     * getItemViewType returns these two values and onCreateViewHolder switches on them. Any value
     * other than headerViewType gets the item layout.
     */
    private final int headerViewType = 1;
    private final int itemViewType = 2;
    private OnCategoryClickListener listener;
    int selectedIndex = 0;
    /**
     * Holds the id of the highlighted row, and 0 means no row is highlighted, because bindItem
     * never highlights while it is 0. It starts as the id given to the constructor and changes on
     * each row tap.
     */
    int selectedId = 0;
    /**
     * Maps an icon key to a drawable id and is filled once in the constructor. getIdentifier gives
     * 0 when no drawable has that name, so such a key maps to 0.
     */
    HashMap iconResIds = new HashMap();

    public interface OnCategoryClickListener {
        void onCategorySelected(CategoryLocaleInfo data);
    }

    public CategoryAdapter(Context context, ArrayList items, int selectedCategoryId, OnCategoryClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        selectedId = selectedCategoryId;

        iconResIds.put("villa", context.getResources().getIdentifier("villa", "drawable", context.getPackageName()));
        iconResIds.put("appart", context.getResources().getIdentifier("appart", "drawable", context.getPackageName()));
        iconResIds.put("office", context.getResources().getIdentifier("office", "drawable", context.getPackageName()));
        iconResIds.put("shop", context.getResources().getIdentifier("shop", "drawable", context.getPackageName()));
        iconResIds.put("warehouse", context.getResources().getIdentifier("warehouse", "drawable", context.getPackageName()));
        iconResIds.put("labour_camp", context.getResources().getIdentifier("labour_camp", "drawable", context.getPackageName()));
        iconResIds.put("plot", context.getResources().getIdentifier("plot", "drawable", context.getPackageName()));
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout allItemLayout;
        ImageView iconView;
        TextView headerText, nameText;
        FrameLayout selectFrame;

        CategoryViewHolder(View itemView) {
            super(itemView);

            allItemLayout = itemView.findViewById(R.id.cia_ll_all_item);
            iconView = itemView.findViewById(R.id.cia_iv_category);
            headerText = itemView.findViewById(R.id.cha_tv_header_category);
            nameText = itemView.findViewById(R.id.cia_tv_name_category);
            selectFrame = itemView.findViewById(R.id.cia_fl_select_item);

            // Header layouts have no clickable item row
            if (allItemLayout != null) {
                allItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener gets the tapped item first. selectedId is then updated, and
                        // notifyDataSetChanged rebinds every row, so the old highlight fades out
                        // and the new one fades in. A row tapped again before that rebind has no
                        // position and is ignored.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        listener.onCategorySelected((CategoryLocaleInfo) items.get(getAdapterPosition()));
                        selectedId = ((CategoryLocaleInfo) items.get(getAdapterPosition())).id;
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    public void bindItem(CategoryViewHolder holder, int position) {
        CategoryLocaleInfo info = (CategoryLocaleInfo) items.get(position);
        // Header rows bind only their text. Selection and icon apply only to item rows, whose
        // layout holds those views.
        if (info.parentId == 0) {
            holder.headerText.setText(info.name);
        } else {
            // With selectedId 7, the row whose id is 7 fades its frame to full opacity and every
            // other row fades to transparent. Animating, rather than setting alpha directly, gives
            // the fade when notifyDataSetChanged rebinds.
            if (selectedId != 0 && selectedId == info.id)
                holder.selectFrame.animate().alpha(1f);
            else
                holder.selectFrame.animate().alpha(0f);

            holder.nameText.setText(info.name);
            // Only the keys put in the constructor set an image. Any other icon key leaves the
            // view's current image in place.
            if (iconResIds.containsKey(info.icon)) {
                holder.iconView.setImageResource((Integer) iconResIds.get(info.icon));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a record with parentId 0 yields 1 (header), and one with parentId 5 yields
        // 2 (item).
        if (((CategoryLocaleInfo) items.get(position)).parentId == 0) {
            return headerViewType;
        }
        return itemViewType;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            View tempView = LayoutInflater.from(context).inflate(R.layout.adaptor_header_category, parent, false);
            return new CategoryViewHolder(tempView);
        } else {
            View tempView = LayoutInflater.from(context).inflate(R.layout.adaptor_item_category, parent, false);
            return new CategoryViewHolder(tempView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CategoryViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
