// Stand-in for Firebase Storage's file download task: copies the local file
// that stands for the object into the destination on a worker thread, and reports on the main thread each progress
// snapshot (bytes so far / total), then success, or failure (e.g. FileNotFoundException for a missing object).
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadTask {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<TaskSnapshot>> progressListeners = new ArrayList<>();

    FileDownloadTask(final File source, final File destination) {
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
                        progress(new TaskSnapshot(done, source.length()));
                    }
                    succeed(new TaskSnapshot(done, source.length()));
                } catch (IOException e) {
                    // Any IOException is passed on as it is, so a missing object gives
                    // FileNotFoundException, whereas Firebase reports download failures as
                    // StorageException.
                    fail(e);
                }
            }
        }).start();
    }

    private void progress(final TaskSnapshot snapshot) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnProgressListener<TaskSnapshot> listener : progressListeners) {
                    listener.onProgress(snapshot);
                }
            }
        });
    }

    private void succeed(final TaskSnapshot snapshot) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnSuccessListener<TaskSnapshot> listener : successListeners) {
                    listener.onSuccess(snapshot);
                }
            }
        });
    }

    private void fail(final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnFailureListener listener : failureListeners) {
                    listener.onFailure(e);
                }
            }
        });
    }

    /**
     * A listener added after the success has been posted and run is never called, whereas a
     * completed Firebase task calls such a listener at once with its result.
     */
    public void addOnSuccessListener(OnSuccessListener<TaskSnapshot> listener) {
        successListeners.add(listener);
    }

    public void addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
    }

    public void addOnProgressListener(OnProgressListener<TaskSnapshot> listener) {
        progressListeners.add(listener);
    }

    /** A download's state: bytes copied so far and the file's total size. */
    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
