/*
 * Both a pull-to-refresh and a load-more go through loadNextPage to loadNotes. loadNotes reads the
 * page from NoteDao, appends it to the shared notes list, advances page and sets hasMore, which
 * the list reads back through isNoMoreData. Because getNotes returns its rows directly, the
 * loading flag is raised and lowered within that one call. Tapping a row that is not deleted opens
 * NoteDetailActivity, and its OK result replaces that row in both the list and the adapter.
 */
package com.evlerix.pari24.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.NoteAdapter;
import common.NoteType;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.Imi24ProgressPullLoad;
import com.srx.widget.PullToLoadView;
import com.white9.fairshare.R;
import app.locale.NoteDao;
import ui.BaseActivity;
import widget.PullLoadCallback;

import java.util.ArrayList;

/**
 * Shows notes stored locally through NoteDao, filtered by the "q2" note type passed in and read 30 at
 * a time. Shimmer placeholders and an empty panel cover the first read.
 */
public class AllNoteActivity extends BaseActivity {

    FrameLayout rootLayout;
    ArrayList notes = new ArrayList<>();
    private PullToLoadView pullToLoadView;
    private boolean hasMore = true;
    private boolean loading = false;
    private int page = 1;
    /**
     * Set from the "q2" extra, or "" when that extra is absent; it stays null when the intent has
     * no extras at all. loadNotes acts only on the LOOKING and AVAILABLE names.
     */
    String  noteType;

    private Imi24ProgressPullLoad progressPullLoad;

    // Launcher for note detail
    ActivityResultLauncher<Intent> detailLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        Intent data = result.getData();
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // Keys "q8" and "q3" match those onNoteClick sends, so the position is
                            // the tapped row; it defaults to 0 when missing.
                            int updatedPosition = extras.getInt("q8", 0);
                            NoteInfo updatedNote = (NoteInfo) extras.getSerializable("q3");
                            // Both the activity's list and the adapter are updated so the row
                            // redraws with the changed note.
                            notes.set(updatedPosition, updatedNote);
                            NoteAdapter adapter = (NoteAdapter) getPullToLoadView(AllNoteActivity.this).getRecyclerView().getActualAdapter();
                            adapter.updateNote(updatedPosition, updatedNote);
                        }
                    }
                }
            }
    );

    private void bindViews() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            noteType = getIntent().getExtras().getString("q2", "");
        }


        pullToLoadView = findViewById(R.id.pullToLoadView);
        progressPullLoad = findViewById(R.id.lec_all);
        progressPullLoad.initViews();
        progressPullLoad.setImi24OtherView(pullToLoadView);
        rootLayout = findViewById(R.id.root_m_view);
    }

    private void initData() {



    }

    private void initViews() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {

        pullToLoadView.setLoadMoreEnabled(hasMore);

        ShimmerRecyclerView recyclerView = pullToLoadView.getRecyclerView();
        recyclerView.setAdapter(new NoteAdapter(this, notes, new NoteAdapter.NoteClickListener() {
            @Override
            public void onNoteClick(NoteInfo note, int position) {
                // Rows whose deleted flag is set do not open the detail screen.
                if (!AppUtils.toBooleanValue(note.deleted)) {
                    Intent intent = new Intent(AllNoteActivity.this, NoteDetailActivity.class);
                    intent.putExtra("q3", (Parcelable) note);
                    intent.putExtra("q8", position);
                    intent.putExtra("q13", false);
                    detailLauncher.launch(intent);
                }
            }

        }));
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_all_note);


        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.showShimmerAdapter();
        recyclerView.setLayoutManager(layoutManager);
        pullToLoadView.setPullCallback(new PullLoadCallback() {
            @Override
            public void onRefresh() {
                // Notes are read locally, so refresh has no network check; the adapter is cleared
                // and page reset to 1 before reading.
                hasMore = true;
                ((NoteAdapter) getPullToLoadView(AllNoteActivity.this).getRecyclerView().getActualAdapter()).clearNotes();
                getPullToLoadView(AllNoteActivity.this).getRecyclerView().showShimmerAdapter(); // Show shimmer on refresh
                getPullToLoadView(AllNoteActivity.this).getRecyclerView().getActualAdapter().notifyDataSetChanged();
                page = 1;
                loadNextPage();
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isNoMoreData() {
                return !hasMore;
            }

            @Override
            public void loadMore() {
                loadNextPage();
            }
        });
        // Starts the first read after the callback is set; bindViews must already have read
        // noteType.
        pullToLoadView.initLoad();
    }


    private void loadNextPage() {
        loadNotes();
    }

    private void showEmptyState(View.OnClickListener listener) {
        getPullToLoadView(this).getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(getString(R.string.there_is_no_data));
        progressPullLoad.setImi24Text(getString(R.string.there_is_no_data_refer_to_the_note_registration_page));
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressPullLoad.setAnimImi24LottieAnimationView("first_data/f3");
        progressPullLoad.getImi24Button().setVisibility(View.VISIBLE);
        progressPullLoad.setImi24BtnText(getString(R.string.new_note));
        progressPullLoad.getImi24Button().setOnClickListener(listener);
        progressPullLoad.refreshView();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_note);
        setupProgress();
        setToolbarTitle(getString(R.string.notes));
        bindViews();
        initViews();
        initData();
    }



    @Override
    protected void onResume() {
        super.onResume();
    }


    private void loadNotes() {
        // loading is true only for the length of this call, because getNotes has returned its rows
        // before it is cleared.
        loading = true;

        ArrayList    result = new ArrayList<>();
        // fetch paging for page
        NoteDao noteDao = NoteDao.getInstance(this);
        // Any other text in noteType, or none at all, leaves result empty, so page 1 shows the
        // empty panel.
        if (AppUtils.hasText(noteType) && !NoteType.AVAILABLE.name().equals(noteType))
        {
            if (NoteType.LOOKING.name().equals(noteType))
            {
                // The page size is 30, and page is passed to the DAO as the 1-based page number.
                result = noteDao.getNotes(NoteType.LOOKING, true, 30, page);
            }
        }
        else if (AppUtils.hasText(noteType) &&  NoteType.AVAILABLE.name().equals(noteType))
        {
            result = noteDao.getNotes(NoteType.AVAILABLE, true, 30, page);
        }
        if (page == 1) {
            getPullToLoadView(this).getRecyclerView().hideShimmerAdapter(); // Hide shimmer
        }
        loading = false;
        // setLoadComplete runs 300 ms later on this thread's looper, after this method has
        // returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                getPullToLoadView(AllNoteActivity.this).setLoadComplete();
            }
        }, 300);

        // For example, if the DAO returns 30 rows, then 12, then none, page goes from 1 to 2 to 3.
        // The empty third read lands in the last branch, which ends paging without showing the
        // empty panel.
        if (page == 1 && !AppUtils.hasItems(result))
        {
            hasMore = false;
            showEmptyState(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AllNoteActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });

        } else if (AppUtils.hasItems(result)) {
            // notes is not cleared here on page 1; onRefresh clears the adapter before the read.
            notes.addAll(result);
            getPullToLoadView(this).getRecyclerView().getActualAdapter().notifyDataSetChanged();
            page++;
        }else
        {
            hasMore = false;
        }



    }

    static PullToLoadView getPullToLoadView(AllNoteActivity a) {
        return a.pullToLoadView;
    }

}
