package com.link.throttle;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Throttles UI events on the main thread.
 */
public class Throttle {

    private Throttle() {
    }

    /**
     * Watches the view's text and passes the text on once it has stayed unchanged for windowMillis
     * after a change, so a burst of typing arrives as one event with the final text. Only changes
     * made after this call count.
     */
    public static ThrottleSubscription onAfterTextChangedAction(final TextView view, final long windowMillis,
                                                                final ThrottleObserver<TextViewAfterTextChangeEvent> observer) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final TextWatcher[] watcher = new TextWatcher[1];
        final Runnable[] pending = new Runnable[1];
        final ThrottleSubscription subscription = new ThrottleSubscription(new Runnable() {
            @Override
            public void run() {
                view.removeTextChangedListener(watcher[0]);
                if (pending[0] != null) {
                    handler.removeCallbacks(pending[0]);
                    pending[0] = null;
                }
            }
        });
        watcher[0] = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (pending[0] != null) {
                    handler.removeCallbacks(pending[0]);
                }
                pending[0] = new Runnable() {
                    @Override
                    public void run() {
                        pending[0] = null;
                        try {
                            observer.onSuccess(new TextViewAfterTextChangeEvent(view, s));
                        } catch (Throwable error) {
                            subscription.unsubscribe();
                            observer.onError(error);
                        }
                    }
                };
                handler.postDelayed(pending[0], Math.max(0, windowMillis));
            }
        };
        view.addTextChangedListener(watcher[0]);
        return subscription;
    }
}
