/*
 * FragmentActivity base that gives subclasses a TAG holding the runtime class's simple name and a
 * typed findView that delegates to ViewHelper.
 */
package com.cydetec.common.ui.base;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.common.ui.utils.ViewHelper;

public class BaseActivity extends FragmentActivity {

    protected String TAG = this.getClass().getSimpleName();

    public <T extends View> T findView(int res) {
        return ViewHelper.findView(this, res);
    }

}
