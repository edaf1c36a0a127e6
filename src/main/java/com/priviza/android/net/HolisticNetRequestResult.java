package com.priviza.android.net;

/**
 * Request result whose payload is a data accessor.
 */
public final class HolisticNetRequestResult extends RequestResult<DataAccessor> {
}
