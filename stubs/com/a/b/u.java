package com.a.b;

/** Stand-in for Ion's Response under its ProGuard name. */
public class u<T> {
    private final T result;

    public u(T result) {
        this.result = result;
    }

    /** getResult */
    public T b() {
        return result;
    }
}
