package com.calbevik.common.net;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Turns an API answer (JSON) into the given type with Gson. */
public class JsonGenericsSerializator {

    private final Gson gson = new Gson();

    /**
     * Gson errors are not caught here. HttpBuiler turns them into onError.
     */
    public <T> T transform(String response, Type type) {
        return gson.fromJson(response, type);
    }
}
