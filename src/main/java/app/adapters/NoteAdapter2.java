/*
 * Shows saved notes as cards in a RecyclerView, and lets the caller edit the list in place through
 * removeItem, replaceAll and updateItem. The constructor reads all categories from CategoryDao and
 * keys them by id. bindItem looks up each note's category there to pick the icon and name and to
 * decide whether the bedroom and bathroom rows show. The rest of each card comes from the note:
 * price and size phrased by note type, joined area names, commission, a relative creation time and
 * an upload mark. Taps report the note and its current position to the listener.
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

import app.locale.CategoryDao;
import com.evlerix.pari24.app.model.App.CategoryLocaleInfo;
import com.evlerix.pari24.app.model.App.NoteInfo;
import common.NoteType;
import com.evlerix.pari24.app.utility.AppHelper;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NoteAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private ArrayList items;
    private OnNoteClickListener listener;
    /**
     * Keys are category ids. bindItem looks up info.categoryId here and gets null when no category
     * has that id.
     */
    HashMap categoryById = new HashMap();

    public interface OnNoteClickListener {
        void onNoteSelected(NoteInfo data, int position);
    }

    public NoteAdapter2(Context context, ArrayList items, OnNoteClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Categories are loaded once, here.
        ArrayList<CategoryLocaleInfo> categories = CategoryDao.getInstance(context).findAllCategories();
        for (int i = 0; i < categories.size(); i++) {
            // If an id appears twice, the last category read for it is kept.
            categoryById.put(categories.get(i).id,
                    categories.get(i));
        }
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {
        LinearLayout allItemLayout, bedroomLayout, bathroomLayout, showNotificationLayout;
        TextView areaNameText,
                bedroomText, commissionText, bathroomText, categoryNameText, priceText, sizeText, timeText;
        ImageView categoryIcon, uploadIcon;

        NoteViewHolder(View itemView) {
            super(itemView);

            bedroomLayout = itemView.findViewById(R.id.itna_ll_bedroom);
            bathroomLayout = itemView.findViewById(R.id.itna_ll_bathroom);
            showNotificationLayout = itemView.findViewById(R.id.itna_ll_show_notification);
            categoryIcon = itemView.findViewById(R.id.itna_iv_category);
            categoryNameText = itemView.findViewById(R.id.itna_tv_category_name);
            areaNameText = itemView.findViewById(R.id.itna_tv_area_name);
            bedroomText = itemView.findViewById(R.id.itna_tv_bedroom);
            commissionText = itemView.findViewById(R.id.itna_tv_commission);
            bathroomText = itemView.findViewById(R.id.itna_tv_bathroom);
            priceText = itemView.findViewById(R.id.itna_tv_price);
            sizeText = itemView.findViewById(R.id.itna_tv_size);
            timeText = itemView.findViewById(R.id.itna_tv_time);
            uploadIcon = itemView.findViewById(R.id.itna_iv_upload);

            allItemLayout = itemView.findViewById(R.id.itna_ll_all_item);
            allItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row the list is changing under has no position and is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    listener.onNoteSelected((NoteInfo) items.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }

    public void bindItem(NoteViewHolder holder, int position) {
        NoteInfo info = (NoteInfo) items.get(position);

        // A category id missing from the map shows no icon, no name and no bedroom or bathroom
        // row.
        CategoryLocaleInfo category = categoryById != null ? (CategoryLocaleInfo) categoryById.get(info.categoryId) : null;
        if (categoryById != null) {
            int categoryIconResId = 0;
            // getIdentifier gives 0 when no drawable matches the icon name. Any exception it
            // throws is logged and also leaves 0, so the icon view is cleared rather than keeping
            // a recycled image.
            try{
            categoryIconResId = category != null ? context.getResources().getIdentifier(category.icon, "drawable", context.getPackageName()) : 0;
            }catch (Exception ex){
                ex.printStackTrace();
            }
            holder.categoryIcon.setImageResource(categoryIconResId);
            holder.categoryNameText.setText(category != null ? category.name : "");
        }
        // Types are compared by enum name. AVAILABLE shows a single price and size, and LOOKING
        // fills min and max ranges into the looking-for strings. Any other type leaves both views
        // as they were bound before.
        if (NoteType.AVAILABLE.name().equals(info.type.name())) {
            holder.priceText.setText(String.format(context.getString(R.string.price_available_home_page), AppUtils.formatAmount(String.valueOf(info.price), context, true)));
            holder.sizeText.setText(String.format(context.getString(R.string.size_available_home_page), AppUtils.formatAmount(String.valueOf(info.size), context, true)));
        } else if (NoteType.LOOKING.name().equals(info.type.name())) {
            holder.priceText.setText(String.format(context.getString(R.string.price_looking_for_home_page), AppUtils.formatAmount(String.valueOf(info.minPrice), context, true), AppUtils.formatAmount(String.valueOf(info.maxPrice), context, true)));
            holder.sizeText.setText(String.format(context.getString(R.string.size_looking_for_home_page), AppUtils.formatAmount(String.valueOf(info.minSize), context, true), AppUtils.formatAmount(String.valueOf(info.maxSize), context, true)));
        }
        // There is no single-area fallback here. A note with no areas shows no area text.
        if (AppUtils.hasItems(info.areaLocaleInformation)) {
            // Names are joined with " or ", so areas named North and South give "North or South",
            // which then fills the notif_area format.
            StringBuilder areaName = new StringBuilder();
            for (int i = 0; i < info.areaLocaleInformation.size(); i++) {
                areaName.append(info.areaLocaleInformation.get(i).name);
                if (i != info.areaLocaleInformation.size() - 1) {
                    areaName.append(" or ");
                }
            }
            holder.areaNameText.setText(String.format(context.getString(R.string.notif_area), areaName.toString()));
        } else {
            holder.areaNameText.setText("");
        }
        // Row visibility follows only the category's hasBedroom flag, read through
        // AppUtils.toBooleanValue. The note's own values decide only the text.
        if (category != null && AppUtils.toBooleanValue(category.hasBedroom)) {
            holder.bedroomLayout.setVisibility(View.VISIBLE);
            // Values are joined with bare commas, so [1, 2, 3] becomes "1,2,3". An empty list
            // shows no bedroom text.
            if (AppUtils.hasItems(info.bedroomArray)) {
                StringBuilder bedroomName = new StringBuilder();
                for (int i = 0; i < info.bedroomArray.size(); i++) {
                    bedroomName.append(info.bedroomArray.get(i));
                    if (i != info.bedroomArray.size() - 1) {
                        bedroomName.append(",");
                    }
                }
                holder.bedroomText.setText(bedroomName.toString());
            } else {
                holder.bedroomText.setText("");
            }
        } else {
            holder.bedroomLayout.setVisibility(View.GONE);
        }
        if (category != null && AppUtils.toBooleanValue(category.hasBathroom)) {
            holder.bathroomLayout.setVisibility(View.VISIBLE);
            // This uses the same comma join as bedrooms. An empty list shows no bathroom text.
            if (AppUtils.hasItems(info.bathroomArray)) {
                StringBuilder bathroomName = new StringBuilder();
                for (int i = 0; i < info.bathroomArray.size(); i++) {
                    bathroomName.append(info.bathroomArray.get(i));
                    if (i != info.bathroomArray.size() - 1) {
                        bathroomName.append(",");
                    }
                }
                holder.bathroomText.setText(bathroomName.toString());
            } else {
                holder.bathroomText.setText("");
            }
        } else {
            holder.bathroomLayout.setVisibility(View.GONE);
        }

        holder.commissionText.setText(info.commission);
        // createdAt is used when present, and createdAtLocal only when createdAt is null. With
        // both null, the time text is cleared so a recycled row shows no stale time.
        Date date = null;
        if (info.createdAt != null)
            date = info.createdAt;
        else if (info.createdAtLocal != null)
            date = info.createdAtLocal;
        if (date != null) {
            holder.timeText.setText(AppHelper.timeAgo(context, date));
        } else {
            holder.timeText.setText("");
        }
        // upload_yes shows when AppUtils.isNonZeroInt accepts serverId, and upload_no shows
        // otherwise.
        if (AppUtils.isNonZeroInt(info.serverId)) {
            holder.uploadIcon.setImageResource(R.drawable.upload_yes);
        } else {
            holder.uploadIcon.setImageResource(R.drawable.upload_no);
        }
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View tempView = LayoutInflater.from(context).inflate(R.layout.activity_item_note, parent, false);
        return new NoteViewHolder(tempView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NoteViewHolder) holder, position);
    }

    /**
     * Remove item at given position
     */
    public void removeItem(int position) {
        // Removing index 1 of 5 items leaves 4. notifyItemRemoved animates the gap, and
        // notifyItemRangeChanged rebinds the rows from index 1 onward, whose positions have
        // shifted down by one. An index outside 0 to size-1 makes ArrayList.remove throw before
        // any notify runs.
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    public void replaceAll(ArrayList newList) {
        // items is the list passed to the constructor, so the caller's list is emptied and
        // refilled in place. Passing that same list as newList leaves it empty, because it is
        // cleared before addAll copies from it.
        items.clear();
        items.addAll(newList);
        notifyDataSetChanged();
    }

    public void updateItem(int position, NoteInfo item) {
        // set replaces the element without changing the size and throws for an index outside the
        // list. Every row is then rebound, not only this one.
        items.set(position, item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
