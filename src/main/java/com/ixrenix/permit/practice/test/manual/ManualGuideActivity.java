/*
 * Shows a state's driver handbook as a PDF on a portrait screen and reopens it at the page last
 * read. Each resume asks for storage write permission through Dexter, then either opens a local
 * copy in the app's downloads folder or fetches it from Firebase Storage behind a progress dialog
 * that blocks the back key, and opens it after the ad callback finishes. The PDF viewer calls back
 * into this activity for page changes, load completion and page errors. Page changes update the
 * toolbar counter and the stored page. The context field is cleared on destroy, and the async
 * callbacks check it so they stop once the screen is gone.
 */
package com.ixrenix.permit.practice.test.manual;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.main.BaseAdActivity;
import com.ixrenix.permit.practice.test.model.State;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.ixrenix.permit.practice.test.utils.LoadingView;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;

/**
 * Acts as the viewer's listener for page change, load, page error and render events, so each load
 * passes this activity to the configurator.
 */
public class ManualGuideActivity extends BaseAdActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, OnRenderListener {
    private PDFView pdfView;
    /**
     * Non-null from the start of onCreate until onDestroy, so callbacks that arrive later can see
     * that the screen is gone and skip UI work.
     */
    private Context context;
    /**
     * Zero-based page used as the viewer's default page on every load, kept in step with
     * preferences by onPageChanged.
     */
    private int savedPage = 0;
    private String title;
    private State state;
    /**
     * Non-null while a download is running or after one has succeeded, which stops a second resume
     * from starting another download; only the failure path resets it.
     */
    private FirebaseStorage storage = null;
    LoadingView loadingView;

    /**
     * Runs on every resume. It opens the local copy when one exists and otherwise downloads it
     * first, unless a download is already running. A denial leaves the screen with a toast, so
     * nothing loads until write permission is granted.
     */
    public void downloadManual() {
        Dexter.withContext(this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
            @Override
            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                Toast.makeText(ManualGuideActivity.this, "Please give WRITE EXTERNAL STORAGE Permission to save all images using in App.", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                // The app-specific external downloads folder is used as the parent, so only the
                // last folder needs creating below.
                final String folder_main = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/DMVWrittenTest";
                String manual = state.getManual();
                Log.e("alex.smith", manual);
                File f = new File(folder_main);
                File temp;
                if (!f.exists()) {
                    // mkdir creates just this final folder, relying on the parent folder already
                    // existing.
                    f.mkdir();
                }
                temp = new File(folder_main + "/" + manual);
                // The download below writes to a ".part" file that is renamed to this path only
                // when it succeeds, so after one successful download every later resume takes
                // this branch.
                if (temp.exists()) {
                    // The handbook is already stored locally, open it directly
                    PDFView.Configurator pdfConfig = pdfView.fromFile(new File(folder_main + "/" + manual));
                    pdfConfig.defaultPage(savedPage);
                    pdfConfig.onPageChange(ManualGuideActivity.this);
                    pdfConfig.onLoad(ManualGuideActivity.this);
                    pdfConfig.scrollHandle(new DefaultScrollHandle(ManualGuideActivity.this));
                    pdfConfig.spacing(10);
                    pdfConfig.onPageError(ManualGuideActivity.this);
                    pdfConfig.onRender(ManualGuideActivity.this);
                    pdfConfig.pageFitPolicy(FitPolicy.WIDTH);
                    pdfConfig.nightMode(PreferenceUtils.isDarkTheme());
                    pdfConfig.enableAntialiasing(true);
                    pdfConfig.load();
                    // The loading view stays up until loadComplete() is called back, which hides it.
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startLoading();
                } else if (storage == null) {
                    final Dialog dialog = new Dialog(ManualGuideActivity.this);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.dowloading_dialog, null, false);
                    dialog.setContentView(view);
                    final ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar1);
                    final CustomTextView percent = (CustomTextView) view.findViewById(R.id.percent);

                    // Block the back key while the download is running
                    dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                return true;
                            }
                            return false;
                        }
                    });
                    dialog.show();
                    storage = FirebaseStorage.getInstance();

                    final File part = new File(f, manual + ".part");
                    // The remote object has the same file name as the local copy, so the rename on
                    // success leaves it at the path checked above.
                    FileDownloadTask downloadTask = storage.getReferenceFromUrl("gs://your-project-id.appspot.com/pdf/" + manual).getFile(part);
                    downloadTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            // The rename comes before the context check, so a download that
                            // finishes after the screen is destroyed still leaves the file for the
                            // next visit.
                            part.renameTo(temp);
                            if (context == null) {
                                return;
                            }
                            Toast.makeText(ManualGuideActivity.this, "Download success!", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            // The PDF opens inside this callback, so loading waits until the ad
                            // helper calls onFinished.
                            showAdThenRunFast(new BaseAdActivity.AdFinishedCallback() {
                                @Override
                                public void onFinished() {
                                    // Same viewer setup as the local-file branch, reading the
                                    // just-renamed file and starting at savedPage.
                                    PDFView.Configurator pdfConfig = pdfView.fromFile(new File(folder_main + "/" + manual));
                                    pdfConfig.defaultPage(savedPage);
                                    pdfConfig.onPageChange(ManualGuideActivity.this);
                                    pdfConfig.onLoad(ManualGuideActivity.this);
                                    pdfConfig.scrollHandle(new DefaultScrollHandle(ManualGuideActivity.this));
                                    pdfConfig.spacing(10);
                                    pdfConfig.onPageError(ManualGuideActivity.this);
                                    pdfConfig.onRender(ManualGuideActivity.this);
                                    pdfConfig.nightMode(PreferenceUtils.isDarkTheme());
                                    pdfConfig.pageFitPolicy(FitPolicy.WIDTH);
                                    pdfConfig.enableAntialiasing(true);
                                    pdfConfig.load();
                                    loadingView.setVisibility(View.VISIBLE);
                                    loadingView.startLoading();
                                }
                            });
                        }
                    });
                    downloadTask.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            // A later resume tries the download again.
                            storage = null;
                            if (context == null) {
                                return;
                            }
                            // The error message is shown as is, and the dialog closes so the user
                            // can leave or retry by resuming.
                            Toast.makeText(ManualGuideActivity.this, exception.toString() + "", Toast.LENGTH_LONG).show();

                            dialog.dismiss();
                        }
                    });
                    downloadTask.addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            if (context == null) {
                                return;
                            }
                            // Float math gives the percentage: 512 of 2048 bytes gives 512 * 100.0
                            // / 2048 = 25. If both counts are 0, the result is NaN, and the int
                            // cast turns it into 0.
                            int progress = (int) (taskSnapshot.getBytesTransferred() * 100.0F / taskSnapshot.getTotalByteCount());
                            Log.e("alex.smith", "progress : " + progress);
                            // The widget update is posted to the UI thread; if the listener
                            // already runs there, it executes right away.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bar.setProgress(progress);
                                    percent.setText(progress + "%");
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown
                    (PermissionRequest permissionRequest, PermissionToken permissionToken) {
                // No custom rationale is shown, and the request goes straight on to the system
                // prompt.
                permissionToken.continuePermissionRequest();

            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {

                // Unlike a denial, a Dexter error only shows the toast and leaves the screen open,
                // so the next resume checks again.
                Toast.makeText(ManualGuideActivity.this, "Please give WRITE EXTERNAL STORAGE Permission to save all images using in App.", Toast.LENGTH_LONG).show();
            }

        }).check();
    }

    /**
     * Called on every page change, so it resets the support action bar, colour, icon and back
     * listener each time, not just the title.
     */
    public void setToolbarTitle(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_nav_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow follows the same path as the hardware back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onPageError(int page, Throwable t) {
        // The viewer can report errors after the activity is destroyed, and the null context is
        // the signal to stay silent.
        if (context == null) {
            return;
        }
        Toast.makeText(this, "PDF Page is error! Please contact to developer!", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The page number is zero-based, so page 4 of 120 shows as "(5/120)" after the title.
        setToolbarTitle(title + "(" + (page + 1) + "/" + pageCount + ")");
        savedPage = page;
        // The key pairs "MANUAL_" with the stored state id, falling back to "MANUAL_-1" when no id
        // is stored, so each state keeps its own last page.
        PreferenceUtils.putInt("MANUAL_"+PreferenceUtils.getInt("ID_STATE", -1), page);
    }

    @Override
    public void loadComplete(int numPage) {
        if (context == null) {
            return;
        }
        // Hides the loading view that each load shows, ending the spinner once the document has
        // opened.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onInitiallyRendered(int nbPages) {
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so it is non-null before any base-class work in that call.
        context = this;
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, so rotation does not recreate the activity and restart
        // the flow.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_detail_web);
        // Assumes the launching intent always carries a parcelable State under "state"; the name,
        // manual file name and title all come from it.
        state = getIntent().getExtras().getParcelable("state");
        // Kept so onPageChanged can append the page counter to the same base title.
        title = state.getName() + " " + getResources().getString(R.string.driver_handbook);
        setToolbarTitle(state.getName() + " " + getResources().getString(R.string.driver_handbook));
        pdfView = findViewById(R.id.pdfView);
        loadingView = findViewById(R.id.loading_view);
        // The page is read here; each page change then updates this field, so a resume reopens
        // the page last viewed.
        savedPage = PreferenceUtils.getInt("MANUAL_"+PreferenceUtils.getInt("ID_STATE", -1), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing this field is what the download and viewer callbacks test before touching views
        // or showing toasts.
        context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the permission check and load on every resume, so returning to the screen reopens
        // the PDF at savedPage or retries a failed download.
        downloadManual();
    }
}
