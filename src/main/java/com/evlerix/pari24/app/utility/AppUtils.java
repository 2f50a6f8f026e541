/*
 * Static helpers for an Android client that turn Retrofit responses into a pass/fail result with
 * toasts, format and parse numbers, timestamps and digit strings, and open links, dialers,
 * messaging apps, snackbars and dialogs. Both response handlers read the body through
 * parseResponseInfo, which uses createGson for error bodies. On HTTP 401 they sign the user out:
 * Firebase topics are dropped, the USER and App preference scopes are cleared, the static
 * AppConstants.authToken is reset, the notes table is rebuilt, and LoginActivity starts as a fresh
 * task. openLink picks a branch by LinkType, checks installed packages with isPackageInstalled,
 * and falls back to its own custom-tab branch when no client is found.
 */
package com.evlerix.pari24.app.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.model.Server.Get.GetInfo;
import com.white9.fairshare.R;

import retrofit2.Response;

import app.locale.NoteDao;

import common.ConfirmCallback;
import common.AppConstants;
import common.AppSession;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Declared abstract with only static members, so it cannot be instantiated directly and is called
 * through the class name.
 */
public abstract class AppUtils {


    /**
     * Selects the branch taken by openLink; NONE has no case there, so such a call does nothing.
     */
    public enum LinkType {
        CUSTOM_TAB_CHROME, WEB_VIEW, TELEGRAM,WHATSAPP, NONE
    }

    /**
     * Reads epoch milliseconds from text, for example "5000" gives a Date 5000 ms after the epoch.
     * A null or unparsable string keeps the starting value: the current time if defaultCurrent is
     * set, otherwise 0. Any result of 0, including a literal "0", returns null.
     */
    public static Date parseTimestamp(String timestamp, boolean defaultCurrent) {
        long value = defaultCurrent ? new Date().getTime() : 0;
        if (timestamp != null) {
            try {
                value = Long.parseLong(timestamp);
            } catch (Exception x) {
            }
        }
        if (value == 0)
            return null;

        Date date = new Date();
        date.setTime(value);

        return date;

    }

    /**
     * Throws on a null amount (NullPointerException) or non-numeric text (NumberFormatException);
     * the context argument is not read. With usPricing, 1234.5 becomes "1,234.5" and digits are
     * forced to ASCII. Otherwise "#,###" drops the fraction with half-even rounding, so 1234.6
     * gives "1,235", and the digits follow the default locale.
     */
    public static String formatAmount(String amount, Context context, boolean usPricing) {
        if (amount.isEmpty()) {
            return "";
        } else {
            double a = Double.parseDouble(amount);
            if (usPricing)
                return AppUtils.toEnglishDigits(new DecimalFormat("#,##0.##").format(a));
            else return (new DecimalFormat("#,###")).format(a);
        }
    }

    public static void showDefaultErrorToast(Context context) {
        if (context != null) {
            Toast.makeText(context, context.getString(R.string.status_false_without_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same toast as showDefaultErrorToast, with the context taken from the session.
     */
    public static void showSessionErrorToast(AppSession session) {
        if (session.getContext() != null)
            Toast.makeText(session.getContext(), session.getContext().getString(R.string.status_false_without_message), Toast.LENGTH_SHORT).show();

    }

    /**
     * Removes the device from both broadcast topics; used by the sign-out path of both response
     * handlers.
     */
    public static void unsubscribeFromTopics() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("SendToAllAndroid");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("SendToAll");


    }

    /**
     * Inspects the response only when session.hide() returns true; otherwise it returns false and
     * shows nothing. It returns true only for a 2xx response whose parsed GetInfo has status true.
     * Every failure shows a toast: the server message when it has text, otherwise a default
     * string.
     */
    public static boolean handleApiResponse(AppSession session, Response response) {
        if (session.hide()) {


            // Unauthorized: sign the user out, reset local notes and go back to login
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                AppUtils.unsubscribeFromTopics();
                session.getPreferences().clearScope(SessionPreferences.Scope.USER);
                session.getPreferences().clearScope(SessionPreferences.Scope.App);
                AppUtils.clearStoredToken();
                NoteDao.getInstance(session.getContext())
                        .recreateTable("notes",
                                "CREATE TABLE IF NOT EXISTS notes(id TEXT PRIMARY KEY , a NUMBER DEFAULT NULL, b NUMBER NOT NULL, c TEXT NOT NULL, d TEXT DEFAULT NULL, e TEXT DEFAULT NULL, f TEXT DEFAULT NULL, g TEXT DEFAULT NULL, h TEXT DEFAULT NULL, i TEXT DEFAULT NULL, j TEXT DEFAULT NULL, k TEXT DEFAULT NULL, l TEXT DEFAULT NULL, m TEXT DEFAULT NULL, n TEXT DEFAULT NULL, o NUMBER DEFAULT 1, p TEXT DEFAULT NULL, q TEXT DEFAULT NULL, s TEXT DEFAULT NULL, t TEXT DEFAULT NULL, u TEXT DEFAULT NULL, v TEXT DEFAULT NULL, w TEXT DEFAULT NULL, r NUMBER DEFAULT 0, aa BLOB DEFAULT NULL, ab BLOB DEFAULT NULL,ac BLOB DEFAULT NULL, ad BLOB DEFAULT NULL,ae BLOB DEFAULT NULL, af BLOB DEFAULT NULL,ag BLOB DEFAULT NULL, ah BLOB DEFAULT NULL )");

                Intent loginActivity = new Intent(session.getContext(), LoginActivity.class);
                // CLEAR_TASK takes effect only together with NEW_TASK, so the back stack is
                // replaced by the login screen. NEW_TASK also allows starting from a non-Activity
                // context.
                loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                session.getContext().startActivity(loginActivity);

                Toast.makeText(session.getContext(), session.getContext().getString(R.string.logout_successfull), Toast.LENGTH_SHORT).show();
                return false;
            }


            // A null model means neither the body nor the error body could be read as GetInfo.
            GetInfo model = parseResponseInfo(response);
            if (model == null) {
                showToastResource(session.getContext(), R.string.error_in_get_info, Toast.LENGTH_SHORT);
                return false;
            }


            boolean status = model.status;
            String message = model.message;

            // The HTTP result is checked separately from the status flag, so a 2xx reply can still
            // fail when status is false.
            if (response.isSuccessful()) {
                if (!status) {
                    if (AppUtils.hasText(message)) {
                        showToastMessage(session.getContext(), message, Toast.LENGTH_SHORT);
                    } else {
                        AppUtils.showSessionErrorToast(session);

                    }

                    return false;
                }
            } else {
                if (AppUtils.hasText(message)) {
                    showToastMessage(session.getContext(), message, Toast.LENGTH_SHORT);

                } else {
                    showToastResource(session.getContext(), R.string.error_in_get_info, Toast.LENGTH_SHORT);

                }

                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Same rules as handleApiResponse, but needs no session gate, and showErrorMessage only turns
     * the toasts on or off, never the return value. defaultMessageInCaseOfException is shown when
     * no GetInfo can be parsed, and for non-2xx replies without a message. A 2xx reply with status
     * false and no message uses showDefaultErrorToast instead.
     */
    public static boolean handleApiResponseWithMessage(Context context, Response response, boolean showErrorMessage, String defaultMessageInCaseOfException) {

        // Unauthorized: sign the user out, reset local notes and go back to login
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            AppUtils.unsubscribeFromTopics();
            // The session singleton is fetched from the context only to reach its preferences.
            AppSession appSession = AppSession.getInstance(context);
            appSession.getPreferences().clearScope(SessionPreferences.Scope.USER);
            appSession.getPreferences().clearScope(SessionPreferences.Scope.App);
            AppUtils.clearStoredToken();
            NoteDao.getInstance(context)
                    .recreateTable("notes",
                            "CREATE TABLE IF NOT EXISTS notes(id TEXT PRIMARY KEY , a NUMBER DEFAULT NULL, b NUMBER NOT NULL, c TEXT NOT NULL, d TEXT DEFAULT NULL, e TEXT DEFAULT NULL, f TEXT DEFAULT NULL, g TEXT DEFAULT NULL, h TEXT DEFAULT NULL, i TEXT DEFAULT NULL, j TEXT DEFAULT NULL, k TEXT DEFAULT NULL, l TEXT DEFAULT NULL, m TEXT DEFAULT NULL, n TEXT DEFAULT NULL, o NUMBER DEFAULT 1, p TEXT DEFAULT NULL, q TEXT DEFAULT NULL, s TEXT DEFAULT NULL, t TEXT DEFAULT NULL, u TEXT DEFAULT NULL, v TEXT DEFAULT NULL, w TEXT DEFAULT NULL, r NUMBER DEFAULT 0, aa BLOB DEFAULT NULL, ab BLOB DEFAULT NULL,ac BLOB DEFAULT NULL, ad BLOB DEFAULT NULL,ae BLOB DEFAULT NULL, af BLOB DEFAULT NULL,ag BLOB DEFAULT NULL, ah BLOB DEFAULT NULL )");

            Intent loginActivity = new Intent(context, LoginActivity.class);
            loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginActivity);

            Toast.makeText(context, context.getString(R.string.logout_successfull), Toast.LENGTH_SHORT).show();
            return false;
        }


        GetInfo model = parseResponseInfo(response);
        if (model == null) {
            if (showErrorMessage) {
                if (AppUtils.hasText(defaultMessageInCaseOfException)) {
                    showToastMessage(context, defaultMessageInCaseOfException, Toast.LENGTH_SHORT);
                } else {
                    showToastResource(context, R.string.error_in_get_info, Toast.LENGTH_SHORT);
                }
            }

            return false;
        }


        boolean status = model.status;
        String message = model.message;

        if (response.isSuccessful()) {
            if (!status) {
                if (showErrorMessage) {
                    if (AppUtils.hasText(message)) {
                        showToastMessage(context, message, Toast.LENGTH_SHORT);
                    } else {
                        AppUtils.showDefaultErrorToast(context);
                    }
                }
                return false;
            }
        } else {
            if (showErrorMessage) {
                if (AppUtils.hasText(message)) {
                    showToastMessage(context, message, Toast.LENGTH_SHORT);
                } else {
                    if (AppUtils.hasText(defaultMessageInCaseOfException)) {
                        showToastMessage(context, defaultMessageInCaseOfException, Toast.LENGTH_SHORT);
                    } else {
                        showToastResource(context, R.string.error_in_get_info, Toast.LENGTH_SHORT);
                    }

                }
            }
            return false;
        }

        return true;
    }


    /**
     * setPackage limits the view intent to the given client. A missing client or any other failure
     * ends in the English toast instead of an exception.
     */
    public static void openTelegram(Context context, String packageName, String userName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://telegram.me/" + userName));

            intent.setPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Your device has not installed Telegram", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Spaces and "+" are removed before the number is built into the "jid" extra, for example "+1
     * 555 0100" becomes "15550100". The explicit component requires that activity to exist in
     * packageName. Any failure, including a null number, shows the toast.
     */
    public static void openWhatsApp(Context context, String packageName, String PhoneNumber) {
        try {
            PhoneNumber = PhoneNumber.replace(" ", "").replace("+", "");
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            sendIntent.setComponent(new ComponentName(packageName, "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(PhoneNumber) + "@s.whatsapp.net");//phone number without "+" prefix

            context.startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(context, "Your device has not installed WhatsApp", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * textToChange must occur in the full text. Otherwise indexOf returns -1 and setSpan throws.
     * Only the first occurrence is made clickable, and LinkMovementMethod is needed for the span
     * to receive taps.
     */
    public static void setClickableSpan(TextView textView, String fullTextWithoutUnderline, String textToChange, ClickableSpan clickableSpan) {
        int start = fullTextWithoutUnderline.indexOf(textToChange);
        int end = start + textToChange.length();

        SpannableString ss = new SpannableString(fullTextWithoutUnderline);
        ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public static void showRetryDialog(Activity activity, String message, final ConfirmCallback callback) {

        // One listener serves both buttons, and `which` tells them apart. Dismissing the dialog
        // without a button calls neither callback method.
        DialogInterface.OnClickListener listener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                callback.onConfirm();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                callback.cancel();
                                break;
                        }
                    }
                };


        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.try_again), listener)
                .setNegativeButton(activity.getString(R.string.cancel), listener)
                .show();
    }


    public static void showActivitySnackbar(Activity activity, String message, int duration) {
        // android.R.id.content is the activity's content root, used as the anchor from which
        // Snackbar finds its parent.
        showSnackbarWithAction(activity.findViewById(android.R.id.content), message, duration, null);
    }

    public static void showViewSnackbar(View parentView, String message, int duration) {
        showSnackbarWithAction(parentView, message, duration, null);
    }

    /**
     * Text is centred by gravity on every version and also by text alignment from API 23. The
     * action is attached to the message text, not to an action button, and a null action leaves it
     * without a click handler.
     */
    public static void showSnackbarWithAction(View parentView, String message, int duration, View.OnClickListener action) {
        Snackbar snackbar = Snackbar.make(parentView, message, duration);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        textView.setOnClickListener(action);
        snackbar.show();
    }

    public static void startBackgroundService(Context context, Intent intent) {

        // Exceptions from startService are not caught here and propagate to the caller.
        context.startService(intent);
    }


    /**
     * Only "false", "0", "no" and "n" (any case) read as false, as does null. Any other value,
     * including an empty string or "yes", reads as true.
     */
    public static Boolean toBooleanValue(Object obj) {

        if (obj == null) return false;
        String str = obj.toString().toLowerCase();

        return !"false".equals(str) && !"0".equals(str) && !"no".equals(str) && !"n".equals(str);

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. A missing dialer app makes
     * startActivity throw to the caller.
     */
    public static void dialPhone(Context context, String phoneNumber) {
        Uri number = Uri.parse("tel:" + phoneNumber);
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        context.startActivity(callIntent);
    }


    /**
     * activity and rootView are not read by any branch; the fallback calls pass null for both.
     */
    public static void openLink(final Context context, String webLink, LinkType linkType, Activity activity, View rootView) {

        switch (linkType) {

            case TELEGRAM:

                // Tries the first client package, then the second. If neither is installed, it
                // re-enters openLink with a t.me web address in the custom-tab branch.
                String telegramPackage = "org.telegram.messenger";
                if (!isPackageInstalled(context, telegramPackage)) {
                    telegramPackage = "org.thunderdog.challegram";
                    if (!isPackageInstalled(context, telegramPackage))
                        // No Telegram client installed: open the web link instead
                        AppUtils.openLink(context, "https://t.me/" + webLink, LinkType.CUSTOM_TAB_CHROME, null, null);

                    else
                        AppUtils.openTelegram(context, telegramPackage, webLink);

                } else
                    AppUtils.openTelegram(context, telegramPackage, webLink);
                break;



            case WHATSAPP:

                // Prefers the first package, then the second. With neither installed, it opens the
                // web send address built from webLink in a custom tab.
                String whatsappPackage = "com.whatsapp.w4b";

                if (!isPackageInstalled(context, whatsappPackage)) {
                    whatsappPackage = "com.whatsapp";
                    if (!isPackageInstalled(context, whatsappPackage))
                        // No WhatsApp client installed: open the web link instead
                        AppUtils.openLink(context, "https://api.whatsapp.com/send?phone=" + webLink, LinkType.CUSTOM_TAB_CHROME, null, null);

                    else
                        AppUtils.openWhatsApp(context, whatsappPackage, webLink);
                } else
                    AppUtils.openWhatsApp(context, whatsappPackage, webLink);
                break;



            case CUSTOM_TAB_CHROME:

                if (!AppUtils.hasText(webLink))
                    return;

                if (!webLink.contains("http"))
                    webLink = "http://" + webLink;

                CustomTabColorSchemeParams colorSchemeParams = new CustomTabColorSchemeParams.Builder()
                        .setNavigationBarColor(context.getResources().getColor(R.color.action_bar_bg_color))
                        .setToolbarColor(context.getResources().getColor(R.color.action_bar_bg_color))
                        .build();
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                        .setShareState(CustomTabsIntent.SHARE_STATE_ON)
                        .setDefaultColorSchemeParams(colorSchemeParams)
                        .setShowTitle(true)
                        .setUrlBarHidingEnabled(true)
                        .build();

                // If the custom tab cannot launch, a plain ACTION_VIEW intent is tried. Only when
                // no app handles that either is the toast shown.
                try {
                    customTabsIntent.launchUrl(context, Uri.parse(webLink));

                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException c) {
                        Toast.makeText(context, context.getString(R.string.you_have_not_app_for_show_profile_resume), Toast.LENGTH_SHORT).show();
                    }
                }
                break;



            // Despite the name, this branch opens the link in an external viewer through
            // ACTION_VIEW, with the same blank check and prefix rule as the custom-tab branch.
            case WEB_VIEW:
                if (!AppUtils.hasText(webLink))
                    return;
                if (!webLink.contains("http"))
                    webLink = "http://" + webLink;

                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink));
                try {
                    context.startActivity(webIntent);
                } catch (ActivityNotFoundException c) {
                    Toast.makeText(context, context.getString(R.string.you_have_not_app_for_show_profile_resume), Toast.LENGTH_SHORT).show();
                }

                break;

        }

    }

    /**
     * Both toast helpers return silently on a null context, so they can be called after a screen
     * has gone.
     */
    public static void showToastResource(Context context, int stringResourceId, int toastLength) {

        if (context == null) return;
        CharSequence text = context.getText(stringResourceId);

        Toast.makeText(context, text, toastLength).show();

    }

    public static void showToastMessage(Context context, String message, int toastLength) {

        if (context == null) return;


        Toast.makeText(context, message, toastLength).show();
    }

    public static List splitCommaList(String list) {

        return splitByDelimiter(list, ",");
    }

    /**
     * String.split treats the delimiter as a regular expression and drops trailing empty items.
     * For example, "1,2,,3,," gives ["1","2","","3"]. The list from Arrays.asList has a fixed
     * size, so add and remove throw.
     */
    public static List splitByDelimiter(String list, String delimiter) {

        String[] numbersArray = list.split(delimiter);
        List list2 = Arrays.asList(numbersArray);
        return list2;
    }


    /**
     * Blank text gives an empty list. Each item is trimmed before parsing, so " 1, 2" gives [1,
     * 2], but an empty inner item such as in "1,,2" throws NumberFormatException. Both branches
     * produce the same values; the stream form needs API 24.
     */
    public static List parseIntList(String list) {

        if (!AppUtils.hasText(list))
            return new ArrayList();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Arrays.stream(list.split(",")).map(c -> parseIntTrimmed(c)).collect(Collectors.toList());
        } else {

            List list2 = new ArrayList();
            List<String> slist = splitByDelimiter(list, ",");
            for (String item : slist)
                list2.add(parseIntTrimmed(item));

            return list2;
        }


    }

    public static Date dateAfterDays(long toAdd) {
        long nowMillis = new Date().getTime();
        // The day length is fixed at 86,400,000 ms, which fits in an int, and it is multiplied by
        // the long argument. For example, 2 adds 172,800,000 ms, and negative values move back in
        // time.
        long offsetMillis = toAdd * (24 * 60 * 60 * 1000);
        return new Date(nowMillis + offsetMillis);
    }

    private static Integer parseIntTrimmed(String c) {
        return Integer.parseInt(c.trim());
    }

    public static Boolean hasItems(List list) {
        return list != null && list.size() != 0;
    }

    /**
     * Unboxes for the comparison, so null and 0 both give false.
     */
    public static Boolean isNonZeroInt(Integer value) {
        return (value != null && value != 0);
    }

    /**
     * Whitespace-only text counts as empty.
     */
    public static Boolean hasText(String text) {
        return (text != null && !text.trim().equals(""));
    }

    /**
     * Whether Double.parseDouble reads the text; empty text, or a lone "." or "-" (typed on the
     * way to a number), does not.
     */
    public static boolean isNumber(String text) {
        // "NaN", "Infinity" and "1e3" also parse and return true. A null argument throws
        // NullPointerException, which is not caught.
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void clearStoredToken() {
        // Resets the static token field shared through AppConstants; both 401 paths call this.
        AppConstants.authToken = "";
    }

    public static String toEnglishDigits(Object value) {


        // Concatenation turns null into the text "null" instead of throwing.
        String textValue = value + "";

        // Arabic-Indic and Persian digits to ASCII digits
        textValue = textValue
                .replaceAll("١", "1")
                .replaceAll("٢", "2")
                .replaceAll("٣", "3")
                .replaceAll("٤", "4")
                .replaceAll("٥", "5")
                .replaceAll("٦", "6")
                .replaceAll("٧", "7")
                .replaceAll("٨", "8")
                .replaceAll("٩", "9")
                .replaceAll("٠", "0")

                .replaceAll("۱", "1")
                .replaceAll("۲", "2")
                .replaceAll("۳", "3")
                .replaceAll("۴", "4")
                .replaceAll("۵", "5")
                .replaceAll("۶", "6")
                .replaceAll("۷", "7")
                .replaceAll("۸", "8")
                .replaceAll("۹", "9")
                .replaceAll("۰", "0");

        // Arabic thousands separators and commas become ",", and the Arabic decimal separator
        // becomes ".". For example, "۱٬۲۳۴٫۵" ends up as "1,234.5".
        textValue = textValue.replace("٬", ",");
        textValue = textValue.replace("،", ",");
        textValue = textValue.replace("٫", "."); //use decimal

        return textValue;
    }

    /**
     * Inverse of parseTimestamp: the Date's epoch milliseconds as decimal text, or null for null.
     * A round trip gives back the same instant, except that time 0 parses back as null.
     */
    public static String formatTimestamp(Date date) {

        return date != null ? String.valueOf(date.getTime()) : null;


    }


    public static String formatDate(Date date, String pattern) {

        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. It
        // uses the default locale, so digits may be non-ASCII, and a null date throws.
        SimpleDateFormat dff = new SimpleDateFormat(pattern);
        return dff.format(date);
    }


    /**
     * Returns one hash per signing certificate. It uses the signing-certificate API from API 28
     * and the older signatures field below that. An unknown package name yields an empty list.
     */
    static public ArrayList getAppSignatureHashes(Context context) {
        ArrayList hashes = new ArrayList();


        try {
            final String packageName = context.getPackageName();
            final PackageManager packageManager = context.getPackageManager();
            final Signature[] signatures;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
            } else {
                signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            }
            for (Signature signature : signatures) {

                String hash = computeSha256Hash(packageName, signature.toCharsString());
                if (hash != null) {
                    hashes.add(hash);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return hashes;
    }

    static public String getRegisteredFirebaseToken(SessionPreferences sessionPreferences) {
        // Reads key "c2" from the SETTING scope, returning the third argument when nothing is
        // stored.
        return sessionPreferences.getString(SessionPreferences.Scope.SETTING, "c2", "");
    }

    /**
     * Hashes the UTF-8 bytes of the package name, a space and the certificate text with SHA-256.
     * It keeps 9 bytes (72 bits), which Base64 encodes to exactly 12 characters, then cuts the
     * result to 11 characters.
     */
    private static String computeSha256Hash(String packageName, String cert) {

        String appInfo = packageName + " " + cert;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = messageDigest.digest();

            // truncate to the first 9 bytes
            hashSignature = Arrays.copyOfRange(hashSignature, 0, 9);
            // encode into Base64
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            base64Hash = base64Hash.substring(0, 11);

            return base64Hash;
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    static public GetInfo parseResponseInfo(Response response) {

        try {
            // A typed success body is cast to GetInfo, and otherwise the error body text is parsed
            // with Gson. A wrong body type or malformed JSON is swallowed, and the method returns
            // null.
            return response.body() != null ? (GetInfo) response.body() : response.errorBody() != null ? createGson().fromJson(response.errorBody().string(), GetInfo.class) : null;
        } catch (Exception ex) {
        }

        return null;
    }

    static public Gson createGson(){
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").disableHtmlEscaping().create();
    }


    public static String joinWithComma(List parts) {
        StringBuilder sb = new StringBuilder();
        // An empty list makes last -1, so the loop is skipped and "" is returned. For example,
        // ["a","b","c"] gives "a,b,c", and null elements appear as "null".
        final int last = parts.size() - 1;
        for (int i = 0; i <= last; ++i) {
            sb.append(parts.get(i));
            if (i != last)
                sb.append(",");
        }
        return sb.toString();
    }

    public static boolean isPackageInstalled(Context ctx, String packageName) {
        try {
            // Only the NameNotFoundException from the lookup matters here; the returned package
            // info is discarded.
            ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing ConnectivityManager counts as offline. A network that is still connecting
        // counts as available.
        NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnectedOrConnecting();

    }

    static public boolean isSignedIn(SessionPreferences sessionPreferences) {
        // Reads key "a2" from the USER scope through toBooleanValue. The default "0" makes a
        // missing value read as signed out.
        return toBooleanValue(sessionPreferences.getString(SessionPreferences.Scope.USER, "a2", "0"));
    }

}
