/*
 * Wraps EventBus.getDefault() with registration guards. Posts go to the subscribers of the event's
 * class, so the event type, such as EventBean or MessageEvent, decides who receives it.
 */
package com.syreto.zqs.blesmartmask.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's bus is EventBus.getDefault(), shared with the classes that use it directly.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws if a subscriber registers twice. The check makes repeated calls, such as
        // from onStart, harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Callers may pass objects that never registered.
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Delivery follows each subscriber's declared thread mode, not the poster's thread.
     */
    public static void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
