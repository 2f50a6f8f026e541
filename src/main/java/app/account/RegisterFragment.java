/*
 * Collects the first and last name for a new account, stores them on the host LoginActivity and
 * moves on to RegisterCodeFragment. Both inputs recolour their text as a live length hint, while
 * validateAndContinue checks the last name before the screen changes.
 */
package app.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputEditText;
import com.evlerix.pari24.app.activity.LoginActivity;
import com.white9.fairshare.R;

import androidx.transition.TransitionInflater;

public class RegisterFragment extends BaseCodeFragment {

    TextInputEditText firstNameInput;
    TextInputEditText lastNameInput;
    TextView nextButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setListeners();
    }
    private void bindViews(View view){
        firstNameInput = view.findViewById(R.id.rrf_et_first_name);
        lastNameInput = view.findViewById(R.id.rrf_et_last_name);
        nextButton = view.findViewById(R.id.rrf_btn_next);
    }
    private void setListeners(){
        // Continuing goes only through validateAndContinue, which can refuse and leave this screen
        // in place.
        nextButton.setOnClickListener(view -> {
            validateAndContinue();
        });
        firstNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Colour only: fewer than 3 characters after trimming, such as "Jo", shows the
                // error colour; typing is never blocked.
                if (editable.toString().trim().length()<3){
                    firstNameInput.setTextColor(getResources().getColor(R.color.error));
                }else {
                    firstNameInput.setTextColor(getResources().getColor(R.color.edit_text));
                }
            }
        });
        lastNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same 3-character rule for the last name; validateAndContinue applies the same
                // threshold before moving on.
                if (editable.toString().trim().length()<3){
                    lastNameInput.setTextColor(getResources().getColor(R.color.error));
                }else {
                    lastNameInput.setTextColor(getResources().getColor(R.color.edit_text));
                }
            }
        });
    }
    private void validateAndContinue(){
        boolean isLoginValid = true;
        // Both branches set the same error, so an empty name and "Jo" give one message; only the
        // last name is checked, and the first name is stored trimmed even if empty.
        if (lastNameInput.getText().toString().trim().length() == 0) {
            lastNameInput.setError(getString(R.string.please_enter_your_family));
            isLoginValid = false;
        }else if (lastNameInput.getText().toString().trim().length() < 3){
            lastNameInput.setError(getString(R.string.please_enter_your_family));
            isLoginValid = false;
        }
        // Names are kept on the host activity fields rather than passed as fragment arguments, and
        // are written before the swap.
        if (isLoginValid){
            ((LoginActivity)hostActivity).firstName = firstNameInput.getText().toString().trim();
            ((LoginActivity)hostActivity).lastName = lastNameInput.getText().toString().trim();
            RegisterCodeFragment registerCodeFragment = new RegisterCodeFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            // A back stack entry with no name; back from the code screen returns to this form.
            transaction.addToBackStack(null);
            transaction.replace(R.id.nla_fragment_container,registerCodeFragment);
            transaction.commit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared elements entering this fragment use the platform move transition.
        setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
    }
}
