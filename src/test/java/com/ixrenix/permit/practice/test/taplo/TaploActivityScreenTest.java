/*
 * Tests the warning-light screen: its grid of five lights, the detail dialog and search. Items are
 * read through the RecyclerView's view holders, so only positions already laid out can be checked.
 * search is shared with FAQActivityScreenTest. assertImageLoads is public and static, and it waits
 * for Glide to set an image.
 */
package com.ixrenix.permit.practice.test.taplo;

import static com.ixrenix.permit.practice.test.faq.FAQActivityScreenTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenix.permit.practice.test.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TaploActivityScreenTest {

    private TaploActivityScreen activity;
    private RecyclerView grid;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TaploActivityScreen.class).setup().get();
        grid = activity.findViewById(R.id.recyclerView);
    }

    private TextView text(int position, int id) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Waits up to 10 s for Glide, which decodes on its own threads, to set the image. */
    public static void assertImageLoads(ImageView image) throws InterruptedException {
        // Each round idles the main looper, where Glide delivers its result, then sleeps to give
        // its threads time to work.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void showsTheLightsWithIconsAndOpensADetail() throws InterruptedException {
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("Check Engine", text(0, R.id.tvTitle).getText().toString());
        assertImageLoads((ImageView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icTaplo));

        // Clicking row 1's icon opens an AlertDialog whose message is that light's title and
        // description on two lines.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Low oil pressure\nStop the engine as soon as it is safe and check the oil level.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // OK only closes the dialog; the screen stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchMatchesTitleOrSubtitleAndAnEmptySearchShowsAll() {
        // Search ignores case. "ENGINE" matches the title of Check Engine and the subtitle of
        // Coolant Temperature, and the matched text is set as a Spanned highlight.
        search(activity, "ENGINE");
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(text(0, R.id.tvTitle).getText() instanceof Spanned);
        assertEquals("Coolant Temperature", text(1, R.id.tvTitle).getText().toString());
        assertTrue(text(1, R.id.tvSubTitle).getText() instanceof Spanned);
        // A query with no match leaves the grid empty, and an empty query brings back all five
        // lights.
        search(activity, "zzz");
        assertEquals(0, grid.getAdapter().getItemCount());
        search(activity, "");
        assertEquals(5, grid.getAdapter().getItemCount());
    }
}
