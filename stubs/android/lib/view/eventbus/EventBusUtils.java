/*
 * Stand-in for the lib.view eventbus module (not served): hands on to org.greenrobot EventBus.
 */
package lib.view.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendMessageEvent(int code, Object data) {
        EventBus.getDefault().post(new MessageEvent(code, data));
    }
}
