/*
 * Collects a new phone number and country for the user's profile and asks the server to send a
 * verification code to it. When the view is created, the country list is loaded, the views are
 * found and the stored country code and id are shown, and then click listeners are attached.
 * Sending checks the number, copies the number, code and id onto the host ProfileActivity, builds
 * a SendProfileGetCode carrying the app signature hash, and posts it through ApiClient with
 * GetCodeCallback handling the reply. The countryCode and countryCodeId fields are shared by the
 * preference restore, the country picker and the request.
 */
package app.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.evlerix.pari24.app.activity.ProfileActivity;
import com.evlerix.pari24.app.dialog.SearchableListDialog;
import app.locale.CountryDao;
import com.evlerix.pari24.app.model.App.CountryLocaleInfo;
import com.evlerix.pari24.app.model.Server.Send.SendProfileGetCode;
import app.network.ApiClient;
import com.evlerix.pari24.app.picker.OnItemPickListener;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.white9.fairshare.R;

import java.util.ArrayList;

import androidx.transition.TransitionInflater;

public class EditProfilePhoneFragment extends BaseCodeFragment {

    TextView countryCodeView;
    TextInputEditText phoneInput;
    TextView sendButton;
    TextView backButton;

    /**
     * Filled by loadCountries from CountryDao and handed to the picker; nothing here reads it
     * until the country view is clicked.
     */
    private ArrayList<CountryLocaleInfo> countries;
    /**
     * Kept in step with countryCode: both the preference restore and the picker set the two
     * together.
     */
    int countryCodeId = 0;
    String countryCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_getcode_edit_profile, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The move transition animates views that share a transition name with the previous screen
        // into place as this fragment enters.
        setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Countries are loaded first, so the list exists before the country view can be clicked.
        loadCountries();

        bindViews(view);
        // Listeners come after bindViews because they attach to the views bindViews looks up; in
        // the other order setListeners would dereference null fields.
        setListeners(view);
    }

    // Restores the country code and its id stored for the current user
    private void restoreSavedCountry() {
        countryCode = session.getPreferences().getString(SessionPreferences.Scope.USER, "a6", "");
        // The id is stored as a string in USER scope under key a7 and is parsed to an int here.
        countryCodeId = Integer.parseInt(session.getPreferences().getString(SessionPreferences.Scope.USER, "a7", ""));

        countryCodeView.setText(countryCode);

    }

    private void bindViews(View view) {

        countryCodeView = view.findViewById(R.id.pegcf_tv_country_code);
        phoneInput = view.findViewById(R.id.pegcf_et_phone_number);

        sendButton = view.findViewById(R.id.pegcf_btn_send_code);
        backButton = view.findViewById(R.id.pegcf_btn_back);

        // Runs after the views are found because it writes into countryCodeView.
        restoreSavedCountry();

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String filterText = s.toString().trim();
                // setText re-enters this watcher, so leading zeros are removed one per pass: 007
                // becomes 07 and then 7. The substring works on the untrimmed text, so it drops
                // whatever the first character is.
                if (filterText.startsWith("0")) {
                    phoneInput.setText(s.toString().substring(1));
                }

                // Only an upper bound is shown: up to 11 characters keeps the normal colour, and
                // 12 or more use the error colour. There is no return after the setText above, so
                // this step uses the text from before the zero was removed.
                if (filterText.length() <= 11) {
                    phoneInput.setTextColor(getResources().getColor(R.color.edit_text));
                } else {
                    phoneInput.setTextColor(getResources().getColor(R.color.error));
                }

            }
        });

    }

    private void setListeners(View view) {

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatePhoneAndSend();
            }
        });

        countryCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryPicker(countries);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous screen without sending anything.
                getParentFragmentManager().popBackStack();
            }
        });

    }

    private void loadCountries() {
        final CountryDao dao = CountryDao.create(hostActivity);

        // The empty list is replaced at once by the list the DAO returns.
        countries = new ArrayList<>();
        countries = dao.getCountries();
    }

    /**
     * The number, code and id are copied onto the host activity's mobile, countryCode and
     * countryCodeId before the request is built.
     */
    private void requestProfileCode(int countryCodeId, String mobile) {
        ((ProfileActivity) hostActivity).mobile = mobile;
        ((ProfileActivity) hostActivity).countryCode = countryCode;
        ((ProfileActivity) hostActivity).countryCodeId = countryCodeId;

        SendProfileGetCode req = new SendProfileGetCode();

        ArrayList<String> signatureList = AppUtils.getAppSignatureHashes(hostActivity);

        try {
            String hash = "";
            // Each pass overwrites hash, so it ends as the last signature in the list, or the
            // empty string when the list is empty.
            for (int i = 0; i < signatureList.size(); i++) {
                hash = signatureList.get(i);
            }
            req.hash = hash;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "have error", Toast.LENGTH_SHORT).show();
        }

        req.countryCodeId = countryCodeId;
        req.mobile = mobile;

        postCodeRequest(req);
    }

    private void showCountryPicker(final ArrayList<CountryLocaleInfo> countries) {
        new SearchableListDialog(hostActivity,
                getString(R.string.country),
                getString(R.string.type_your_country),
                null,
                countries,
                new OnItemPickListener<CountryLocaleInfo>() {
                    @Override
                    public void onItemPicked(SearchableListDialog dialog, CountryLocaleInfo countryLocaleInfo, int position) {
                        // The view text, code and id change together, so the code shown and the id
                        // sent refer to the same country.
                        countryCodeView.setText(countryLocaleInfo.getCode());
                        countryCodeId = countryLocaleInfo.getCodeId();
                        countryCode = countryLocaleInfo.getCode();
                        dialog.dismiss();
                    }
                }).show();
    }

    private void validatePhoneAndSend() {
        boolean hasError = false;

        String inputPhone = phoneInput.getText().toString().trim();

        // Only a lower bound applies: six characters or fewer set an error and nothing is sent.
        // Longer numbers pass, even those shown in the error colour.
        if (inputPhone.length() < 7) {
            phoneInput.setError(getString(R.string.please_enter_your_phone_number));
            hasError = true;
        }

        // One leading zero is removed here and the watcher strips any others.
        if (phoneInput.getText().toString().trim().startsWith("0")) {
            phoneInput.setText(phoneInput.getText().toString().trim().substring(1));
        }

        if (!hasError) {
            // The field is read again instead of using inputPhone, so the sent number reflects the
            // zero stripping.
            requestProfileCode(countryCodeId, phoneInput.getText().toString().trim());
        }

    }

    /**
     * Public so that RetryCallback can resend the same request object after a connection failure.
     */
    public void postCodeRequest(SendProfileGetCode req) {

        // Matched by session.hide() in GetCodeCallback, whose result decides whether the retry dialog
        // appears.
        session.showProgress();

        // A new client is built for each request. The callback keeps this fragment and the request
        // so that a retry can repeat it unchanged.
        ApiClient mApiClient = new ApiClient();
        mApiClient.getService().getProfileCode(req)
                .enqueue(new GetCodeCallback(this, req));
    }

}
