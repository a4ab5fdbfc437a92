/*
 * Robolectric tests for the live UI's dialogs and pager indicator. Each dialog test shows a dialog
 * on a FragmentActivity and drains the main looper. It then recreates the activity so the fragment
 * manager rebuilds the dialog without what its builder or model supplied, and checks what is left.
 * The two indicator tests drive CommonNavigator directly: one clears the adapter and checks that
 * the indicator row empties, the other lays out ten wide tabs and drags across them to check that
 * the strip scrolls.
 */
package com.ke.live.compose.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydetec.common.dialog.BasicDialog;
import com.cydetec.common.dialog.model.LoadingModel;
import com.ke.live.compose.R;
import com.ke.live.compose.indicator.CommonNavigator;
import com.ke.live.compose.indicator.ITab;
import com.ke.live.compose.indicator.ITabIndicator;
import com.ke.live.compose.indicator.adapter.IndicatorAdapter;
import com.ke.live.compose.widget.CircleIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The live rooms' dialogs (com.ke.live.compose.dialog), shown over a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeDialogsTest {

    @Test
    public void aWebDialogShowsAgainWhenItsScreenIsRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        new CommonWebViewDialog.Builder().url("about:blank").build().show(screen.get().getSupportFragmentManager());
        // Runs the pending fragment transaction, so the dialog exists before the activity is
        // recreated.
        shadowOf(Looper.getMainLooper()).idle();
        // As after a rotation: the system makes the dialog anew, without the Builder.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        boolean shown = false;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            // The |= keeps the flag true once any fragment matches, and && means getDialog() is
            // read only on a CommonWebViewDialog.
            shown |= fragment instanceof CommonWebViewDialog && ((CommonWebViewDialog) fragment).getDialog().isShowing();
        }
        assertTrue(shown);
    }

    @Test
    public void theMessageDialogTakesTypingAfterItsScreenIsRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        new SendMsgDialog.Builder().maxLength(30).build().show(screen.get().getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // As after a rotation: the system makes the dialog anew, without the Builder's length.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SendMsgDialog) {
                EditText input = fragment.getView().findViewById(R.id.et_input_message);
                // The recreated input must still take text: reading back the same string shows
                // nothing rejected or cut it.
                input.setText("几楼？");
                assertEquals("几楼？", input.getText().toString());
                // Returning from inside the loop is the pass; falling out of it means the manager
                // held no SendMsgDialog.
                return;
            }
        }
        throw new AssertionError("no message dialog after the screen was recreated");
    }

    @Test
    public void aCommonDialogMadeAnewWithoutItsModelCloses() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        BasicDialog dialog = new BasicDialog();
        // A LoadingModel built with null is enough to show the dialog; the model is what
        // recreation drops.
        dialog.setModel(new LoadingModel(null));
        dialog.show(screen.get().getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // As after a rotation: the system makes the dialog anew, without its model.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            // Checked for every fragment, so any BasicDialog left after recreation fails the test;
            // an empty list passes.
            assertFalse(fragment instanceof BasicDialog);
        }
    }

    @Test
    public void aPagerIndicatorWhoseAdapterIsTakenAwayShowsNothing() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonNavigator navigator = new CommonNavigator(screen);
        navigator.setAdapter(new IndicatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public ITab getTab(int index) {
                // Tabs are null here, because the test looks only at the indicator row.
                return null;
            }

            @Override
            public ITabIndicator getIndicator() {
                return new CircleIndicator(screen);
            }
        });
        LinearLayout dots = navigator.findViewById(R.id.indicator_group);
        // The group holds one child for this adapter even though getCount() returns 3.
        assertEquals(1, dots.getChildCount());

        navigator.setAdapter(null);
        // A null adapter must empty the row rather than leave the old indicator in place.
        assertEquals(0, dots.getChildCount());
    }

    @Test
    public void aPagerIndicatorWithMoreTabsThanFitScrollsUnderAFinger() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        class Tab extends TextView implements ITab {
            Tab() {
                super(screen);
                // Ten tabs of 200 pixels make a 2000-pixel strip, so the scroll view has content
                // past its right edge to move to.
                setWidth(200);
            }

            /**
             * The tab callbacks do nothing, because only each tab's width matters here.
             */
            public void onLeave(int index, float leavePercent, int leftToRight, boolean byTap) { }

            public void onEnter(int index, float enterPercent, int rightToLeft, boolean byTap) { }

            public void onSelected(int index, int total) { }

            public void onDeselected(int index, int total) { }
        }
        CommonNavigator navigator = new CommonNavigator(screen);
        navigator.setAdapter(new IndicatorAdapter() {
            @Override
            public int getCount() {
                return 10;
            }

            @Override
            public ITab getTab(int index) {
                return new Tab();
            }

            @Override
            public ITabIndicator getIndicator() {
                // With no indicator, only the tabs fill the strip.
                return null;
            }
        });
        // Adding the navigator as content with a height of 100 pixels lets it be measured and laid
        // out; the idle below runs that layout.
        screen.setContentView(navigator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        shadowOf(Looper.getMainLooper()).idle();

        // The finger drags the strip of the default (scroll) mode 250 pixels to the left.
        navigator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move comes 10 ms later and 25 pixels further left, so after ten steps x is 300
            // - 250 = 50.
            navigator.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, 300 - 25 * i, 50, 0));
        }
        // Any positive scrollX shows the drag reached the HorizontalScrollView; the exact distance
        // is not checked.
        assertTrue(((HorizontalScrollView) navigator.findViewById(R.id.scroll_view)).getScrollX() > 0);
    }
}
