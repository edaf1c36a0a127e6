package com.priviza.android.net;

/**
 * What comes back from a async request task. Either you'll
 * ge the error or the result.
 *
 * @param <T> What it is that you'd expect the result to be.
 */
public class RequestResult<T>
{
    /**
     * Success stuff.
     */
    public T result;

    /**
     * Fail stuff.
     */
    public Throwable error;

    /**
     * The url used.
     */
    public String url;

    /**
     * Default construtor.
     */
    public RequestResult()
    {
        // do nothing.
    }

    /**
     * For constructing an object representing a failure.
     *
     * @param error why?
     */
    public RequestResult(Throwable error)
    {
        this.error = error;
    }

    /**
     * For Constructing a success.
     *
     * @param result The value for {@link #result}.
     */
    public RequestResult(T result)
    {
        this.result = result;
    }

    /**
     * True only for a non-null result with no error. isSuccess() alone also accepts a null result.
     */
    public boolean hasSuccessResults()
    {
        return error == null && result != null;
    }

    public boolean isError()
    {
        return error != null;
    }

    /**
     * An object with neither result nor error still counts as a success here.
     */
    public boolean isSuccess()
    {
        return error == null;
    }

    @Override
    public String toString()
    {
        // With no result, including every failure built from a Throwable, Object's identity string
        // is used.
        return result == null ? super.toString() : result.toString();
    }
}
