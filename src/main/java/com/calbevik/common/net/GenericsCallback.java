package com.calbevik.common.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Receives an API answer parsed into T, the type argument given where the callback is
 * created (e.g. new GenericsCallback<UpdateModel>(...) { ... }).
 */
public abstract class GenericsCallback<T> {

    private final JsonGenericsSerializator serializator;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        this.serializator = serializator;
    }

    /**
     * Runs on the OkHttp worker thread, before onResponse or onError is posted to the main thread.
     */
    T parseNetworkResponse(String body) {
        // Works only for a direct subclass that names T, as the anonymous callbacks do. A deeper
        // or generic subclass fails this cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return serializator.transform(body, type);
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
