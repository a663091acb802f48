package com.a.a.b;

/** Stand-in for AndroidAsync's FutureCallback under its ProGuard name. */
public interface f<T> {
    /** onCompleted */
    void a(Exception e, T result);
}
