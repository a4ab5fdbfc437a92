package com.cydetec.link.platform.house;

import android.os.Bundle;

import com.cydetec.link.platform.web.CommonWebViewActivity;

/**
 * A house's mobile page to share: the common web view in its house mode ("house_wap"), which adds
 * the send / forward button ("need_send", "data") and the agent ("from").
 */
public class HouseShareWebViewActivity extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("house_wap", true);
        super.onCreate(savedInstanceState);
    }
}
