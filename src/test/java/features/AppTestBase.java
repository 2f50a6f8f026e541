package features;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.activity.MainActivity;
import com.evlerix.pari24.app.api.ApiService;
import com.evlerix.pari24.app.model.Server.Get.GetCode;
import com.evlerix.pari24.app.model.Server.Get.GetConfirmCodeRegister;
import com.evlerix.pari24.app.model.Server.Send.SendConfirmCode;
import com.evlerix.pari24.app.model.Server.Send.SendGetCode;
import com.evlerix.pari24.app.model.Server.Send.SendSignUp;
import com.evlerix.pari24.app.utility.ApplicationClass;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.FirebaseMessaging;
import com.white9.fairshare.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import app.locale.BaseDao;
import app.locale.CategoryDao;
import app.locale.NoteDao;
import app.network.ApiClient;
import common.AppSession;
import stubserver.StubServer;

/**
 * Runs the app as Android would under Robolectric, against the stand-in server: the manifest's
 * Application starts each test, and the test plays the host's part (idling the main looper,
 * running the services and activities the app starts).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    private static final Random RANDOM = new Random();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new StubServer(0);
            System.setProperty("api.base.url", server.baseUrl());
        }
    }

    /** Installed apps are signed: the host's package manager says so for this one. */
    @Before
    public void signPackage() {
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(new Signature[]{new Signature("a1b2c3d4")});
    }

    /** The app keeps process-wide singletons; each test is a new process for them. */
    @After
    public void endProcess() throws Exception {
        clear(AppSession.class, "instance");
        clear(NoteDao.class, "instance");
        clear(CategoryDao.class, "instance");
        Field helper = BaseDao.class.getDeclaredField("helper");
        helper.setAccessible(true);
        if (helper.get(null) != null)
            ((SQLiteOpenHelper) helper.get(null)).close();
        clear(BaseDao.class, "helper");
        clear(FirebaseMessaging.class, "instance");
        ApplicationClass.appUpdate = null;
    }

    protected static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's calls to the server finish and their answers reach the main thread. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (done.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the ApiService work the app started, as the system would. */
    protected static void runServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null)
            Robolectric.buildService(ApiService.class, intent).create().startCommand(0, 1);
    }

    /** The activity the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String newMobile() {
        return "50" + (1000000 + RANDOM.nextInt(8999999));
    }

    /**
     * Signs a new agent up on the server and stores them as the app does after a login, so a test
     * starts signed in.
     */
    protected static GetConfirmCodeRegister signUp(String name, String family) throws Exception {
        String mobile = newMobile();
        SendGetCode get = new SendGetCode();
        get.mobile = mobile;
        get.countryCodeId = 1;
        GetCode code = new ApiClient().getService().getCode(get).execute().body();
        SendSignUp send = new SendSignUp();
        send.mobile = mobile;
        send.countryCodeId = 1;
        send.code = String.valueOf(code.data.code);
        send.name = name;
        send.family = family;
        send.cityId = 3;
        GetConfirmCodeRegister user = new ApiClient().getService().signUp(send).execute().body();
        SessionPreferences preferences = AppSession.getInstance(app()).getPreferences();
        assertTrue(preferences.saveRegistration(user));
        preferences.putString(SessionPreferences.Scope.SETTING, "b4", "true");
        return user;
    }

    /**
     * A fresh install (MainActivity's first start makes the notes table; the login screen it opens
     * is left aside), then a signed-up agent.
     */
    protected static GetConfirmCodeRegister installAndSignUp(String name, String family) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        runServices();
        shadowOf(app()).clearNextStartedActivities();
        return signUp(name, family);
    }

    /** The app's start for a stranger: MainActivity hands over to LoginActivity, whose splash gives way to the number. */
    protected static LoginActivity openLogin() throws Exception {
        LoginActivity login = next(Robolectric.buildActivity(MainActivity.class).setup().get());
        runServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return login;
    }

    /** Types the number and sends it; the code the server sends comes back in a toast (the SMS's stand-in). */
    protected static String askCode(LoginActivity login, String mobile) {
        ((TextView) login.findViewById(R.id.egf_et_phone_number)).setText(mobile);
        login.findViewById(R.id.egf_btn_next).performClick();
        waitFor(() -> login.findViewById(R.id.ecf_et_code) != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void sendCode(LoginActivity login, String code) {
        ((TextView) login.findViewById(R.id.ecf_et_code)).setText(code);
        login.findViewById(R.id.ecf_btn_next).performClick();
    }

    /** The notes sync the login starts, then its broadcast opens MainActivity. */
    protected static MainActivity finishLogin(LoginActivity login) throws Exception {
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        runServices();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login);
        assertFalse(main.isFinishing());
        return main;
    }

    /** An SMS that Play services' retriever hands to the app (its broadcast needs SEND_PERMISSION). */
    protected static void smsRetrieved(String message) {
        shadowOf(app()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS);
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        app().sendBroadcast(sms);
        idle();
    }

    /** Every text the screen shows, top to bottom. */
    protected static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
    }
}
