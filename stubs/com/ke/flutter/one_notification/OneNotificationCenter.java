// Stand-in for the Flutter one_notification plugin (com.ke.flutter.one_notification): an
// in-process notification centre; Flutter is not here, so only native observers receive posts.
package com.ke.flutter.one_notification;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Observers by owner and name; a post reaches each observer of its name on the main thread. */
public class OneNotificationCenter {
    public interface IObserverCallback {
        void onReceive(OneNotificationItem item);
    }

    private static final class Observer {
        final Object owner;
        final String name;
        final IObserverCallback callback;

        Observer(Object owner, String name, IObserverCallback callback) {
            this.owner = owner;
            this.name = name;
            this.callback = callback;
        }
    }

    static final OneNotificationCenter INSTANCE = new OneNotificationCenter();
    private final List<Observer> observers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    synchronized void add(Object owner, String name, IObserverCallback callback) {
        observers.add(new Observer(owner, name, callback));
    }

    /** name null: every observer of the owner. */
    synchronized void remove(Object owner, String name) {
        for (Iterator<Observer> it = observers.iterator(); it.hasNext(); ) {
            Observer o = it.next();
            if (o.owner == owner && (name == null || name.equals(o.name))) it.remove();
        }
    }

    void post(OneNotificationItem item) {
        List<IObserverCallback> targets = new ArrayList<>();
        synchronized (this) {
            for (Observer o : observers) if (o.name.equals(item.name)) targets.add(o.callback);
        }
        main.post(() -> {
            for (IObserverCallback c : targets) c.onReceive(item);
        });
    }
}
