/*
 * Shows the FAQ entries in a list for the state id stored under the ID_STATE preference, with a
 * toolbar search that filters the adapter as the query changes. onCreate builds the list and the
 * search view. onCreateOptionsMenu later connects the search menu item to that search view. Back
 * closes an open search before it leaves the screen. The database opened in onCreate is closed in
 * onDestroy.
 */
package com.ixrenix.permit.practice.test.faq;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.adapter.FAQAdapter;
import com.ixrenix.permit.practice.test.database.FaqDatabase;
import com.ixrenix.permit.practice.test.main.BaseAdActivity;
import com.ixrenix.permit.practice.test.model.FAQModel;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

public class FAQActivityScreen extends BaseAdActivity {

    private RecyclerView recyclerView;
    private ArrayList<FAQModel> faqs;
    private FaqDatabase database;
    private FAQAdapter adapter;
    MaterialSearchView searchView;

    /**
     * Installs the layout toolbar as the action bar with a white title and a back arrow.
     */
    public void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24);
        // The back arrow goes through onBackPressed, so it also closes an open search first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

     @Override
    public void onBackPressed() {
        // While searchView.isSearchOpen() is true, back calls closeSearch() on the search view instead of leaving the
        // screen.
        if (searchView != null && searchView.isSearchOpen()) {
                searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmv_activity_faq);
        setupToolbar("DMV TEST - FAQ");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        database = new FaqDatabase(FAQActivityScreen.this);
        // With no stored state, the id passed is -1.
        faqs = database.getFaqsByState(PreferenceUtils.getInt("ID_STATE", -1));
        adapter = new FAQAdapter(faqs, this);
        recyclerView.setAdapter(adapter);

        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        // Every keystroke and every submit filter the same adapter; null queries are skipped.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (adapter != null && s!=null){
                    adapter.filter(s);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (adapter != null && s!=null){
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
        // Relies on searchView having been found in onCreate, which Android runs before it creates
        // the options menu.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from close are ignored so that teardown continues.
        try {
            database.close();
        } catch (Exception e) {
        }
    }
}
