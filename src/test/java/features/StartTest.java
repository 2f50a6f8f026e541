/*
 * Checks what the application's start leaves before anyone signs in. It checks the seeded country,
 * root-area and category tables, and that a second onCreate seeds nothing more. It also checks
 * that MainActivity, with no session, finishes, hands over to login and still applies the default
 * font.
 */
package features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.activity.MainActivity;
import com.white9.fairshare.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.locale.AreaDao;
import app.locale.CategoryDao;
import app.locale.CountryDao;
import common.AppConstants;
import io.github.inflationx.calligraphy3.TypefaceUtils;

/** The app's start. */
public class StartTest extends AppTestBase {

    @Test
    public void startSeedsTheTablesOnceSetsTheFontAndSendsAStrangerToLogin() throws Exception {
        // The counts are the rows the seed writes. Repeating the country count after a second
        // onCreate shows the rows were not inserted twice.
        assertEquals(250, CountryDao.create(app()).getCountries().size());
        assertEquals(78, AreaDao.create(app()).findChildAreas(AppConstants.ROOT_AREA_ID).size());
        assertEquals(21, CategoryDao.getInstance(app()).findAllCategories().size());
        // a second start of the process seeds nothing again
        app().onCreate();
        assertEquals(250, CountryDao.create(app()).getCountries().size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertTrue(next(main) instanceof LoginActivity);
        TextView title = main.findViewById(R.id.toolbar_txt_title);
        // assertSame needs the very instance TypefaceUtils.load returns for the default font path,
        // which holds because it caches typefaces by path.
        assertSame(TypefaceUtils.load(app().getAssets(), AppConstants.DEFAULT_FONT), title.getTypeface());
    }
}
