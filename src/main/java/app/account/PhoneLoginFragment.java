/*
 * Collects the country and phone number used to log in and passes a code request to the host
 * LoginActivity, which sends it. The country list must be loaded before the views are bound,
 * because restoring the selection searches that list for the id LoginActivity kept from an earlier
 * request; the number kept there is restored as well. Input is checked against minLength and
 * maxLength and has its leading zeros stripped. Sending copies the number, code and id onto
 * LoginActivity and builds a SendGetCode carrying the app signature hash.
 */
package app.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.dialog.SearchableListDialog;
import app.locale.CountryDao;
import com.evlerix.pari24.app.model.App.CountryLocaleInfo;
import com.evlerix.pari24.app.model.Server.Send.SendGetCode;
import com.evlerix.pari24.app.picker.OnItemPickListener;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import java.util.ArrayList;

import androidx.transition.TransitionInflater;

public class PhoneLoginFragment extends BaseCodeFragment {

    TextView countryCodeView;
    TextInputEditText phoneInput;
    private ArrayList<CountryLocaleInfo> countries;
    int countryCodeId = 0;
    String countryCode = "";
    /**
     * maxLength and minLength bound the number in both the live colour check and
     * validatePhoneAndSend: 6 to 11 characters inclusive pass.
     */
    int maxLength = 11;
    int minLength = 6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_getcode, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the iv_splash_image transition name set in bindViews, so the image moves in
        // from the previous screen.
        setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before bindViews, because restoreSavedCountry indexes into countries.
        loadCountries();

        bindViews(view);
        setListeners(view);
    }

    private void restoreSavedCountry() {
        int index = 0;
        // Starting at true means that with no earlier choice (countryCodeId 0) the first listed
        // country is selected.
        boolean found = true;

        // A previously chosen country that is no longer listed leaves the selection untouched
        if (((LoginActivity) hostActivity).countryCodeId != 0) {
            found = false;
            // Example: if the host id equals the getCodeId of the fourth entry, index becomes 3
            // and that country is shown. With no match, found stays false.
            for (int i = 0; i < countries.size(); i++) {
                // The host's countryCodeId is the one requestCode saved, so it is compared
                // with getCodeId.
                if (((LoginActivity) hostActivity).countryCodeId == countries.get(i).getCodeId()) {
                    index = i;
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            countryCodeView.setText(countries.get(index).getCode());
            countryCodeId = countries.get(index).getCodeId();
            countryCode = countries.get(index).getCode();
        }

        // Refills the number stored on the host by an earlier requestCode, so a view created again
        // shows the last number sent.
        if (AppUtils.hasText(((LoginActivity) hostActivity).phoneNumber)) {
            phoneInput.setText(((LoginActivity) hostActivity).phoneNumber);
        }
    }

    private void bindViews(View view) {

        ImageView icon = view.findViewById(R.id.egf_iv_splash_image);
        // The name must match the one on the previous screen's image for the shared element
        // transition to apply.
        ViewCompat.setTransitionName(icon, "iv_splash_image");
        countryCodeView = view.findViewById(R.id.egf_tv_country_code);
        phoneInput = view.findViewById(R.id.egf_et_phone_number);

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
                // setText re-enters the watcher, which strips the next zero and sets the colour
                // itself. The return stops this outer pass from colouring by text that still had
                // the zero.
                if (filterText.startsWith("0")) {
                    phoneInput.setText(s.toString().substring(1));
                    return;
                }

                // Example: 5 characters show the error colour, 6 through 11 the normal colour, and
                // 12 the error colour again.
                if (filterText.length() >= minLength && filterText.length() <= maxLength) {
                    phoneInput.setTextColor(getResources().getColor(R.color.edit_text));
                } else {
                    phoneInput.setTextColor(getResources().getColor(R.color.error));
                }

            }
        });
    }

    private void setListeners(View view) {
        final View next = view.findViewById(R.id.egf_btn_next);
        next.setOnClickListener(new View.OnClickListener() {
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
    }

    private void loadCountries() {
        final CountryDao dao = CountryDao.create(hostActivity);

        countries = new ArrayList<>();
        // The empty list is replaced at once by the list the DAO returns.
        countries = dao.getCountries();
    }

    /**
     * Storing the number, code and id on LoginActivity first lets restoreSavedCountry bring them
     * back later. The request is then handed to the activity rather than posted here.
     */
    private void requestCode(int countryCodeId, String mobile) {
        ((LoginActivity) hostActivity).phoneNumber = mobile;
        ((LoginActivity) hostActivity).countryCode = countryCode;
        ((LoginActivity) hostActivity).countryCodeId = countryCodeId;

        SendGetCode req = new SendGetCode();

        ArrayList<String> signatureList = AppUtils.getAppSignatureHashes(hostActivity);

        try {
            String hash = "";
            // The loop leaves hash as the last signature, or the empty string for an empty list.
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

        ((LoginActivity) hostActivity).requestCode(req);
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
                        countryCodeView.setText(countryLocaleInfo.getCode());
                        // The code, id and view text change together, so the code shown matches
                        // the id that is sent.
                        countryCodeId = countryLocaleInfo.getCodeId();
                        countryCode = countryLocaleInfo.getCode();
                        dialog.dismiss();
                    }
                }).show();
    }

    private void validatePhoneAndSend() {
        boolean hasError = false;

        String inputPhone = phoneInput.getText().toString().trim();

        // Numbers outside 6 to 11 characters get an error and are not sent. The length is measured
        // before any leading zero is removed.
        if (inputPhone.length() < minLength || inputPhone.length() > maxLength) {
            phoneInput.setError(getString(R.string.please_enter_your_phone_number));
            hasError = true;
        }

        // One leading zero is removed and the watcher strips any others. The field is read again
        // below, so the sent number has no leading zeros.
        if (phoneInput.getText().toString().trim().startsWith("0")) {
            phoneInput.setText(phoneInput.getText().toString().trim().substring(1));
        }

        if (!hasError) {
            requestCode(countryCodeId, phoneInput.getText().toString().trim());
        }

    }
}
