package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.locale.AreaDao;
import app.locale.CategoryDao;
import app.locale.CountryDao;

public class StartTest extends AppTestBase {

    @Test
    public void startSeedsTheTablesAndSendsAStrangerToLogin() throws Exception {
        waitFor(() -> true);
        assertEquals(250, CountryDao.create(app()).getCountries().size());
        assertEquals(78, AreaDao.create(app()).findChildAreas(3).size());
        assertEquals(21, CategoryDao.getInstance(app()).findAllCategories().size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        LoginActivity login = next(main);
        System.out.println(screenText(login));
    }
}
