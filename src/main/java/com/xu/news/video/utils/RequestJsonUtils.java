package com.xu.news.video.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestJsonUtils {

    private RequestJsonUtils() {
    }

    /**
     * A request bean as the body map the services post: its Gson field names with their values.
     * Null fields are left out.
     */
    public static Map<Object, Object> toJson(Object bean) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : new Gson().toJsonTree(bean).getAsJsonObject().entrySet()) {
            JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
            if (value.isBoolean()) {
                map.put(entry.getKey(), value.getAsBoolean());
            } else if (value.isNumber()) {
                map.put(entry.getKey(), value.getAsNumber());
            } else {
                map.put(entry.getKey(), value.getAsString());
            }
        }
        return map;
    }
}
