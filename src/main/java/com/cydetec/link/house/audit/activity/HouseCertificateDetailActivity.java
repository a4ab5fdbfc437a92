/*
 * Shows one certificate application passed in as the serializable extra "data": applicant, a house
 * summary card, grouped certificate images and a comparison panel that fills in when its request
 * returns. AUDIT mode adds pass and refuse buttons, while DETAIL mode hides the button bar. A
 * decision posts updateHouseCertificateAudit with PASS (1) or REFUSE (0), and on success the
 * screen sets RESULT_OK and finishes so the caller can drop the item. type must be read in
 * onCreate before initView, because initView branches on it.
 */
package com.cydetec.link.house.audit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseCertificateDetailAdapter;
import com.cydetec.link.house.audit.bean.check.HouseCertificateAuditVo;
import com.cydetec.link.house.audit.bean.check.HouseCredentialCompareResultVo;
import com.cydetec.link.house.audit.view.CredentialCollapseView;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.hostcertificate.activity.HostCertificateGalleryActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import retrofit2.Response;

/**
 * 描述：证件审核详情
 */
public class HouseCertificateDetailActivity extends BaseActivity {

    /**
     * Screen modes; a missing extra falls back to AUDIT.
     */
    public static final int AUDIT = 0;
    public static final int DETAIL = 1;
    private static final String KEY_TYPE = "keyType";
    /**
     * Decision codes sent as the first argument of updateHouseCertificateAudit.
     */
    private static final int PASS = 1;
    private static final int REFUSE = 0;

    @IntDef(value = {AUDIT, DETAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * A null item launches nothing; the item goes under "data", and initView reads it back with
     * getSerializableExtra, so the key and the type must match.
     */
    public static void start(Activity activity, int requestCode, HouseCertificateAuditVo item, @TYPE int type) {
        if (item == null) return;
        final Intent intent = new Intent(activity, HouseCertificateDetailActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra("data", item);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_audit_certificate_detail_layout);
        // Read before initView, which picks the time label and the buttons by type.
        type = getIntent().getIntExtra(KEY_TYPE, AUDIT);
        initView();
    }

    @TYPE
    private int type;

    private final HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

    /**
     * Kept as a field because the comparison result arrives later in a callback and
     * fillCollapsView fills this view then.
     */
    private CredentialCollapseView mCollapsView;

    private void initView() {
        final HouseCertificateAuditVo item = (HouseCertificateAuditVo) getIntent().getSerializableExtra("data");
        // Without the "data" extra the layout stays bare: no views are bound and no request is
        // sent.
        if (item == null) return;
        mCollapsView = findViewById(R.id.cv_compare_collapse_view);
        final TextView applicantNameTv = findViewById(R.id.house_audit_certificate_applicant_name_tv);
        final TextView applicantTimeKeyTv = findViewById(R.id.house_audit_certificate_applicant_time_key_tv);
        final TextView applicantTimeTv = findViewById(R.id.house_audit_certificate_applicant_time_tv);
        final HouseSourceListVo houseCard = item.houseCard;
        // The compare request starts before the rest of the view setup; its callback uses
        // mCollapsView, so that lookup must stay above this call.
        doRequestCompareResult(item.papersType, item.id, houseCard.houseID);
        final ImageView houseImageIv = findViewById(R.id.house_item_display_iv);
        final TextView houseNameTv = findViewById(R.id.house_item_name_tv);
        final TextView houseInfoTv = findViewById(R.id.house_item_info_tv);
        final TextView housePriceTv = findViewById(R.id.house_item_price_tv);
        final ViewGroup typeContainer = findViewById(R.id.house_audit_item_type_container);
        final TextView typeKeyTv = findViewById(R.id.house_audit_item_type_key_tv);
        final TextView typeTv = findViewById(R.id.house_audit_item_type_tv);
        final ViewGroup houseSourceInfoContainer = findViewById(R.id.house_item_source_info);
        houseSourceInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Clicking the house card opens house details only when houseCard exists and its
                // houseID is non-empty.
                if (houseCard != null) {
                    if (!TextUtils.isEmpty(houseCard.houseID)) {
                        HouseBusUtil.goToHouseDetailActivity(HouseCertificateDetailActivity.this, houseCard.houseID, houseCard.delType);
                    }
                }
            }
        });

        applicantNameTv.setText(item.userName);
        applicantNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                HouseBusUtil.goToUserActivity(HouseCertificateDetailActivity.this, item.userId);
            }
        });
        applicantTimeTv.setText(item.createTime);
        typeKeyTv.setText("证件类型：");
        // The time label reads as apply time in AUDIT mode and as audit time in DETAIL mode.
        if (type == AUDIT) {
            applicantTimeKeyTv.setText(getResources().getString(R.string.house_focus_check_apply_time));
        } else if (type == DETAIL) {
            applicantTimeKeyTv.setText(getResources().getString(R.string.house_focus_check_audit_time));
        }

        // The thumbnail's pixel width and height (from the 100dp and 80dp dimens) are passed to
        // UriUtil.getImageUrl along with the image URL.
        final int imageWith = getResources().getDimensionPixelSize(R.dimen.material_100dp);
        final int imageHeight = getResources().getDimensionPixelSize(R.dimen.material_80dp);
        ImageUtil.loadCenterCrop(HouseCertificateDetailActivity.this, UriUtil.getImageUrl(houseCard.imgUrl,
                imageWith, imageHeight), R.drawable.img_default, R.drawable.img_default, houseImageIv);
        final String houseName = StringUtil.trim(houseCard.name);
        // Names longer than 7 characters are cut: a 10-character name shows its first 7 followed
        // by "..".
        houseNameTv.setText(houseName.length() > 7 ?
                houseName.substring(0, 7) + ".." : houseName);
        // Room counts joined by dashes, then the area: bedroom, parlor, kitchen and toilet counts
        // of 3, 2, 1, 2 give "3-2-1-2 · " before the area.
        houseInfoTv.setText(houseCard.bedroomCount + "-" + houseCard.parlorCount + "-" + houseCard.kitchenCount +
                "-" + houseCard.toiletCount + " · " + MathUtil.subZeroArea(String.valueOf(houseCard.area)) + "平");
        housePriceTv.setText(MathUtils.getHousePrice(houseCard.delType, houseCard.totalPrice));

        typeContainer.setVisibility(View.VISIBLE);
        typeTv.setText(item.papersTypeText);

        final RecyclerView recyclerView = findViewById(R.id.house_audit_certificate_detail_recyclerview);
        // Each entry of item.list is one row; tapping a row's image opens the gallery with that
        // entry's imageList as JSON.
        final HouseCertificateDetailAdapter adapter = new HouseCertificateDetailAdapter(this, item.list);
        adapter.setCallback(new HouseCertificateDetailAdapter.Callback() {
            @Override
            public void onImageItemClick(int position) {
                HostCertificateGalleryActivity.start(HouseCertificateDetailActivity.this,
                        GsonUtils.toJson(item.list.get(position).imageList));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        BottomBtnsLayout layout = (BottomBtnsLayout) findViewById(R.id.house_audit_certificate_layout_bottom_button_container);
        // DETAIL mode hides the button bar, clears the content container's padding and returns
        // before any button is added.
        if (type == DETAIL) {//查看详情无操作按钮
            layout.setVisibility(View.GONE);
            findViewById(R.id.house_audit_certificate_layout_content_container).setPadding(0, 0, 0, 0);
            return;
        }
        layout.addRightBtn(R.string.house_audit_certificate_pass_text, R.id.house_certificate_pass_tv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;
                updateCertificate(PASS, item);
            }
        });
        // The refuse button is added second and uses the red corner background and main color.
        layout.addRightBtn(R.string.house_audit_certificate_refuse_text, R.id.house_certificate_refuse_tv, R.drawable.house_corner_red, R.color.main_color, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;
                updateCertificate(REFUSE, item);
            }
        });

    }


    /**
     * Fetches the comparison for this house, certificate type and application id; the panel is
     * filled only when dataCorrect holds after super.onResponse and the response is non-null.
     */
    private void doRequestCompareResult(String papersType, String id, String houseId) {
        houseSourceApi.getCredentialCompareResult(houseId, papersType, id)
                .enqueue(new LinkCallbackAdapter<Result<HouseCredentialCompareResultVo>>(this) {
                    @Override
                    public void onResponse(Result<HouseCredentialCompareResultVo> response, Response<?> raw, Throwable failure) {
                        super.onResponse(response, raw, failure);
                        if (dataCorrect && response != null) {
                            fillCollapsView(response.data);
                        }
                    }
                });
    }

    private void fillCollapsView(HouseCredentialCompareResultVo data) {
        // The panel becomes visible only when data, compareTips, compareResult and
        // credentialCompareInfoList are all non-null; otherwise it is left as it is.
        if (null == data)
            return;
        if (null == data.compareTips || null == data.compareResult || null == data.credentialCompareInfoList) {
            return;
        }
        mCollapsView.setVisibility(View.VISIBLE);
        mCollapsView.setTitle(data.compareTips);
        mCollapsView.setCompareInfo(data.compareResult);
        mCollapsView.setRisk(data.hasRisk);
        List<HouseCredentialCompareResultVo.CredentialCompareInfoListBean> contentDatas = data.getCredentialCompareInfoList();
        if (null != contentDatas) {
            mCollapsView.setContentData(contentDatas);
        }

    }

    /**
     * The type parameter shadows the field and holds PASS or REFUSE. The request sends updateTime,
     * papersType, houseID and the application id with the decision. On success the server's error
     * text is shown as a toast, RESULT_OK is set and the screen closes; on failure the screen
     * stays open for another try.
     */
    private void updateCertificate(int type, HouseCertificateAuditVo curData) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        houseSourceApi.updateHouseCertificateAudit(type, curData.papersType, curData.updateTime, curData.houseCard.houseID, curData.id)
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result response, Response<?> raw, Throwable failure) {
                        super.onResponse(response, raw, failure);
                        // Dismissed before the success check, so the progress dialog also closes
                        // when the request fails.
                        progressBar.dismiss();
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(response.error);
                            HouseCertificateDetailActivity.this.setResult(Activity.RESULT_OK);
                            HouseCertificateDetailActivity.this.finish();
                        }
                    }
                });
    }


}
