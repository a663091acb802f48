package com.a.b;

/** Stand-in for Ion's ProgressCallback under its ProGuard name. */
public interface s {
    /** onProgress */
    void a(long downloaded, long total);
}
