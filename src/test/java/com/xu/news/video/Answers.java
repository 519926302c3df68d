package com.xu.news.video;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Backend answers for a test: the first path part (in the order put) found in a request's path
 * gives the BaseResponse data, a null data a 500; other requests get a 404.
 */
final class Answers extends Dispatcher {
    private final Map<String, String> data = new LinkedHashMap<>();

    static Answers on(MockWebServer server) {
        Answers answers = new Answers();
        server.setDispatcher(answers);
        return answers;
    }

    Answers put(String pathPart, String json) {
        data.put(pathPart, json);
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        for (Map.Entry<String, String> answer : data.entrySet()) {
            if (request.getPath().contains(answer.getKey())) {
                return answer.getValue() == null ? new MockResponse().setResponseCode(500)
                        : new MockResponse().setBody("{\"status\":200,\"data\":" + answer.getValue() + "}");
            }
        }
        return new MockResponse().setResponseCode(404);
    }
}
