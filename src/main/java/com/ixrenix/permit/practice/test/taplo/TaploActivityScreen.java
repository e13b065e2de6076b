/*
 * Shows a two-column grid of the guide entries returned by TaploDatabase.getTaploGuides, which the
 * user can filter through a MaterialSearchView; tapping an entry opens a dialog with its details.
 * onCreate builds the grid, adapter and search view, and onCreateOptionsMenu then attaches the
 * search view to the search menu item. The database helper opened in onCreate stays open for the
 * activity's life and is closed in onDestroy.
 */
package com.ixrenix.permit.practice.test.taplo;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.adapter.TaploAdapter;
import com.ixrenix.permit.practice.test.database.TaploDatabase;
import com.ixrenix.permit.practice.test.main.BaseAdActivity;
import com.ixrenix.permit.practice.test.model.TaploModel;
import com.ixrenix.permit.practice.test.utils.DialogBuilder;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

public class TaploActivityScreen extends BaseAdActivity {

    /**
     * Opened in onCreate and kept open until onDestroy closes it.
     */
    private TaploDatabase databaseHelper;
    /**
     * Loaded once in onCreate; the adapter and the item click handler share this list, and the
     * handler reads from it by adapter position.
     */
    private ArrayList<TaploModel> taploModels;
    private RecyclerView recyclerView;
    private TaploAdapter adapter;
    /**
     * Null until onCreate assigns it; onBackPressed checks for null, and onCreateOptionsMenu
     * expects it to be set.
     */
    MaterialSearchView searchView;

    /**
     * Needs setContentView to have run first, because it looks up R.id.toolbar. The navigation
     * arrow goes through onBackPressed, so an open search closes before the screen is left.
     */
    public void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // searchView is null until onCreate assigns it. When its isSearchOpen() check passes, back goes to
        // searchView.closeSearch() instead of leaving the screen.
        if (searchView != null && searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupToolbar and the findViewById calls below.
        setContentView(R.layout.dmv_fragment_taplo);
        setupToolbar("Most Common Lights");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        databaseHelper=new TaploDatabase(this);
        taploModels = databaseHelper.getTaploGuides();

        adapter = new TaploAdapter(taploModels,this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new TaploAdapter.TaploItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter and is used directly as an index into
                // taploModels.
                TaploModel taploModel = taploModels.get(position);
                DialogBuilder.AlertBuilder alertBuilder = new DialogBuilder.AlertBuilder(
                        TaploActivityScreen.this
                );
                alertBuilder.setTitle(taploModel.getTitle());
                // The subtitle and detail are shown on separate lines; for example, subtitle "A"
                // and detail "B" give the message "A\nB".
                alertBuilder.setMessage(taploModel.getSubTitle() + "\n" + taploModel.getDetail());
                alertBuilder.setPositiveText(getResources().getString(R.string.ok));
                alertBuilder.setPositiveListener(new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick() {
                        // Pressing OK goes through showAdThenRun, and its callback does nothing
                        // more.
                        showAdThenRun(new AdFinishedCallback() {
                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                });
                alertBuilder.show();
            }
        });

        // Assigned after the adapter exists, so the query listeners below find it set.
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change to the text filters the adapter with the current text; null text is
                // skipped.
                if (adapter != null && newText != null)
                    adapter.filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null && query != null)
                    adapter.filter(query);
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });

        searchView.setVoiceSearch(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hands the inflated search item to searchView, which must already have been assigned in
        // onCreate.
        getMenuInflater().inflate(R.menu.menu_seach, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The close() call is wrapped so that a failure while closing does not propagate out of
        // onDestroy.
        try {
            databaseHelper.close();
        } catch (Exception ignored) {

        }
    }
}
