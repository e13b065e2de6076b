// Stand-in for Firebase Storage's object reference (the type of getReferenceFromUrl(url), never named by the app):
// points at the local file FirebaseStorage maps the object to.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final File source;

    StorageReference(File source) {
        this.source = source;
    }

    /** Starts copying the object into the given file. */
    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(source, destination);
    }
}
