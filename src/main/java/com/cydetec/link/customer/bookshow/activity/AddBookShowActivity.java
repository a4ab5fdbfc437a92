/*
 * Creates a new viewing appointment from a customer, an optional dkId and an optional list of
 * houses passed in by the caller. The static launchers put these into the intent, the house list
 * as JSON under "data", and onCreate reads them back into fields and into the presenter. The
 * anonymous presenter's onCommit posts the schedule only while mDkId is empty. On success it opens
 * BookShowDetailActivity and finishes with RESULT_OK. Results from the house, map,
 * recommend-reason and customer pickers come back through onActivityResult and update the
 * presenter's state. onDestroy cancels the presenter's requests and any pending create call.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.bookshow.presenter.EditBookShowPresenter;
import com.cydetec.link.customer.common.model.ID;
import com.cydetec.sdk.analytics.annotations.PageId;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@PageId("yuedaikan_arrange")// 预约看房-创建
public class AddBookShowActivity extends BaseActivity implements EditBookShowPresenter.Callback {
    private EditBookShowPresenter mEditPresenter; // 新建预约看房的presenter（包含界面层）
    /**
     * Null until the first create commit; kept in a field so onDestroy can cancel a request that
     * is still running.
     */
    private HttpCall<Result<ID>> addBookShowCall;

    private String mUcId; // 客源工作人员ucid
    private String mCustomerId; // 客源的id
    /**
     * While this is empty, onCommit creates a new appointment; updateDkId can fill it in through
     * the presenter callback.
     */
    private String mDkId; // 带看的id
    private String mName; // 客户名字
    /**
     * Set once from the launch intent (true when no customer id came in); picking a customer later
     * changes mCustomerId but not this flag.
     */
    private boolean mIsOffline; // 是否线下
    /**
     * Passed to ExtraUtil.getString together with "data" when onCreate reads the house JSON.
     */
    private static final String KEY_HOUSE_INFO = "houseInfo"; // 房源信息key

    /**
     * Carries no extras, so the page opens with no customer (offline), no dkId and no houses.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AddBookShowActivity.class);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddBookShowActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The house list travels as a JSON string, which onCreate parses back with
     * GsonUtils.getListData.
     */
    public static void startActivity(Activity activity, String dkId, String customerId, String ucid, String customerName, List<HouseSourceListVo> houseInfo) {
        Intent intent = new Intent(activity, AddBookShowActivity.class);
        intent.putExtra("id", customerId);
        intent.putExtra("index", dkId);
        intent.putExtra("userId", ucid);
        intent.putExtra("data", GsonUtils.toJson(houseInfo));
        intent.putExtra("name", customerName);
        activity.startActivity(intent);
    }

    /**
     * Delegates with a null dkId, so commit takes the create path.
     */
    public static void startActivityForResult(Activity activity, String customerId, String ucid, String customerName, int requestCode) {
        startActivityForResult(activity, null, customerId, ucid, customerName, requestCode);
    }

    public static void startActivityForResult(Activity activity, String dkId, String customerId, String ucid, String customerName, int requestCode) {
        startActivityForResult(activity, dkId, customerId, ucid, customerName, null, requestCode);
    }

    public static void startActivityForResult(Activity activity, String dkId, String customerId, String ucid, String customerName, ArrayList<HouseSourceListVo> houseInfo, int requestCode) {
        Intent intent = new Intent(activity, AddBookShowActivity.class);
        intent.putExtra("id", customerId);
        intent.putExtra("index", dkId);
        intent.putExtra("userId", ucid);
        intent.putExtra("data", GsonUtils.toJson(houseInfo));
        intent.putExtra("name", customerName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Wraps the single house in a one-element list so onCreate can parse it the same way as a full
     * list; no "index" extra is set, so mDkId stays empty.
     */
    public static void startActivityForResult(Fragment fragment, String customerId, String ucid, String customerName, HouseSourceListVo houseInfo, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), AddBookShowActivity.class);
        intent.putExtra("id", customerId);
        intent.putExtra("userId", ucid);
        List<HouseSourceListVo> list = new ArrayList<>();
        list.add(houseInfo);
        intent.putExtra("data", GsonUtils.toJson(list));
        intent.putExtra("name", customerName);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_add_bookshow_activity);
        initIntentData(getIntent());
        // The presenter calls this activity back through the Callback interface (getUcId,
        // getCustomerId, getDkId and the rest), so initIntentData must run first.
        mEditPresenter = new EditBookShowPresenter(this, this) {

            @Override
            public void onCommit(final boolean isSendToCustomer) {
                // Sending to the customer needs a bound customer; without one the commit stops
                // after the toast.
                if (isSendToCustomer && TextUtils.isEmpty(mCustomerId)) {
                    ToastUtilWrapper.toast(R.string.cu_bookshow_add_select_customer_notice);
                    return;
                }
                // When mDkId is already set, this override does nothing on commit.
                if (TextUtils.isEmpty(mDkId)) { // 创建预约看房
                    final MyProgressBar progressBar = new MyProgressBar(AddBookShowActivity.this);
                    progressBar.show();
                    // The request body is the presenter's schedule serialized to JSON; the call is
                    // kept in addBookShowCall.
                    addBookShowCall = ServiceGenerator.createService(BookShowApi.class).createBookShow(GsonUtils.getInstance().toJson(mEditPresenter.createSchedule()));
                    addBookShowCall.enqueue(new LinkCallbackAdapter<Result<ID>>(AddBookShowActivity.this) {
                        @Override
                        public void onResponse(Result<ID> data, Response<?> response, Throwable throwable) {
                            super.onResponse(data, response, throwable);
                            // The progress bar is dismissed on every response, success or failure.
                            progressBar.dismiss();
                            // dataCorrect is evaluated after super.onResponse; the page stays open
                            // when the call fails or returns no id.
                            if (dataCorrect && data.data != null) {
                                // 跳转到预约看房详情页面
                                BookShowDetailActivity.startActivity(AddBookShowActivity.this, data.data.id, BookShowDetailActivity.SOURCE_PAGE_TYPE.SOURCE_PAGE_ADD_BOOK_SHOW, isSendToCustomer);
                                // setResult comes before finish so a caller that used
                                // startActivityForResult receives RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                }
            }
        };
        mEditPresenter.updateBottomLayout();
        mEditPresenter.setName(mName); // 客户名字
        mEditPresenter.setDefalutValue();
        ArrayList<BookShowHouseVo> houseInfoList = new ArrayList<>();
        // A missing or empty house extra leaves houseInfoList empty; each parsed house is wrapped
        // in a new BookShowHouseVo.
        ArrayList<HouseSourceListVo> houseInfo = GsonUtils.getListData(ExtraUtil.getString(getIntent().getExtras(), "data", KEY_HOUSE_INFO), HouseSourceListVo.class);
        if (CollectionUtil.isNotEmpty(houseInfo)) {
            for (HouseSourceListVo houseSourceListVo : houseInfo) {
                houseInfoList.add(new BookShowHouseVo(houseSourceListVo));
            }
        }
        // Called even with an empty list, so the presenter always receives a list rather than
        // null.
        mEditPresenter.setHouseList(houseInfoList);
    }

    private void initIntentData(Intent intent) {
        mCustomerId = ExtraUtil.getString(intent.getExtras(), "id", "customerId");
        // Offline mode simply means the launch intent carried no customer id.
        mIsOffline = TextUtils.isEmpty(mCustomerId);
        mUcId = ExtraUtil.getString(intent.getExtras(), "userId", "ucid");
        // Unlike the other fields, the dkId is read from "index" alone, with no second key.
        mDkId = intent.getStringExtra("index");
        mName = ExtraUtil.getString(intent.getExtras(), "name", "customerName"); // 客户名字
    }

    @Override
    public String getUcId() {
        return mUcId;
    }

    @Override
    public String getCustomerId() {
        return mCustomerId;
    }

    @Override
    public String getDkId() {
        return mDkId;
    }

    @Override
    public void updateDkId(String id) {
        // Once the presenter stores a non-empty id here, later commits skip the create request.
        mDkId = id;
    }

    @Override
    public boolean getIsOffline() {
        return mIsOffline;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each handler returns true only when its request code matches (and, for all four, the
        // result is RESULT_OK); the first match ends the chain.
        if (handleHouseSelectResult(requestCode, resultCode, data, mEditPresenter)) {
            return;
        }
        if (handleMapSelectResult(requestCode, resultCode, data, mEditPresenter)) {
            return;
        }
        if (handleRecommendReason(requestCode, resultCode, data, mEditPresenter)) {
            return;
        }
        if (handleSelectCustomer(requestCode, resultCode, data, mEditPresenter)) {
            return;
        }
    }

    private boolean handleSelectCustomer(int requestCode, int resultCode, Intent data, EditBookShowPresenter editBookShowPresenter) {
        // Cancelling the customer picker or returning no data leaves the current customer
        // unchanged.
        if (requestCode == EditBookShowPresenter.REQUEST_SELECT_CUSTOMER
            && resultCode == Activity.RESULT_OK && data != null) {
            // Only the customer id is replaced; mIsOffline keeps the value set at launch.
            mCustomerId = data.getStringExtra("id");
            if (editBookShowPresenter != null) {
                editBookShowPresenter.setName(data.getStringExtra("name"));
            }
            return true;
        }
        return false;
    }

    /**
     * 处理房源选择的回调
     */
    public static boolean handleHouseSelectResult(int requestCode, int resultCode, Intent data, EditBookShowPresenter editBookShowPresenter) {
        if (requestCode == EditBookShowPresenter.REQUEST_SELECT_HOUSE && resultCode == Activity.RESULT_OK) {
            // The house picker returns its list as a Serializable extra, not the JSON string used
            // by the launch intent.
            ArrayList<HouseSourceListVo> newHouseList = (ArrayList<HouseSourceListVo>) data.getSerializableExtra("data");
            refreshHouseSelect(editBookShowPresenter, newHouseList);
            return true;
        }
        return false;
    }

    /**
     * 处理位置选择的回调
     */
    public static boolean handleMapSelectResult(int requestCode, int resultCode, Intent data, EditBookShowPresenter editBookShowPresenter) {
        // The place picker returns the chosen location name through the "name" extra.
        if (requestCode == EditBookShowPresenter.REQUEST_MAP_SELECT_PLACE && resultCode == Activity.RESULT_OK) {
            editBookShowPresenter.setLocation(data.getStringExtra("name"), true);
            return true;
        }
        return false;
    }

    /**
     * 处理推荐理由的回调
     */
    public static boolean handleRecommendReason(int requestCode, int resultCode, Intent data, EditBookShowPresenter editBookShowPresenter) {
        // The recommend reason result is one edited house. It replaces the entry whose houseID
        // matches. If no entry matches, the list keeps its contents and is only re-rendered.
        if (requestCode == EditBookShowPresenter.REQUEST_RECOMMEND_REASON && resultCode == Activity.RESULT_OK) {
            BookShowHouseVo houseVo = (BookShowHouseVo) data.getSerializableExtra("data");
            List<BookShowHouseVo> list = editBookShowPresenter.getHouseList();
            for (int i = 0; i < list.size(); i++) {
                // Calls equals on the returned houseID, so that id must not be null.
                if (houseVo.houseInfo.houseID.equals(list.get(i).houseInfo.houseID)) {
                    list.set(i, houseVo);
                    break;
                }
            }
            editBookShowPresenter.notifyHouseListLabels(list);
            return true;
        }
        return false;
    }

    /**
     * 处理更换房源
     */
    private static void refreshHouseSelect(EditBookShowPresenter editBookShowPresenter, List<HouseSourceListVo> holderInfoList) {
        List<BookShowHouseVo> list = null;
        // An empty or missing selection keeps the current house list and only re-applies it to the
        // presenter.
        if (CollectionUtil.isEmpty(holderInfoList)) {
            list = editBookShowPresenter.getHouseList();
        } else {
            // Merges the new selection with the houses already in the presenter, keeping their
            // edited data.
            list = updateBookShowHouseList(editBookShowPresenter.getHouseList(), holderInfoList);
        }
        editBookShowPresenter.setHouseListWithHolderInfoAndTime(list);
    }

    /**
     * 按新选择的房源顺序更新预约看房的房源列表
     */
    private static List<BookShowHouseVo> updateBookShowHouseList(List<BookShowHouseVo> bookShowHouseList, List<HouseSourceListVo> houseSourceList) {
        // Never reached with an empty list from refreshHouseSelect, which checks first; any other
        // caller gets null back.
        if (CollectionUtil.isEmpty(houseSourceList)) {
            return null;
        }
        // A null current list is treated as having no existing entries, so every selected house is
        // new.
        if (bookShowHouseList == null) {
            bookShowHouseList = new ArrayList<>();
        }
        // The result follows the order of the new selection. Example: current [A, B] and selected
        // [B, C] give [B (existing object), C (new)]; A is dropped.
        List<BookShowHouseVo> result = new ArrayList<>();
        for (HouseSourceListVo holderInfo : houseSourceList) {
            boolean found = false;
            if (CollectionUtil.isNotEmpty(bookShowHouseList)) {
                for (BookShowHouseVo model : bookShowHouseList) {
                    // TextUtils.equals treats two null ids as equal and a single null as
                    // different.
                    if (TextUtils.equals(model.houseInfo.houseID, holderInfo.houseID)) {
                        result.add(model); // 已存在的房源沿用原有数据
                        found = true;
                        break;
                    }
                }
            }
            if (!found) { // 没找到就添加进去
                result.add(new BookShowHouseVo(holderInfo));
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Both pending requests are cancelled before super.onDestroy so that no callback reaches a
        // destroyed page.
        if (mEditPresenter != null) {
            mEditPresenter.cancelRequest();
        }
        if (addBookShowCall != null) {
            addBookShowCall.cancel();
        }
        super.onDestroy();
    }
}
