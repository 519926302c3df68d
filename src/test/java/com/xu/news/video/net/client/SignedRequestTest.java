package com.xu.news.video.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.trello.rxlifecycle2.RxLifecycle;
import com.xu.news.video.TestSupport;
import com.xu.news.video.model.AddCoinBean;
import com.xu.news.video.net.device.DeviceInfo;
import com.xu.news.video.net.subscribe.RxSubcriber;

import io.reactivex.Observable;

import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request a signed client sends: token, body and the timestamp, nonceStr and sign headers. */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void readRewardRequestIsSigned() throws Exception {
        MockWebServer server = TestSupport.server();
        TestSupport.rxSync();
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"message\":\"ok\",\"data\":{\"prize\":10}}"));
        long before = System.currentTimeMillis();
        CoinClient.createRetrofit().addCoin("token-1", "101", RxLifecycle.bind(Observable.never()), new RxSubcriber<AddCoinBean>() {
            @Override
            public void onSuccess(AddCoinBean bean) {
            }

            @Override
            public void onFailed(String errorMsg, int errorCode) {
            }
        });
        RecordedRequest request = server.takeRequest();
        server.shutdown();

        assertEquals("POST /read HTTP/1.1", request.getRequestLine());
        assertEquals("token-1", request.getHeader("Authorization"));
        assertEquals("{\"source\":\"101\"}", request.getBody().readUtf8());
        long timestamp = Long.parseLong(request.getHeader("timestamp"));
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis());
        assertTrue(request.getHeader("nonceStr").matches("[0-9a-f]{32}"));
        // The sign is the MD5 of "ten seconds earlier|now|key" in whole seconds, read just after the timestamp.
        long second = timestamp / 1000;
        String sign = request.getHeader("sign");
        assertTrue(sign.equals(md5((second - 10) + "|" + second + "|" + DeviceInfo.SIGN_KEY))
                || sign.equals(md5(second - 9 + "|" + (second + 1) + "|" + DeviceInfo.SIGN_KEY)));
    }
}
