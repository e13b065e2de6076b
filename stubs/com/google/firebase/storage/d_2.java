// Stand-in for Firebase Storage (com.google.firebase.storage.d_2, the storage instance): no network. The objects of
// every bucket are read from a local folder, named by the system property "firebase.storage.dir" (default
// "stubs/storage", relative to the working directory, i.e. the project root when Maven runs the tests):
// gs://<bucket>/<path> is the file <folder>/<path>.
package com.google.firebase.storage;

import java.io.File;

public class d_2 {
    public static final String FOLDER_PROPERTY = "firebase.storage.dir";

    public static d_2 d() {
        return new d_2();
    }

    /** getReferenceFromUrl: the local file standing for gs://<bucket>/<path>. */
    public StorageReference i(String url) {
        String path = url.substring("gs://".length());
        path = path.substring(path.indexOf('/') + 1);
        return new StorageReference(new File(System.getProperty(FOLDER_PROPERTY, "stubs/storage"), path));
    }
}
