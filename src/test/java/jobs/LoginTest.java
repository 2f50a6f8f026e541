package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.activity.MainActivity;
import com.white9.fairshare.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import common.AppConstants;

public class LoginTest extends AppTestBase {

    @Test
    public void anExistingAgentLogsInWithTheSmsCode() throws Exception {
        signUp("Sara", "Khan");
        String mobile = AppConstants.mobile;
        // a fresh install of the same agent
        app().getSharedPreferences("efghi", 0).edit().clear().commit();
        app().getSharedPreferences("abcde", 0).edit().clear().commit();

        LoginActivity login = next(Robolectric.buildActivity(MainActivity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((TextView) login.findViewById(R.id.egf_et_phone_number)).setText(mobile);
        login.findViewById(R.id.egf_btn_next).performClick();
        waitFor(() -> login.findViewById(R.id.ecf_et_code) != null);
        String code = ShadowToast.getTextOfLatestToast();
        ((TextView) login.findViewById(R.id.ecf_et_code)).setText(code);
        login.findViewById(R.id.ecf_btn_next).performClick();
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        runServices();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        MainActivity main = next(login);
        assertEquals("Sara", AppConstants.name);
        assertTrue(screenText(main), !main.isFinishing());
    }
}
