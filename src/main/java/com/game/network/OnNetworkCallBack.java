/*
 * Callback base: onResultParser turns a raw JSON string into T, which the result handler then
 * receives.
 */
package com.game.network;

public abstract class OnNetworkCallBack<T> {

    public T onResultParser(Object tag, String json) throws Exception {
        // The default is an unchecked cast that returns the string itself, so a subclass whose T
        // is not String must override this.
        return (T) json;
    }

    public abstract void onHandleResult(Object tag, T response);

    public abstract void onHandleError(Object tag, int responseCode, String message);

    public abstract void onHandleFinish(Object tag);
}
