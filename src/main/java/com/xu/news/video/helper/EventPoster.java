/*
 * Posts an event on EventBus's default bus, where any registered subscriber receives it.
 */
package com.xu.news.video.helper;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {

    private EventPoster() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
