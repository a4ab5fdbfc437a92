package com.ke.live.compose.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
        shadowOf(Looper.getMainLooper()).idle();
        // As after a rotation: the system makes the dialog anew, without the Builder.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        boolean shown = false;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof CommonWebViewDialog && ((CommonWebViewDialog) fragment).getDialog().isShowing();
        }
        assertTrue(shown);
    }
}
