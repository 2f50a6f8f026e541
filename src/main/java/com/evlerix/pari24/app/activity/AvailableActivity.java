/*
 * Collects and stores an "available" note. initViews reads a category and an optional note from
 * the launching intent, then builds a form with an area picker, bedroom, bathroom and commission
 * chip groups, price, size and two descriptions. Chip and area choices go straight into noteInfo,
 * while the typed fields are copied in only on save. Save validates the fields in a fixed order,
 * stores the note through NoteSyncManager plus NoteDao or through NoteDao alone, and opens
 * SaveNoteActivity with the stored copy. A RESULT_OK or 1002 result from that screen is passed
 * back to the caller and this screen closes.
 */
package com.evlerix.pari24.app.activity;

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
import com.evlerix.pari24.app.model.App.AreaLocaleInformation;
import com.evlerix.pari24.app.model.App.CategoryLocaleInfo;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.utility.AppHelper;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import ui.BaseActivity;
import common.AppConstants;
import common.NoteType;
import com.evlerix.pari24.app.model.NoteResultListener;
import com.evlerix.pari24.app.dialog.SearchableListDialog;
import app.locale.AreaDao;
import app.locale.NoteDao;
import app.network.NoteSyncManager;
import com.evlerix.pari24.app.picker.OnItemPickListener;

import java.util.ArrayList;
import java.util.List;

public class AvailableActivity extends BaseActivity {
    /**
     * Filled by loadAreas with the children of ROOT_AREA_ID and given to every area dialog; it
     * stays null until loadAreas runs, which onCreate does after initViews.
     */
    private ArrayList areaList;
    TextView areaNameText;
    TextView changeAreaNameButton;
    TextView titleAreaText;
    TextView saveButton;
    TextView backButton;
    TextView priceText;
    Chip bedroomChip0;
    Chip bedroomChip1;
    Chip bedroomChip2;
    Chip bedroomChip3;
    Chip bedroomChip4;
    Chip bedroomChip5;
    Chip bedroomChip6;
    Chip bathroomChip0;
    Chip bathroomChip1;
    Chip bathroomChip2;
    Chip bathroomChip3;
    Chip bathroomChip4;
    Chip bathroomChip5;
    Chip bathroomChip6;
    Chip commissionChip0;
    Chip commissionChip1;
    Chip commissionChip2;
    Chip commissionChip3;
    Chip commissionChip4;
    Chip commissionChip5;
    Chip commissionChip6;
    Chip commissionChip7;
    Chip commissionChip8;
    Chip commissionChip9;
    Chip commissionChip10;
    ChipGroup bedroomChipGroup;
    ChipGroup bathroomChipGroup;
    ChipGroup commissionChipGroup;
    TextInputEditText priceInput;
    TextInputEditText sizeInput;
    TextInputEditText agentDescriptionInput;
    TextInputEditText myDescriptionInput;
    LinearLayout bedroomLayout;
    LinearLayout bathroomLayout;

    /**
     * The note being edited. initViews may replace it with the "q3" extra, the chip listeners and
     * the area picker write into it, and save copies the typed fields into it before storing it.
     */
    NoteInfo noteInfo = new NoteInfo();
    /**
     * Holds what NoteDao.updateNote or insertNote returned; launchSaveNote forwards it only when
     * it is non-null.
     */
    NoteInfo savedNoteInfo = new NoteInfo();
    /**
     * Its hasBedroom and hasBathroom flags (nonzero means present) decide which chip sections are
     * visible, which groups save requires, and whether restoreSelections clears the bedroom or
     * bathroom value.
     */
    CategoryLocaleInfo categoryInfo = new CategoryLocaleInfo();
    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * Activity Result API requires. RESULT_OK and 1002 are each copied into this activity's own
     * result with an intent naming CategoryActivity, and then the screen finishes. Any other code
     * returns early and leaves the form open, so the user can keep editing after backing out of
     * SaveNoteActivity.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(final ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent intent = new Intent(AvailableActivity.this, CategoryActivity.class);
                        AvailableActivity.this.setResult(RESULT_OK, intent);
                    } else if (result.getResultCode() == 1002) {
                        Intent intent = new Intent(AvailableActivity.this, CategoryActivity.class);
                        AvailableActivity.this.setResult(1002, intent);
                    } else {
                        return;
                    }
                    finish();
                }
            });


    /**
     * Each picked object is cast to AreaLocaleInformation, so the list must hold only that type. A
     * pick shows the area name, sets noteInfo.areaId (the first field save checks) and dismisses
     * the dialog.
     */
    private void showAreaDialog(ArrayList list) {
        new SearchableListDialog(this,
                getString(R.string.area), getString(R.string.type_your_area), null, list,
                new OnItemPickListener() {
                    @Override
                    public void onItemPicked(SearchableListDialog dialog, Object object, int position) {
                        AreaLocaleInformation areaLocaleInformation = (AreaLocaleInformation) object;
                        selectArea(dialog, areaLocaleInformation, position);
                    }

                    public void selectArea(SearchableListDialog dialog, AreaLocaleInformation areaLocaleInformation, int position) {
                        areaNameText.setText(areaLocaleInformation.name);
                        AvailableActivity.this.noteInfo.areaId = areaLocaleInformation.id;
                        dialog.dismiss();

                    }
                }).show();
    }


    /**
     * Finds the views, shows or hides the bedroom and bathroom sections, forces single selection
     * and puts back a stored note's values. It then attaches watchers that only recolour
     * out-of-range input. The save handler repeats the same limits, and only those checks block a
     * save.
     */
    private void initViews() {
        Bundle extras = getIntent().getExtras();
        // With no extras at all, both fields keep their initial empty objects, so the screen is
        // still built.
        if (extras != null) {
            // Both extras are optional. A missing note becomes an empty one, and a missing
            // category closes the screen before it is built.
            categoryInfo = (CategoryLocaleInfo) extras.getSerializable("q1");
            noteInfo = (NoteInfo) extras.getSerializable("q3");
        }

        if (categoryInfo == null) {
            finish();
            return;
        }
        if (noteInfo == null) {
            noteInfo = new NoteInfo();
        }
        // Initialize UI components
        areaNameText = findViewById(R.id.eaa_tv_area_name);
        changeAreaNameButton = findViewById(R.id.eaa_btn_change_area_name);
        titleAreaText = findViewById(R.id.eaa_tv_title_area);
        saveButton = findViewById(R.id.eaa_btn_save);
        priceInput = findViewById(R.id.eaa_et_price);
        sizeInput = findViewById(R.id.eaa_et_size);
        agentDescriptionInput = findViewById(R.id.eaa_tv_description_other_agent);
        myDescriptionInput = findViewById(R.id.eaa_tv_description_my_self);
        bedroomLayout = findViewById(R.id.eaa_ll_all_view_bed_room);
        bathroomLayout = findViewById(R.id.eaa_ll_all_view_bath_room);
        backButton = findViewById(R.id.eaa_btn_back);
        priceText = findViewById(R.id.eaa_tv_price);

        // All three chip containers use the same child ids (chip_0, chip_1, ...). Each chip is
        // therefore looked up inside its own container, because a lookup from the activity would
        // return the first match only.
        View bedroom = findViewById(R.id.eaa_chp_bed_room);
        View bathroom = findViewById(R.id.eaa_chp_bath_room);
        View deal_share = findViewById(R.id.eaa_chp_deal_share);

        // A hidden section also drops out of the save checks, because those test the same flag.
        if (categoryInfo.hasBedroom != 0) {
            bedroomLayout.setVisibility(View.VISIBLE);
        } else {
            bedroomLayout.setVisibility(View.GONE);
        }

        if (categoryInfo.hasBathroom != 0) {
            bathroomLayout.setVisibility(View.VISIBLE);
        } else {
            bathroomLayout.setVisibility(View.GONE);
        }

        bedroomChip0 = bedroom.findViewById(R.id.chip_0);
        bedroomChip1 = bedroom.findViewById(R.id.chip_1);
        bedroomChip2 = bedroom.findViewById(R.id.chip_2);
        bedroomChip3 = bedroom.findViewById(R.id.chip_3);
        bedroomChip4 = bedroom.findViewById(R.id.chip_4);
        bedroomChip5 = bedroom.findViewById(R.id.chip_5);
        bedroomChip6 = bedroom.findViewById(R.id.chip_6);
        bedroomChip6 = bedroom.findViewById(R.id.chip_6);
        bedroomChipGroup = bedroom.findViewById(R.id.chip_group);

        bathroomChip0 = bathroom.findViewById(R.id.chip_0);
        bathroomChip1 = bathroom.findViewById(R.id.chip_1);
        bathroomChip2 = bathroom.findViewById(R.id.chip_2);
        bathroomChip3 = bathroom.findViewById(R.id.chip_3);
        bathroomChip4 = bathroom.findViewById(R.id.chip_4);
        bathroomChip5 = bathroom.findViewById(R.id.chip_5);
        bathroomChip6 = bathroom.findViewById(R.id.chip_6);
        bathroomChipGroup = bathroom.findViewById(R.id.chip_group);

        commissionChip0 = deal_share.findViewById(R.id.chip_0);
        commissionChip1 = deal_share.findViewById(R.id.chip_1);
        commissionChip2 = deal_share.findViewById(R.id.chip_2);
        commissionChip3 = deal_share.findViewById(R.id.chip_3);
        commissionChip4 = deal_share.findViewById(R.id.chip_4);
        commissionChip5 = deal_share.findViewById(R.id.chip_5);
        commissionChip6 = deal_share.findViewById(R.id.chip_6);
        commissionChip7 = deal_share.findViewById(R.id.chip_7);
        commissionChip8 = deal_share.findViewById(R.id.chip_8);
        commissionChip9 = deal_share.findViewById(R.id.chip_9);
        commissionChip10 = deal_share.findViewById(R.id.chip_10);

        commissionChipGroup = deal_share.findViewById(R.id.chip_group);

        // Single selection is turned on before restoreSelections checks chips, so at most one chip
        // per group ends up checked.
        setSingleSelectionGroups();
        // Only a note that has an appId gets its values put back into the form. restoreSelections
        // runs before any chip listener or text watcher is attached, so restoring does not rewrite
        // noteInfo.bedroom and the like, and it draws no price preview.
        if (AppUtils.hasText(noteInfo.appId)) {
            restoreSelections();
        }
        // Turns the size red outside 200..10000, inclusive. For example, 150 and 10001 turn red,
        // while 200 and 10000 stay normal. Text that is not a number resets the normal colour.
        sizeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString().trim();
                if (AppUtils.isNumber(value)) {
                    if (Double.parseDouble(value) > 10000 || Double.parseDouble(value) < 200) {
                        sizeInput.setTextColor(getResources().getColor(R.color.error));
                    } else {
                        sizeInput.setTextColor(getResources().getColor(R.color.edit_text));
                    }
                } else {
                    sizeInput.setTextColor(getResources().getColor(R.color.edit_text));
                }
            }
        });
        // Turns the price red outside 0..70000000. For example, -5 and 70000001 turn red, while 0
        // stays normal.
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString().trim();
                if (AppUtils.isNumber(value)) {
                    if (Double.parseDouble(value) > 70000000 || Double.parseDouble(value) < 0) {
                        priceInput.setTextColor(getResources().getColor(R.color.error));
                    } else {
                        priceInput.setTextColor(getResources().getColor(R.color.edit_text));
                    }
                    // Any numeric input, in range or not, gets a preview made of the amount
                    // formatted by AppUtils.formatAmount and the aed string.
                    priceText.setText(AppUtils.formatAmount(value, AvailableActivity.this, true) + " " + getString(R.string.aed));
                } else {
                    // An empty price, or one that is no number yet (a lone "." or "-"), clears the
                    // preview label.
                    priceText.setText("");
                }
            }
        });
        // Both description watchers turn the text red when the trimmed length passes 600
        // characters. The colour changes only while trimmed text is present, so emptying the field
        // keeps its last colour.
        agentDescriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString().trim();
                if (AppUtils.hasText(value)) {
                    if (value.toString().trim().length() > 600) {
                        agentDescriptionInput.setTextColor(getResources().getColor(R.color.error));
                    } else {
                        agentDescriptionInput.setTextColor(getResources().getColor(R.color.edit_text));
                    }
                }
            }
        });
        myDescriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString().trim();
                if (AppUtils.hasText(value)) {
                    if (value.toString().trim().length() > 600) {
                        myDescriptionInput.setTextColor(getResources().getColor(R.color.error));
                    } else {
                        myDescriptionInput.setTextColor(getResources().getColor(R.color.edit_text));
                    }
                }
            }
        });

    }

    /**
     * Wires the area views, the three chip groups, save and back. It must run after initViews,
     * because every view it touches is found there.
     */
    private void setListeners() {
        // The area name, the change button and the title all open the same picker over areaList.
        areaNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaDialog(areaList);
            }
        });

        changeAreaNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaDialog(areaList);
            }
        });

        titleAreaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaDialog(areaList);
            }
        });

        // Fires on each change of checked chips and rebuilds the field from the checked chips'
        // tags through AppHelper.joinChipTags. Save tests this field against null, so it needs
        // either a listener call or a value carried in from the note.
        bedroomChipGroup.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
                AvailableActivity.this.noteInfo.bedroom = AppHelper.joinChipTags(group, checkedIds, false);
            }
        });
        bathroomChipGroup.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
                AvailableActivity.this.noteInfo.bathroom = AppHelper.joinChipTags(group, checkedIds, false);
            }
        });
        commissionChipGroup.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
                AvailableActivity.this.noteInfo.commission = AppHelper.joinChipTags(group, checkedIds, false);
            }
        });
        // The checks run in order and stop at the first failure with a toast: area, bedroom (only
        // if the category has it), bathroom (likewise), commission, price, then size and the
        // descriptions. Each accepted value is written into noteInfo before the next check, so a
        // later failure leaves the earlier fields already updated.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Validate inputs
                if (noteInfo.areaId == null) {
                    Toast.makeText(AvailableActivity.this, getString(R.string.please_select_a_neighborhood), Toast.LENGTH_SHORT).show();
                } else if (categoryInfo.hasBedroom != 0 && noteInfo.bedroom == null) {
                    Toast.makeText(AvailableActivity.this, getString(R.string.please_select_the_number_of_bedrooms), Toast.LENGTH_SHORT).show();
                } else if (categoryInfo.hasBathroom != 0 && noteInfo.bathroom == null) {
                    Toast.makeText(AvailableActivity.this, getString(R.string.please_select_the_number_of_bathrooms), Toast.LENGTH_SHORT).show();
                } else if (noteInfo.commission == null) {
                    Toast.makeText(AvailableActivity.this, getString(R.string.please_select_the_number_of_commission), Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isNumber(priceInput.getText().toString().trim())) {
                    Toast.makeText(AvailableActivity.this, getString(R.string.please_enter_the_price), Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(priceInput.getText().toString().trim()) < 0) {
                    Toast.makeText(AvailableActivity.this, getString(R.string.the_price_must_be_greater_than_0), Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(priceInput.getText().toString().trim()) > 70000000) {
                    Toast.makeText(AvailableActivity.this, getString(R.string.the_price_should_be_less_than_70000000), Toast.LENGTH_SHORT).show();
                } else {
                    noteInfo.price = priceInput.getText().toString().trim();

                    // Same pattern for size, inclusive: "199.5" is rejected, while "200" and
                    // "10000" pass.
                    if (!AppUtils.isNumber(sizeInput.getText().toString().trim())) {
                        Toast.makeText(AvailableActivity.this, getString(R.string.please_enter_the_size), Toast.LENGTH_SHORT).show();
                    } else if (Double.parseDouble(sizeInput.getText().toString().trim()) < 200) {
                        Toast.makeText(AvailableActivity.this, getString(R.string.the_size_should_be_more_than_200), Toast.LENGTH_SHORT).show();
                    } else if (Double.parseDouble(sizeInput.getText().toString().trim()) > 10000) {
                        Toast.makeText(AvailableActivity.this, getString(R.string.the_size_should_be_less_than_10000), Toast.LENGTH_SHORT).show();
                    } else {
                        noteInfo.size = sizeInput.getText().toString().trim();

                        // The descriptions are optional. An empty field leaves the description
                        // already in noteInfo as it was, so text restored from a note and then
                        // cleared is still saved.
                        if (AppUtils.hasText(agentDescriptionInput.getText().toString().trim())) {
                            if (agentDescriptionInput.getText().toString().trim().length() > 600) {
                                Toast.makeText(AvailableActivity.this, getString(R.string.the_other_agent_must_not_be_greater_than_600_characters), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            noteInfo.agentDescription = agentDescriptionInput.getText().toString().trim();
                        }

                        if (AppUtils.hasText(myDescriptionInput.getText().toString().trim())) {
                            if (myDescriptionInput.getText().toString().trim().length() > 600) {
                                Toast.makeText(AvailableActivity.this, getString(R.string.the_my_desc_must_not_be_greater_than_600_characters), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            noteInfo.myDescription = myDescriptionInput.getText().toString().trim();
                        }

                        // Set note fields
                        noteInfo.categoryLocaleInfo = categoryInfo;
                        noteInfo.categoryId = categoryInfo.id;
                        noteInfo.type = NoteType.AVAILABLE;

                        NoteDao noteDao = NoteDao.getInstance(getApplicationContext());

                        // A nonzero serverId sends the edit to NoteSyncManager first. The local
                        // copy is updated only in onSuccess. On error only a snackbar shows, and
                        // neither the local store nor the next screen is touched.
                        if (AppUtils.isNonZeroInt(AvailableActivity.this.noteInfo.serverId)) {
                            // Save via sync manager
                            NoteSyncManager syncManager = new NoteSyncManager(AvailableActivity.this);
                            syncManager.editNote(noteInfo, new NoteResultListener() {
                                @Override
                                public void onSuccess(String message, Intent intent, Object object) {
                                    // Update local DB
                                    AvailableActivity.this.savedNoteInfo = noteDao.updateNote(noteInfo, true);
                                    launchSaveNote(view);
                                }

                                @Override
                                public void onError(String title, String message, Object object) {
                                    AppUtils.showViewSnackbar(view, message, Snackbar.LENGTH_SHORT);
                                }
                            });
                        } else {
                            // Only update/insert local
                            if (AppUtils.hasText(noteInfo.appId)) {
                                savedNoteInfo = noteDao.updateNote(noteInfo, true);
                            } else {
                                savedNoteInfo = noteDao.insertNote(noteInfo, true);
                            }

                            launchSaveNote(view);
                        }
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A null savedNoteInfo means the store call gave nothing back, so a snackbar shows instead.
     * The cast to Parcelable requires NoteInfo to implement it; the extra key "q3" is the one
     * initViews reads. The result comes back in the resultLauncher callback.
     */
    private void launchSaveNote(View v) {
        if (savedNoteInfo != null) {
            Intent saveIntent = new Intent(this, SaveNoteActivity.class);
            saveIntent.putExtra("q3", (Parcelable) savedNoteInfo);
            resultLauncher.launch(saveIntent);
        } else {
            AppUtils.showViewSnackbar(v, v.getContext().getString(R.string.error_in_save_note), Snackbar.LENGTH_SHORT);
        }
    }

    /**
     * areaList ends up holding whatever findChildAreas returns for ROOT_AREA_ID; the empty list
     * assigned just before is replaced.
     */
    private void loadAreas() {
        AreaDao areaDao = AreaDao.create(this);
        areaList = new ArrayList<AreaLocaleInformation>();
        areaList = areaDao.findChildAreas(AppConstants.ROOT_AREA_ID);
    }

    /**
     * Called only for a note with an appId. The area label comes from the first entry of
     * areaLocaleInformation, while noteInfo.areaId keeps the note's own value. The texts set here
     * raise no watcher, because the watchers are added later.
     */
    private void restoreSelections() {
        if (AppUtils.hasItems(noteInfo.areaLocaleInformation)) {
            areaNameText.setText(noteInfo.areaLocaleInformation.get(0).name);
        }
        priceInput.setText(noteInfo.price);
        sizeInput.setText(noteInfo.size);
        agentDescriptionInput.setText(noteInfo.agentDescription);
        myDescriptionInput.setText(noteInfo.myDescription);
        if (categoryInfo.hasBedroom != 0) {
            if (AppUtils.hasItems(noteInfo.bedroomArray)) {
                // Each chip's tag is parsed as an int and compared with the first bedroomArray
                // entry, and the first chip that matches is checked. For example, with [2] and
                // chip2 tagged "2", chip2 is checked. With no match, no chip is checked.
                if (Integer.parseInt(bedroomChip0.getTag().toString()) == noteInfo.bedroomArray.get(0)) {
                    bedroomChip0.setChecked(true);
                } else if (Integer.parseInt(bedroomChip1.getTag().toString()) == noteInfo.bedroomArray.get(0)) {
                    bedroomChip1.setChecked(true);
                } else if (Integer.parseInt(bedroomChip2.getTag().toString()) == noteInfo.bedroomArray.get(0)) {
                    bedroomChip2.setChecked(true);
                } else if (Integer.parseInt(bedroomChip3.getTag().toString()) == noteInfo.bedroomArray.get(0)) {
                    bedroomChip3.setChecked(true);
                } else if (Integer.parseInt(bedroomChip4.getTag().toString()) == noteInfo.bedroomArray.get(0)) {
                    bedroomChip4.setChecked(true);
                } else if (Integer.parseInt(bedroomChip5.getTag().toString()) == noteInfo.bedroomArray.get(0)) {
                    bedroomChip5.setChecked(true);
                } else if (Integer.parseInt(bedroomChip6.getTag().toString()) == noteInfo.bedroomArray.get(0)) {
                    bedroomChip6.setChecked(true);
                }
            }
        } else {
            // For a category without bedrooms, the note's bedroom value is cleared, so a count the
            // hidden group cannot show is not saved again.
            noteInfo.bedroom = null;
        }

        if (categoryInfo.hasBathroom != 0) {
            if (AppUtils.hasItems(noteInfo.bathroomArray)) {
                if (Integer.parseInt(bathroomChip0.getTag().toString()) == noteInfo.bathroomArray.get(0)) {
                    bathroomChip0.setChecked(true);
                } else if (Integer.parseInt(bathroomChip1.getTag().toString()) == noteInfo.bathroomArray.get(0)) {
                    bathroomChip1.setChecked(true);
                } else if (Integer.parseInt(bathroomChip2.getTag().toString()) == noteInfo.bathroomArray.get(0)) {
                    bathroomChip2.setChecked(true);
                } else if (Integer.parseInt(bathroomChip3.getTag().toString()) == noteInfo.bathroomArray.get(0)) {
                    bathroomChip3.setChecked(true);
                } else if (Integer.parseInt(bathroomChip4.getTag().toString()) == noteInfo.bathroomArray.get(0)) {
                    bathroomChip4.setChecked(true);
                } else if (Integer.parseInt(bathroomChip5.getTag().toString()) == noteInfo.bathroomArray.get(0)) {
                    bathroomChip5.setChecked(true);
                } else if (Integer.parseInt(bathroomChip6.getTag().toString()) == noteInfo.bathroomArray.get(0)) {
                    bathroomChip6.setChecked(true);
                }
            }
        } else {
            noteInfo.bathroom = null;
        }

        // Commission is restored for every category, using the same first-match lookup across its
        // eleven chips.
        if (AppUtils.hasItems(noteInfo.commissionArray)) {
            if (Integer.parseInt(commissionChip0.getTag().toString()) == noteInfo.commissionArray.get(0)) {
                commissionChip0.setChecked(true);
            } else if (Integer.parseInt(commissionChip1.getTag().toString()) == noteInfo.commissionArray.get(0)) {
                commissionChip1.setChecked(true);
            } else if (Integer.parseInt(commissionChip2.getTag().toString()) == noteInfo.commissionArray.get(0)) {
                commissionChip2.setChecked(true);
            } else if (Integer.parseInt(commissionChip3.getTag().toString()) == noteInfo.commissionArray.get(0)) {
                commissionChip3.setChecked(true);
            } else if (Integer.parseInt(commissionChip4.getTag().toString()) == noteInfo.commissionArray.get(0)) {
                commissionChip4.setChecked(true);
            } else if (Integer.parseInt(commissionChip5.getTag().toString()) == noteInfo.commissionArray.get(0)) {
                commissionChip5.setChecked(true);
            } else if (Integer.parseInt(commissionChip6.getTag().toString()) == noteInfo.commissionArray.get(0)) {
                commissionChip6.setChecked(true);
            } else if (Integer.parseInt(commissionChip7.getTag().toString()) == noteInfo.commissionArray.get(0)) {
                commissionChip7.setChecked(true);
            } else if (Integer.parseInt(commissionChip8.getTag().toString()) == noteInfo.commissionArray.get(0)) {
                commissionChip8.setChecked(true);
            } else if (Integer.parseInt(commissionChip9.getTag().toString()) == noteInfo.commissionArray.get(0)) {
                commissionChip9.setChecked(true);
            } else if (Integer.parseInt(commissionChip10.getTag().toString()) == noteInfo.commissionArray.get(0)) {
                commissionChip10.setChecked(true);
            }
        }

    }

    /**
     * With single selection, each group has at most one chip checked, so joinChipTags builds its
     * value from at most one tag.
     */
    private void setSingleSelectionGroups() {
        bedroomChipGroup.setSingleSelection(true);
        bathroomChipGroup.setSingleSelection(true);
        commissionChipGroup.setSingleSelection(true);
    }


    /**
     * Builds the form, loads the areas and attaches the listeners, in that order, then hides the
     * progress indicator.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available);
        setupProgress();
        setToolbarTitle(getString(R.string.form_available));
        initViews();
        // initViews calls finish() when no category was passed. finish() does not stop execution,
        // so this return skips loadAreas and setListeners, which would otherwise touch views that
        // were never looked up.
        if (isFinishing()) return;
        loadAreas();
        setListeners();
        progressHelper.hide();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
