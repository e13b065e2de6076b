// Stand-in for Firebase Storage (the storage instance): no network. The objects of
// every bucket are read from a local folder, named by the system property "firebase.storage.dir" (default
// "stubs/storage", relative to the working directory, i.e. the project root when Maven runs the tests):
// gs://<bucket>/<path> is the file <folder>/<path>.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    public static final String FOLDER_PROPERTY = "firebase.storage.dir";

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    /** The local file standing for gs://<bucket>/<path>. */
    public StorageReference getReferenceFromUrl(String url) {
        String path = url.substring("gs://".length());
        path = path.substring(path.indexOf('/') + 1);
        return new StorageReference(new File(System.getProperty(FOLDER_PROPERTY, "stubs/storage"), path));
    }
}
