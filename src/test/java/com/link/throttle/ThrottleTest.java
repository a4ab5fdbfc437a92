/*
 * Checks Throttle's debounce of an EditText's after-text-changed events under Robolectric, moving
 * the main looper's clock by hand so each setText lands a known number of milliseconds after the
 * last. Only text left unchanged for the whole 300 ms window should be delivered, and a throw from
 * onSuccess should reach onError and end delivery.
 */
package com.link.throttle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThrottleTest {

    private static void idle(int millis) {
        // idleFor runs every main-looper task due within the span and advances the clock, which is
        // what lets a pending debounce fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aBurstOfTypingArrivesOnceWithTheFinalText() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        final List<String> texts = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        ThrottleSubscription subscription = Throttle.onAfterTextChangedAction(input, 300,
                new ThrottleObserver<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void onSuccess(TextViewAfterTextChangeEvent data) {
                        texts.add(data.editable().toString());
                        if (data.editable().length() > 5) {
                            throw new IllegalStateException("too long");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        errors.add(error);
                    }
                });
        input.setText("a");
        idle(200);
        input.setText("ab");
        idle(200);
        input.setText("abc");
        // Changes come at 0, 200 and 400 ms, each under 300 ms after the last, so only "abc"
        // survives and fires at 700 ms.
        idle(300);
        assertEquals(1, texts.size());
        assertEquals("abc", texts.get(0));

        // an observer failure ends the subscription and reaches onError
        input.setText("abcdef");
        idle(300);
        input.setText("x");
        idle(300);
        // The counts hold "abc" and "abcdef" plus the one error; the later "x" never arrives.
        assertEquals(2, texts.size());
        assertEquals(1, errors.size());
        subscription.unsubscribe();
    }
}
