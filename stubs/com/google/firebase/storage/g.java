// Stand-in for Firebase Storage's progress listener (com.google.firebase.storage.g): told each progress snapshot.
package com.google.firebase.storage;

public interface g<TState> {
    void a(TState state);
}
