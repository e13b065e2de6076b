// Stand-in for com.github.barteksc.pdfviewer.PDFView (a PDF renderer, not available here): a plain view. It opens
// the file (page-error listener on failure), counts its pages ("/Type /Page" objects), calls the load, render and
// page-change listeners, draws the current page as one plain rectangle sized by the first /MediaBox, and turns the
// page on a vertical drag (up: next, down: previous).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*[\\d.]+\\s+[\\d.]+\\s+([\\d.]+)\\s+([\\d.]+)");
    private final Paint paint = new Paint();
    private Configurator config;
    private int pageCount;
    private int currentPage;
    private float pageRatio = 792f / 612f;
    private float downY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** The settings of one load, applied by load(). */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void load(final Configurator settings) {
        // Loading runs on the main looper after load() returns, so a Robolectric test must idle it
        // before any listener fires; the library decodes the document on a background task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    text = new String(Files.readAllBytes(settings.file.toPath()), StandardCharsets.ISO_8859_1);
                } catch (IOException e) {
                    // An unreadable file goes to the page-error listener with the default page;
                    // the library reports load failures to its OnErrorListener.
                    settings.onPageError.onPageError(settings.defaultPage, e);
                    return;
                }
                int count = 0;
                for (Matcher m = PAGE.matcher(text); m.find(); ) {
                    count++;
                }
                if (count == 0) {
                    settings.onPageError.onPageError(settings.defaultPage, new IOException("No pages in " + settings.file));
                    return;
                }
                Matcher box = MEDIA_BOX.matcher(text);
                if (box.find()) {
                    pageRatio = Float.parseFloat(box.group(2)) / Float.parseFloat(box.group(1));
                }
                if (config != null) {
                    removeView(config.scrollHandle);
                }
                config = settings;
                pageCount = count;
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(ALIGN_PARENT_RIGHT);
                addView(settings.scrollHandle, params);
                settings.onLoad.loadComplete(pageCount);
                showPage(settings.defaultPage);
                settings.onRender.onInitiallyRendered(pageCount);
            }
        });
    }

    private void showPage(int page) {
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        config.scrollHandle.setText(String.valueOf(currentPage + 1));
        config.onPageChange.onPageChanged(currentPage, pageCount);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && config != null
                && Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // Each drag beyond the touch slop turns exactly one page, clamped by showPage; the
            // library scrolls continuously and also zooms.
            showPage(event.getY() < downY ? currentPage + 1 : currentPage - 1);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (config == null) {
            return;
        }
        // Fit policy WIDTH: the page spans the width between the spacings.
        float spacing = config.spacing * getResources().getDisplayMetrics().density;
        float width = getWidth() - 2 * spacing;
        paint.setAntiAlias(config.antialiasing);
        // Night mode only darkens the blank page here; the library inverts the colours of the
        // rendered page.
        paint.setColor(config.nightMode ? Color.DKGRAY : Color.WHITE);
        canvas.drawRect(spacing, spacing, spacing + width, spacing + width * pageRatio, paint);
    }

    /** Every setter stores one setting, load() loads the file with them. */
    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean antialiasing;
        private boolean nightMode;
        private int spacing;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private OnPageErrorListener onPageError;
        private OnRenderListener onRender;
        private DefaultScrollHandle scrollHandle;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableAntialiasing(boolean enableAntialiasing) {
            antialiasing = enableAntialiasing;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }

        public Configurator nightMode(boolean night) {
            nightMode = night;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageError = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRender = listener;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy fitPolicy) {
            // WIDTH is the only policy, and onDraw applies it.
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        public Configurator spacing(int spacingDp) {
            spacing = spacingDp;
            return this;
        }
    }
}
