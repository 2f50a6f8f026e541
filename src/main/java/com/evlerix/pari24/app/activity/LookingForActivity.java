/*
 * Runs the form that creates or edits a note of type NoteType.LOOKING inside the category passed
 * in the launching intent. onCreate reads the category and an optional existing note, binds the
 * views, prefills them when the note already has an appId, loads the child areas of the root area
 * for the multi-select picker, and then attaches the click and chip listeners. While the user
 * types, text watchers only recolour inputs and update the price labels, but chip groups and the
 * area dialog write straight into the shared noteInfo. The save button checks every field in a
 * fixed order and then stores the note, through NoteSyncManager when it has a server id or
 * directly through NoteDao otherwise. It then opens SaveNoteActivity, whose OK or 1002 result is
 * passed back to this screen's caller before it finishes.
 */
package com.evlerix.pari24.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.evlerix.pari24.app.model.App.CategoryLocaleInfo;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.utility.AppHelper;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import common.AppConstants;
import com.evlerix.pari24.app.model.NoteResultListener;
import common.NoteType;
import multiselect.MultiSelectDialog;
import app.locale.AreaDao;
import app.locale.NoteDao;
import app.network.NoteSyncManager;
import ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * noteInfo is the single object that the listeners change and the save handler stores. Every view
 * field is assigned only in initViews, so any method that touches views must run after it.
 */
public class LookingForActivity extends BaseActivity {

    /**
     * Area ids last chosen in the picker, given back to the dialog as its preselection. The list
     * starts empty and is replaced only in onSelect, so the picker for an edited note opens with
     * nothing preselected.
     */
    private ArrayList selectedAreas = new ArrayList();
    /**
     * Child areas of AppConstants.ROOT_AREA_ID. loadAreas fills this in onCreate before any click
     * listener can open the picker.
     */
    private ArrayList areaList;

    TextInputEditText agentDescriptionInput, myDescriptionInput, minPriceInput, maxPriceInput, minSizeInput, maxSizeInput;
    TextView areaNameView, changeAreaButton, areaTitleView, saveButton, backButton, minPriceLabel, maxPriceLabel;
    LinearLayout bedroomLayout, bathroomLayout;

    ChipGroup bedroomGroup, bathroomGroup, commissionGroup;

    Chip bedroomChip0, bedroomChip1, bedroomChip2, bedroomChip3, bedroomChip4, bedroomChip5, bedroomChip6;
    Chip bathroomChip0, bathroomChip1, bathroomChip2, bathroomChip3, bathroomChip4, bathroomChip5, bathroomChip6;
    Chip commissionChip0, commissionChip1, commissionChip2, commissionChip3, commissionChip4, commissionChip5, commissionChip6, commissionChip7, commissionChip8, commissionChip9, commissionChip10;

    /**
     * Replaced by the "q1" extra in initViews. If the bundle has no such entry, getSerializable
     * returns null and the activity finishes. With no extras at all, this default instance stays
     * in use.
     */
    CategoryLocaleInfo categoryLocaleInfo = new CategoryLocaleInfo();
    /**
     * The note returned by the last NoteDao insert or update. launchSaveNote forwards it and
     * reports a save error when it is null.
     */
    NoteInfo savedNoteInfo = new NoteInfo();
    /**
     * The note being created or edited. Chip and area listeners write into it as the user works,
     * and the save handler copies the checked text fields into it before storing.
     */
    NoteInfo noteInfo = new NoteInfo();

    /**
     * Must be registered as a field initializer, before the activity is created, because the
     * activity result API rejects registration after the STARTED state.
     */
    ActivityResultLauncher saveNoteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
        @Override
        public void onActivityResult(Object result) {

            handleResult((ActivityResult) result);
        }

        public void handleResult(ActivityResult result) {
            // RESULT_OK and 1002 are both passed unchanged to this activity's caller, with an
            // intent addressed to CategoryActivity, and then the screen closes. Any other code
            // returns early and leaves the form open for further edits.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent intent = new Intent(LookingForActivity.this, CategoryActivity.class);
                setResult(Activity.RESULT_OK, intent);
            } else if (result.getResultCode() == 1002) {
                Intent intent = new Intent(LookingForActivity.this, CategoryActivity.class);
                setResult(1002, intent);
            } else {
                return;
            }
            finish();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looking_for);
        setupProgress();
        setToolbarTitle(getString(R.string.form_looking_for));
        // initViews must run first because every later step uses the views it assigns. It may call
        // finish() when no category arrived.
        initViews();
        // When initViews finished early, the chip groups were never looked up and are still null.
        // Stopping here keeps disableSingleSelection and bindListeners from touching them.
        if (isFinishing()) return;
        // Lets each of the bedroom, bathroom and commission groups hold several checked chips at
        // once.
        disableSingleSelection();
        // Fills areaList before bindListeners makes the picker reachable.
        loadAreas();
        bindListeners();
        progressHelper.hide();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both extras are read as Serializable. The same "q3" key is used later to hand the
            // saved note to SaveNoteActivity.
            categoryLocaleInfo = (CategoryLocaleInfo) bundle.getSerializable("q1");
            noteInfo = (NoteInfo) bundle.getSerializable("q3");
        }
        if (categoryLocaleInfo == null) {
            finish();
            return;
        }
        // A missing note means create mode. The fresh NoteInfo has no appId, so fillForm is
        // skipped below, and unless it has a nonzero serverId the save inserts a new record.
        if (noteInfo == null) {
            noteInfo = new NoteInfo();
        }
        areaNameView = findViewById(R.id.eaa_tv_area_name);
        changeAreaButton = findViewById(R.id.eaa_btn_change_area_name);
        areaTitleView = findViewById(R.id.eaa_tv_title_area);
        saveButton = findViewById(R.id.eaa_btn_save);
        minPriceInput = findViewById(R.id.eaa_et_min_price);
        maxPriceInput = findViewById(R.id.eaa_et_max_price);
        minSizeInput = findViewById(R.id.eaa_et_min_size);
        maxSizeInput = findViewById(R.id.eaa_et_max_size);
        agentDescriptionInput = findViewById(R.id.eaa_tv_description_other_agent);
        myDescriptionInput = findViewById(R.id.eaa_tv_description_my_self);
        bedroomLayout = findViewById(R.id.eaa_ll_all_view_bed_room);
        bathroomLayout = findViewById(R.id.eaa_ll_all_view_bath_room);
        backButton = findViewById(R.id.eaa_btn_back);
        maxPriceLabel = findViewById(R.id.eaa_tv_max_price);
        minPriceLabel = findViewById(R.id.eaa_tv_min_price);


        View bedRoomChipsView = findViewById(R.id.eaa_chp_bed_room);
        View bathRoomChipsView = findViewById(R.id.eaa_chp_bath_room);
        View commissionChipsView = findViewById(R.id.eaa_chp_deal_share);
        // A nonzero hasBedroom shows the bedroom row and zero hides it. The save handler uses the
        // same flag to decide whether bedrooms are required.
        if (categoryLocaleInfo.hasBedroom != 0) {
            bedroomLayout.setVisibility(View.VISIBLE);
        } else {
            bedroomLayout.setVisibility(View.GONE);
        }
        if (categoryLocaleInfo.hasBathroom != 0) {
            bathroomLayout.setVisibility(View.VISIBLE);
        } else {
            bathroomLayout.setVisibility(View.GONE);
        }

        // The three chip rows reuse one layout, so each chip is looked up inside its own container
        // by the shared ids chip_0 onward. A lookup on the whole activity would return the first
        // view with that id for every row.
        bedroomChip0 = bedRoomChipsView.findViewById(R.id.chip_0);
        bedroomChip1 = bedRoomChipsView.findViewById(R.id.chip_1);
        bedroomChip2 = bedRoomChipsView.findViewById(R.id.chip_2);
        bedroomChip3 = bedRoomChipsView.findViewById(R.id.chip_3);
        bedroomChip4 = bedRoomChipsView.findViewById(R.id.chip_4);
        bedroomChip5 = bedRoomChipsView.findViewById(R.id.chip_5);
        bedroomChip6 = bedRoomChipsView.findViewById(R.id.chip_6);
        bedroomChip6 = bedRoomChipsView.findViewById(R.id.chip_6);
        bedroomGroup = bedRoomChipsView.findViewById(R.id.chip_group);

        bathroomChip0 = bathRoomChipsView.findViewById(R.id.chip_0);
        bathroomChip1 = bathRoomChipsView.findViewById(R.id.chip_1);
        bathroomChip2 = bathRoomChipsView.findViewById(R.id.chip_2);
        bathroomChip3 = bathRoomChipsView.findViewById(R.id.chip_3);
        bathroomChip4 = bathRoomChipsView.findViewById(R.id.chip_4);
        bathroomChip5 = bathRoomChipsView.findViewById(R.id.chip_5);
        bathroomChip6 = bathRoomChipsView.findViewById(R.id.chip_6);
        bathroomGroup = bathRoomChipsView.findViewById(R.id.chip_group);

        // The commission row has eleven chips, chip_0 through chip_10, while the room rows have
        // seven.
        commissionChip0 = commissionChipsView.findViewById(R.id.chip_0);
        commissionChip1 = commissionChipsView.findViewById(R.id.chip_1);
        commissionChip2 = commissionChipsView.findViewById(R.id.chip_2);
        commissionChip3 = commissionChipsView.findViewById(R.id.chip_3);
        commissionChip4 = commissionChipsView.findViewById(R.id.chip_4);
        commissionChip5 = commissionChipsView.findViewById(R.id.chip_5);
        commissionChip6 = commissionChipsView.findViewById(R.id.chip_6);
        commissionChip7 = commissionChipsView.findViewById(R.id.chip_7);
        commissionChip8 = commissionChipsView.findViewById(R.id.chip_8);
        commissionChip9 = commissionChipsView.findViewById(R.id.chip_9);
        commissionChip10 = commissionChipsView.findViewById(R.id.chip_10);
        commissionGroup = commissionChipsView.findViewById(R.id.chip_group);

        // A non-empty appId marks a note that already exists locally, so its values are copied
        // into the views. This runs before the text watchers below and the chip listeners in
        // bindListeners are attached. The prefilled values therefore trigger neither recolouring
        // nor label updates, and they don't rewrite noteInfo.
        if (AppUtils.hasText(noteInfo.appId)) {
            fillForm();
        }

        // Live feedback only. Nothing typed here reaches noteInfo until the save button copies it.
        minPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strValue = s.toString().trim();
                if (AppUtils.isNumber(maxPriceInput.getText().toString().trim()) && AppUtils.isNumber(strValue)) {
                    if (Double.parseDouble(strValue) > Double.parseDouble(maxPriceInput.getText().toString().trim())) {
                        minPriceInput.setTextColor(getResources().getColor(R.color.error));
                    } else {
                        minPriceInput.setTextColor(getResources().getColor(R.color.edit_text));
                    }
                } else {
                    minPriceInput.setTextColor(getResources().getColor(R.color.edit_text));
                }

                // The allowed minimum price runs from 0 to 7E07 (70,000,000) inclusive, and
                // anything outside shows the error colour. For example, 80000000 turns red and
                // 5000 keeps the normal colour.
                if (AppUtils.isNumber(strValue)) {
                    if (Double.parseDouble(strValue) > 7E07 || Double.parseDouble(strValue) < 0.0) {
                        minPriceInput.setTextColor(getResources().getColor(R.color.error));
                    } else {
                        minPriceInput.setTextColor(getResources().getColor(R.color.edit_text));
                    }
                    // Shows the typed amount reformatted by AppUtils.formatAmount, followed by the
                    // R.string.aed text. Non-numeric input clears the label.
                    minPriceLabel.setText(AppUtils.formatAmount(strValue, LookingForActivity.this, true) + " " + getString(R.string.aed));
                } else {
                    minPriceLabel.setText("");
                }
            }
        });
        maxPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strValue = s.toString().trim();
                // Compares the pair from the maximum side and colours the minimum field. With a
                // minimum of 300000, typing a maximum of 200000 turns the minimum red, and raising
                // the maximum to 400000 restores its normal colour.
                if (AppUtils.isNumber(minPriceInput.getText().toString().trim()) && AppUtils.isNumber(strValue)) {
                    if (Double.parseDouble(minPriceInput.getText().toString().trim()) > Double.parseDouble(strValue)) {
                        minPriceInput.setTextColor(getResources().getColor(R.color.error));
                    } else {
                        minPriceInput.setTextColor(getResources().getColor(R.color.edit_text));
                    }
                } else {
                    minPriceInput.setTextColor(getResources().getColor(R.color.edit_text));
                }
                // Same 0 to 70,000,000 range as the minimum, applied to this field's own colour
                // and label.
                if (AppUtils.isNumber(strValue)) {
                    if (Double.parseDouble(strValue) > 7E07 || Double.parseDouble(strValue) < 0.0) {
                        maxPriceInput.setTextColor(getResources().getColor(R.color.error));
                    } else {
                        maxPriceInput.setTextColor(getResources().getColor(R.color.edit_text));
                    }
                    maxPriceLabel.setText(AppUtils.formatAmount(strValue, LookingForActivity.this, true) + " " + getString(R.string.aed));
                } else {
                    maxPriceLabel.setText("");
                }
            }
        });
        minSizeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strValue = s.toString().trim();
                if (AppUtils.isNumber(maxSizeInput.getText().toString().trim()) && AppUtils.isNumber(strValue)) {
                    if (Double.parseDouble(strValue) > Double.parseDouble(maxSizeInput.getText().toString().trim())) {
                        minSizeInput.setTextColor(getResources().getColor(R.color.error));
                    } else {
                        minSizeInput.setTextColor(getResources().getColor(R.color.edit_text));
                    }
                } else {
                    minSizeInput.setTextColor(getResources().getColor(R.color.edit_text));
                }
                // Sizes are accepted from 200 to 10000 inclusive. For example, 150 or 12000 show
                // the error colour and 500 does not.
                if (AppUtils.isNumber(strValue) && (Double.parseDouble(strValue) > 10000.0 || Double.parseDouble(strValue) < 200.0)) {
                    minSizeInput.setTextColor(getResources().getColor(R.color.error));
                } else {
                    minSizeInput.setTextColor(getResources().getColor(R.color.edit_text));
                }
            }
        });
        maxSizeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strValue = s.toString().trim();
                // Like the price pair, this colours the minimum size field when the minimum
                // exceeds the maximum typed here.
                if (AppUtils.isNumber(minSizeInput.getText().toString().trim()) && AppUtils.isNumber(strValue)) {
                    if (Double.parseDouble(minSizeInput.getText().toString().trim()) > Double.parseDouble(strValue)) {
                        minSizeInput.setTextColor(getResources().getColor(R.color.error));
                    } else {
                        minSizeInput.setTextColor(getResources().getColor(R.color.edit_text));
                    }
                } else {
                    minSizeInput.setTextColor(getResources().getColor(R.color.edit_text));
                }
                // Range check for the maximum size itself, with the same 200 to 10000 bounds.
                if (AppUtils.isNumber(strValue) && (Double.parseDouble(strValue) > 10000.0 || Double.parseDouble(strValue) < 200.0)) {
                    maxSizeInput.setTextColor(getResources().getColor(R.color.error));
                } else {
                    maxSizeInput.setTextColor(getResources().getColor(R.color.edit_text));
                }
            }
        });
        agentDescriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strValue = s.toString().trim();
                // Only non-empty text is recoloured. Over 600 characters after trimming shows the
                // error colour, and the save handler enforces the same limit.
                if (AppUtils.hasText(strValue)) {
                    if (strValue.toString().trim().length() > 600)
                        agentDescriptionInput.setTextColor(getResources().getColor(R.color.error));
                    else
                        agentDescriptionInput.setTextColor(getResources().getColor(R.color.edit_text));
                }
            }
        });
        myDescriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strValue = s.toString().trim();
                // Same 600-character rule as the other agent's description.
                if (AppUtils.hasText(strValue)) {
                    if (strValue.toString().trim().length() > 600)
                        myDescriptionInput.setTextColor(getResources().getColor(R.color.error));
                    else
                        myDescriptionInput.setTextColor(getResources().getColor(R.color.edit_text));
                }
            }
        });
    }

    private void bindListeners() {
        // The area name, the change button and the area title all open the same picker, so tapping
        // any of them behaves alike.
        areaNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openAreaPicker();
            }
        });
        changeAreaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAreaPicker();
            }
        });
        areaTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAreaPicker();
            }
        });
        bedroomGroup.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
                // Each change rebuilds noteInfo.bedroom from AppHelper.joinChipTags over the
                // currently checked ids. The save handler tests this field only for null.
                noteInfo.bedroom = AppHelper.joinChipTags(group, checkedIds, true);
            }
        });
        bathroomGroup.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
                // Same rebuild for bathrooms, required only when the category's hasBathroom is
                // nonzero.
                noteInfo.bathroom = AppHelper.joinChipTags(group, checkedIds, true);
            }
        });
        commissionGroup.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
                // The commission field is required for every category, unlike the room fields.
                noteInfo.commission = AppHelper.joinChipTags(group, checkedIds, true);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and stop at the first failure, whose message is
                // shown as a short toast at the end. Only the innermost branch stores the note.
                // The range and min/max checks apply only to numeric text, so a non-numeric field
                // passes them and is caught later by a "please enter" check.
                Toast toast;
                String error = "";
                // Worked trace: with min price 500000, max 400000, min size 300 and max size 900,
                // the price bounds and both size bounds pass. The min-greater-than-max price check
                // then fails, and its message is toasted.
                if (AppUtils.isNumber(minPriceInput.getText().toString().trim()) && Double.parseDouble(minPriceInput.getText().toString().trim()) > 7E07) {
                    error = getString(R.string.the_minimum_price_must_be_less_than_70000000);
                } else if (AppUtils.isNumber(minPriceInput.getText().toString().trim()) && Double.parseDouble(minPriceInput.getText().toString().trim()) < 0.0) {
                    error = getString(R.string.the_minimum_price_must_be_greater_than_0);
                } else if (AppUtils.isNumber(maxPriceInput.getText().toString().trim()) && Double.parseDouble(maxPriceInput.getText().toString().trim()) > 7E07) {
                    error = getString(R.string.the_maximum_price_must_be_less_than_70000000);
                } else if (AppUtils.isNumber(maxPriceInput.getText().toString().trim()) && Double.parseDouble(maxPriceInput.getText().toString().trim()) < 0.0) {
                    error = getString(R.string.the_maximum_price_must_be_greater_than_0);
                } else if (AppUtils.isNumber(minSizeInput.getText().toString().trim()) && Double.parseDouble(minSizeInput.getText().toString().trim()) < 200.0) {
                    error = getString(R.string.the_minimum_size_should_be_more_than_200);
                } else if (AppUtils.isNumber(maxSizeInput.getText().toString().trim()) && Double.parseDouble(maxSizeInput.getText().toString().trim()) > 10000.0) {
                    error = getString(R.string.the_maximum_size_should_be_less_than_10000);
                } else if (AppUtils.isNumber(minPriceInput.getText().toString().trim()) && AppUtils.isNumber(maxPriceInput.getText().toString().trim()) && Double.parseDouble(minPriceInput.getText().toString()) > Double.parseDouble(maxPriceInput.getText().toString().trim())) {
                    error = getString(R.string.the_minimum_price_must_be_less_than_the_maximum_price);
                } else if (AppUtils.isNumber(minSizeInput.getText().toString().trim()) && AppUtils.isNumber(maxSizeInput.getText().toString().trim()) && Double.parseDouble(minSizeInput.getText().toString()) > Double.parseDouble(maxSizeInput.getText().toString().trim())) {
                    error = getString(R.string.the_minimum_size_must_be_less_than_the_maximum_size);
                } else if (!AppUtils.hasItems(noteInfo.areasIds)) {
                    error = getString(R.string.please_select_a_neighborhood);
                } else if (categoryLocaleInfo.hasBedroom != 0 && noteInfo.bedroom == null) {
                    error = getString(R.string.please_select_the_number_of_bedrooms);
                } else if (categoryLocaleInfo.hasBathroom != 0 && noteInfo.bathroom == null) {
                    error = getString(R.string.please_select_the_number_of_bathrooms);
                } else if (noteInfo.commission == null) {

                    error = getString(R.string.please_select_the_number_of_commission);
                } else if (!AppUtils.isNumber(minPriceInput.getText().toString().trim())) {
                    error = getString(R.string.please_enter_the_price);
                } else if (AppUtils.hasText(minPriceInput.getText().toString().trim()) && minPriceInput.getText().toString().length() > 12) {
                    error = getString(R.string.please_enter_the_correct_price);
                } else {
                    noteInfo.minPrice = minPriceInput.getText().toString().trim();
                    if (!AppUtils.isNumber(maxPriceInput.getText().toString().trim())) {
                        error = getString(R.string.please_enter_the_price);
                    } else if (AppUtils.hasText(maxPriceInput.getText().toString().trim()) && maxPriceInput.getText().toString().length() > 12) {
                        error = getString(R.string.please_enter_the_correct_price);
                    } else {
                        noteInfo.maxPrice = maxPriceInput.getText().toString().trim();
                        if (!AppUtils.isNumber(minSizeInput.getText().toString().trim())) {
                            error = getString(R.string.please_enter_the_size);
                        } else if (AppUtils.hasText(minSizeInput.getText().toString().trim()) && minSizeInput.getText().toString().length() > 12) {
                            error = getString(R.string.please_enter_the_correct_size);
                        } else {
                            noteInfo.minSize = minSizeInput.getText().toString().trim();
                            if (!AppUtils.isNumber(maxSizeInput.getText().toString().trim())) {
                                error = getString(R.string.please_enter_the_size);
                            } else if (AppUtils.hasText(maxSizeInput.getText().toString().trim()) && maxSizeInput.getText().toString().length() > 12) {
                                error = getString(R.string.please_enter_the_correct_size);
                            } else {
                                noteInfo.maxSize = maxSizeInput.getText().toString().trim();
                                // Descriptions are optional. An empty one leaves noteInfo's
                                // previous value untouched, while one over 600 characters shows
                                // its own toast and stops the save.
                                if (AppUtils.hasText(agentDescriptionInput.getText().toString().trim())) {
                                    if (agentDescriptionInput.getText().toString().trim().length() > 600) {
                                        error = getString(R.string.the_other_agent_must_not_be_greater_than_600_characters);
                                        toast = Toast.makeText(LookingForActivity.this, error, Toast.LENGTH_SHORT);
                                        toast.show();
                                        return;
                                    } else {
                                        noteInfo.agentDescription = agentDescriptionInput.getText().toString().trim();
                                    }
                                }
                                if (AppUtils.hasText(myDescriptionInput.getText().toString().trim())) {
                                    if (myDescriptionInput.getText().toString().trim().length() > 600) {
                                        error = getString(R.string.the_my_desc_must_not_be_greater_than_600_characters);
                                        toast = Toast.makeText(LookingForActivity.this, error, Toast.LENGTH_SHORT);
                                        toast.show();
                                        return;
                                    } else {
                                        noteInfo.myDescription = myDescriptionInput.getText().toString().trim();
                                    }
                                }
                                // The category id and the LOOKING type are set on every save, so
                                // the stored note always matches this form's category and kind.
                                noteInfo.categoryId = categoryLocaleInfo.id;
                                noteInfo.type = NoteType.LOOKING;
                                final NoteDao dao = NoteDao.getInstance(getApplicationContext());
                                // A nonzero serverId sends the edit to the server first. The local
                                // copy is updated only in onSuccess, so a failed request leaves
                                // the local record alone and shows the message in a snackbar on
                                // the tapped view.
                                if (AppUtils.isNonZeroInt(noteInfo.serverId)) {
                                    NoteSyncManager syncManager = new NoteSyncManager(LookingForActivity.this);
                                    syncManager.editNote(noteInfo, new NoteResultListener() {
                                        @Override
                                        public void onSuccess(String message, Intent intent, Object note) {
                                            savedNoteInfo = dao.updateNote(noteInfo, true);
                                            launchSaveNote(v);
                                        }

                                        @Override
                                        public void onError(String title, String message, Object response) {
                                            AppUtils.showViewSnackbar(v, message, Snackbar.LENGTH_SHORT);
                                        }
                                    });
                                } else {
                                    // Without a server id, appId decides between updating the
                                    // existing local note and inserting a new one. Either way, the
                                    // DAO's returned note is what launchSaveNote forwards.
                                    if (AppUtils.hasText(noteInfo.appId)) {
                                        savedNoteInfo = dao.updateNote(noteInfo, true);
                                    } else {
                                        savedNoteInfo = dao.insertNote(noteInfo, true);
                                    }
                                    launchSaveNote(v);
                                }
                                // Returning here skips the trailing toast, which in this branch
                                // would show the empty error string.
                                return;
                            }
                        }
                    }
                }
                toast = Toast.makeText(LookingForActivity.this, error, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, so the caller receives Android's default
                // RESULT_CANCELED.
                finish();
            }
        });
    }

    private void launchSaveNote(View v) {
        // A null from the DAO counts as a failed save and shows R.string.error_in_save_note on the
        // tapped view. Otherwise SaveNoteActivity gets the stored note under "q3", cast to
        // Parcelable, and its outcome returns through saveNoteLauncher.
        if (savedNoteInfo != null) {
            Intent intent = new Intent(LookingForActivity.this, SaveNoteActivity.class);
            intent.putExtra("q3", (Parcelable) savedNoteInfo);
            saveNoteLauncher.launch(intent);
        } else {
            AppUtils.showViewSnackbar(v, v.getContext().getString(R.string.error_in_save_note), Snackbar.LENGTH_SHORT);
        }
    }

    private void openAreaPicker() {
        // Builds the dialog through AppHelper over areaList with selectedAreas preselected. The
        // user must keep between one and five areas.
        AppHelper.createMultiSelectDialog(areaList, selectedAreas, getString(R.string.neighbourhood), getSupportFragmentManager())
                .setMinSelection(1)
                .setMaxSelection(5)
                .setListener(new MultiSelectDialog.OnSelectListener() {
                    @Override
                    public void onDismiss() {
                        // Do nothing.
                    }

                    @Override
                    public void onSelect(ArrayList selectedIds, ArrayList selectedNames, String joinedNames) {
                        // The ids are kept twice: selectedAreas preselects them when the dialog
                        // reopens, and noteInfo.areasIds gets its own new list, separate from the
                        // list object the dialog passed in.
                        selectedAreas = selectedIds;
                        noteInfo.areasIds = new ArrayList<>(selectedIds);
                        areaNameView.setText(joinedNames);
                    }
                });
    }

    private void loadAreas() {
        // Replaces areaList with the child areas of the root area read through AreaDao.
        AreaDao areaDao = AreaDao.create(this);
        areaList = new ArrayList<>();
        areaList = areaDao.findChildAreas(AppConstants.ROOT_AREA_ID);
    }

    private void fillForm() {

        StringBuilder areas;

        // Joins the stored area names with bare commas in list order, so names A and B give "A,B".
        // With no names, the area view keeps its layout text.
        if (AppUtils.hasItems(noteInfo.areaLocaleInformation)) {
            areas = new StringBuilder();

            for (int i = 0; i < noteInfo.areaLocaleInformation.size(); i++) {
                areas.append(noteInfo.areaLocaleInformation.get(i).name);
                if (i != noteInfo.areaLocaleInformation.size() - 1) {
                    areas.append(",");
                }
            }
            areaNameView.setText(areas);
        }
        // Stored values are converted with String.valueOf, whatever their field types are.
        minPriceInput.setText(String.valueOf(noteInfo.minPrice));
        maxPriceInput.setText(String.valueOf(noteInfo.maxPrice));
        minSizeInput.setText(String.valueOf(noteInfo.minSize));
        maxSizeInput.setText(String.valueOf(noteInfo.maxSize));
        agentDescriptionInput.setText(noteInfo.agentDescription);
        myDescriptionInput.setText(noteInfo.myDescription);

        // Each stored bedroom value is compared with chip tags parsed as integers, and the first
        // chip with an equal tag gets checked. Values that match no tag are skipped, and every
        // chip tag must parse as an integer. For example, bedroomArray [1, 3] checks the chips
        // tagged "1" and "3".
        if (categoryLocaleInfo.hasBedroom != 0) {
            if (AppUtils.hasItems(noteInfo.bedroomArray)) {
                for (int i = 0; i < noteInfo.bedroomArray.size(); i++) {
                    if (Integer.parseInt(bedroomChip0.getTag().toString()) == noteInfo.bedroomArray.get(i)) {
                        bedroomChip0.setChecked(true);
                    } else if (Integer.parseInt(bedroomChip1.getTag().toString()) == noteInfo.bedroomArray.get(i)) {
                        bedroomChip1.setChecked(true);
                    } else if (Integer.parseInt(bedroomChip2.getTag().toString()) == noteInfo.bedroomArray.get(i)) {
                        bedroomChip2.setChecked(true);
                    } else if (Integer.parseInt(bedroomChip3.getTag().toString()) == noteInfo.bedroomArray.get(i)) {
                        bedroomChip3.setChecked(true);
                    } else if (Integer.parseInt(bedroomChip4.getTag().toString()) == noteInfo.bedroomArray.get(i)) {
                        bedroomChip4.setChecked(true);
                    } else if (Integer.parseInt(bedroomChip5.getTag().toString()) == noteInfo.bedroomArray.get(i)) {
                        bedroomChip5.setChecked(true);
                    } else if (Integer.parseInt(bedroomChip6.getTag().toString()) == noteInfo.bedroomArray.get(i)) {
                        bedroomChip6.setChecked(true);
                    }
                }
            }

        } else {
            // For a category without bedrooms, the bedroom value is cleared so the saved note
            // carries none for a hidden row.
            noteInfo.bedroom = null;
        }
        if (categoryLocaleInfo.hasBathroom != 0) {
            if (AppUtils.hasItems(noteInfo.bathroomArray)) {
                for (int i = 0; i < noteInfo.bathroomArray.size(); i++) {
                    if (Integer.parseInt(bathroomChip0.getTag().toString()) == noteInfo.bathroomArray.get(i)) {
                        bathroomChip0.setChecked(true);
                    } else if (Integer.parseInt(bathroomChip1.getTag().toString()) == noteInfo.bathroomArray.get(i)) {
                        bathroomChip1.setChecked(true);
                    } else if (Integer.parseInt(bathroomChip2.getTag().toString()) == noteInfo.bathroomArray.get(i)) {
                        bathroomChip2.setChecked(true);
                    } else if (Integer.parseInt(bathroomChip3.getTag().toString()) == noteInfo.bathroomArray.get(i)) {
                        bathroomChip3.setChecked(true);
                    } else if (Integer.parseInt(bathroomChip4.getTag().toString()) == noteInfo.bathroomArray.get(i)) {
                        bathroomChip4.setChecked(true);
                    } else if (Integer.parseInt(bathroomChip5.getTag().toString()) == noteInfo.bathroomArray.get(i)) {
                        bathroomChip5.setChecked(true);
                    } else if (Integer.parseInt(bathroomChip6.getTag().toString()) == noteInfo.bathroomArray.get(i)) {
                        bathroomChip6.setChecked(true);
                    }
                }
            }
        } else {
            // The same clearing happens for bathrooms when the category hides that row.
            noteInfo.bathroom = null;
        }

        // Commission is restored for every category, using the same tag matching across all eleven
        // chips.
        if (AppUtils.hasItems(noteInfo.commissionArray)) {
            for (int i = 0; i < noteInfo.commissionArray.size(); i++) {
                if (Integer.parseInt(commissionChip0.getTag().toString()) == noteInfo.commissionArray.get(i)) {
                    commissionChip0.setChecked(true);
                } else if (Integer.parseInt(commissionChip1.getTag().toString()) == noteInfo.commissionArray.get(i)) {
                    commissionChip1.setChecked(true);
                } else if (Integer.parseInt(commissionChip2.getTag().toString()) == noteInfo.commissionArray.get(i)) {
                    commissionChip2.setChecked(true);
                } else if (Integer.parseInt(commissionChip3.getTag().toString()) == noteInfo.commissionArray.get(i)) {
                    commissionChip3.setChecked(true);
                } else if (Integer.parseInt(commissionChip4.getTag().toString()) == noteInfo.commissionArray.get(i)) {
                    commissionChip4.setChecked(true);
                } else if (Integer.parseInt(commissionChip5.getTag().toString()) == noteInfo.commissionArray.get(i)) {
                    commissionChip5.setChecked(true);
                } else if (Integer.parseInt(commissionChip6.getTag().toString()) == noteInfo.commissionArray.get(i)) {
                    commissionChip6.setChecked(true);
                } else if (Integer.parseInt(commissionChip7.getTag().toString()) == noteInfo.commissionArray.get(i)) {
                    commissionChip7.setChecked(true);
                } else if (Integer.parseInt(commissionChip8.getTag().toString()) == noteInfo.commissionArray.get(i)) {
                    commissionChip8.setChecked(true);
                } else if (Integer.parseInt(commissionChip9.getTag().toString()) == noteInfo.commissionArray.get(i)) {
                    commissionChip9.setChecked(true);
                } else if (Integer.parseInt(commissionChip10.getTag().toString()) == noteInfo.commissionArray.get(i)) {
                    commissionChip10.setChecked(true);
                }
            }
        }
    }

    private void disableSingleSelection() {
        // Runs after initViews, and so after any fillForm setChecked calls on these same groups.
        bedroomGroup.setSingleSelection(false);
        bathroomGroup.setSingleSelection(false);
        commissionGroup.setSingleSelection(false);
    }
}
