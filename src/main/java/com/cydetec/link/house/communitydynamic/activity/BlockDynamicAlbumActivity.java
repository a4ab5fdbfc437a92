/*
 * Hosts an AlbumFragment for picking pictures and returns the chosen ones to the caller. The title
 * bar's right button asks the fragment to finish with its result; it is hidden until at least one
 * picture is selected. When the fragment reports a selection, the list goes back in the launching
 * intent's "data" extra with RESULT_OK and the activity finishes.
 */
package com.cydetec.link.house.communitydynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.ui.gallery.fragment.AlbumFragment;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class BlockDynamicAlbumActivity extends BaseActivity implements AlbumFragment.OnSelectListener {
    private AlbumFragment mAlbumFragment;
    public static final String MAX_PIC_COUNT = "maxPicCount";
    private int maxPicCount;

    /**
     * Launches for a result; the caller receives the selection in onActivityResult under
     * requestCode.
     */
    public static void startActivity(Activity activity, int requestCode, int maxPicCount) {
        Intent intent = new Intent(activity, BlockDynamicAlbumActivity.class);
        intent.putExtra(BlockDynamicAlbumActivity.MAX_PIC_COUNT, maxPicCount);
        activity.startActivityForResult(intent, requestCode);
    }

    LinkTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_block_dynamic_album_activity_layout);

        // Without the extra the picker allows up to 9 pictures.
        maxPicCount = getIntent().getIntExtra(MAX_PIC_COUNT, 9);

        titleBar = (LinkTitleBar) findViewById(R.id.block_dynamic_album_layout_titlebar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                mAlbumFragment.backWithResult();
            }
        });
        // Hidden at start because nothing is selected yet; onSelectChange shows it again.
        titleBar.setRightViewVisible(View.GONE);
        mAlbumFragment = AlbumFragment.newInstance(maxPicCount, true, titleBar);
        mAlbumFragment.setSelectListener(this);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.flyt_container, mAlbumFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first; only when it returns false does the activity close
        // normally.
        if (!mAlbumFragment.onBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onSelect(List<String> mSelectedUrlSet) {
        // Copied into an ArrayList so it can be put as a Serializable extra; the launching intent
        // is reused as the result intent.
        ArrayList<String> result = new ArrayList<>(mSelectedUrlSet);
        getIntent().putExtra("data", result);
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onSelectChange(int selectCount) {
        // For example, a count of 0 hides the confirm button and a count of 2 shows it.
        boolean isCanSubmit = selectCount > 0;
        if (isCanSubmit) {
            titleBar.setRightViewVisible(View.VISIBLE);
        } else {
            titleBar.setRightViewVisible(View.GONE);
        }
    }
}
