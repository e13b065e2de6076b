// Stand-in for Firebase Storage's file download task (com.google.firebase.storage.c_2); the download itself is done
// by a0. Here only its snapshot type a_2 is used.
package com.google.firebase.storage;

public class c_2 {

    /** A download's state: bytes copied so far (b) and the file's total size (c). */
    public static class a_2 {
        private final long bytesTransferred;
        private final long totalByteCount;

        a_2(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long b() {
            return bytesTransferred;
        }

        public long c() {
            return totalByteCount;
        }
    }
}
