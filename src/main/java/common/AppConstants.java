package common;

/**
 * Fixed defaults of the app and the signed-in user's values, which AppHelper.loadUserPreferences
 * copies here from SessionPreferences.
 */
public class AppConstants {
    public static final String DEFAULT_FONT = "fonts/app_font.ttf";
    public static final String DEFAULT_LANGUAGE = "en";
    public static final String DEFAULT_REGION = "AE";
    /** The root of the seeded areas (Dubai); pickers offer its children. */
    public static final int ROOT_AREA_ID = 3;

    /** Sent as the Bearer token; empty when nobody is signed in. */
    public static String authToken = "";
    public static int userId;
    public static String name = "";
    public static String family = "";
    public static String mobile = "";
    public static int countryCodeId;
    public static String countryCode = "";
    public static int cityId;
    public static String city = "";
}
