/*
 * Static helpers for the app's screens. Two dialog classes inflate a layout, make the first button
 * close the dialog and show it as soon as they are built. The other helpers do a network check
 * with a toast, elapsed-time arithmetic and a "time ago" label built on it, a multi-select area
 * picker, note-description text, chip-tag joining and comma-list cleanup. loadUserPreferences
 * copies user values from the session's preferences into static AppConstants fields.
 * buildNoteDescription reads AppConstants.countryCode and mobile, so it needs loadUserPreferences
 * to have run first.
 */
package com.evlerix.pari24.app.utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.evlerix.pari24.app.model.App.AreaLocaleInformation;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.white9.fairshare.R;

import common.AppConstants;
import common.AppSession;
import common.NoteType;

import multiselect.MultiSelectDialog;
import multiselect.MultiSelectItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Declared abstract and holding only static members, so it is used without creating an instance.
 */
public abstract class AppHelper {
    /**
     * Views stay in public fields so callers can change texts or visibility after the dialog is
     * already showing.
     */
    public static class BlockAgentDialog {
        public TextView textView;
        public TextView titleView;
        public TextView primaryButton;
        public TextView secondaryButton;
        public Dialog dialog;
        public ImageView imageView;

        /**
         * When empty, title and text have their views hidden, btn1 falls back to R.string.no and
         * btn2 keeps whatever text the layout gives it.
         */
        public BlockAgentDialog(Context context, String title, String text, String btn1, String btn2, String img) {
            dialog = new Dialog(context, R.style.DialogTheme1);
            // Errors while styling the window are swallowed, so the dialog is still built and
            // shown without the transparent background or resize mode.
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } catch (Exception ignore) {
            }
            // Android only accepts window features requested before setContentView, so this call
            // must stay above it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_block_agent);
            titleView = dialog.findViewById(R.id.dtb_dialog_tv_title);
            textView = dialog.findViewById(R.id.dtb_dialog_tv_text);
            primaryButton = dialog.findViewById(R.id.dtb_dialog_click);
            secondaryButton = dialog.findViewById(R.id.dtb_dialog_click2);
            imageView = dialog.findViewById(R.id.dtb_dialog_img);
            // the image is given by its drawable resource name
            int id = context.getResources().getIdentifier(img, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has the given name.
            imageView.setImageResource(id);
            if (AppUtils.hasText(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (AppUtils.hasText(text)) {
                textView.setText(text);
            } else {
                textView.setVisibility(View.GONE);
            }
            if (AppUtils.hasText(btn1)) {
                primaryButton.setText(btn1);
            } else {
                primaryButton.setText(context.getString(R.string.no));
            }
            if (AppUtils.hasText(btn2)) {
                secondaryButton.setText(btn2);
            }
            // The primary button only cancels the dialog; any real action belongs on the secondary
            // button.
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }

        /**
         * Until this is called, tapping the secondary button does nothing, because the constructor
         * attaches no listener to it.
         */
        public void setSecondaryClickListener(View.OnClickListener listener) {
            secondaryButton.setOnClickListener(listener);
        }
    }

    /**
     * Built in the same order as BlockAgentDialog, with an editable description prefilled only
     * when the given text is non-empty; the edited text stays reachable through descriptionInput.
     */
    public static class RecallDialog {
        public TextInputEditText descriptionInput;
        public TextView primaryButton;
        public TextView secondaryButton;
        public Dialog dialog;

        public RecallDialog(Context context, String description) {
            dialog = new Dialog(context, R.style.DialogTheme1);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } catch (Exception ignore) {
            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_recall_notification);
            primaryButton = dialog.findViewById(R.id.drn_dialog_click);
            secondaryButton = dialog.findViewById(R.id.drn_dialog_click2);
            descriptionInput = dialog.findViewById(R.id.drn_dialog_description);

            if (AppUtils.hasText(description)) {
                descriptionInput.setText(description);
            }

            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }

        public void setSecondaryClickListener(View.OnClickListener listener) {
            secondaryButton.setOnClickListener(listener);
        }
    }

    /**
     * Returns false after showing the connection-error toast, so a caller can simply return when
     * the result is false.
     */
    public static boolean checkConnection(Context context) {

        if (!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.error_in_connection), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Long division truncates toward zero, so partial days are dropped: 36 hours gives 1, 23 hours
     * gives 0, and an end before the start gives a negative count.
     */
    public static int daysBetween(Date startDate, Date endDate) {

        return (int) ((endDate.getTime() - startDate.getTime()) / DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Each area becomes an item keyed by its id and shown by its name. The dialog is shown at once
     * under the tag "multiSelectDialog" and then returned. Between one and all of the areas can be
     * picked.
     */
    public static MultiSelectDialog createMultiSelectDialog(ArrayList<AreaLocaleInformation> areas, ArrayList<Integer> selectedAreaIds, String title, FragmentManager supportFragmentManager) {
        ArrayList<MultiSelectItem> items = new ArrayList<>();
        for (int i = 0; i < areas.size(); i++) {
            items.add(new MultiSelectItem(areas.get(i).id, areas.get(i).name));
        }
        MultiSelectDialog multiSelectDialog = new MultiSelectDialog()
                .setTitle(title)
                .setTitleSize(16)
                .setPositiveText("Done")
                .setNegativeText("Cancel")
                .setMinSelection(1)
                .setMaxSelection(areas.size())
                .setPreselectedIds(selectedAreaIds)
                .setItems(items);
        multiSelectDialog.show(supportFragmentManager, "multiSelectDialog");
        return multiSelectDialog;
    }

    /**
     * Produces blocks separated by blank lines in this order: type, category, areas, price, size,
     * bedrooms, bathrooms, commission, agent description, the user's phone, then directMessage as
     * given. The areas, bedrooms, bathrooms and description blocks are left out when empty.
     */
    public static String buildNoteDescription(Context context, NoteInfo note, String directMessage) {
        StringBuilder stringBuilder = new StringBuilder();

        // Only AVAILABLE and LOOKING add a heading; any other type leaves just the blank-line
        // separator.
        if (NoteType.AVAILABLE.name().equals(note.type.name())) {
            stringBuilder.append(context.getString(R.string.gsn_available_for));
        } else if (NoteType.LOOKING.name().equals(note.type.name())) {
            stringBuilder.append(context.getString(R.string.gsn_looking_for));
        }
        stringBuilder.append("\n\n");

        // Category ids map to fixed strings, with 17 and 18 sharing the short-term rental text;
        // ids without a branch, such as 1, 6 or 12, add nothing but the separator.
        if (note.categoryId == 2) {
            stringBuilder.append(context.getString(R.string.gsn_residential_villa_for_sale));
        } else if (note.categoryId == 3) {
            stringBuilder.append(context.getString(R.string.gsn_residential_apartment_for_sale));
        } else if (note.categoryId == 4) {
            stringBuilder.append(context.getString(R.string.gsn_residential_villa_for_rent));
        } else if (note.categoryId == 5) {
            stringBuilder.append(context.getString(R.string.gsn_residential_apartment_for_rent));
        } else if (note.categoryId == 7) {
            stringBuilder.append(context.getString(R.string.gsn_commercial_apartment_for_sale));
        } else if (note.categoryId == 8) {
            stringBuilder.append(context.getString(R.string.gsn_commercial_villa_for_sale));
        } else if (note.categoryId == 9) {
            stringBuilder.append(context.getString(R.string.gsn_commercial_office_for_sale));
        } else if (note.categoryId == 10) {
            stringBuilder.append(context.getString(R.string.gsn_commercial_villa_for_rent));
        } else if (note.categoryId == 11) {
            stringBuilder.append(context.getString(R.string.gsn_commercial_office_for_rent));
        } else if (note.categoryId == 13) {
            stringBuilder.append(context.getString(R.string.gsn_shop_for_sale));
        } else if (note.categoryId == 14) {
            stringBuilder.append(context.getString(R.string.gsn_warehouse_for_sale));
        } else if (note.categoryId == 15) {
            stringBuilder.append(context.getString(R.string.gsn_labor_camp_for_sale));
        } else if (note.categoryId == 16) {
            stringBuilder.append(context.getString(R.string.gsn_plot_for_sale));

        } else if (note.categoryId == 17 || note.categoryId == 18) {
            stringBuilder.append(context.getString(R.string.gsn_short_term_apartment_for_rent));
        } else if (note.categoryId == 19) {
            stringBuilder.append(context.getString(R.string.gsn_shop_for_rent));
        } else if (note.categoryId == 20) {
            stringBuilder.append(context.getString(R.string.gsn_warehouse_for_rent));
        } else if (note.categoryId == 21) {
            stringBuilder.append(context.getString(R.string.gsn_labor_camp_for_rent));
        }
        stringBuilder.append("\n\n");

        // Names are joined with " or ", so [A, B, C] gives "A or B or C".
        if (AppUtils.hasItems(note.areaLocaleInformation)) {
            StringBuilder area = new StringBuilder();
            for (int i = 0; i < note.areaLocaleInformation.size(); i++) {
                area.append(note.areaLocaleInformation.get(i).name);
                if (i != note.areaLocaleInformation.size() - 1) {
                    area.append(" or ");
                }
            }
            stringBuilder.append(String.format(context.getString(R.string.gsn_area_in), area.toString()));
            stringBuilder.append("\n\n");
        }

        // A single price is used when it has text; otherwise minPrice and maxPrice fill the range
        // format, each converted to a string and passed through formatAmount.
        stringBuilder.append(AppUtils.hasText(note.price) ?
                String.format(context.getString(R.string.gsn_price), AppUtils.formatAmount(String.valueOf(note.price), context, false)) :
                String.format(context.getString(R.string.gsn_min_price_max_price), AppUtils.formatAmount(String.valueOf(note.minPrice), context, false), AppUtils.formatAmount(String.valueOf(note.maxPrice), context, false)));
        stringBuilder.append("\n\n");
        // Size follows the same rule as price: the single value if present, otherwise the min/max
        // range.
        stringBuilder.append(AppUtils.hasText(note.size) ?
                String.format(context.getString(R.string.gsn_size), AppUtils.formatAmount(String.valueOf(note.size), context, false)) :
                String.format(context.getString(R.string.gsn_min_size_max_size), AppUtils.formatAmount(String.valueOf(note.minSize), context, false), AppUtils.formatAmount(String.valueOf(note.maxSize), context, false)));
        stringBuilder.append("\n\n");

        // Bedroom counts are joined with " or " like the areas, so [2, 3] gives "2 or 3".
        if (AppUtils.hasItems(note.bedroomArray)) {
            StringBuilder bedroomArray = new StringBuilder();
            for (int i = 0; i < note.bedroomArray.size(); i++) {
                bedroomArray.append(note.bedroomArray.get(i));
                if (i != note.bedroomArray.size() - 1) {
                    bedroomArray.append(" or ");
                }
            }
            stringBuilder.append(String.format(context.getString(R.string.gsn_bed_room), bedroomArray.toString()));
            stringBuilder.append("\n\n");
        }

        // Bathroom counts use the same " or " joining.
        if (AppUtils.hasItems(note.bathroomArray)) {
            StringBuilder bathRoomArray = new StringBuilder();
            for (int i = 0; i < note.bathroomArray.size(); i++) {
                bathRoomArray.append(note.bathroomArray.get(i));
                if (i != note.bathroomArray.size() - 1) {
                    bathRoomArray.append(" or ");
                }
            }
            stringBuilder.append(String.format(context.getString(R.string.gsn_bath_room), bathRoomArray.toString()));
            stringBuilder.append("\n\n");
        }

        // commission is read with no null check, so it must be set; each comma becomes "% or ",
        // turning "2,3" into "2% or 3".
        stringBuilder.append(String.format(context.getString(R.string.gsn_commission), note.commission.replaceAll(",", "% or ")));
        stringBuilder.append("\n\n");

        if (AppUtils.hasText(note.agentDescription)) {
            stringBuilder.append(String.format(context.getString(R.string.gsn_description), note.agentDescription));
            stringBuilder.append("\n\n");
        }

        // The contact number is the country code followed by the mobile number from the static
        // AppConstants fields.
        stringBuilder.append(String.format(context.getString(R.string.gsn_call_me_for_more), AppConstants.countryCode + AppConstants.mobile));
        stringBuilder.append("\n\n");
        // Nothing is added after directMessage, so the text ends without a trailing separator.
        stringBuilder.append(directMessage);

        return stringBuilder.toString();
    }

    /**
     * Tags are appended in the order of checkedChipIds. With appendComma, ids tagged 1 and 3 give
     * "1,3"; without it they give "13". Every id must belong to a chip in the group that carries a
     * tag.
     */
    public static String joinChipTags(ChipGroup chipGroup, List<Integer> checkedChipIds, boolean appendComma) {
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < checkedChipIds.size(); i++) {
            View chip = chipGroup.findViewById(checkedChipIds.get(i));
            value.append(chip.getTag().toString());
            if (appendComma && i != checkedChipIds.size() - 1) {
                value.append(",");
            }

        }
        return value.toString();
    }

    /**
     * Each value comes back decrypted from the USER scope, or as the default given here when
     * nothing is stored under that key.
     */
    public static void loadUserPreferences(AppSession session) {

        // set accessToken
        AppConstants.authToken = session.getPreferences().getString(SessionPreferences.Scope.USER, "a1", "");

        // set userId
        String uid = session.getPreferences().getString(SessionPreferences.Scope.USER, "a2", "0");
        // saveRegistration removes a userId of 0 instead of storing it, so both a missing id and a
        // 0 id come back as "0" and parse to 0; a non-numeric value would make parseInt throw.
        AppConstants.userId = Integer.parseInt(uid);

        // set name
        AppConstants.name = session.getPreferences().getString(SessionPreferences.Scope.USER, "a4", "");

        // set family
        AppConstants.family = session.getPreferences().getString(SessionPreferences.Scope.USER, "a5", "");

        // set mobile
        AppConstants.mobile = session.getPreferences().getString(SessionPreferences.Scope.USER, "a3", "");

        // set countryCodeId
        String ccid = session.getPreferences().getString(SessionPreferences.Scope.USER, "a7", "0");
        AppConstants.countryCodeId = Integer.parseInt(ccid);

        // set countryCode
        AppConstants.countryCode = session.getPreferences().getString(SessionPreferences.Scope.USER, "a6", "");

        // set cityId
        String cid = session.getPreferences().getString(SessionPreferences.Scope.USER, "a9", "0");
        AppConstants.cityId = Integer.parseInt(cid);

        // set city
        AppConstants.city = session.getPreferences().getString(SessionPreferences.Scope.USER, "a8", "");
    }

    /**
     * Truncated toward zero like daysBetween, so 1.9 seconds counts as 1.
     */
    public static int secondsBetween(Date startDate, Date endDate) {

        return (int) ((endDate.getTime() - startDate.getTime()) / DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * Truncated toward zero, so 119 seconds gives 1 minute.
     */
    public static int minutesBetween(Date startDate, Date endDate) {

        return (int) ((endDate.getTime() - startDate.getTime()) / DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * Picks the largest unit with a nonzero count and appends the count, a space and that unit's
     * string. Years count as 365 days and months as 30 days. For example, 10 days gives 1 week, 45
     * days gives 1 month and 400 days gives 1 year.
     */
    public static String timeAgo(Context context, Date dateFromServer_Created) {
        StringBuilder timeAgoStringBuilder = new StringBuilder();

        // Get current date and time.
        Date currentDateAndTime = new Date();

        // A date 23 hours ago counts as 0 days and so falls through to the hours branch.
        int daysAgo = daysBetween(dateFromServer_Created, currentDateAndTime);
        int yearsAgo = daysAgo / 365;
        int monthsAgo = daysAgo / 30;
        int weeksAgo = daysAgo / 7;

        if (yearsAgo == 0) {
            if (monthsAgo == 0) {
                if (weeksAgo == 0) {
                    if (daysAgo == 0) {
                        // Hours come from whole minutes, so 150 minutes gives 2 hours.
                        int hoursAgo = minutesBetween(dateFromServer_Created, currentDateAndTime) / 60;
                        if (hoursAgo == 0) {
                            int minutesAgo = minutesBetween(dateFromServer_Created, currentDateAndTime);
                            if (minutesAgo == 0) {

                                // Reached only when fewer than 60 whole seconds have passed. A
                                // date less than a minute in the future gives a negative count,
                                // which also falls in the "now" band.
                                int secondsAgo = secondsBetween(dateFromServer_Created, currentDateAndTime);

                                if (secondsAgo <= 10) {
                                    // up to 10 sec
                                    timeAgoStringBuilder.append(context.getString(R.string.now));

                                } else if (secondsAgo <= 30) {
                                    // between 11 and 30 sec

                                    timeAgoStringBuilder.append(context.getString(R.string.several_sec));

                                } else if (secondsAgo <= 60) {
                                    // between 31 and 60 sec

                                    timeAgoStringBuilder.append(secondsAgo);
                                    timeAgoStringBuilder.append(" ");
                                    timeAgoStringBuilder.append(context.getString(R.string.sec_ago));

                                } else {
                                    // more than 60 sec: nothing is appended

                                }

                            } else {

                                timeAgoStringBuilder.append(minutesAgo);
                                timeAgoStringBuilder.append(" ");
                                timeAgoStringBuilder.append(context.getString(R.string.min_ago));
                            }

                        } else {

                            timeAgoStringBuilder.append(hoursAgo);
                            timeAgoStringBuilder.append(" ");
                            timeAgoStringBuilder.append(context.getString(R.string.hour_ago));

                        }

                    } else {

                        timeAgoStringBuilder.append(daysAgo);
                        timeAgoStringBuilder.append(" ");
                        timeAgoStringBuilder.append(context.getString(R.string.day_ago));
                    }
                } else {

                    timeAgoStringBuilder.append(weeksAgo);
                    timeAgoStringBuilder.append(" ");
                    timeAgoStringBuilder.append(context.getString(R.string.week_ago));
                }
            } else {

                timeAgoStringBuilder.append(monthsAgo);
                timeAgoStringBuilder.append(" ");
                timeAgoStringBuilder.append(context.getString(R.string.month_ago));
            }
        } else {

            timeAgoStringBuilder.append(yearsAgo);
            timeAgoStringBuilder.append(" ");
            timeAgoStringBuilder.append(context.getString(R.string.year_ago));
        }

        return timeAgoStringBuilder.toString();
    }

    /**
     * "007" gives "7" and "00" is special-cased to "0", but "0" and "000" become the empty string.
     * A null input throws at equals.
     */
    public static String stripLeadingZeros(String input) {
        if (input.equals("00")) {
            return "0";
        }
        if (AppUtils.hasText(input) && input.startsWith("0")) {
            return input.replaceFirst("^0*", "");
        }
        return input;
    }

    /**
     * Each item returned by AppUtils.splitCommaList goes through stripLeadingZeros and the results
     * are rejoined with commas; items "01", "002", "3" give "1,2,3". An empty list gives "".
     */
    public static String normalizeCsv(String csv) {
        List<String> itemStringList = new ArrayList<>();
        itemStringList = AppUtils.splitCommaList(csv);
        if (AppUtils.hasItems(itemStringList)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < itemStringList.size(); i++) {
                builder.append(stripLeadingZeros(itemStringList.get(i)));
                if (i != itemStringList.size() - 1) {
                    builder.append(",");
                }
            }
            return builder.toString();
        }

        return "";
    }

}
