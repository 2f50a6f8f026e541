/*
 * Shows the settings rows, each an icon, a name and a description, and forwards taps to a listener
 * along with the row's position. The list is kept by reference and is never changed here. After
 * changing the list, a caller must notify the adapter itself, or the rows go stale. Each holder
 * reads its current adapter position when tapped, so recycled holders report the row they show at
 * that moment.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.pari24.app.model.App.SettingItem;
import com.white9.fairshare.R;

import java.util.ArrayList;

/**
 * The settings rows: icon, name and description. A tap reports the row to the listener.
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {
    private final Context context;
    /**
     * Shared with the caller. Nothing here calls notify, so the code that edits this list must do
     * so.
     */
    private final ArrayList<SettingItem> items;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, SettingItem item);
    }

    public SettingAdapter(Context context, ArrayList<SettingItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public class SettingViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameText;
        TextView descriptionText;

        SettingViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.is_iv_icon);
            nameText = itemView.findViewById(R.id.is_tv_name);
            descriptionText = itemView.findViewById(R.id.is_tv_description);
            // Position is taken at tap time because the holder may have been rebound to another
            // row since it was created.
            itemView.setOnClickListener(v -> listener.onItemClick(getAdapterPosition(), items.get(getAdapterPosition())));
        }
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, so the RecyclerView places the row itself and the parent's
        // layout params still apply.
        return new SettingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        SettingItem item = items.get(position);
        // imageResource is a drawable resource id, loaded by the ImageView.
        holder.iconView.setImageResource(item.imageResource);
        holder.nameText.setText(item.name);
        holder.descriptionText.setText(item.description);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
