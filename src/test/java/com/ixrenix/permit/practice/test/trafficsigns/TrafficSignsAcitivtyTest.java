/*
 * Checks the traffic-signs screen. Choosing a category in one ListView hides that list and fills
 * the second with the category's signs. Up or back returns from the signs to the categories, and a
 * further back closes the screen.
 */
package com.ixrenix.permit.practice.test.trafficsigns;

import static com.ixrenix.permit.practice.test.taplo.TaploActivityScreenTest.assertImageLoads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.model.Signs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficSignsAcitivtyTest {

    private TrafficSignsAcitivty activity;
    private ListView categories;
    private ListView signs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TrafficSignsAcitivty.class).setup().get();
        categories = activity.findViewById(R.id.listCategories);
        signs = activity.findViewById(R.id.listSigns);
    }

    private void choose(int position) {
        // performItemClick fires the list's item-click listener for that position; the idle then
        // runs any work the listener posted.
        shadowOf(categories).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String signNames() {
        // Joins every sign name with a trailing ';', so one string comparison checks both which
        // signs are shown and their order.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < signs.getAdapter().getCount(); i++) {
            names.append(((Signs) signs.getAdapter().getItem(i)).getSignName()).append(';');
        }
        return names.toString();
    }

    @Test
    public void listsTheCategoriesAndTheSignsOfTheChosenOneWithImages() throws InterruptedException {
        assertEquals(6, categories.getAdapter().getCount());
        assertEquals("Warning Signs", categories.getAdapter().getItem(0));

        choose(1);
        assertEquals(View.GONE, categories.getVisibility());
        assertEquals("Stop;Speed Limit;Do Not Enter;", signNames());
        View row = signs.getAdapter().getView(0, null, signs);
        assertEquals("Stop", ((TextView) row.findViewById(R.id.nameSign)).getText().toString());
        // The shared image check from TaploActivityScreenTest, applied to the row's sign image.
        assertImageLoads((ImageView) row.findViewById(R.id.imgsigns));

        activity.onSupportNavigateUp();
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(View.GONE, signs.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void categoriesJoiningTwoValuesListSignsOfBoth() {
        choose(2);
        // Categories 2 and 5 each list signs drawn from two groups, in this order.
        assertEquals("Old Stop Ahead;School Crossing;School Bus Stop Ahead;", signNames());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, categories.getVisibility());
        choose(5);
        assertEquals("Red: Stop or Prohibited;Yellow: General Warning;Octagon: Stop;Triangle: Yield;",
                signNames());
        activity.onBackPressed();
        // The first back leaves the sign list; only the second, made from the category list,
        // finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
