package com.a.b.e;

import com.a.a.b.f;
import com.a.b.u;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.future.ResponseFuture;

/** Stand-in for Ion's ResponseFuture under its ProGuard name: hands on to the real Ion future. */
public class a<T> {
    /** Turns what Ion completes with into what the app's callback takes. */
    public interface Convert<T> {
        T apply(Object value);
    }

    private final Future<Object> future;
    private final Convert<T> convert;

    @SuppressWarnings("unchecked")
    public a(Future<?> future, Convert<T> convert) {
        this.future = (Future<Object>) future;
        this.convert = convert;
    }

    /** setCallback */
    public void a(final f<T> callback) {
        future.setCallback((e, result) -> callback.a(e, result == null ? null : convert.apply(result)));
    }

    /** withResponse */
    public a<u<T>> l() {
        return new a<>(((ResponseFuture<?>) future).withResponse(),
                response -> new u<>(convert.apply(((Response<?>) response).getResult())));
    }

    /** cancel */
    public boolean b() {
        return future.cancel();
    }

    public boolean isCancelled() {
        return future.isCancelled();
    }
}
