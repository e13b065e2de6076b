/*
 * Walks the app's screens one activity at a time. Each intent the current screen starts is rebuilt
 * into a live activity with that same intent, so extras chosen on one screen reach the next. show
 * draws and names every screen reached, numbered through the shared screens counter. The walk
 * stops when a click starts nothing or a screen has no beginUsing button.
 */
package com.ixrenix.permit.practice.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.ixrenix.permit.practice.test.main.SelectStateActivity;
import com.ixrenix.permit.practice.test.main.SelectVehicleActivity;
import com.ixrenix.permit.practice.test.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: starts the app as Android would and follows it from the launcher screen, printing each screen reached
 * and writing its picture to target/screens/. On a first run it picks the first state, the car and Begin, to home.
 * Run: mvn test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    /**
     * Numbers pictures in the order screens are reached; show increments it before use, so the
     * first file name starts with 1.
     */
    private int screens = 0;

    @Test
    public void start() throws Exception {
        // Robolectric creates the application but not the manifest's content providers.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The launcher action and category make the splash see the same intent as a tap on its
        // home-screen icon.
        Activity activity = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Runs the work due within 2.5 s of looper time, so the first picture is taken before the
        // longer wait below lets the splash route on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        show(activity);
        // The splash fades in, then routes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        while (true) {
            // Reading the next started intent also removes it, so each start is followed once;
            // null means nothing was started and the walk ends.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The class named in the intent is loaded by name, and asSubclass throws if it is not
            // an Activity.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show(activity);
            if (activity instanceof SelectStateActivity) {
                ListView list = activity.findViewById(R.id.list_state);
                // The adapter builds a detached row for position 0 and its click handler records
                // the choice, so the list need not be laid out first.
                list.getAdapter().getView(0, null, list).findViewById(R.id.rltView).performClick();
            }
            if (activity instanceof SelectVehicleActivity) {
                activity.findViewById(R.id.rlt_view_car).performClick();
            }
            // A screen without this button has nowhere further for the walk to go.
            View button = activity.findViewById(R.id.beginUsing);
            if (button == null) {
                break;
            }
            button.performClick();
            // Runs the work the click posted, including any activity start, before the next loop
            // reads it.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Measures and lays out the window's root view at exactly 480 by 800, so every picture has the
     * same size, then draws it into a bitmap; the class's native graphics mode gives real pixels.
     */
    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // With screens at 0 this yields target/screens/1-SplashActivity.png, relative to the
        // working directory.
        File file = new File("target/screens", ++screens + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The printed title is the support action bar's, else the titleBar text, else the
        // activity's own; the cast means every screen reached must be an AppCompatActivity.
        CharSequence title = activity.getTitle();
        if (((AppCompatActivity) activity).getSupportActionBar() != null) {
            title = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
        } else if (activity.findViewById(R.id.titleBar) != null) {
            title = ((TextView) activity.findViewById(R.id.titleBar)).getText();
        }
        System.out.println("Screen " + screens + ": " + activity.getClass().getSimpleName() + " \"" + title + "\" -> "
                + file);
    }
}
