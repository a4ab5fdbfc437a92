// Stand-in for the Flutter one_notification plugin (com.ke.flutter.one_notification): an
// in-process notification centre; Flutter is not here, so only native observers receive posts.
package com.ke.flutter.one_notification;

import java.util.Map;

public class OneNotification {
    public static void subscribe(Object owner, String name, OneNotificationCenter.IObserverCallback callback) {
        OneNotificationCenter.INSTANCE.add(owner, name, callback);
    }

    public static void unsubscribe(Object owner) {
        OneNotificationCenter.INSTANCE.remove(owner, null);
    }

    public static void unsubscribe(Object owner, String name) {
        OneNotificationCenter.INSTANCE.remove(owner, name);
    }

    public static void post(String name, Object object, Map<String, Object> userInfo) {
        OneNotificationCenter.INSTANCE.post(new OneNotificationItem(name, object, userInfo));
    }
}
