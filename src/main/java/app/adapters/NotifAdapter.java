/*
 * Shows notifications in a RecyclerView, one row per NotifInfo, and passes row clicks to a
 * NotifClickListener after marking the item as seen. As in the note list, the constructor loads
 * all categories from CategoryDao into a map once, and bindNotif uses it for the category name,
 * the icon and the bedroom and bathroom rows. A deleted notification swaps the normal owner row
 * for a separate deleted-owner row and shows the deleted banner. The adapter keeps the caller's
 * list, so clearNotifs, updateNotif and clicks all change that list directly.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.NoteType;
import app.locale.CategoryDao;
import com.evlerix.pari24.app.model.App.CategoryLocaleInfo;
import com.evlerix.pari24.app.model.Server.Get.NotifInfo;
import com.evlerix.pari24.app.utility.AppHelper;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NotifAdapter extends  RecyclerView.Adapter {

    public interface NotifClickListener {
        void onNotifClick(NotifInfo notif, int position);

    }

    private Context context;
    private ArrayList<NotifInfo> notifs;
    private NotifClickListener listener;

    /**
     * Maps a category id to its CategoryLocaleInfo; only the constructor fills it.
     */
    HashMap categories = new HashMap<Integer, CategoryLocaleInfo>();

    public NotifAdapter (Context context, ArrayList<NotifInfo> notifs, NotifClickListener listener) {
        super();
        this.context = context;
        this.notifs = notifs;
        this.listener = listener;


        // Reads the whole category table once, on the calling thread; a repeated id replaces the
        // earlier entry in the map.
        ArrayList<CategoryLocaleInfo> values = CategoryDao.getInstance(context).findAllCategories();
        for (int i = 0; i < values.size(); i++) {
            categories.put(values.get(i).id, values.get(i));
        }

    }

    public void clearNotifs(){
        notifs.clear();
        notifyDataSetChanged();

    }

    @Override
    public NotifAdapter.NotifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Every row is inflated from the same layout; viewType is not read.
        View view = inflater.inflate(R.layout.activity_item_all_notif, parent, false);
        NotifViewHolder vh = new NotifViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNotif((NotifAdapter.NotifViewHolder) holder, position);

    }


    /**
     * Position must be 0 to size-1 or ArrayList.set throws; every row is then rebound, not just
     * the changed one.
     */
    public void updateNotif(int position, NotifInfo notif){
        this.notifs.set(position,notif);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return notifs.size();
    }


    /**
     * Fills one row. Each visibility toggled here is set in both branches, because a recycled
     * holder keeps the previous row's state.
     */
    public void bindNotif(NotifAdapter.NotifViewHolder holder, int position) {

        NotifInfo notifInfo = notifs.get(position);

        // Deleted notes show the owner in a separate row
        if (AppUtils.isNonZeroInt(notifInfo.deleted) && AppUtils.toBooleanValue(notifInfo.deleted)){
            // The deleted banner and the deleted-owner row are shown and the normal owner row is
            // hidden; the else branch reverses all three.
            holder.deletedNoteLayout.setVisibility(View.VISIBLE);
            holder.deletedUserNameLayout.setVisibility(View.VISIBLE);
            holder.userNameLayout.setVisibility(View.GONE);

            // A null owner shows no name. With an empty name only the family is shown, otherwise
            // "name family".
            if(notifInfo.owner!=null){
                if( AppUtils.hasText(notifInfo.owner.name))
                    holder.deletedUserNameText.setText(notifInfo.owner.name +" "+notifInfo.owner.family);
                else
                    holder.deletedUserNameText.setText(notifInfo.owner.family);
            }else
                holder.deletedUserNameText.setText("");

            // The deleted row's label is picked from the type: have for available, looking_for for
            // looking.
            if (NoteType.AVAILABLE.name().equals(notifInfo.type.name()))
                holder.deletedHaveOrLookingForText.setText(context.getString(R.string.have));
            else if (NoteType.LOOKING.name().equals(notifInfo.type.name()))
                holder.deletedHaveOrLookingForText.setText(context.getString(R.string.looking_for));



        }else {
            holder.deletedNoteLayout.setVisibility(View.GONE);
            holder.deletedUserNameLayout.setVisibility(View.GONE);
            holder.userNameLayout.setVisibility(View.VISIBLE);

            // The owner name follows the same rules as in the deleted branch but goes into the
            // normal row, and the label goes into the normal row's label.
            if(notifInfo.owner!=null){
                if( AppUtils.hasText(notifInfo.owner.name))
                    holder.userNameText.setText(notifInfo.owner.name +" "+notifInfo.owner.family);
                else
                    holder.userNameText.setText(notifInfo.owner.family);
            }else
                holder.userNameText.setText("");

            if (NoteType.AVAILABLE.name().equals(notifInfo.type.name()))
                holder.haveOrLookingForText.setText(context.getString(R.string.have));
            else if (NoteType.LOOKING.name().equals(notifInfo.type.name()))
                holder.haveOrLookingForText.setText(context.getString(R.string.looking_for));


        }

        // A category id missing from the map shows no name, no icon and no bedroom or bathroom
        // row.
        CategoryLocaleInfo category = categories != null ? (CategoryLocaleInfo) categories.get(notifInfo.categoryId) : null;
        if (categories != null) {
            holder.categoryNameText.setText(category != null ? category.name : "");

            // The category's icon field is a drawable resource name resolved at run time with
            // getIdentifier in this app's package; a name with no matching drawable resolves to 0.
            int drawableId = category != null ? context.getResources().getIdentifier(category.icon, "drawable", context.getPackageName()) : 0;
            holder.categoryIcon.setImageResource(drawableId);
        }

        // Price and size values go through String.valueOf before formatting. An available
        // notification shows single values, while a looking one fills a min and a max into each
        // format string.
        if (NoteType.AVAILABLE.name().equals(notifInfo.type.name())) {
            holder.priceText.setText(String.format(context.getString(R.string.price_available_home_page), AppUtils.formatAmount(String.valueOf(notifInfo.price),context,true)));
            holder.sizeText.setText(String.format(context.getString(R.string.size_available_home_page), AppUtils.formatAmount(String.valueOf(notifInfo.size),context,true)));

        } else if (NoteType.LOOKING.name().equals(notifInfo.type.name())) {
            holder.priceText.setText(String.format(context.getString(R.string.price_looking_for_home_page), AppUtils.formatAmount(String.valueOf(notifInfo.minPrice),context,true),
                    AppUtils.formatAmount(String.valueOf(notifInfo.maxPrice),context,true)));
            holder.sizeText.setText(String.format(context.getString(R.string.size_looking_for_home_page), AppUtils.formatAmount(String.valueOf(notifInfo.minSize),context,true), AppUtils
                    .formatAmount(String.valueOf(notifInfo.maxSize),context,true)));


        }


        // Area names are joined with ", ", e.g. A, B gives "A, B". When the list is empty the
        // single areaInfo is used, and with neither present the text is cleared.
        if(AppUtils.hasItems(notifInfo.area)){
            StringBuilder sb=new StringBuilder();
            for(int i=0;i<notifInfo.area.size();i++){
                sb.append(notifInfo.area.get(i).name);
                if(i!=notifInfo.area.size()-1)
                    sb.append(", ");
            }
            holder.areaNameText.setText(String.format(context.getString(R.string.notif_area), sb.toString()));
        }else {
            if(notifInfo.areaInfo!=null)
                holder.areaNameText.setText(String.format(context.getString(R.string.notif_area), notifInfo.areaInfo.name));
            else
                holder.areaNameText.setText("");
        }


        // Room values arrive as single strings passed through AppHelper.normalizeCsv, not as
        // arrays to join. Whether the row shows depends only on the category's hasBedroom or
        // hasBathroom flag, not on the value.
        if (category != null && AppUtils.toBooleanValue(category.hasBedroom)) {
            holder.bedroomLayout.setVisibility(View.VISIBLE);
            holder.bedroomText.setText(AppHelper.normalizeCsv(notifInfo.bedroom));
        }else {
            holder.bedroomLayout.setVisibility(View.GONE);
        }

        if (category != null && AppUtils.toBooleanValue(category.hasBathroom)) {
            holder.bathroomLayout.setVisibility(View.VISIBLE);
            holder.bathroomText.setText(AppHelper.normalizeCsv(notifInfo.bathroom));
        }else {
            holder.bathroomLayout.setVisibility(View.GONE);
        }


        // The commission is shown as received, with no formatting.
        holder.commissionText.setText(notifInfo.commission);

        // Only the created date is used; with none the time text is cleared, otherwise
        // AppHelper.timeAgo supplies the text.
        Date mmDate = null;
        if (notifInfo.created!= null)
            mmDate = notifInfo.created;


        if (mmDate == null) {
            holder.timeText.setText("");
        } else {
            holder.timeText.setText(AppHelper.timeAgo(context, mmDate));

        }


        // The checked icon shows only when both AppUtils checks accept seen; a click on the row
        // also sets it directly.
        if(AppUtils.isNonZeroInt(notifInfo.seen) && AppUtils.toBooleanValue(notifInfo.seen))
            holder.checkedIcon.setVisibility(View.VISIBLE);
        else
            holder.checkedIcon.setVisibility(View.GONE);

        // The description row appears only when agentDescription passes hasText.
        if(AppUtils.hasText(notifInfo.agentDescription)){
            holder.descriptionLayout.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(notifInfo.agentDescription);
        }else {
            holder.descriptionLayout.setVisibility(View.GONE);
        }


    }




    /**
     * Holds the row's views, found once by id when the holder is built; checkedIcon is a TextView,
     * not an ImageView.
     */
    class NotifViewHolder extends RecyclerView.ViewHolder {

        LinearLayout bedroomLayout;
        LinearLayout bathroomLayout;

        TextView categoryNameText;
        TextView areaNameText;
        TextView bedroomText;
        TextView commissionText;
        TextView bathroomText;
        TextView priceText;
        TextView sizeText;
        TextView timeText;
        ImageView categoryIcon;
        TextView userNameText;
        TextView haveOrLookingForText;
        LinearLayout itemLayout;
        TextView checkedIcon;


        LinearLayout deletedNoteLayout;
        LinearLayout userNameLayout;

        LinearLayout deletedUserNameLayout;
        TextView deletedUserNameText;
        TextView deletedHaveOrLookingForText;

        TextView descriptionText;
        LinearLayout descriptionLayout;

        /**
         * Every id looked up here must exist in the inflated row, since itemLayout takes the click
         * listener and the other views are used on each bind.
         */
        NotifViewHolder(View itemView) {
            super(itemView);

            bedroomLayout = (LinearLayout) itemView.findViewById(R.id.nfaia_ll_bedroom);
            bathroomLayout = (LinearLayout) itemView.findViewById(R.id.nfaia_ll_bathroom);
            categoryNameText = (TextView) itemView.findViewById(R.id.nfaia_tv_category_name);
            areaNameText = (TextView) itemView.findViewById(R.id.nfaia_tv_area_name);
            bedroomText = (TextView) itemView.findViewById(R.id.nfaia_tv_bedroom);
            commissionText = (TextView) itemView.findViewById(R.id.nfaia_tv_commission);
            bathroomText = (TextView) itemView.findViewById(R.id.nfaia_tv_bathroom);
            priceText = (TextView) itemView.findViewById(R.id.nfaia_tv_price);
            sizeText = (TextView) itemView.findViewById(R.id.nfaia_tv_size);
            timeText = (TextView) itemView.findViewById(R.id.nfaia_tv_time);
            categoryIcon = (ImageView) itemView.findViewById(R.id.nfaia_iv_category);
            userNameText = (TextView) itemView.findViewById(R.id.nfaia_tv_user_name);
            haveOrLookingForText = (TextView) itemView.findViewById(R.id.nfaia_tv_have_or_looking_for);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.nfaia_ll_all_item);
            categoryIcon = (ImageView) itemView.findViewById(R.id.nfaia_iv_category);
            checkedIcon = (TextView) itemView.findViewById(R.id.nfaia_tv_checked);
            deletedNoteLayout = (LinearLayout) itemView.findViewById(R.id.nfaia_ll_deleted_note);
            userNameLayout = (LinearLayout) itemView.findViewById(R.id.nfaia_ll_user_name);
            deletedUserNameLayout = (LinearLayout) itemView.findViewById(R.id.nfaia_ll_user_name_deleted);
            deletedUserNameText = (TextView) itemView.findViewById(R.id.nfaia_tv_user_name_deleted);
            deletedHaveOrLookingForText = (TextView) itemView.findViewById(R.id.nfaia_tv_have_or_looking_for_deleted);

            descriptionText=(TextView)itemView.findViewById(R.id.nfaia_tv_description);
            descriptionLayout = (LinearLayout)itemView.findViewById(R.id.nfaia_ll_description);


            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row the list is changing under has no position and is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // Mark as seen before handing the item to the listener
                    notifs.get(getAdapterPosition()).seen = 1;
                    // The icon is shown on this holder at once, with no notify call; the stored
                    // seen value of 1 is what bindNotif reads when the row is bound again.
                    checkedIcon.setVisibility(View.VISIBLE);

                    // The same list entry, now with seen set, goes to the listener along with the
                    // position read at click time.
                    listener.onNotifClick(notifs.get(getAdapterPosition()), getAdapterPosition());
                }
            });

        }
    }


}
