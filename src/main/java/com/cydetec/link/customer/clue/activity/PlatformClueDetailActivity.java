/*
 * Shows one platform-pool clue: the id from the "clueId" extra is read in initView, and a
 * presenter built around that id and a contact helper draws the fetched detail in fillView. The
 * presenter's refresh listener, a successful invalid-feedback post and certain activity results
 * each reload the page through onRefresh. Pausing stops any audio in MediaPlayerManager, and
 * destroying releases the presenter and the helper.
 */
package com.cydetec.link.customer.clue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.PlatformClueDetailVo;
import com.cydetec.link.customer.clue.presenter.ClueDetailPresenter;
import com.cydetec.link.customer.clue.presenter.PlatformClueDetailPresenter;
import com.cydetec.link.customer.clue.util.PlatformContactHelper;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.sdk.analytics.annotations.PageId;

/**
 * 新平台池详情
 */
@PageId("clue/platformDetail")
public class PlatformClueDetailActivity extends BaseHttpCallActivity<PlatformClueDetailVo> {

    /**
     * Public request code with value 2; this class's own onActivityResult never checks it.
     */
    public static final int REQUEST_GO_TO_CALL = 0x02;

    private String mID;
    private PlatformContactHelper mPlatformContactHelper;
    private PlatformClueDetailPresenter mPlatformClueDetailPresenter;
    private PlatformClueDetailVo mPlatformClueDetailVo;

    /**
     * Both launchers store the id under the "clueId" key that initView reads back.
     */
    public static void startActivity(Context context, String ID) {
        Intent intent = new Intent(context, PlatformClueDetailActivity.class);
        intent.putExtra("clueId", ID);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, String ID, int requestCode) {
        Intent intent = new Intent(activity, PlatformClueDetailActivity.class);
        intent.putExtra("clueId", ID);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping playback on pause keeps a clip started on this page from playing on after the
        // page leaves the foreground.
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_new_platform_clue_detail;
    }


    @Override
    protected HttpCall<Result<PlatformClueDetailVo>> getLinkCall() {
        // mID is assigned only in initView, so this request carries a null id if it is built
        // before initView has run.
        return ServiceGenerator.createService(CustomerApi.class).getPlatformClueDetail(mID);
    }

    @Override
    protected void initView(View view) {
        if (getIntent() != null) {
            mID = getIntent().getStringExtra("clueId");
        }
        // The presenter gets this same helper instance, and onDestroy releases both, so the two
        // share it for the page's lifetime.
        mPlatformContactHelper = new PlatformContactHelper(this);
        mPlatformClueDetailPresenter = new PlatformClueDetailPresenter(
                this, view, mID, "platformClueType", mPlatformContactHelper);

        mPlatformClueDetailPresenter.setOnHandleDataListener(new ClueDetailPresenter.OnHandleDataListener() {
            @Override
            public void onRefreshData() {
                PlatformClueDetailActivity.this.onRefresh();
            }
        });
    }

    @Override
    protected void fillView(PlatformClueDetailVo data) {
        mPlatformClueDetailVo = data;
        mPlatformClueDetailPresenter.fillView(data);
        // The invalid-marking action is wired again on every fill; a successful feedback post
        // reloads the page, which leads to another fillView, while closing without action does
        // nothing.
        mPlatformClueDetailPresenter.toSetInvalid(new PlatformContactHelper.OnPostFeedbackListener() {
            @Override
            public void onPostFeedbackSuccess(ConnectFeedback.Feedback feedback) {
                PlatformClueDetailActivity.this.onRefresh();
            }

            @Override
            public void onCloseOrNotOperation() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover teardown that happens before initView has created these objects.
        if (mPlatformClueDetailPresenter != null) {
            mPlatformClueDetailPresenter.onDestroy();
        }
        if (mPlatformContactHelper != null) {
            mPlatformContactHelper.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with one of the four listed request codes reloads the detail;
        // any other code or a cancelled result leaves the page as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 7345:
                case 1:
                case 100:
                case 101:
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    }
}
