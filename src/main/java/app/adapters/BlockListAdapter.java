/*
 * Shows a list of BlockList entries in a RecyclerView, one row per entry, with its name and family
 * joined by a space. The adapter keeps the very list its caller passes in, so replaceBlocks,
 * clearBlocks and removeBlock change the caller's list as well and then tell the RecyclerView what
 * changed. A click on a row's layout goes to the BlockClickListener with the entry and the row's
 * position at click time.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.pari24.app.model.Server.Get.GetBlockList.BlockList;
import com.white9.fairshare.R;

import java.util.ArrayList;

public class BlockListAdapter extends RecyclerView.Adapter {


    public interface BlockClickListener {
        void onBlockClick(BlockList block, int position);

    }

    private Context context;
    private ArrayList<BlockList> blocks;
    private BlockClickListener listener;


    public BlockListAdapter(Context context, ArrayList<BlockList> blocks, BlockClickListener listener) {
        super();
        this.context = context;
        this.blocks = blocks;
        this.listener = listener;

    }


    /**
     * Empties the held list and refills it with the given entries in order, then rebinds every
     * row; the held list object itself is kept, not swapped.
     */
    public void replaceBlocks(ArrayList<BlockList> blocksList) {
        blocks.clear();
        blocks.addAll(blocksList);
        notifyDataSetChanged();
    }

    public void clearBlocks() {
        blocks.clear();
        notifyDataSetChanged();

    }

    @Override
    public BlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adaptor_item_block_list, parent, false);
        BlockViewHolder vh = new BlockViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBlock((BlockViewHolder) holder, position);

    }



    /**
     * Removes one row. For five rows and position 2, the entry at 2 is dropped,
     * notifyItemRemoved(2) animates its exit, and the range change from 2 makes the rows that slid
     * up rebind with their new positions. Position must be 0 to size-1 or ArrayList.remove throws.
     */
    public void removeBlock(int position){
        blocks.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,blocks.size());
    }



    @Override
    public int getItemCount() {
        return blocks.size();
    }


    public void bindBlock(BlockViewHolder holder, int position) {

        // When position equals the list size the holder is left as it is; any other position is
        // read straight from the list.
        if(position!=blocks.size()){
            BlockList block = blocks.get(position);
            holder.nameCityText.setText(block.name + " " + block.family);
        }

    }


    class BlockViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;

        TextView nameCityText;


        /**
         * Looks up the row's views by id once; the click listener is attached to itemLayout, so
         * the inflated row must contain that id.
         */
        BlockViewHolder(View itemView) {
            super(itemView);

            itemLayout = (LinearLayout) itemView.findViewById(R.id.lbia_ll_all_item);

            nameCityText = (TextView) itemView.findViewById(R.id.lbia_tv_name_city);




            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row the list is changing under has no position and is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    listener.onBlockClick(blocks.get(getAdapterPosition()), getAdapterPosition());
                }
            });

        }


    }

}
