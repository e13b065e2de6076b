/*
 * Opens the FAQ screen for a chosen state and checks its list: the state id is stored in
 * preferences before the activity is built, rows expand and collapse, and typing in the search box
 * filters the rows and marks the match. search opens the box from the toolbar menu and types into
 * it.
 */
package com.ixrenix.permit.practice.test.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityScreenTest {

    private FAQActivityScreen activity;
    private RecyclerView list;

    private void open(int stateId) {
        // Set before building, since the screen reads its state from this preference.
        PreferenceUtils.putInt("ID_STATE", stateId);
        activity = Robolectric.buildActivity(FAQActivityScreen.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
    }

    /** Opens the search box from its menu item and types the text into it. */
    public static void search(Activity activity, String text) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // The search view's first child is taken as its text field; setting its text starts the
        // filter, and idling lets the filtered list lay out.
        MaterialSearchView searchView = activity.findViewById(R.id.search_view);
        ((EditText) searchView.getChildAt(0)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // Only laid-out rows have a holder; any other position gives null and this throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private CharSequence question(int position) {
        return ((TextView) row(position).findViewById(R.id.textView)).getText();
    }

    @Test
    public void showsTheStoredStatesFaqsExpandsOneAndSearches() {
        open(1);
        // Child count is laid-out rows, which here equals all three FAQs of state 1.
        assertEquals(3, list.getChildCount());
        assertEquals("How many questions are on the California permit test?", question(0).toString());
        assertEquals("Bring proof of identity, proof of residency and your social security number.",
                ((TextView) row(1).findViewById(R.id.txtDetail)).getText().toString());

        View answer = row(0).findViewById(R.id.expandableLayout);
        assertEquals(View.GONE, answer.getVisibility());
        // Tapping the question opens the answer at once, with no wait.
        row(0).findViewById(R.id.rlttextView).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        row(0).findViewById(R.id.button).performClick();
        // Closing animates, so 400 ms of looper time passes before the answer is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, answer.getVisibility());

        search(activity, "DMV");
        assertEquals(1, list.getChildCount());
        assertEquals("What do I bring to the DMV office?", question(0).toString());
        // The match comes back as styled text rather than a plain string.
        assertTrue(question(0) instanceof Spanned);

        MaterialSearchView searchView = activity.findViewById(R.id.search_view);
        assertTrue(searchView.isSearchOpen());
        // Back first closes the open search instead of leaving, and the full list returns.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(searchView.isSearchOpen());
        assertFalse(activity.isFinishing());
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void aSearchMatchingNothingEmptiesTheListAndAnEmptySearchShowsAll() {
        open(2);
        search(activity, "zzz");
        assertEquals(0, list.getChildCount());
        // Clearing the text shows every FAQ of state 2 again.
        search(activity, "");
        assertEquals(3, list.getChildCount());
        assertEquals("Who may supervise a learner driver?", question(1).toString());
    }
}
