/*
 * Shows the splash image for a fixed delay, then replaces itself with PhoneLoginFragment, passing
 * the image as a shared element for the transition. The switch is posted in onStart and removed in
 * onStop, so it only fires while the fragment is started.
 */
package app.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import com.white9.fairshare.R;

public class SplashFragment extends BaseCodeFragment {
    /**
     * Built with no looper argument, so it uses the looper of the thread that creates the
     * fragment, and the posted switch runs there.
     */
    private final Handler handler = new Handler();
    private Runnable showLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView splashImage = view.findViewById(R.id.hsf_iv_splash_image);
        // addSharedElement below reads this name back, so the image is matched by it during the
        // transition.
        ViewCompat.setTransitionName( splashImage, "iv_splash_image");
        // Built once per view and kept in a field so onStop removes the same instance that onStart
        // posted.
        showLogin = new Runnable() {
            @Override
            public void run() {
                PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                // Not added to the back stack: back from the login screen leaves, as the splash
                // would only switch to it again.
                transaction.addSharedElement(splashImage,splashImage.getTransitionName())
                        .replace(R.id.nla_fragment_container,phoneLoginFragment)
                        .commit();
            }
        };
    }

    /** The wait runs while the screen shows: it starts here, and again when a stopped screen shows. */
    @Override
    public void onStart() {
        super.onStart();
        // Each start waits the full 2000 ms, not what was left when the screen stopped.
        handler.postDelayed(showLogin, 2000);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(showLogin);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
