/*
 * Lets the user pick a note category from the list stored locally by CategoryDao and forwards the
 * choice to AvailableActivity or LookingForActivity, depending on the note type. The type comes
 * from the launching intent's "q2" extra, or from the type of a NoteInfo passed under "q3", which
 * takes precedence. The launched screen's result decides what happens next: RESULT_OK closes this
 * screen, 1002 opens HomePageActivity and closes it, and any other code returns before finish()
 * and leaves it open.
 */
package com.evlerix.pari24.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.pari24.app.model.App.CategoryLocaleInfo;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import app.adapters.CategoryAdapter;
import common.NoteType;
import app.locale.CategoryDao;
import ui.BaseActivity;

import java.util.ArrayList;

public class CategoryActivity extends BaseActivity {

    RecyclerView categoryListView;
    private ArrayList categories;
    String selectedType = "";
    /**
     * Starts as an empty NoteInfo, but readExtrasAndBindViews overwrites it with the "q3" extra
     * whenever extras exist, which may be null; this is why later code checks it for null.
     */
    NoteInfo noteInfo = new NoteInfo();

    ActivityResultLauncher<Intent> launcher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    switch (result.getResultCode()) {
                        case Activity.RESULT_OK:
                            break;
                        case 1002:
                            Intent intent = new Intent(CategoryActivity.this, HomePageActivity.class);
                            startActivity(intent);
                            break;
                        default:
                            return;
                    }
                    finish();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        setupProgress();

        setToolbarTitle(getString(R.string.category));

        readExtrasAndBindViews();

        // loadCategories must come before setupList because the adapter is built from the
        // categories field.
        loadCategories();
        setupList();

        // Categories are read locally, so the progress indicator is hidden as soon as the list is
        // set up.
        progressHelper.hide();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupList() {
        categoryListView.setItemAnimator(null);
        categoryListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        categoryListView.setNestedScrollingEnabled(false);
        categoryListView.setFocusable(false);
        // The adapter receives the note's categoryId, or 0 when no note was passed.
        categoryListView.setAdapter(new CategoryAdapter(CategoryActivity.this, categories, noteInfo != null ? noteInfo.categoryId : 0, new CategoryAdapter.OnCategoryClickListener() {

            @Override
            public void onCategorySelected(CategoryLocaleInfo info) {
                // The note's type overrides the "q2" value whenever a note is present.
                if (noteInfo != null && AppUtils.hasText(noteInfo.type.name())) {
                    selectedType = noteInfo.type.name();
                }
                Intent intent;
                // Any value other than AVAILABLE, including null or an empty string, goes to
                // LookingForActivity; for example, "q2" absent with no note gives null and opens
                // LookingForActivity.
                if (NoteType.AVAILABLE.name().equals(selectedType)) {
                    intent = new Intent(CategoryActivity.this, AvailableActivity.class);
                } else {
                    intent = new Intent(CategoryActivity.this, LookingForActivity.class);
                }
                intent.putExtra("q1", (Parcelable) info);
                if (noteInfo != null)
                    intent.putExtra("q3", (Parcelable) noteInfo);
                launcher.launch(intent);

            }
        }));
    }

    private void loadCategories() {
        CategoryDao categoryDao = CategoryDao.getInstance(CategoryActivity.this);
        categories = new ArrayList<CategoryLocaleInfo>();
        categories = categoryDao.findAllCategories();
    }

    private void readExtrasAndBindViews() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Yields null when the launching intent has no "q2" extra.
            this.selectedType = extras.getString("q2", null);
            this.noteInfo = (NoteInfo) extras.getSerializable("q3");
        }

        categoryListView = findViewById(R.id.ycf_rv_category_list);
    }

}
