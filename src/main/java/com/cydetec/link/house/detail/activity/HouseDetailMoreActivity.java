/*
 * Shows a house's extra information on two swipeable pages: maintenance information first and base
 * information second. Each page is a HouseDetailMoreFragment built from the same house id,
 * delegation type and source. The launch extras decide which page opens first and which actions
 * appear. From "detail", a title-bar button is fetched from the server and can open a web page or
 * a reject-reason dialog; from "auditList", a bottom bar offers pass and refuse. Page changes show
 * these actions only on page 0, and pass, refuse and reject each post to HouseSourceApi and close
 * the activity on a successful reply.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.PagerSlidingTabStrip;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseMsgVo;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.detail.adapter.housedetail.HouseDetailMorePagerAdapter;
import com.cydetec.link.house.detail.bean.HouseDetailMoreAction;
import com.cydetec.link.house.detail.fragment.HouseDetailMoreFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import retrofit2.Response;

/*房源详情-更多信息页*/
public class HouseDetailMoreActivity extends BaseActivity {

    /**
     * BASE and MAINTAIN are page kinds handed to the fragments, not pager positions: MAINTAIN (1)
     * sits at position 0 and BASE (2) at position 1.
     */
    public static final int BASE = 2;
    public static final int MAINTAIN = 1;
    /**
     * These are compared with the "index" extra. "0" opens position 0, "1" opens position 1, and
     * any other value, null included, leaves the pager on its default first page.
     */
    public static final String MORE_INFO_TAB = "0";
    public static final String BASE_INFO_TAB = "1";

    /**
     * mApplyId and mApprovalUcid are sent only with the audit pass/refuse request; the other
     * requests use just the house id.
     */
    private String mHouseId, mDelType, mApplyId, mApprovalUcid;
    private String mIndex = ""; // 页面下方tab的切换：基本信息和维护信息
    /**
     * Compared against "detail", "auditList" and "auditRecordList"; any other value, or null,
     * shows neither the title action nor the bottom bar on open.
     */
    private String mSource; // 从哪个页面跳转过来的，详情页、审核列表
    private String resblockId; //小区ID

    private BottomBtnsLayout mBottomLayout;
    private LinkTitleBar mTitleBar;
    private List<HouseDetailMoreFragment> mFragmentList;
    /**
     * Set to true only after the title-action request returns non-empty text, so the page listener
     * never reveals a right view that has no text or click handler.
     */
    private boolean mHasTitleAction;

    /**
     * Request code for the web page opened by an "edit" action; onActivityResult checks only this
     * code, not the result code.
     */
    public static final int REQUEST_WEBVIEW = 1;

    /**
     * A null or empty house id throws NullPointerException before any Intent is built; the other
     * arguments may be null and arrive as null extras. For example, starWithId(ctx, "123", type,
     * "1", "detail", null, null) opens on the base page and fetches the title action.
     */
    public static void starWithId(
            Context context,
            String houseId, String delType, String index,
            String source, String applyId, String approvalUcId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }

        Intent intent = new Intent(context, HouseDetailMoreActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra("deltype", delType);
        intent.putExtra("index", index);
        intent.putExtra("source", source);
        intent.putExtra("applyId", applyId);
        intent.putExtra("approvalUcId", approvalUcId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_source_detail_more_layout);
        mHouseId = getIntent().getStringExtra("house_id");
        mDelType = getIntent().getStringExtra("deltype");
        mIndex = getIntent().getStringExtra("index");
        mSource = getIntent().getStringExtra("source");
        mApplyId = getIntent().getStringExtra("applyId");
        mApprovalUcid = getIntent().getStringExtra("approvalUcId");
        // initView must run after setContentView and after the extras are read, because it looks
        // up views and branches on mSource and mIndex.
        initView();
    }

    private void initView() {
        // With no house id nothing is wired up: the pager gets no adapter and mTitleBar and
        // mBottomLayout stay null.
        if (TextUtils.isEmpty(mHouseId)) {
            return;
        }
        mTitleBar = (LinkTitleBar) findViewById(R.id.operate_journal_modify_titlebar);

        mBottomLayout = (BottomBtnsLayout) findViewById(R.id.house_sour_more_bottom);
        // Both action areas start hidden; only the source branches below or the page listener
        // reveal them.
        mBottomLayout.setVisibility(View.GONE);
        mTitleBar.mRightView.setVisibility(View.GONE);
        if (TextUtils.equals(mSource, "detail")) {
            setTitleBarAction();
        } else if (TextUtils.equals(mSource, "auditList")) {
            // For the audit list, the bottom bar appears on open only when starting on position 0.
            // When the activity opens on the base page, the bar stays hidden until the user swipes
            // to position 0.
            if (MORE_INFO_TAB.equals(mIndex)) {
                showBottomLayout();
            } else {
                mBottomLayout.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(mSource, "auditRecordList")) {
            mBottomLayout.setVisibility(View.GONE);
        }

        // The MAINTAIN fragment is added first so it takes position 0, and the BASE fragment takes
        // position 1, which matches the index mapping below.
        HouseDetailMoreFragment maintainFragment = HouseDetailMoreFragment.newInstanceWithId(mHouseId, mDelType, MAINTAIN,mSource);
        HouseDetailMoreFragment baseFragment = HouseDetailMoreFragment.newInstanceWithId(mHouseId, mDelType, BASE,mSource);
        // Clearing keeps the list at exactly these two fragments if it already holds entries.
        if (CollectionUtil.isNotEmpty(mFragmentList)) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }
        mFragmentList.add(maintainFragment);
        mFragmentList.add(baseFragment);
        ViewPager viewPager = (ViewPager) findViewById(R.id.house_source_more_layout_viewpager);
        viewPager.setAdapter(new HouseDetailMorePagerAdapter(getSupportFragmentManager(), mFragmentList));
        PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) findViewById(R.id.house_source_more_layout_tab);
        indicator.setViewPager(viewPager);
        // Converts 16 dp to pixels for the current screen density. For example, at density 3.0
        // this gives 48 px, and the int cast truncates any fraction.
        indicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));
        indicator.setSelectedTextColorResource(R.color.main_color);
        indicator.setTextColorResource(R.color.main_text_sub);

        // The current item is set before the listener is added, so the listener does not fire for
        // the initial page; the source branches above set the initial actions instead.
        if (MORE_INFO_TAB.equals(mIndex)) {
            viewPager.setCurrentItem(0);
        } else if (BASE_INFO_TAB.equals(mIndex)) {
            viewPager.setCurrentItem(1);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only position 0, the maintenance page, carries actions. Each return to it under
                // "auditList" rebuilds the bottom buttons through showBottomLayout.
                if (position == 0) {
                    if (TextUtils.equals(mSource, "auditList")) {
                        showBottomLayout();
                    } else if (TextUtils.equals(mSource, "detail") && mHasTitleAction) {
                        // Only the visibility is restored here, and only once the action request
                        // has returned button text.
                        mTitleBar.mRightView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Every other position hides both action areas, whatever the source.
                    mBottomLayout.setVisibility(View.GONE);
                    mTitleBar.mRightView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * removeAllBtn runs first, so repeated calls from page changes do not stack duplicate buttons.
     * Pass is added first with default styling; refuse is added second with a red-corner
     * background and main-color text.
     */
    private void showBottomLayout() {
        mBottomLayout.setVisibility(View.VISIBLE);
        mBottomLayout.removeAllBtn();
        mBottomLayout.addRightBtn(R.string.house_audit_certificate_pass_text, R.id.house_certificate_pass_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and no request is
                // sent; every click handler in these activities follows this pattern.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                requestPassOrRefuse(RequestType.PASS);
            }
        });
        mBottomLayout.addRightBtn(R.string.house_audit_certificate_refuse_text, R.id.house_certificate_refuse_tv, R.drawable.house_corner_red, R.color.main_color,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        requestPassOrRefuse(RequestType.REFUSE);
                    }
                });
    }

    /**
     * status is a RequestType value, 2 for pass or 4 for refuse. The activity closes only when the
     * reply is marked correct and carries data; otherwise it stays open and the buttons remain
     * usable.
     */
    private void requestPassOrRefuse(int status) {
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        HttpCall<Result<HouseMsgVo>> call = houseSourceApi.postAuditResult(mApplyId, mHouseId, mApprovalUcid, status);
        lifeCycle(call).enqueue(new LinkCallbackAdapter<Result<HouseMsgVo>>(this) {
            @Override
            public void onResponse(Result<HouseMsgVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect is read after super.onResponse has run, so the base callback has
                // already handled the reply.
                if (dataCorrect && result.data != null) {
                    ToastUtilWrapper.toast(result.data.msg);
                    finish();
                }
            }
        });
    }

    /**
     * Called only for source "detail". If the reply has no text, the right view stays hidden and
     * mHasTitleAction stays false.
     */
    private void setTitleBarAction() {
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        HttpCall<Result<HouseDetailMoreAction>> call = houseSourceApi.getHouseInfoAction(mHouseId);
        lifeCycle(call).enqueue(new LinkCallbackAdapter<Result<HouseDetailMoreAction>>(this) {
            @Override
            public void onResponse(Result<HouseDetailMoreAction> entity, Response<?> response, Throwable throwable) {
                super.onResponse(entity, response, throwable);
                if (dataCorrect && entity != null && entity.data != null && !TextUtils.isEmpty(entity.data.text)) {
                    mTitleBar.mRightView.setText(entity.data.text);
                    mTitleBar.mRightView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                            // "edit" opens the returned url for a result, and an empty url does
                            // nothing. "reject" opens the reason dialog, and any other button type
                            // makes the tap do nothing.
                            if (entity.data.btnType.equals("edit")) {
                                if (!TextUtils.isEmpty(entity.data.url)) {
                                    HouseBusUtil.startCommonWebViewForResult(HouseDetailMoreActivity.this, entity.data.url, "", REQUEST_WEBVIEW);
                                }
                            } else if (entity.data.btnType.equals("reject")) {
                                showRejectDialog();
                            }
                        }
                    });
                    mHasTitleAction = true;
                    // Visibility follows the page currently shown, since this response may arrive
                    // after the user has swiped.
                    if (((ViewPager) findViewById(R.id.house_source_more_layout_viewpager)).getCurrentItem() == 0) {
                        mTitleBar.mRightView.setVisibility(View.VISIBLE);
                    } else {
                        mTitleBar.mRightView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The reason is limited to 50 characters, and the builder's empty-alert text covers blank
     * input. Confirming posts the reason with the house id; on success the server message is
     * toasted and the activity closes.
     */
    private void showRejectDialog() {
        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(this)
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String content) {
                        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
                        HttpCall<Result<HouseMsgVo>> call = houseSourceApi.postRejectReason(
                                mHouseId, content);
                        lifeCycle(call).enqueue(new LinkCallbackAdapter<Result<HouseMsgVo>>(HouseDetailMoreActivity.this) {
                            @Override
                            public void onResponse(Result<HouseMsgVo> result, Response<?> response, Throwable throwable) {
                                super.onResponse(result, response, throwable);
                                if (dataCorrect && result.data != null) {
                                    ToastUtilWrapper.toast(result.data.msg);
                                    finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        builder.setTitle(UIUtils.getString(R.string.house_source_more_reject_reason));
        builder.setMaxLength(50);
        builder.setHint(UIUtils.getString(R.string.house_source_more_reject_reason_hint));
        builder.setEmptyAlertText(UIUtils.getString(R.string.house_source_more_reject_reason_empty));
        builder.show();
    }

    /**
     * Any result from the web page, including a cancel, refreshes every non-null fragment, so both
     * pages reload after an edit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WEBVIEW && CollectionUtil.isNotEmpty(mFragmentList)) {
            for (HouseDetailMoreFragment item : mFragmentList) {
                if (item != null) {
                    item.onRefresh();
                }
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Status codes sent by requestPassOrRefuse to the audit endpoint.
     */
    public interface RequestType {
        int PASS = 2; // 通过
        int REFUSE = 4; // 拒绝
    }

}
