/*
 * Shows a public-pool clue's detail by handing the loaded data to a ClueDetailPresenter, which
 * this activity subclasses inline to supply the remark, transform-delegate check and dial actions.
 * The clue id from the launch intent drives both the detail request and the presenter. Presenter
 * refreshes and post-call feedback both rerun the request through performRequest. The dial helper
 * and presenter are released in onDestroy. An OK result from house or customer creation closes
 * this page with OK, and pausing the page stops the shared media player.
 */
package com.cydetec.link.customer.clue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.PlatformClueDetailVo;
import com.cydetec.link.customer.clue.presenter.ClueDetailPresenter;
import com.cydetec.link.customer.clue.util.DialHelper;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.sdk.analytics.annotations.PageId;

/**
 * 公客详情页面
 */
@PageId("publicsea/Detail")
public class PublicClueDetailActivity extends BaseHttpCallActivity<PlatformClueDetailVo> {
    private String mID;
    public static final int REQUEST_GO_TO_CALL = 2;
    private ClueDetailPresenter mPublicClueDetailPresenter;
    private DialHelper mDialHelper;
    private UpdateFragmentListener mUpdateFragmentListener;

    /**
     * A record list hosted here, told which tab is selected so that only its audio player stays
     * bound.
     */
    public interface UpdateFragmentListener {
        void updateMediaStatus(int tabSelectIndex);
    }

    public void setUpdateFragmentLisener(UpdateFragmentListener listener) {
        mUpdateFragmentListener = listener;
    }

    public static final int REQUEST_GO_TO_HOUSE = 1;
    public static final int REQUEST_GO_TO_CUSTOMER = 7345;

    public static void startActivity(Context context, String clueId) {
        Intent intent = new Intent(context, PublicClueDetailActivity.class);
        intent.putExtra("clueId", clueId);
        context.startActivity(intent);
    }

    /**
     * Returns without starting anything when the fragment is null or detached or the id is empty.
     * Otherwise it starts from the host activity, so the result is delivered to the activity, not
     * the fragment.
     */
    public static void startActivityForResult(Fragment fragment, String clueId, int requestCode) {
        if (null == fragment || null == fragment.getActivity() || TextUtils.isEmpty(clueId)) {
            return;
        }
        Activity activity = fragment.getActivity();
        startActivityForResult(activity, clueId, requestCode);
    }

    public static void startActivityForResult(Activity activity, String clueId, int requestCode) {
        Intent intent = new Intent(activity, PublicClueDetailActivity.class);
        intent.putExtra("clueId", clueId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shared player each time the page leaves the foreground, so audio does not keep
        // playing behind other screens.
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_platform_clue_detail;
    }

    @Override
    protected HttpCall<Result<PlatformClueDetailVo>> getLinkCall() {
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        return customerApi.getPublicClueDetail(mID);
    }

    @Override
    protected void initView(View view) {
        if (getIntent() != null) {
            mID = getIntent().getStringExtra("clueId");
        }
        // The presenter's goToContact override reads this helper at call time and does nothing if
        // it is null.
        mDialHelper = DialHelper.create(PublicClueDetailActivity.this);
        // mID and "publicClueType" go to the presenter, and the overrides below choose the
        // public-clue endpoints for remarks and transform checks.
        mPublicClueDetailPresenter = new ClueDetailPresenter(PublicClueDetailActivity.this, view, mID, "publicClueType") {
            @Override
            protected HttpCall<Result> getWriteRemarkLinkCall(String clueId, String content) {
                CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
                return customerApi.addPublicClueRemark(clueId, content);
            }

            @Override
            protected HttpCall<Result> checkToTransformDelegate(String clueId) {
                CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
                return customerApi.checkTransformDelegateFromPublic(clueId);
            }

            @Override
            protected void goToContact(String phone) {
                if (mDialHelper != null) {
                    mDialHelper.goToContactForResult(phone, REQUEST_GO_TO_CALL);
                }
            }
        };
        // Refreshes requested by the presenter rerun the base detail request.
        mPublicClueDetailPresenter.setOnHandleDataListener(new ClueDetailPresenter.OnHandleDataListener() {
            @Override
            public void onRefreshData() {
                performRequest();
            }
        });
    }

    @Override
    protected void fillView(PlatformClueDetailVo vo) {
        mPublicClueDetailPresenter.fillView(vo);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPublicClueDetailPresenter != null) {
            mPublicClueDetailPresenter.onDestroy();
        }
        if (mDialHelper != null) {
            mDialHelper.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // When either creation flow succeeds, OK is passed on to this page's caller and the
            // page closes.
            if (requestCode == REQUEST_GO_TO_HOUSE || requestCode == REQUEST_GO_TO_CUSTOMER) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_GO_TO_CALL) {
            if (mDialHelper != null) {
                mDialHelper.showFeedbackDialog(mID, new DialHelper.OnPostFeedbackListener() {
                    @Override
                    public void onPostFeedbackSuccess(ConnectFeedback.Feedback feedback) {
                        performRequest();
                    }
                });
            }
        }
    }
}
