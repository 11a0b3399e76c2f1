package com.hfd.common.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Receives an answer parsed into T, the type argument its subclass gives, on the main thread. */
public abstract class GenericsCallback<T> {
    final JsonGenericsSerializator serializator;

    protected GenericsCallback(JsonGenericsSerializator serializator) {
        this.serializator = serializator;
    }

    Type responseType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onResponse(T response, int id);

    public abstract void onError(Exception e, int id);
}
