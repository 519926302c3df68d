// Stand-in for SMSSDK's EventHandler.
package cn.smssdk;

public class EventHandler {

    /**
     * Called for each SMSSDK event; data is a Throwable when result is not RESULT_COMPLETE.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
