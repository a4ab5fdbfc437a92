/*
 * Displays one drawable in a zoomable PhotoView with an optional title, both read from the intent
 * extras "title" and "picResourceId" that LicensesActivity sets. Tapping back finishes the
 * activity.
 */
package com.cydetec.link.platform.self.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.common.ui.view.photoview.PhotoView;
import com.cydetec.link.platform.R;

public class ShowBigPicActivity extends BaseActivity {

    private TextView tvTitle;
    private PhotoView ivPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivPic = findViewById(R.id.pl_show_pic_iv);
        tvTitle = findViewById(R.id.pl_show_pic_title);

        findViewById(R.id.pl_show_pic_back).setOnClickListener(view -> finish());

        String title = getIntent().getStringExtra("title");
        // -1 means no image was passed, and the title is set only when it is non-empty. An
        // exception while loading the resource leaves the image view empty.
        int picId = getIntent().getIntExtra("picResourceId", -1);
        if (!TextUtils.isEmpty(title)) {
            SensitiveDataMonitor.monitor(title);
            tvTitle.setText(title);
        }
        if (picId != -1) {
            try {
                ivPic.setImageResource(picId);
            } catch (Exception e) {
            }

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pl_activity_show_big_pic;
    }


}
