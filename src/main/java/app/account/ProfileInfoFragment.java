/*
 * Shows and edits the signed-in user's profile, reading its starting values from fields on the
 * host ProfileActivity and writing the picked city id back there. onViewCreated binds the views,
 * loads root areas as the city list, fills the fields and only then attaches listeners. Saving
 * builds a SendEditProfile from the host's city id and the trimmed name inputs, and
 * SaveProfileCallback handles the reply; the phone row swaps in EditProfilePhoneFragment. Deleting
 * the account, after a confirm dialog, clears local session data and the notes table, then
 * restarts at LoginActivity.
 */
package app.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputEditText;
import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.activity.ProfileActivity;
import app.locale.AreaDao;
import app.locale.NoteDao;
import com.evlerix.pari24.app.model.App.AreaLocaleInformation;
import com.evlerix.pari24.app.model.Server.Get.GetInfo;
import com.evlerix.pari24.app.model.Server.Send.SendEditProfile;
import app.network.ApiClient;
import com.evlerix.pari24.app.utility.AppHelper;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.white9.fairshare.R;

import com.evlerix.pari24.app.dialog.SearchableListDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.evlerix.pari24.app.picker.OnItemPickListener;

import java.util.ArrayList;

import androidx.transition.TransitionInflater;

public class ProfileInfoFragment extends BaseCodeFragment {
    TextView phoneNumberView;
    TextView cityView;
    TextView backButton;
    TextInputEditText firstNameInput;
    TextInputEditText lastNameInput;
    LinearLayout changePhoneLayout;
    LinearLayout changeCityLayout;
    TextView saveButton;
    TextView deleteAccountButton;

    /**
     * Root areas read from AreaDao once per view; the city picker lists exactly these items.
     */
    private ArrayList<AreaLocaleInformation> cities;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_info, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before fillFields and setClickListeners touch them, and cities must
        // be loaded before a tap on the city row can open the picker.
        bindViews(view);
        loadCities();
        fillFields(view);
        setClickListeners();
    }

    private void bindViews(View view){
        phoneNumberView = view.findViewById(R.id.ipf_tv_phone_number);
        cityView = view.findViewById(R.id.ipf_tv_city);
        backButton = view.findViewById(R.id.ipf_btn_back);
        saveButton = view.findViewById(R.id.ipf_btn_save);
        changePhoneLayout = view.findViewById(R.id.ipf_ll_change_phone_number);
        changeCityLayout = view.findViewById(R.id.ipf_ll_change_city);
        firstNameInput = view.findViewById(R.id.ipf_et_first_name);
        lastNameInput = view.findViewById(R.id.ipf_et_last_name);
        deleteAccountButton = view.findViewById(R.id.ipf_btn_delete_account);

    }
    private void setClickListeners(){
        deleteAccountButton.setOnClickListener(v -> {
            // Showing the dialog deletes nothing; only its secondary button, labelled delete,
            // leads to deleteAccount.
            AppHelper.BlockAgentDialog blockAgentDialog = new AppHelper.BlockAgentDialog(hostActivity,getString(R.string.all_your_data_will_be_deleted_are_you_sure),null,getString(R.string.no),getString(R.string.delete),"delete");
            blockAgentDialog.setSecondaryClickListener(v1 -> {
                // deleteAccount only shows progress and enqueues the request, so the dialog can
                // close at once while that progress covers the wait.
                deleteAccount();
                blockAgentDialog.dialog.dismiss();
            });
        });
        changePhoneLayout.setOnClickListener(v->{
            // With no connection the tap does nothing here; checkConnection is the only gate.
            if (AppHelper.checkConnection(v.getContext())){
                EditProfilePhoneFragment editProfile = new EditProfilePhoneFragment();
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                // Adding the swap to the back stack under this name lets back return from the
                // phone editor to this profile screen.
                transaction.addToBackStack("GetCodeEditProfileFragment");
                transaction.replace(R.id.pea_fragment_container, editProfile);
                transaction.commit();}
        });
        // Finishes the whole host activity, not just this fragment, so any fragments stacked in it
        // go too.
        backButton.setOnClickListener(v -> ((ProfileActivity)hostActivity).finish());
        changeCityLayout.setOnClickListener(view -> showCityPicker(cities));
        saveButton.setOnClickListener(view -> {
            if (AppHelper.checkConnection(view.getContext())){
                SendEditProfile bodyParam = new SendEditProfile();
                // The city id sent is whatever the picker last stored in cityId on the host.
                // Until a city is picked, it is the host's existing value.
                bodyParam.cityId = ((ProfileActivity)hostActivity).cityId;
                // Names are trimmed before sending, so "  Ana  " is saved as "Ana"; the colour
                // hint on the last name does not stop a save.
                bodyParam.name = firstNameInput.getText().toString().trim();
                bodyParam.family = lastNameInput.getText().toString().trim();
                saveProfile(bodyParam);
            }
        });
        lastNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed length picks the colour: "Al " trims to "Al", length 2, so the text
                // turns the error colour, while "Ali" reaches 3 and gets the normal colour back.
                if (editable.toString().trim().length()<3){
                    lastNameInput.setTextColor(getResources().getColor(R.color.error));
                    return;
                }
                lastNameInput.setTextColor(getResources().getColor(R.color.edit_text));
            }
        });
    }
    private void fillFields(View view){
        // The phone line is the country code and the mobile number joined by string concatenation,
        // with no separator.
        phoneNumberView.setText(((ProfileActivity)hostActivity).countryCode +((ProfileActivity)hostActivity).mobile);
        cityView.setText(((ProfileActivity)hostActivity).userCity);
        firstNameInput.setText(((ProfileActivity)hostActivity).firstName);
        lastNameInput.setText(((ProfileActivity)hostActivity).lastName);
        // Puts the cursor after the last character so typing adds to the existing name; skipped
        // when the host has no first name.
        if (AppUtils.hasText(((ProfileActivity)hostActivity).firstName)){
            int firstPosition = firstNameInput.getText().length();
            firstNameInput.setSelection(firstPosition);
        }
        if (AppUtils.hasText(((ProfileActivity)hostActivity).lastName)){
            int lastInputLength = lastNameInput.getText().length();
            lastNameInput.setSelection(lastInputLength);
        }
    }
    private void loadCities(){
        // Reads the root areas synchronously, so the list is ready before any listener is
        // attached.
        AreaDao areaDao = AreaDao.create(hostActivity);
        cities = new ArrayList<>();
        cities = areaDao.findRootAreas();
    }
    public void saveProfile(SendEditProfile bodyParam) {
        // Progress shows before the request is queued; the callback gets this fragment so it can
        // reach session and hostActivity when the reply arrives.
        session.showProgress();
        new ApiClient().getService().editProfile(bodyParam).enqueue(new SaveProfileCallback(this, bodyParam));
    }
    private void showCityPicker(ArrayList<AreaLocaleInformation> cities){
        SearchableListDialog listDialog = new SearchableListDialog(getContext(),
                getString(R.string.city),getString(R.string.type_your_city), null,
                cities, new OnItemPickListener() {
            @Override
            public void onItemPicked(SearchableListDialog dialog, Object item, int position) {
                // Items are the AreaLocaleInformation objects passed in as cities, so the cast
                // matches; the name shows at once, but the server only gets the new id when save
                // is tapped.
                AreaLocaleInformation info = (AreaLocaleInformation) item;
                cityView.setText(info.name);
                ((ProfileActivity)hostActivity).cityId = info.id;
                dialog.dismiss();
            }
        });
        listDialog.show();
    }
    public void deleteAccount() {
        session.showProgress();
        new ApiClient().getService().deleteAccount().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // On failure, the progress ends and only this toast is shown.
                session.hide();
                Toast.makeText(hostActivity, hostActivity.getString(R.string.error_in_connection), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(Call call, Response response) {
                session.hide();
                // Local data is wiped only when the reply passes handleApiResponseWithMessage, so
                // a rejected delete leaves session, token and notes as they were.
                if (AppUtils.handleApiResponseWithMessage(session.getContext(), response, true, null)){
                    AppUtils.unsubscribeFromTopics();
                    // Both the USER and App preference scopes are cleared, then the stored token,
                    // all before any activity closes.
                    session.getPreferences().clearScope(SessionPreferences.Scope.USER);
                    session.getPreferences().clearScope(SessionPreferences.Scope.App);
                    AppUtils.clearStoredToken();
                    NoteDao noteDao = NoteDao.getInstance(hostActivity);
                    // The notes table is rebuilt from this fixed schema through recreateTable as
                    // part of the account wipe.
                    noteDao.recreateTable("notes", "CREATE TABLE IF NOT EXISTS notes(" +
                            "id TEXT PRIMARY KEY , " +
                            "a NUMBER DEFAULT NULL, " +
                            "b NUMBER NOT NULL, " +
                            "c TEXT NOT NULL, " +
                            "d TEXT DEFAULT NULL, " +
                            "e TEXT DEFAULT NULL, " +
                            "f TEXT DEFAULT NULL, " +
                            "g TEXT DEFAULT NULL, " +
                            "h TEXT DEFAULT NULL, " +
                            "i TEXT DEFAULT NULL, " +
                            "j TEXT DEFAULT NULL, " +
                            "k TEXT DEFAULT NULL, " +
                            "l TEXT DEFAULT NULL, " +
                            "m TEXT DEFAULT NULL, " +
                            "n TEXT DEFAULT NULL, " +
                            "o NUMBER DEFAULT 1, " +
                            "p TEXT DEFAULT NULL, " +
                            "q TEXT DEFAULT NULL, " +
                            "s TEXT DEFAULT NULL, " +
                            "t TEXT DEFAULT NULL, " +
                            "u TEXT DEFAULT NULL, " +
                            "v TEXT DEFAULT NULL, " +
                            "w TEXT DEFAULT NULL, " +
                            "r NUMBER DEFAULT 0, " +
                            "aa BLOB DEFAULT NULL, " +
                            "ab BLOB DEFAULT NULL," +
                            "ac BLOB DEFAULT NULL, " +
                            "ad BLOB DEFAULT NULL," +
                            "ae BLOB DEFAULT NULL, " +
                            "af BLOB DEFAULT NULL," +
                            "ag BLOB DEFAULT NULL, " +
                            "ah BLOB DEFAULT NULL )");
                    // finishAffinity closes the activities of this task's affinity before
                    // LoginActivity starts, so back from login cannot return to the deleted
                    // profile.
                    hostActivity.finishAffinity();
                    hostActivity.startActivity(new Intent(hostActivity, LoginActivity.class));
                    // Uses the server's message when it has text, otherwise the built-in success
                    // string.
                    Toast.makeText(hostActivity,AppUtils.hasText(((GetInfo) response.body()).message)?((GetInfo) response.body()).message:hostActivity.getString(R.string.delete_account_successfull),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared elements entering this fragment use the platform move transition, animating them
        // from their old bounds into this layout.
        setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
    }
}
