/*
 * Shows one of six paged audit lists, chosen by an int mode: pending and record lists for
 * certificates, house info and house comments. The mode comes from a deep-link URI when the intent
 * has one, otherwise from the KEY_TYPE extra, and defaults to UNAUDIT_LIST. That mode then picks
 * the title, the title-bar button that opens the matching record list, the API call for each page,
 * where an item click leads and the empty-state message. A pending certificate opens its detail
 * screen for a result, and on RESULT_OK the remembered item is dropped from the adapter without
 * reloading.
 */
package com.cydetec.link.house.audit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.IntDef;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseCertificateAuditAdapter;
import com.cydetec.link.house.audit.bean.check.HouseCertificateAuditVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.activity.HouseCommentActivity;
import com.cydetec.link.house.detail.activity.HouseDetailMoreActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：证件、房源信息、房评的审核列表及审核记录
 */
public class HouseCertificateAuditActivity extends BaseHttpCallListActivity<HouseCertificateAuditVo, ListVo<HouseCertificateAuditVo>> implements HouseCertificateAuditAdapter.Callback {

    /**
     * Extra key that carries one of the TYPE values from start or startForResult to initView.
     */
    private static final String KEY_TYPE = "keyType";

    /**
     * Request code for the certificate detail screen; onActivityResult removes an item only when
     * this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE = 0x01;

    /**
     * Limits mode parameters and the type field to the six constants below at compile time; with
     * SOURCE retention nothing of it is kept at runtime.
     */
    @IntDef(value = {UNAUDIT_LIST, AUDIT_RECORD, HOUSE_INFO_AUDIT_LIST, HOUSE_COMMENT_AUDIT_LIST, HOUSE_COMMENT_AUDIT_RECORD, HOUSE_AUDIT_RECORD_LIST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * UNAUDIT_LIST and AUDIT_RECORD are also passed as the type argument to
     * getCertificateAuditHouseList, so changing 0 or 1 changes what that request asks for.
     */
    public static final int UNAUDIT_LIST = 0;
    public static final int AUDIT_RECORD = 1;
    public static final int HOUSE_AUDIT_RECORD_LIST = 2;
    public static final int HOUSE_INFO_AUDIT_LIST = 3;
    public static final int HOUSE_COMMENT_AUDIT_LIST = 4;

    /**
     * Record mode for comment audits, opened from the comment audit list's title-bar button.
     */
    public static final int HOUSE_COMMENT_AUDIT_RECORD = 5;

    /**
     * Deep-link host and paths read by initTypeWithSchema; each of the four paths maps to one
     * mode, and no path leads to the house info or comment record modes.
     */
    public interface ACTION_URL {
        String HOST_ERSHOU = "ershou";
        String PATH_CERTIFICATE_LIST = "/house/auditing/certificates";
        String PATH_CERTIFICATE_RECORD = "/house/auditing/certificatesRecord";
        String PATH_HOUSE_AUDI_LIST = "/house/auditing/houseInfo";
        String PATH_HOUSE_COMMENT_AUDIT_LIST = "/house/auditing/houseComment";
    }

    /**
     * Item opened in audit mode, kept so it can be removed once the detail screen reports success;
     * only pending-certificate clicks set it.
     */
    private HouseCertificateAuditVo curModifyItem;

    /**
     * Kept from createAdapter so onActivityResult can remove the handled item.
     */
    private HouseCertificateAuditAdapter adapter;

    /**
     * List-kind arguments for the house info and comment APIs: the first for pending modes, the
     * second for record modes.
     */
    private static final String KEY_HOUSE_AUDIT_LIST = "applyList";
    private static final String KEY_HOUSE_AUDIT_RECORD = "approvalList";

    /**
     * Opens a record list as a plain activity with no result; the title-bar button uses it.
     */
    private static void start(Context c, @TYPE int type) {
        final Intent it = new Intent(c, HouseCertificateAuditActivity.class);
        it.putExtra(KEY_TYPE, type);
        c.startActivity(it);
    }

    /**
     * Public entry that expects a result; initView reads a data URI first, so the type extra here
     * is ignored when the intent also carries one.
     */
    public static void startForResult(Activity activity, int requestCode, @TYPE int type) {
        final Intent intent = new Intent(activity, HouseCertificateAuditActivity.class);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @TYPE
    private int type;

    private final HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Default mode, kept when the intent has no URI and no extra, or a URI that doesn't match.
        type = UNAUDIT_LIST;
        final Intent intent = getIntent();
        if (intent != null) {
            // The URI wins over the extra: a URI on host ershou with path
            // /house/auditing/houseInfo gives HOUSE_INFO_AUDIT_LIST (3) even if KEY_TYPE holds 1.
            Uri data = getIntent().getData();
            if (data != null) {
                initTypeWithSchema(data);
            } else if (intent.hasExtra(KEY_TYPE)) {
                type = intent.getIntExtra(KEY_TYPE, UNAUDIT_LIST);
            }
        }

        // Runs after type is final, because the title and the right button depend on it.
        initTitleBar();

    }

    private void initTitleBar() {
        final LinkTitleBar titleBar = findViewById(R.id.house_audit_certificate_titlebar);
        // Pending and record modes of house info share one title, and so do those of comments.
        if (type == UNAUDIT_LIST) {
            titleBar.setTitleText(UIUtils.getString(R.string.house_audit_certificate_list_title));
        } else if (type == AUDIT_RECORD) {
            titleBar.setTitleText(UIUtils.getString(R.string.house_audit_certificate_record_title));
        } else if (type == HOUSE_INFO_AUDIT_LIST || type == HOUSE_AUDIT_RECORD_LIST) {
            titleBar.setTitleText(UIUtils.getString(R.string.house_audit_house_title));
        } else if (type == HOUSE_COMMENT_AUDIT_LIST || type == HOUSE_COMMENT_AUDIT_RECORD) {
            titleBar.setTitleText(UIUtils.getString(R.string.house_comment_audit_title));
        }
        // Only the three pending modes get a right button, which opens their record counterpart:
        // UNAUDIT_LIST to AUDIT_RECORD, HOUSE_INFO_AUDIT_LIST to HOUSE_AUDIT_RECORD_LIST,
        // HOUSE_COMMENT_AUDIT_LIST to HOUSE_COMMENT_AUDIT_RECORD.
        if (type == UNAUDIT_LIST || type == HOUSE_INFO_AUDIT_LIST || type == HOUSE_COMMENT_AUDIT_LIST) {
            titleBar.setRightView(0, UIUtils.getString(R.string.house_audit_invalidate_record_text));
            titleBar.setRightViewVisible(View.VISIBLE);
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops here when the analytics bridge returns 1, so no record list is opened.
                    if (1 == AnalyticsEventsBridge.onViewClick(v,this)) return ;
                    if (type == UNAUDIT_LIST) {
                        start(HouseCertificateAuditActivity.this, AUDIT_RECORD);
                    } else if (type == HOUSE_INFO_AUDIT_LIST) {
                        start(HouseCertificateAuditActivity.this, HOUSE_AUDIT_RECORD_LIST);
                    } else if (type == HOUSE_COMMENT_AUDIT_LIST) {
                        start(HouseCertificateAuditActivity.this, HOUSE_COMMENT_AUDIT_RECORD);
                    }
                }
            });
        }
    }

    /**
     * Maps a deep link to a mode; another host, a null path or an unmatched path leaves the field
     * unchanged.
     */
    private void initTypeWithSchema(Uri uri) {
        if (uri == null) return;
        if (ACTION_URL.HOST_ERSHOU.equals(uri.getHost())) {
            String path = uri.getPath();
            if (path != null) {
                // Local variable that shadows the field; -1 marks an unmatched path, and the
                // second switch has no case for it.
                int type = -1;
                switch (path) {
                    case ACTION_URL.PATH_CERTIFICATE_LIST:
                        type = UNAUDIT_LIST;
                        break;
                    case ACTION_URL.PATH_CERTIFICATE_RECORD:
                        type = AUDIT_RECORD;
                        break;
                    case ACTION_URL.PATH_HOUSE_AUDI_LIST:
                        type = HOUSE_INFO_AUDIT_LIST;
                        break;
                    case ACTION_URL.PATH_HOUSE_COMMENT_AUDIT_LIST:
                        type = HOUSE_COMMENT_AUDIT_LIST;
                        break;
                }
                switch (type) {
                    case UNAUDIT_LIST:
                        this.type = UNAUDIT_LIST;
                        break;
                    case AUDIT_RECORD:
                        this.type = AUDIT_RECORD;
                        break;
                    case HOUSE_INFO_AUDIT_LIST:
                        this.type = HOUSE_INFO_AUDIT_LIST;
                        break;
                    case HOUSE_COMMENT_AUDIT_LIST:
                        this.type = HOUSE_COMMENT_AUDIT_LIST;
                        break;
                }


            }

        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_audit_certificate_audit_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<HouseCertificateAuditVo>>> getLinkCall(int pageNo, int pageSize) {
        // Certificate modes send their own value (0 or 1) as the API type; house info and comment
        // modes send the list-kind key instead.
        if (type == UNAUDIT_LIST || type == AUDIT_RECORD) {
            return houseSourceApi.getCertificateAuditHouseList(type, pageNo, pageSize);
        } else if (type == HOUSE_INFO_AUDIT_LIST) {
            return houseSourceApi.getHouseInfoAuditHouseList(KEY_HOUSE_AUDIT_LIST, pageNo, pageSize);
        } else if (type == HOUSE_AUDIT_RECORD_LIST) {
            return houseSourceApi.getHouseInfoAuditHouseList(KEY_HOUSE_AUDIT_RECORD, pageNo, pageSize);
        } else if (type == HOUSE_COMMENT_AUDIT_LIST) {
            return houseSourceApi.getHouseCommentAuditList(KEY_HOUSE_AUDIT_LIST,pageNo, pageSize);
        } else if (type == HOUSE_COMMENT_AUDIT_RECORD) {
            return houseSourceApi.getHouseCommentAuditList(KEY_HOUSE_AUDIT_RECORD,pageNo, pageSize);
        }

        return null;
    }

    @Override
    protected BaseDataAdapter<HouseCertificateAuditVo> createAdapter() {
        // The adapter gets whatever type holds when the base class calls this, and the reference
        // is kept for later removals.
        adapter = new HouseCertificateAuditAdapter(this, type);
        adapter.setCallback(this);
        return adapter;
    }

    /**
     * Left empty; clicks arrive through the adapter's Callback method onItemClick(int, item)
     * below.
     */
    @Override
    protected void onItemClick(View view, int position, HouseCertificateAuditVo data) {

    }

    @Override
    public void onItemClick(int position, HouseCertificateAuditVo item) {
        // Only this branch remembers the item, because only audit mode can return RESULT_OK and
        // trigger its removal.
        if (type == UNAUDIT_LIST) {
            curModifyItem = item;
            HouseCertificateDetailActivity.start(this, REQUEST_CODE, item, HouseCertificateDetailActivity.AUDIT);
        } else if (type == AUDIT_RECORD) {
            HouseCertificateDetailActivity.start(this, REQUEST_CODE, item, HouseCertificateDetailActivity.DETAIL);
        } else if (type == HOUSE_INFO_AUDIT_LIST) {
            // House info and comment modes need item.houseCard to be present, and they pass
            // "auditList" or "auditRecordList" to tell the target screen which list opened it.
            HouseDetailMoreActivity.starWithId(this, item.houseCard.houseID, String.valueOf(item.houseCard.delType), "0", "auditList", item.id, item.approvalUcId);
        } else if (type == HOUSE_AUDIT_RECORD_LIST) {
            HouseDetailMoreActivity.starWithId(this, item.houseCard.houseID, String.valueOf(item.houseCard.delType), "0", "auditRecordList", item.id, item.approvalUcId);
        } else if (type == HOUSE_COMMENT_AUDIT_LIST) {
            HouseCommentActivity.startWithHouseCommentId(this, item.houseCard.houseID, item.commentId, "auditList");
        } else if (type == HOUSE_COMMENT_AUDIT_RECORD) {
            HouseCommentActivity.startWithHouseCommentId(this, item.houseCard.houseID, item.commentId, "auditRecordList");
        }
    }

    @Override
    protected void fillView(ListVo<HouseCertificateAuditVo> data) {
        super.fillView(data);
        // After the base class fills the list, a null or empty voList switches to the mode's empty
        // message.
        if (data.voList == null || data.voList.size() == 0) {
            onEmptyData();
        }
    }

    @Override
    public void onEmptyData() {
        if (type == UNAUDIT_LIST) {
            mProgressLayout.showNone("没有待审核证件");
        } else if (type == AUDIT_RECORD || type == HOUSE_AUDIT_RECORD_LIST || type == HOUSE_COMMENT_AUDIT_RECORD) {
            mProgressLayout.showNone("没有审核记录");
        } else if (type == HOUSE_INFO_AUDIT_LIST) {
            mProgressLayout.showNone("没有待审核房源信息");
        } else if (type == HOUSE_COMMENT_AUDIT_LIST) {
            mProgressLayout.showNone("没有待审核房源房评");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen sets RESULT_OK only after a successful pass or refuse, so the decided
        // item leaves the pending list at once.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE) {
            if (curModifyItem != null) {
                adapter.removeItemAndNotifyChanged(curModifyItem);
            }
        }
    }
}
