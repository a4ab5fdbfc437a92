/*
 * Displays one user mark as a read-only form. startActivity serializes a UserMarkItem to JSON in
 * an intent extra, and onCreate parses it back. initView then fills disabled fields with the
 * phone, name, mark type and content, and shows a grid of evidence images. Tapping an image opens
 * a picture viewer at that position. If the context or item is missing when starting, or the
 * parsed item is null, the screen shows an invalid-parameter toast and uploads an error report
 * instead of showing data.
 */
package com.cydetec.link.platform.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.gallery.PictureViewerActivity;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.adapter.ShowMarkUserCertificateAdapter;
import com.cydetec.link.platform.message.model.UserMarkItem;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

public class UserMarkCertificateDetailActivity extends BaseActivity {
    private static final String TAG = UserMarkCertificateDetailActivity.class.getSimpleName() ;
    /**
     * Intent extra key that carries the item as JSON; startActivity writes it and onCreate reads
     * it.
     */
    private static String USER_MARK_ITEM = "user_mark_item";
    private final int CONTENT_MIN_COUNT = 8 ;
    /**
     * Passed to the certificate grid adapter's constructor along with the context.
     */
    private static final int MAX_PIC_SIZE = 5;

    private TextView mTvTelephone ;
    private EditText mEtName ;
    private TextView mTvMarkType ;
    private LinearLayout mLlCompanyContainer ;
    private EditText mEtRemarkContent ;
    private GridView mGvCertificate;
    private ShowMarkUserCertificateAdapter mCertificateAdapter ;

    public static void  startActivity(Activity context , UserMarkItem item) {
        // Context is checked first, so when both are null the uploaded report says "context null".
        if (context == null || item == null) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            CustomerErrorUtil.simpleUpload("ParamsNull" ,
                "Alliance/platform/UserMarkCertificateDetailActivity" , context == null ? "context null" : "UserMarkItem null" , ""
            );
            return;
        }
        Intent intent = new Intent(context , UserMarkCertificateDetailActivity.class);
        // The item travels as a JSON string, and onCreate parses it back with the same
        // UserMarkItem class.
        intent.putExtra(USER_MARK_ITEM , GsonUtils.toJson(item)) ;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_mark_certificate_detail);
        UserMarkItem userMarkItem = GsonUtils.getData(getIntent().getStringExtra(USER_MARK_ITEM) , UserMarkItem.class) ;
        // initView is still called; its own null check returns before any view is looked up.
        if (userMarkItem == null) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
        }
        initView(userMarkItem);
    }

    protected void initView(final UserMarkItem userMarkItem) {
        if (userMarkItem == null) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            CustomerErrorUtil.simpleUpload("ParamsNull" , "Alliance/platform/UserMarkCertificateDetailActivity" , "UserMarkItem null",
                    ""
            );
            return ;
        }
        mTvTelephone = (TextView) findViewById(R.id.tv_telephone);
        mEtName = (EditText) findViewById(R.id.et_name);
        mTvMarkType = (TextView) findViewById(R.id.tv_mark_type);
        mLlCompanyContainer = (LinearLayout) findViewById(R.id.ll_company_container);
        // The company section is always hidden on this screen, whatever the item holds.
        mLlCompanyContainer.setVisibility(View.GONE);
        mEtRemarkContent = (EditText) findViewById(R.id.et_remark_content);
        mGvCertificate = (GridView) findViewById(R.id.gv_certificate);
        mCertificateAdapter = new ShowMarkUserCertificateAdapter(this ,MAX_PIC_SIZE) ;
        mCertificateAdapter.setDatas(userMarkItem.evidenceImages);
        mGvCertificate.setAdapter(mCertificateAdapter);
        mGvCertificate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return ;
                PictureViewerActivity.startActivity(UserMarkCertificateDetailActivity.this ,
                        new ArrayList<String>(userMarkItem.evidenceImages) ,
                        position ,
                        false,
                        false,
                        false);
            }
        });
        // With no evidence images, the grid is hidden but its adapter and click listener stay set.
        if (CollectionUtil.isEmpty(userMarkItem.evidenceImages)) {
            mGvCertificate.setVisibility(View.GONE);
        }
        // Every field is disabled, so the form is for display only even though name and content
        // are EditTexts.
        mTvTelephone.setEnabled(false);
        mEtName.setEnabled(false);
        mEtRemarkContent.setEnabled(false);
        mTvMarkType.setEnabled(false);

        mTvTelephone.setText(userMarkItem.phone);
        mEtName.setText(userMarkItem.name);
        mTvMarkType.setText(userMarkItem.type);
        mEtRemarkContent.setText(userMarkItem.content);
    }



}
