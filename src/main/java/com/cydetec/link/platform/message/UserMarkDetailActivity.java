/*
 * Shows how one user has been marked. The base class loads a UserMarkDetailVo through getLinkCall
 * using mUcId, and fillView shows the mobile and name, a row of tag chips, the self or others mark
 * list for the selected tab, and bottom buttons chosen from selfStatus and otherStatus. The
 * buttons either open MarkUserTypeActivity for a result or confirm a cancel; a RESULT_OK result
 * reloads the page. A successful cancel posts a VocationNotifyEvent, sets RESULT_OK for the caller
 * and refreshes. The tab listener, fillView and getUserMarkList share mTabListId and
 * mUserMarkDetailVo, so switching tabs reuses the last loaded data without a new request.
 */
package com.cydetec.link.platform.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.adapter.VocationListAdapter;
import com.cydetec.link.platform.message.model.UserMarkDetailVo;
import com.cydetec.link.platform.message.model.UserMarkItem;
import com.cydetec.link.platform.message.model.UserMarkTagItem;
import com.cydetec.link.platform.message.view.FlowLayout;
import com.cydetec.link.platform.message.view.TagAdapter;
import com.cydetec.link.platform.message.view.TagFlowLayout;
import com.cydetec.link.platform.self.event.VocationNotifyEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UserMarkDetailActivity extends BaseHttpCallActivity<UserMarkDetailVo> implements View.OnClickListener{
    private final String TAG = UserMarkDetailActivity.class.getSimpleName();
    /**
     * Status codes compared with selfStatus and otherStatus; initBottomBtn and onClick treat
     * NON_STATUS as "not yet marked by self".
     */
    private static final int ABNORMAL_STATUS = 0;
    private static final int NORMAL_STATUS = 1;
    private static final int NON_STATUS = 2;
    /**
     * Request code for MarkUserTypeActivity; onActivityResult reloads only for this code with
     * RESULT_OK.
     */
    public static final int REQUEST_CODE_MARK_USER_TYPE = 1;

    private TagFlowLayout mFlTagsLayout ;
    private LinearLayout mLlNoDataContainer;
    private ListView mLvMarkList ;

    private VocationListAdapter mAdapter ;
    private MarkTagAdapter mMarkTagAdapter ;
    private TextView mTvUserInfo;
    private TextView mTabSelf ;
    private TextView mTabOther ;
    private Button mBtnLeft;
    private Button mBtnRight;

    private View.OnClickListener mTabClickListener ;
    /**
     * Holds the view id of the selected tab. initView sets it to the self tab's id, and
     * getUserMarkList uses it to choose which list to return.
     */
    private int mTabListId ; // 判断哪个列表可见
    private String mUcId ;
    /**
     * Kept so that onDestroy can cancel a cancel-mark request that is still pending.
     */
    private HttpCall<Result> mCancelMarkCall ;
    /**
     * Null until the first fillView, and getUserMarkList returns an empty list while it is null.
     */
    private UserMarkDetailVo mUserMarkDetailVo ;
    public static void  startActivityForResult(Activity context , String userId ,int requestCode) {
        if (context == null || TextUtils.isEmpty(userId)) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            // The report records whether the context was null and the userId value that was
            // rejected.
            CustomerErrorUtil.simpleUpload("ParamsEmptyError" , "Alliance/platform/UserMarkDetailActivity" ,
                "context == null ? " + (context == null) + ", userId :" + userId,
                ""
            );
            return ;
        }
        Intent intent = new Intent(context , UserMarkDetailActivity.class);
        // The "id" key matches what onBeforeRequest and the param injector read into mUcId.
        intent.putExtra("id" , userId) ;
        context.startActivityForResult(intent ,requestCode);
    }

    @Override
    protected void onBeforeRequest(Bundle savedInstanceState) {
        // mUcId has to be set here because getLinkCall sends it as the user to load.
        mUcId = getIntent().getStringExtra("id") ;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onRefresh does not read the new intent, so the reload uses the mUcId already held.
        onRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vocation_agent_detail;
    }

    @Override
    protected HttpCall<Result<UserMarkDetailVo>> getLinkCall() {
        return ServiceGenerator.createService(MessageApi.class).getUserMarkDetail(mUcId) ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCancelMarkCall != null) mCancelMarkCall.cancel();
    }

    @Override
    protected void initView(View view) {
        mLlNoDataContainer = (LinearLayout) findViewById(R.id.ll_no_data);
        mFlTagsLayout = (TagFlowLayout) findViewById(R.id.fl_mark_tags);
        mTvUserInfo = (TextView) findViewById(R.id.tv_user_info);
        mTabSelf = (TextView) findViewById(R.id.btn_positive_list);
        mTabOther = (TextView) findViewById(R.id.btn_negative_list);
        mTabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return ;
                // mTabListId is stored before the getUserMarkList calls below, because they choose
                // their list from it.
                mTabListId = v.getId() ;
                int id = v.getId();
                if (id == R.id.btn_positive_list) {
                    mTabOther.setTextColor(UIUtils.getColor(R.color.new_deep_black));
                    mTabSelf.setTextColor(UIUtils.getColor(R.color.main_color));
                } else if (id == R.id.btn_negative_list) {
                    mTabSelf.setTextColor(UIUtils.getColor(R.color.new_deep_black));
                    mTabOther.setTextColor(UIUtils.getColor(R.color.main_color));
                }
                // The adapter gets 0 for the self tab and 1 for the others tab, together with that
                // tab's list.
                mAdapter.setDatas(mTabListId == mTabSelf.getId() ? 0 : 1 , getUserMarkList());
                // An empty list shows the no-data view and hides the ListView; a non-empty one
                // does the reverse.
                mLlNoDataContainer.setVisibility(getUserMarkList().size() == 0 ? View.VISIBLE : View.GONE);
                mLvMarkList.setVisibility(getUserMarkList().size() == 0 ? View.GONE : View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                // Scrolls back to the first row, so a switched tab starts at the top.
                mLvMarkList.setSelection(0);
            }
        } ;
        mTabSelf.setOnClickListener(mTabClickListener);
        mTabOther.setOnClickListener(mTabClickListener);

        // The list and adapter are created after the tab listener, which works because the
        // listener only runs on a later click.
        mLvMarkList = (ListView) findViewById(R.id.list);
        mAdapter = new VocationListAdapter(this) ;
        mAdapter.setItemClicklistener(new VocationListAdapter.OnItemClickLoistener() {
            @Override
            public void onItemClick(UserMarkItem userMarkItem) {
                UserMarkCertificateDetailActivity.startActivity(UserMarkDetailActivity.this ,userMarkItem);
            }
        });
        // The self tab is selected by default until the user taps a tab.
        mTabListId = mTabSelf.getId() ;
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnLeft.setOnClickListener(this);

        mBtnRight = (Button) findViewById(R.id.btn_right);
        mBtnRight.setOnClickListener(this);

    }

    @Override
    protected void fillView(UserMarkDetailVo userMarkDetailVo) {
        mUserMarkDetailVo = userMarkDetailVo ;
        // The mark_info string is formatted with the mobile first and the name second.
        mTvUserInfo.setText(getString(R.string.mark_info, userMarkDetailVo.mobile,userMarkDetailVo.name));
        // A new tag adapter is built on every load from the freshly loaded tags.
        mMarkTagAdapter = new MarkTagAdapter(userMarkDetailVo.tags) ;
        mFlTagsLayout.setAdapter(mMarkTagAdapter);
        mLlNoDataContainer.setVisibility(getUserMarkList().size() == 0 ? View.VISIBLE : View.GONE);
        mLvMarkList.setVisibility(getUserMarkList().size() == 0 ? View.GONE : View.VISIBLE);
        // The adapter is filled for whichever tab is current, so a reload keeps the tab the user
        // picked.
        mAdapter.setDatas(mTabListId == mTabSelf.getId() ? 0 : 1 , getUserMarkList());
        mLvMarkList.setAdapter(mAdapter);
        // The buttons are worked out again on every load, so they follow the latest statuses.
        initBottomBtn(mUserMarkDetailVo.selfStatus , mUserMarkDetailVo.otherStatus);
    }

    class MarkTagAdapter extends TagAdapter<UserMarkTagItem> {
        TextView mTvTagContent ;
        public MarkTagAdapter(List<UserMarkTagItem> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, UserMarkTagItem userMarkTagItem) {
            // A new view is inflated for each tag, and mTvTagContent is overwritten each time, so
            // it only ever points at the last tag built.
            View v = LayoutInflater.from(UserMarkDetailActivity.this).inflate(R.layout.view_mark_tag ,parent ,false) ;

            mTvTagContent = (TextView) v.findViewById(R.id.tv_mark_tag_content);
            mTvTagContent.setText(userMarkTagItem.name + "  " + userMarkTagItem.count);
            // Tags of type 6 get the block background and color_fa5741 text; every other type gets
            // the plain background and color_7c9cb1 text.
            if (userMarkTagItem.type == 6) { // 非正常
                v.setBackgroundResource(R.drawable.bg_mark_tag_block);
                mTvTagContent.setTextColor(UIUtils.getColor(R.color.color_fa5741));
            } else {
                v.setBackgroundResource(R.drawable.bg_mark_tag);
                mTvTagContent.setTextColor(UIUtils.getColor(R.color.color_7c9cb1));
            }
            return v ;
        }
    }

    private void updatePage() {
        // Runs the detail request again through the base class, which passes the result back into
        // fillView.
        performRequest(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Only RESULT_OK for this request code reloads; any other result leaves the page as it
            // is.
            case REQUEST_CODE_MARK_USER_TYPE:
                switch (resultCode){
                    case Activity.RESULT_OK:
                        updatePage();
                        break;
                }
                break;
        }
    }

    /**
     * Button choice by case: self 2 with other 0 shows both (mark abnormal, mark normal); self 2
     * with any other value shows only the left (mark abnormal); self 0, or self 1 with other 0,
     * shows both (continue, cancel); any other self value shows only the right (cancel).
     */
    private void initBottomBtn( int selfStatus ,int otherStatus) {
      if (selfStatus == NON_STATUS) { // 未标记
          if (otherStatus == ABNORMAL_STATUS) {
              mBtnLeft.setVisibility(View.VISIBLE);
              mBtnLeft.setText(R.string.mark_abnormal_btn);
              mBtnRight.setVisibility(View.VISIBLE);
              mBtnRight.setText(R.string.mark_normal_btn);
          } else {
              mBtnLeft.setVisibility(View.VISIBLE);
              mBtnLeft.setText(R.string.mark_abnormal_btn);
              mBtnRight.setVisibility(View.GONE);
          }
      } else if (selfStatus == ABNORMAL_STATUS || (selfStatus == NORMAL_STATUS && otherStatus == ABNORMAL_STATUS)) {
          mBtnLeft.setVisibility(View.VISIBLE);
          mBtnLeft.setText(R.string.mark_continue_btn);
          mBtnRight.setVisibility(View.VISIBLE);
          mBtnRight.setText(R.string.mark_cancel_btn);
      }else {
          mBtnLeft.setVisibility(View.GONE);
          mBtnRight.setVisibility(View.VISIBLE);
          mBtnRight.setText(R.string.mark_cancel_btn);
      }

    }

    /**
     * Returns the loaded self list for the self tab or the others list for the others tab, and a
     * new empty list before the first load or for any other tab id.
     */
    private List<UserMarkItem> getUserMarkList(){
        if (mUserMarkDetailVo == null) return new ArrayList<UserMarkItem>() ;
        if (mTabListId == mTabSelf.getId()) {
            return mUserMarkDetailVo.self ;
        } else if (mTabListId == mTabOther.getId()) {
            return  mUserMarkDetailVo.others ;
        } else {
            return new ArrayList<UserMarkItem>() ;
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return ;
        int id = v.getId();
        if (id == R.id.btn_left) {
            // An unmarked user starts marking as ABNORMAL_STATUS; otherwise the current selfStatus
            // is kept, for example 1 stays 1 when continuing.
            int markStatus = mUserMarkDetailVo.selfStatus == NON_STATUS ? ABNORMAL_STATUS : mUserMarkDetailVo.selfStatus ;
            MarkUserTypeActivity.startActivityForResult(this , markStatus , mUcId ,
                    mUserMarkDetailVo.mobile, mUserMarkDetailVo.name ,REQUEST_CODE_MARK_USER_TYPE);
        } else if (id == R.id.btn_right) {
            // On the right button, an unmarked self opens marking as NORMAL_STATUS; in every other
            // case the button is "cancel" and asks for confirmation first.
            if (mUserMarkDetailVo.selfStatus == NON_STATUS) { //　未标记
                MarkUserTypeActivity.startActivityForResult(this ,NORMAL_STATUS ,mUcId  ,
                        mUserMarkDetailVo.mobile, mUserMarkDetailVo.name , REQUEST_CODE_MARK_USER_TYPE);
            } else {
                showCancelMarkDialog();
            }
        }
    }

    private void showCancelMarkDialog() {
        // Declared final so the button listeners below can dismiss it.
        final MyAlertDialog dialog =
                new MyAlertDialog(this);
        // The positive button (mark_cancel_cancel) only closes the dialog; the negative button
        // (mark_cancel_confirm) runs the cancel request and then closes it.
        dialog.setIcon(R.drawable.icon_alert_prompt)
                .setMessage(R.string.mark_cancel_tips)
                .setPositiveButton(R.string.mark_cancel_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, which)) return ;
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.mark_cancel_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, which)) return ;
                                executeCancelMark();
                                dialog.dismiss();
                            }
                        }).show();
    }

    private void executeCancelMark(){
        // Each cancel replaces mCancelMarkCall, so onDestroy cancels only the most recent request.
        mCancelMarkCall = ServiceGenerator.createService(MessageApi.class).cancelMark(mUcId) ;
        mCancelMarkCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> rawResponse, Throwable failReason) {
                // The super call has to come first because dataCorrect is read right after it.
                super.onResponse(result, rawResponse, failReason);
                if (dataCorrect) {
                    PluginEventBusUtil.post(new VocationNotifyEvent());
                    ToastUtilWrapper.toast(R.string.cancel_success);
                    // RESULT_OK lets the activity that started this screen know the marks changed,
                    // and onRefresh reloads this screen's data.
                    UserMarkDetailActivity.this.setResult(Activity.RESULT_OK);
                    UserMarkDetailActivity.this.onRefresh();
                }
            }
        }) ;
    }

    @Override
    protected boolean allowAdvanceRequest() {
        return true;
    }

}
