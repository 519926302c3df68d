// Stand-in for SMSSDK: sends verification codes to the log (as the SMS would carry them) and checks them.
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 1;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = 1;
    private static final int RESULT_ERROR = 2;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    /** Code last sent, by "+country phone". */
    private static final Map<String, String> sentCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Sends a new 4-digit code to the phone; the SMS is the log line.
     */
    public static void getVerificationCode(String country, String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        sentCodes.put(key(country, phone), code);
        Log.i("SMSSDK", "SMS to " + key(country, phone) + ": your verification code is " + code);
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE);
    }

    /**
     * Completes when code is the one last sent to the phone (each code is good once).
     */
    public static void submitVerificationCode(String country, String phone, String code) {
        String sent = sentCodes.get(key(country, phone));
        if (sent != null && sent.equals(code)) {
            sentCodes.remove(key(country, phone));
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR);
        }
    }

    private static String key(String country, String phone) {
        return "+" + country + " " + phone;
    }

    private static void afterEvent(int event, int result) {
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, result, null);
        }
    }
}
