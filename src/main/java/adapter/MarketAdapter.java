/*
 * Shows a list of markets as rows of names and forwards each row tap to a listener. The adapter
 * keeps the caller's list by reference rather than copying it, so replaceMarkets empties and
 * refills that same list and then asks for a full rebind. Each holder's tap handler looks up the
 * market at the holder's current adapter position when the tap happens.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.pari24.app.model.Server.Get.GetAppSetting;
import com.white9.fairshare.R;

import java.util.ArrayList;

/**
 * The markets an update can be had from, one row each by name. A tap reports the market to the
 * listener, which opens its link.
 */
public class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.MarketViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied: replaceMarkets clears and refills this very list, so the
     * caller's list changes along with the rows.
     */
    private final ArrayList<GetAppSetting.Market> markets;
    private final MarketClickListener listener;

    public interface MarketClickListener {
        void onMarketClick(GetAppSetting.Market market, int position);
    }

    public MarketAdapter(Context context, ArrayList<GetAppSetting.Market> markets, MarketClickListener listener) {
        this.context = context;
        this.markets = markets;
        this.listener = listener;
    }

    /**
     * Replaces the rows with the given markets; null leaves the list empty.
     */
    public void replaceMarkets(ArrayList<GetAppSetting.Market> newMarkets) {
        markets.clear();
        if (newMarkets != null) {
            markets.addAll(newMarkets);
        }
        // A full rebind, because any number of rows may have been added, removed or changed at
        // once.
        notifyDataSetChanged();
    }

    public class MarketViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        MarketViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.im_tv_name);
            // The position is read at tap time rather than at creation, because a holder is
            // recycled for different rows as the list scrolls.
            itemView.setOnClickListener(v -> listener.onMarketClick(markets.get(getAdapterPosition()), getAdapterPosition()));
        }
    }

    @Override
    public MarketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the row itself while the parent's
        // layout params still apply to it.
        return new MarketViewHolder(LayoutInflater.from(context).inflate(R.layout.item_market, parent, false));
    }

    @Override
    public void onBindViewHolder(MarketViewHolder holder, int position) {
        holder.nameText.setText(markets.get(position).name);
    }

    @Override
    public int getItemCount() {
        return markets.size();
    }
}
