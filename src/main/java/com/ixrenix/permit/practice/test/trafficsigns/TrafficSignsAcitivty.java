/*
 * Screen with two lists in one layout, the categories and the signs of one category, only one of
 * them visible at a time. onCreate opens the signs database and fills the category list. A click
 * queries the signs of the chosen category and swaps the lists; back or the up arrow swaps them
 * back before finally leaving. The database stays open for the screen's life and is closed in
 * onDestroy.
 */
package com.ixrenix.permit.practice.test.trafficsigns;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.adapter.SignsAdapter;
import com.ixrenix.permit.practice.test.database.SignsDatabase;
import com.ixrenix.permit.practice.test.main.BaseAdActivity;
import com.ixrenix.permit.practice.test.model.SignsCategory;

import java.util.ArrayList;

/**
 * Lists the sign categories; choosing one lists its signs. Back from the signs returns to the
 * categories.
 */
public class TrafficSignsAcitivty extends BaseAdActivity {

    /**
     * Shown over the category list, and set again whenever the signs list is closed.
     */
    private static final String TITLE = "Traffic Signs";

    private SignsDatabase database;
    private ArrayList<SignsCategory> categories;
    private ListView categoryList;
    private ListView signList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmv_activity_signs);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        database = new SignsDatabase(this);
        categories = database.getSignsCategories();
        ArrayList<String> names = new ArrayList<>();
        // Names are added in the same order as the categories, so a list position is also an index
        // into categories.
        for (SignsCategory category : categories) {
            names.add(category.getNameCategory());
        }
        categoryList = findViewById(R.id.listCategories);
        signList = findViewById(R.id.listSigns);
        categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SignsCategory category = categories.get(position);
                getSupportActionBar().setTitle(category.getNameCategory());
                // Every click builds a new adapter from a fresh query using the category's own
                // query text, so a category's signs are read from the database each time it is
                // opened.
                signList.setAdapter(new SignsAdapter(TrafficSignsAcitivty.this, R.layout.item_sign,
                        database.getSignsWhere(category.getQuery())));
                categoryList.setVisibility(View.GONE);
                signList.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so from the signs it first returns to the categories
        // instead of leaving the screen.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The signs list is visible only after a category click, so its visibility tells which
        // level the user is on.
        if (signList.getVisibility() == View.VISIBLE) {
            signList.setVisibility(View.GONE);
            categoryList.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(TITLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed here because the same database serves every category click for as long as the
        // screen lives.
        database.close();
    }
}
