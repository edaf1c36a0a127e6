package com.priviza.android.common;

public class Result<T> {
    public T result;
    public Throwable error;

    public Result() { }

    public Result(T result) {
        this.result = result;
    }

    /**
     * @return {@code true} if there is no error and a result is present, {@code false} otherwise.
     */
    public final boolean isSuccess() {
        // An error makes this a failure even with a result present; a null result with no error is
        // also a failure.
        return error == null && result != null;
    }
}
