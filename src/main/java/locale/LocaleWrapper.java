package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import common.AppConstants;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Wraps a screen's base context in the app's language and region, and hands it to ViewPump so the
 * default font set up in ApplicationClass reaches the inflated views.
 */
public class LocaleWrapper {

    public static Context wrap(Context base) {
        Locale locale = new Locale(AppConstants.DEFAULT_LANGUAGE, AppConstants.DEFAULT_REGION);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return ViewPumpContextWrapper.wrap(base.createConfigurationContext(configuration));
    }
}
