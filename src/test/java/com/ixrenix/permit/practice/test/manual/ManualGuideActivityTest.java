/*
 * Tests the handbook screen through a first download, reuse of a saved copy, a failed download and
 * a refused storage permission. open builds the activity for state 1 through an ActivityController
 * kept in a field, so a test can drive lifecycle steps later. settle pumps the main looper while
 * the download works off it. The firebase.storage.dir property points the download source at a
 * folder. Tests that must not or cannot download set it to an empty temporary folder, and tearDown
 * clears it. The saved page goes to MANUAL_1 as a zero-based index.
 */
package com.ixrenix.permit.practice.test.manual;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.database.TestDatabase;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ManualGuideActivityTest {
    private static final String STORAGE_DIR = "firebase.storage.dir";
    /**
     * The bytes that the first download must reproduce exactly in localCopy.
     */
    private static final File SAMPLE = new File("stubs/storage/pdf/california_handbook.pdf");

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;
    private File localCopy;
    private ActivityController<ManualGuideActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted by default, so only the denial test goes through the Dexter permission flow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceUtils.putInt("ID_STATE", 1);
        // The place where the screen keeps its downloaded copy; tests compare it with SAMPLE or
        // check that it was never written.
        localCopy = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "DMVWrittenTest/california_handbook.pdf");
    }

    @After
    public void tearDown() {
        // Cleared after each test, so one test's empty storage folder cannot turn the next test's
        // download into a failure.
        System.clearProperty(STORAGE_DIR);
    }

    @Test
    public void firstOpenDownloadsWithProgressOpensAtPageOneAndStoresTurnedPage() throws Exception {
        ManualGuideActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits for the download to finish before the progress, toast and file checks below.
        settle(dialog);

        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar1)).getProgress());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.percent)).getText().toString());
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.showedToast("Download success!"));
        assertArrayEquals(Files.readAllBytes(SAMPLE.toPath()), Files.readAllBytes(localCopy.toPath()));
        assertEquals("California Driver Handbook(1/3)", title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());

        View pdf = activity.findViewById(R.id.pdfView);
        // A 300-pixel upward drag, from y 400 to y 100, turns one page forward; page 2 of 3 is
        // then stored as index 1.
        pdf.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pdf.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals("California Driver Handbook(2/3)", title(activity));
        assertEquals(1, PreferenceUtils.getInt("MANUAL_1", -1));

        // back from another app: the handbook reopens at the page left
        controller.pause().stop().restart().start().resume();
        // Runs the work posted during resume, so the title is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("California Driver Handbook(2/3)", title(activity));
    }

    @Test
    public void secondOpenReadsLocalCopyAtSavedPageWithoutDownloading() throws Exception {
        // Puts a copy where a first download would have left one and saves index 2, the last of
        // three pages.
        localCopy.getParentFile().mkdirs();
        Files.copy(SAMPLE.toPath(), localCopy.toPath());
        PreferenceUtils.putInt("MANUAL_1", 2);
        // With the storage folder empty any download would fail, so no dialog and a 3/3 title show
        // that the local copy was used.
        System.setProperty(STORAGE_DIR, temp.getRoot().getPath());

        ManualGuideActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("California Driver Handbook(3/3)", title(activity));
    }

    @Test
    public void missingPdfEndsInFailureToast() throws Exception {
        // With an empty storage folder the download has no file to fetch.
        System.setProperty(STORAGE_DIR, temp.getRoot().getPath());

        ManualGuideActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        settle(dialog);

        assertFalse(dialog.isShowing());
        // The toast carries the exception text, nothing is written, and the title has no page
        // count because no document opened.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));
        assertFalse(localCopy.exists());
        assertEquals("California Driver Handbook", title(activity));
    }

    @Test
    public void deniedPermissionLeavesWithAToastAndIsNotAskedAgain() {
        // Overrides the grant from setUp, so Dexter must ask.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ManualGuideActivity activity = open();
        // Dexter asks through its own DexterActivity, which then starts the system permission
        // request; the test hands it a denial directly.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dexter).getNextStartedActivity().getAction());
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // After the denial nothing more is launched, and the screen closes itself with a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please give WRITE EXTERNAL STORAGE"));
    }

    private ManualGuideActivity open() {
        Intent intent = new Intent(app, ManualGuideActivity.class);
        // The activity reads its state from the "state" extra, here state 1 from the database.
        intent.putExtra("state", new TestDatabase(app).getState(1));
        controller = Robolectric.buildActivity(ManualGuideActivity.class, intent).setup();
        return controller.get();
    }

    /** Runs the main looper until the download (on the stand-in's worker thread) has closed the dialog. */
    private static void settle(Dialog dialog) throws InterruptedException {
        // Gives up after at most 500 rounds of 10 ms, about five seconds. The final idle runs
        // whatever was posted as the dialog closed, such as the toast.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(ManualGuideActivity activity) {
        // The page position is read from the action bar title, which shows "(page/total)" once a
        // document is open.
        return activity.getSupportActionBar().getTitle().toString();
    }
}
