/*
 * Lets the user pick a state from a searchable list loaded from TestDatabase, with the stored
 * ID_STATE preference preselected. Tapping a row records its id and shows the begin button. The
 * button normally opens SelectVehicleActivity with the chosen ID_STATE. When the launching intent
 * carries a true "back" extra, it instead saves the id, closes this screen and opens
 * GuideActivityScreen with that state. The back extra also adds a toolbar back arrow, and back
 * closes an open search first.
 */
package com.ixrenix.permit.practice.test.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.adapter.StateAdapter;
import com.ixrenix.permit.practice.test.database.TestDatabase;
import com.ixrenix.permit.practice.test.model.State;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.rey.material.widget.RelativeLayout;

import java.util.ArrayList;

public class SelectStateActivity extends BaseAdActivity {
    private StateAdapter adapter;
    private TestDatabase database;
    private ListView stateList;
    private ArrayList<State> states = new ArrayList<>();
    private RelativeLayout beginButton;
    /**
     * Id the user has chosen; -1 means none, and the begin button is hidden in that case.
     */
    private int selectedStateId = -1;
    /**
     * Id stored when the screen opened; it sets the adapter's first highlight and the button's
     * first visibility.
     */
    private int initialStateId = -1;

    private MaterialSearchView searchView;

    @Override
    public void onBackPressed() {
        if (searchView != null && searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the base class's onCreate, which runs next, already
        // sees both flags as false.
        bannerEnabled = false;
        interstitialEnabled = false;
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_select_state);
        database = new TestDatabase(SelectStateActivity.this);
        states = database.getStates();
        // Both start from the stored preference, or -1 if none is stored; only selectedStateId
        // changes as rows are tapped.
        selectedStateId = PreferenceUtils.getInt("ID_STATE", -1);
        initialStateId = PreferenceUtils.getInt("ID_STATE", -1);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.state));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        stateList = findViewById(R.id.list_state);
        beginButton = findViewById(R.id.beginUsing);
        adapter = new StateAdapter(this, R.layout.item_state, states, initialStateId);
        stateList.setAdapter(adapter);
        adapter.setOnStateClickListener(new StateAdapter.OnStateClickListener() {
            @Override
            public void onStateClick(int position) {
                // Looks up the tapped state's id, say 5, highlights it in the adapter and shows
                // the button, because 5 is not -1.
                selectedStateId = states.get(position).getId();
                adapter.setSelectedId(selectedStateId);
                beginButton.setVisibility(selectedStateId == -1 ? View.GONE : View.VISIBLE);
            }
        });
        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // With no extras, or with back false, the chosen id goes on to
                // SelectVehicleActivity.
                if (getIntent().getExtras() != null) {
                    boolean back = getIntent().getExtras().getBoolean("back", false);
                    if (back) {
                        // finish() only marks this screen to close, so the guide screen is still
                        // started below and this screen is not left behind it.
                        finish();
                        PreferenceUtils.putInt("ID_STATE", selectedStateId);
                        intent = new Intent(SelectStateActivity.this, GuideActivityScreen.class);
                        intent.putExtra("ID_STATE", selectedStateId);
                        Bundle bundle = new Bundle();
                        // The guide screen reads this "state" parcelable in onCreate, so it must
                        // be present.
                        bundle.putParcelable("state", database.getState(selectedStateId));
                        intent.putExtras(bundle);
                    } else {
                        intent = new Intent(SelectStateActivity.this, SelectVehicleActivity.class);
                        intent.putExtra("ID_STATE", selectedStateId);
                    }
                } else {
                    intent = new Intent(SelectStateActivity.this, SelectVehicleActivity.class);
                    intent.putExtra("ID_STATE", selectedStateId);
                }
                startActivity(intent);
            }
        });
        // On first open, the button is hidden only when no state was stored.
        beginButton.setVisibility(initialStateId == -1 ? View.GONE : View.VISIBLE);
        if (getIntent().getExtras() != null) {
            boolean back = getIntent().getExtras().getBoolean("back", false);
            // The back arrow appears only when the screen is launched with back set to true.
            if (back) {
                mToolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            }
        }

        // Search View
        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        // Each keystroke and each submit filter the adapter with the query.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (adapter != null) {
                    adapter.filter(s);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (adapter != null) {
                    adapter.filter(s);
                }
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
        getMenuInflater().inflate(R.menu.menu_seach, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // searchView was found in onCreate, which Android runs before it builds the options menu.
        searchView.setMenuItem(item);
        return true;
    }
  

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors from close are ignored.
        try {
            database.close();
        } catch (Exception e) {
        }
    }
}
