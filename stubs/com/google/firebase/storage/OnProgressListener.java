// Stand-in for Firebase Storage's progress listener: told each progress snapshot.
package com.google.firebase.storage;

public interface OnProgressListener<TState> {
    void onProgress(TState state);
}
