// Stand-in for Firebase Storage's object reference (the type of d_2.i(url), never named by the app): points at the
// local file d_2 maps the object to.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final File source;

    StorageReference(File source) {
        this.source = source;
    }

    /** getFile: starts copying the object into the given file. */
    public a0 h(File destination) {
        return new a0(source, destination);
    }
}
