/*
 * Shows the user's notes in a RecyclerView, one row per NoteInfo, and passes row clicks to a
 * NoteClickListener. The constructor loads every category once from CategoryDao into a map keyed
 * by id, and bindNote looks each note's category up there to get its name and to decide whether
 * the bedroom and bathroom rows appear. bindNote fills a row from the note's type, areas, rooms,
 * commission, timestamps, upload state and description. The adapter keeps the caller's list, so
 * clearNotes and updateNote change that list too.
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

import common.AppConstants;
import common.NoteType;
import app.locale.CategoryDao;
import com.evlerix.pari24.app.model.App.CategoryLocaleInfo;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.utility.AppHelper;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NoteAdapter extends RecyclerView.Adapter {

    public interface NoteClickListener {
        void onNoteClick(NoteInfo note, int position);

    }

    private Context context;
    private ArrayList<NoteInfo> notes;
    private NoteClickListener listener;

    /**
     * Maps a category id to its CategoryLocaleInfo. Only the constructor fills it, so categories
     * added to the table later are not seen until a new adapter is built.
     */
    HashMap categories = new HashMap<Integer, CategoryLocaleInfo>();

    public NoteAdapter(Context context, ArrayList<NoteInfo> notes, NoteClickListener listener) {
        super();
        this.context = context;
        this.notes = notes;
        this.listener = listener;


        // Reads the whole category table on the calling thread while the adapter is constructed;
        // if two entries share an id, the later one replaces the earlier in the map.
        ArrayList<CategoryLocaleInfo> values = CategoryDao.getInstance(context).findAllCategories();
        for (int i = 0; i < values.size(); i++) {
            categories.put(values.get(i).id, values.get(i));
        }

    }

    public void clearNotes(){
        notes.clear();
        notifyDataSetChanged();

    }



    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Every row is inflated from the same layout; viewType is not read.
        View view = inflater.inflate(R.layout.activity_item_all_note, parent, false);
        NoteViewHolder vh = new NoteViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNote((NoteViewHolder) holder, position);
    }

    /**
     * Replaces the note at position, which must be 0 to size-1 or ArrayList.set throws, and then
     * rebinds every row rather than only the changed one.
     */
    public void updateNote(int position, NoteInfo note){
        this.notes.set(position,note);
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return notes.size();
    }


    /**
     * Each visibility toggled here is set in both branches, because a recycled holder keeps the
     * previous note's visibility and would otherwise show it.
     */
    public void bindNote(NoteViewHolder holder, int position) {

        NoteInfo noteInfo = notes.get(position);

        // The deleted row shows only when both AppUtils checks accept the deleted value; in every
        // other case it is hidden.
        if (AppUtils.isNonZeroInt(noteInfo.deleted) && AppUtils.toBooleanValue(noteInfo.deleted))
            holder.deletedLayout.setVisibility(View.VISIBLE);
        else
            holder.deletedLayout.setVisibility(View.GONE);

        // The user name always comes from AppConstants, never from the note.
        holder.userNameText.setText(AppConstants.name+" "+AppConstants.family);



        // A category id missing from the map (one this app's table lacks) shows no name and no
        // bedroom or bathroom row.
        CategoryLocaleInfo category = categories != null ? (CategoryLocaleInfo) categories.get(noteInfo.categoryId) : null;
        if (categories != null)
            holder.categoryNameText.setText(category != null ? category.name : "");

        // Types are compared by enum name. An available note shows one price and one size, while a
        // looking note fills a min and a max into each format string; the label switches between
        // the have and looking_for strings.
        if (NoteType.AVAILABLE.name().equals(noteInfo.type.name())) {
            holder.priceText.setText(String.format(context.getString(R.string.price_available_home_page), AppUtils.formatAmount(noteInfo.price,context,true)));
            holder.sizeText.setText(String.format(context.getString(R.string.size_available_home_page), AppUtils.formatAmount(noteInfo.size,context,true)));
            holder.haveOrLookingForText.setText(context.getString(R.string.have));

        } else if (NoteType.LOOKING.name().equals(noteInfo.type.name())) {
            holder.priceText.setText(String.format(context.getString(R.string.price_looking_for_home_page), AppUtils.formatAmount(noteInfo.minPrice,context,true),
                    AppUtils.formatAmount(String.valueOf(noteInfo.maxPrice),context,true)));
            holder.sizeText.setText(String.format(context.getString(R.string.size_looking_for_home_page), AppUtils.formatAmount(noteInfo.minSize,context,true), AppUtils
                    .formatAmount(String.valueOf(noteInfo.maxSize),context,true)));
            holder.haveOrLookingForText.setText(context.getString(R.string.looking_for));
        }

        // Area names are joined with " or ", so areas A, B and C give "A or B or C", and the
        // result is placed into the notif_area format string. With no areas the text is cleared.
        if(AppUtils.hasItems(noteInfo.areaLocaleInformation)){
            StringBuilder sb=new StringBuilder();
            for(int i=0;i<noteInfo.areaLocaleInformation.size();i++){
                sb.append(noteInfo.areaLocaleInformation.get(i).name);
                if(i!= noteInfo.areaLocaleInformation.size()-1)
                    sb.append(" or ");
            }
            holder.areaNameText.setText(String.format(context.getString(R.string.notif_area), sb.toString()));
        }else {
            holder.areaNameText.setText("");
        }

        // The bedroom row depends on the category, not the note: a category whose hasBedroom is
        // true shows the row even when the note lists no bedrooms, just with empty text. Values
        // are joined with commas and no spaces, so 1 and 2 give "1,2".
        if (category != null && AppUtils.toBooleanValue(category.hasBedroom)) {
            holder.bedroomLayout.setVisibility(View.VISIBLE);
            if(AppUtils.hasItems(noteInfo.bedroomArray)){
                StringBuilder sb=new StringBuilder();
                for(int i=0;i<noteInfo.bedroomArray.size();i++){
                    sb.append(noteInfo.bedroomArray.get(i));
                    if(i!= noteInfo.bedroomArray.size()-1)
                        sb.append(",");
                }
                holder.bedroomText.setText(sb.toString());
            }else {
                holder.bedroomText.setText("");
            }
        }else {
            holder.bedroomLayout.setVisibility(View.GONE);
        }

        // Same rule as for bedrooms, read from the category's hasBathroom and the note's
        // bathroomArray.
        if (category != null && AppUtils.toBooleanValue(category.hasBathroom)) {
            holder.bathroomLayout.setVisibility(View.VISIBLE);
            if(AppUtils.hasItems(noteInfo.bathroomArray)){
                StringBuilder sb=new StringBuilder();
                for(int i=0;i<noteInfo.bathroomArray.size();i++){
                    sb.append(noteInfo.bathroomArray.get(i));
                    if(i!= noteInfo.bathroomArray.size()-1)
                        sb.append(",");
                }
                holder.bathroomText.setText(sb.toString());
            }else {
                holder.bathroomText.setText("");
            }
        }else {
            holder.bathroomLayout.setVisibility(View.GONE);
        }


        // The commission is shown exactly as stored, with no formatting.
        holder.commissionText.setText(noteInfo.commission);

        // Prefer the server timestamp, fall back to the local one
        Date mmDate = null;
        if (noteInfo.createdAt != null)
            mmDate = noteInfo.createdAt;
        else {
            if (noteInfo.createdAtLocal != null)
                mmDate = noteInfo.createdAtLocal;
        }

        // With neither timestamp present the time text is cleared; otherwise AppHelper.timeAgo
        // turns the chosen date into the displayed text.
        if (mmDate == null) {
            holder.timeText.setText("");
        } else {
            holder.timeText.setText(AppHelper.timeAgo(context, mmDate));

        }

        // A note whose serverId passes isNonZeroInt shows upload_yes; any other shows upload_no.
        if(AppUtils.isNonZeroInt(noteInfo.serverId))
            holder.uploadIcon.setImageResource(R.drawable.upload_yes);
        else
            holder.uploadIcon.setImageResource(R.drawable.upload_no);

        // The description row appears only when agentDescription passes hasText, and is hidden
        // otherwise.
        if(AppUtils.hasText(noteInfo.agentDescription)){
            holder.descriptionLayout.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(noteInfo.agentDescription);
        }else {
            holder.descriptionLayout.setVisibility(View.GONE);
        }



    }


    /**
     * Holds the row's views, looked up once by id when the holder is created, so binding does not
     * search the layout again.
     */
    class NoteViewHolder extends RecyclerView.ViewHolder {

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
        ImageView uploadIcon;
        TextView userNameText;
        TextView haveOrLookingForText;

        LinearLayout itemLayout;
        LinearLayout deletedLayout;

        LinearLayout descriptionLayout;
        TextView descriptionText;





        /**
         * The inflated row must contain itemLayout's id, because the click listener is attached to
         * it here.
         */
        NoteViewHolder(View itemView) {
            super(itemView);

            bedroomLayout = (LinearLayout) itemView.findViewById(R.id.naia_ll_bedroom);
            bathroomLayout = (LinearLayout) itemView.findViewById(R.id.naia_ll_bathroom);
            categoryNameText = (TextView) itemView.findViewById(R.id.naia_tv_category_name);
            areaNameText = (TextView) itemView.findViewById(R.id.naia_tv_area_name);
            bedroomText = (TextView) itemView.findViewById(R.id.naia_tv_bedroom);
            commissionText = (TextView) itemView.findViewById(R.id.naia_tv_commission);
            bathroomText = (TextView) itemView.findViewById(R.id.naia_tv_bathroom);
            priceText = (TextView) itemView.findViewById(R.id.naia_tv_price);
            sizeText = (TextView) itemView.findViewById(R.id.naia_tv_size);
            timeText = (TextView) itemView.findViewById(R.id.naia_tv_time);
            uploadIcon = (ImageView) itemView.findViewById(R.id.naia_iv_upload);
            userNameText = (TextView) itemView.findViewById(R.id.naia_tv_user_name);
            haveOrLookingForText = (TextView) itemView.findViewById(R.id.naia_tv_have_or_looking_for);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.naia_ll_all_item);
            deletedLayout =(LinearLayout) itemView.findViewById(R.id.naia_ll_item_deleted);

            descriptionLayout=(LinearLayout) itemView.findViewById(R.id.naia_ll_description);
            descriptionText=(TextView) itemView.findViewById(R.id.naia_tv_description);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the listener gets the note's index as
                    // it is when clicked. A row the list is changing under has no position and is
                    // ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    listener.onNoteClick(notes.get(getAdapterPosition()), getAdapterPosition());
                }
            });

        }


    }

}
