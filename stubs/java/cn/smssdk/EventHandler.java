// Stand-in for SMSSDK's EventHandler.
package cn.smssdk;

public class EventHandler {

    /**
     * Called for each SMSSDK event; the stand-in hands no data.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
