/*
 * Lists area records by name in a RecyclerView, with one layout for every row, and reports a
 * tapped row's record to the listener given to the constructor. The list is held by reference, so
 * a change the caller makes to it must be followed by a notify call before the rows show it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.pari24.app.model.App.AreaLocaleInformation;
import com.white9.fairshare.R;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * This is the same list object the caller passed, and getItemCount, binding and clicks all
     * read from it directly.
     */
    private ArrayList items;
    private OnCityClickListener listener;

    public interface OnCityClickListener {
        void onCitySelected(AreaLocaleInformation data);
    }

    public CityAdapter(Context context, ArrayList items, OnCityClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout allItemLayout;
        TextView nameText;

        CityViewHolder(View itemView) {
            super(itemView);

            allItemLayout = itemView.findViewById(R.id.ycia_ll_all_item);
            nameText = itemView.findViewById(R.id.ycia_tv_name_city);

            allItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // still points at the right item after the list shifts. A row the list is
                    // changing under has no position and is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // The cast assumes every element of items is an AreaLocaleInformation.
                    listener.onCitySelected((AreaLocaleInformation) items.get(getAdapterPosition()));
                }
            });
        }
    }

    public void bindItem(CityViewHolder holder, int position) {
        if (position == items.size()) {
        } else {
            // Binding sets only the name, so a row carries no other per-item state.
            AreaLocaleInformation info = (AreaLocaleInformation) items.get(position);
            holder.nameText.setText(info.name);
        }
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        View tempView = LayoutInflater.from(context).inflate(R.layout.adaptor_item_city, parent, false);
        return new CityViewHolder(tempView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CityViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
