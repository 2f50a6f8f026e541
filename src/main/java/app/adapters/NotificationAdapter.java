/*
 * Shows notification records as cards in a RecyclerView, each with the owner's name, a have or
 * looking-for label, category, price, size, areas, commission and a relative time. The constructor
 * reads categories once from CategoryDao and keys them by id. bindItem uses the record's category
 * to choose the icon and name and to decide whether the bedroom and bathroom rows show.
 * replaceAll, clear and updateItem change the held list in place and rebind every row, and taps
 * report the record and its position to the listener.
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
import com.evlerix.pari24.app.model.Server.Get.NotifInfo;
import common.NoteType;
import com.evlerix.pari24.app.utility.AppHelper;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NotificationAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList items;
    private OnNotificationClickListener listener;
    /**
     * This map is filled only in the constructor, so later changes in CategoryDao are not
     * reflected until a new adapter is built.
     */
    HashMap categoryById = new HashMap();

    public interface OnNotificationClickListener {
        void onNotificationSelected(NotifInfo data, int position);
    }

    public NotificationAdapter(Context context, ArrayList items, OnNotificationClickListener listener) {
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

    public void replaceAll(ArrayList newList) {
        // items is the caller's list from the constructor, so both this method and clear change
        // that list in place. Passing items itself as newList leaves it empty, because it is
        // cleared before addAll copies from it.
        items.clear();
        items.addAll(newList);
        notifyDataSetChanged();
    }

    public void clear() {
        // After clear, getItemCount returns 0 and notifyDataSetChanged removes every row.
        items.clear();
        notifyDataSetChanged();
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        LinearLayout allItemLayout, bedroomLayout, bathroomLayout, showNotificationLayout;
        TextView typeNoteText, areaNameText, userNameText,
                bedroomText, commissionText, bathroomText, categoryNameText, priceText, sizeText, timeText;
        ImageView categoryIcon;

        NotificationViewHolder(View itemView) {
            super(itemView);

            bedroomLayout = itemView.findViewById(R.id.inla_ll_bedroom);
            bathroomLayout = itemView.findViewById(R.id.inla_ll_bathroom);
            showNotificationLayout = itemView.findViewById(R.id.inla_ll_show_notification);
            userNameText = itemView.findViewById(R.id.inla_tv_user_name);
            typeNoteText = itemView.findViewById(R.id.inla_tv_type_note);
            categoryIcon = itemView.findViewById(R.id.inla_iv_category);
            categoryNameText = itemView.findViewById(R.id.inla_tv_category_name);
            areaNameText = itemView.findViewById(R.id.inla_tv_area_name);
            bedroomText = itemView.findViewById(R.id.inla_tv_bedroom);
            commissionText = itemView.findViewById(R.id.inla_tv_commission);
            bathroomText = itemView.findViewById(R.id.inla_tv_bathroom);
            priceText = itemView.findViewById(R.id.inla_tv_price);
            sizeText = itemView.findViewById(R.id.inla_tv_size);
            timeText = itemView.findViewById(R.id.inla_tv_time);

            allItemLayout = itemView.findViewById(R.id.inla_ll_all_item);
            allItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is passed along so the caller can hand a changed item back
                    // through updateItem. A row the list is changing under has no position and is
                    // ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    listener.onNotificationSelected((NotifInfo) items.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }

    public void bindItem(NotificationViewHolder holder, int position) {
        NotifInfo info = (NotifInfo) items.get(position);
        // With an owner whose name has text, the row shows the name, a space and the family part.
        // With an owner whose name has no text, it shows the family part alone. With no owner, the
        // text is cleared.
        if (info.owner != null) {
            if (AppUtils.hasText(info.owner.name)) {
                holder.userNameText.setText(info.owner.name + " " + info.owner.family);
            } else {
                holder.userNameText.setText(info.owner.family);
            }
        } else {
            holder.userNameText.setText("");
        }
        // A category id missing from the map shows no icon, no name and no bedroom or bathroom
        // row.
        CategoryLocaleInfo category = categoryById != null ? (CategoryLocaleInfo) categoryById.get(info.categoryId) : null;
        if (categoryById != null) {
            // getIdentifier gives 0 when no drawable has the icon name, and setImageResource with
            // 0 clears the icon.
            int categoryIconResId = category != null ? context.getResources().getIdentifier(category.icon, "drawable", context.getPackageName()) : 0;
            holder.categoryIcon.setImageResource(categoryIconResId);
            holder.categoryNameText.setText(category != null ? category.name : "");
        }
        // The type is matched by enum name. AVAILABLE sets the have label with a single price and
        // size, and LOOKING sets the looking-for label with min-max ranges. Any other type leaves
        // the label, price and size views as they were bound before.
        if (NoteType.AVAILABLE.name().equals(info.type.name())) {
            holder.typeNoteText.setText(context.getString(R.string.have));
            holder.priceText.setText(String.format(context.getString(R.string.price_available_home_page), AppUtils.formatAmount(String.valueOf(info.price), context, true)));
            holder.sizeText.setText(String.format(context.getString(R.string.size_available_home_page), AppUtils.formatAmount(String.valueOf(info.size), context, true)));
        } else if (NoteType.LOOKING.name().equals(info.type.name())) {
            holder.typeNoteText.setText(context.getString(R.string.looking_for));
            holder.priceText.setText(String.format(context.getString(R.string.price_looking_for_home_page), AppUtils.formatAmount(String.valueOf(info.minPrice), context, true), AppUtils.formatAmount(String.valueOf(info.maxPrice), context, true)));
            holder.sizeText.setText(String.format(context.getString(R.string.size_looking_for_home_page), AppUtils.formatAmount(String.valueOf(info.minSize), context, true), AppUtils.formatAmount(String.valueOf(info.maxSize), context, true)));
        }
        // Area text comes from the first source present. The area list is joined with " or ", so
        // two areas X and Y give "X or Y"; otherwise the single areaInfo name is used; otherwise
        // the text is empty. Both non-empty cases fill the notif_area format.
        if (AppUtils.hasItems(info.area)) {
            StringBuilder areaName = new StringBuilder();
            for (int i = 0; i < info.area.size(); i++) {
                areaName.append(info.area.get(i).name);
                if (i != info.area.size() - 1) {
                    areaName.append(" or ");
                }
            }
            holder.areaNameText.setText(String.format(context.getString(R.string.notif_area),areaName.toString()));
        } else if (info.areaInfo != null) {
            holder.areaNameText.setText(String.format(context.getString(R.string.notif_area),info.areaInfo.name));
        } else {
            holder.areaNameText.setText("");
        }
        if (category != null && AppUtils.toBooleanValue(category.hasBedroom)) {
            holder.bedroomLayout.setVisibility(View.VISIBLE);
            // Bedroom and bathroom values arrive as one string each and pass through
            // AppHelper.normalizeCsv before display.
            holder.bedroomText.setText(AppHelper.normalizeCsv(info.bedroom));
        } else {
            holder.bedroomLayout.setVisibility(View.GONE);
        }
        if (category != null && AppUtils.toBooleanValue(category.hasBathroom)) {
            holder.bathroomLayout.setVisibility(View.VISIBLE);
            holder.bathroomText.setText(AppHelper.normalizeCsv(info.bathroom));
        } else {
            holder.bathroomLayout.setVisibility(View.GONE);
        }
        holder.commissionText.setText(info.commission);
        // Only created is used. A null value clears the time text instead of keeping a recycled
        // row's time.
        if (info.created != null) {
            Date time = info.created;
            holder.timeText.setText(AppHelper.timeAgo(context, time));
        } else {
            holder.timeText.setText("");
        }
    }

    public void updateItem(int position, NotifInfo item) {
        // The position reported with a tap can be used here. set swaps the record and keeps the
        // list size, and then every row is rebound. A position past the end throws.
        items.set(position, item);
        notifyDataSetChanged();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is not consulted.
        View tempView = LayoutInflater.from(context).inflate(R.layout.activity_item_list_notification, parent, false);
        return new NotificationViewHolder(tempView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NotificationViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
