// Stand-in for Firebase Storage's running download task (com.google.firebase.storage.a0): copies the local file
// that stands for the object into the destination on a worker thread, and reports on the main thread each progress
// snapshot (bytes so far / total), then success, or failure (e.g. FileNotFoundException for a missing object).
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class a0 {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<b.c.b.b.g.g<c_2.a_2>> successListeners = new ArrayList<>();
    private final List<b.c.b.b.g.f_2> failureListeners = new ArrayList<>();
    private final List<g<c_2.a_2>> progressListeners = new ArrayList<>();

    a0(final File source, final File destination) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new FileInputStream(source);
                     OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[256];
                    long done = 0;
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                        done += n;
                        progress(new c_2.a_2(done, source.length()));
                    }
                    succeed(new c_2.a_2(done, source.length()));
                } catch (IOException e) {
                    fail(e);
                }
            }
        }).start();
    }

    private void progress(final c_2.a_2 snapshot) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (g<c_2.a_2> listener : progressListeners) {
                    listener.a(snapshot);
                }
            }
        });
    }

    private void succeed(final c_2.a_2 snapshot) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (b.c.b.b.g.g<c_2.a_2> listener : successListeners) {
                    listener.c(snapshot);
                }
            }
        });
    }

    private void fail(final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (b.c.b.b.g.f_2 listener : failureListeners) {
                    listener.d(e);
                }
            }
        });
    }

    /** addOnSuccessListener */
    public void y(b.c.b.b.g.g<c_2.a_2> listener) {
        successListeners.add(listener);
    }

    /** addOnFailureListener */
    public void v(b.c.b.b.g.f_2 listener) {
        failureListeners.add(listener);
    }

    /** addOnProgressListener */
    public void x(g<c_2.a_2> listener) {
        progressListeners.add(listener);
    }
}
