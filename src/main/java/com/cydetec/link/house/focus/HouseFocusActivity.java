/*
 * Shows the agent's followed houses as a paged card list built by Kepage, with a one-time guide
 * overlay, a batch edit mode and a customer filter. onCreate wires the page and filter URLs, a
 * processor that turns each response item into a "FocusHouseCard", the title-bar toggle for edit
 * mode and a tab listener that opens the customer picker. Results from the Flutter customer picker
 * come back through onActivityResult, where the request code decides the outcome. Request code 100
 * updates the list's customer filter, and request code 101 links customers to one house. The edit
 * flag, the filter controller and the last chosen customer ids live in fields shared by these
 * steps.
 */
package com.cydetec.link.house.focus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.kepage.Kepage;
import com.cydetec.common.kepage.PageConfig;
import com.cydetec.common.kepage.cardpage.CardListPresenter;
import com.cydetec.common.kepage.cardpage.DeliveryCardList;
import com.cydetec.common.kepage.commonfilter.OnTabGroupItemClickListener;
import com.cydetec.common.kepage.commonfilter.bean.FilterItem;
import com.cydetec.common.kepage.commonfilter.selection.CustomHandlePopWindowFactory;
import com.cydetec.common.kepage.commonfilter.selection.TabController;
import com.cydetec.common.kepage.commonpage.IKePageJoyCon;
import com.cydetec.common.kepage.commonpage.ListDataProcessor;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 我关注的房源列表页
 */
public class HouseFocusActivity extends BaseActivity {
    /**
     * Request code for the single-choice picker opened from the filter tab; its result feeds
     * setCustomerFilter.
     */
    private static final int REQUEST_CODE_FILTER_CUSTOMER = 100;
    /**
     * Request code for the multi-choice picker opened with a house code; its result links the
     * chosen customers to mHousecode and reloads the list.
     */
    public static final int REQUEST_CODE_ADD_CUSTOMER = 101;
    private static final String TAG = "HouseFocusActivity";
    private LinkTitleBar mTitlebar;
    private IKePageJoyCon mJoycon;
    /**
     * Current edit mode, flipped by the title-bar button and read again after a batch delete to
     * decide whether the selection must be pruned.
     */
    private boolean isEdit;
    /**
     * A single instance is kept so that removeBottomCard gets the same object that addBottomCard
     * added.
     */
    private FocusHouseBottomCardInfo mBottomCard;
    /**
     * Set only after the link-customer tab is clicked; until then setCustomerFilter parses the
     * result but updates nothing.
     */
    private CustomHandlePopWindowFactory mCustomHandleController;
    /**
     * The uid and id of the last applied customer filter; when both are non-empty, the next picker
     * opens with that customer preselected.
     */
    private String mFilterCustomerUid;
    private String mFilterCustomerId;
    /**
     * House code remembered by the multi-choice picker call, because the result arrives later in
     * onActivityResult without it.
     */
    private String mHousecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_fouce_layout);
        final ViewGroup guide = findViewById(R.id.ll_guide);
        // Registering a listener makes the overlay clickable, so taps on it are absorbed instead
        // of reaching the list beneath.
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click is handled no further; the other
                // listeners follow the same rule.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // nothing to do.
            }
        });

        View iknow = guide.findViewById(R.id.tv_iknow);
        iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                guide.setVisibility(View.GONE);
                // Saving false means the guide stays hidden on later launches, because the
                // visibility below reads the same stored flag.
                ConfigSpUtils.saveHouseFocusGuide(false);
            }
        });
        guide.setVisibility(ConfigSpUtils.getHouseFocusGuide() ? View.VISIBLE : View.GONE);

        PageConfig.Builder builder = new PageConfig.Builder(this);
        builder.setPageUrl("alliancehouse/api/app/pouch/customer/queryHouseInfo");
        builder.setFilterUrl("alliancehouse/api/app/pouch/customer/simple");
        builder.setMoreFilterUrl("alliancehouse/api/app/pouch/customer/more");
        // Maps each page of results into cards: every item in voList becomes one
        // FocusHouseCardInfo wrapping the raw item, and a null page or list adds nothing.
        builder.setListDataProcessor(new ListDataProcessor<ListVo<HouseSelectListVo>>() {
            @Override
            public void processListData(ListVo<HouseSelectListVo> content, DeliveryCardList cardlist, CardListPresenter.LoadMeta meta) {
                LogUtil.d(TAG, String.valueOf(content));
                if (content != null && content.voList != null) {
                    for (HouseSelectListVo card : content.voList) {
                        FocusHouseCardInfo cardInfo = new FocusHouseCardInfo();
                        cardInfo.setType("FocusHouseCard");
                        cardInfo.cardContent = card;
                        cardlist.addCardInfo(cardInfo);
                    }
                }
            }

            @Override
            public boolean hasMore(ListVo<HouseSelectListVo> content, CardListPresenter.LoadMeta meta) {
                if (content == null) {
                    return false;
                }
                if (content.voList == null) {
                    return false;
                }
                return content.more;
            }
        });
        // Every later list call (reload, bottom card, page-scope params) goes through this handle,
        // which is bound to the focus_house_container view.
        mJoycon = Kepage.with(this, builder.build()).into(R.id.focus_house_container);

        mBottomCard = new FocusHouseBottomCardInfo();

        mTitlebar = (LinkTitleBar) findViewById(R.id.title_bar);
        mTitlebar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Edit mode is not toggled before the Kepage handle exists, since changeEditMode
                // needs it.
                if (mJoycon == null) {
                    return;
                }
                isEdit = !isEdit;
                changeEditMode(isEdit, false);
            }
        });

        mJoycon.setOnTabGroupClickListener(new OnTabGroupItemClickListener() {
            @Override
            public boolean onTabGroupClick(TabController controller, FilterItem menuClickData) {
                HouseDigStaticsManager.postHouseFocusFilter(menuClickData.name);
                if (getString(R.string.house_focus_link_customer).equals(menuClickData.name)) {
                    startLinkCustomer();
                    if (controller instanceof CustomHandlePopWindowFactory) {
                        mCustomHandleController = (CustomHandlePopWindowFactory) controller;
                    }
                    return true;
                }

                return false;
            }

            @Override
            public void onFilterItemSelected(String filterMenuKey, String filterControllerInfo, final String menuItemValue) {

            }

            @Override
            public void onFilterSelfDesignItemSelected(String filterMenuKey, String filterControllerInfo, int selfDesign, int position, String menuItemValue) {

            }
        });
    }

    /**
     * Edit mode sets the right button text to "finish" and shows the bottom card. Normal mode
     * restores the batch label and hides the card. In both modes the boolean is published to the
     * page as "edit_mode" under "key_house_focus", and the list reloads only when isForceRefresh
     * is true.
     */
    public void changeEditMode(boolean isEdit, boolean isForceRefresh) {
        if (isEdit) {
            mTitlebar.setRightView(0, getString(R.string.finish));
            mJoycon.addBottomCard(mBottomCard);
        } else {
            mTitlebar.setRightView(0, getString(R.string.house_list_focus_house_batch));
            mJoycon.removeBottomCard(mBottomCard);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("edit_mode", isEdit);
        mJoycon.setPageScopeParam("key_house_focus", bundle);
        if (isForceRefresh) {
            mJoycon.reload();
        }
    }

    /**
     * Opens the customer picker in single mode with request code 100, at most 100 customers and an
     * empty choice allowed. The previous filter customer is passed back as a one-element JSON
     * array only when both its id and uid are known; with id "7" and uid "u7" the value is
     * [{"id":"7","uid":"u7"}].
     */
    private void startLinkCustomer() {
        Bundle bundle = new Bundle();
        bundle.putString("countType", "single");
        if (!TextUtils.isEmpty(mFilterCustomerUid) && !TextUtils.isEmpty(mFilterCustomerId)) {
            String initJson = "[" +
                    "{\"id\":\"" + mFilterCustomerId + "\",\"uid\":\"" + mFilterCustomerUid + "\"}" +
                    "]";
            bundle.putString("initCustomers", initJson);
        }
        bundle.putString("maxCount", "100");
        bundle.putString("supportEmpty", "1");
        FlutterBusUtil.startFlutterActivityForResult(this, "alliance/customer/selected/customer", REQUEST_CODE_FILTER_CUSTOMER, bundle);
    }

    /**
     * Multi-select variant that takes a ready-made initCustomers string and keeps houseCode for
     * the result handler; the result is handled under request code 101.
     */
    public void startLinkCustomer(String initCustomers, final String houseCode) {
        mHousecode = houseCode;
        Bundle bundle = new Bundle();
        bundle.putString("countType", "multi");
        bundle.putString("initCustomers", initCustomers);
        bundle.putString("maxCount", "100");
        bundle.putString("supportEmpty", "1");
        FlutterBusUtil.startFlutterActivityForResult(this, "alliance/customer/selected/customer", REQUEST_CODE_ADD_CUSTOMER, bundle);
    }

    /**
     * Asks for confirmation before deleting the given house codes from the followed list in one
     * request; nothing is sent if the dialog is cancelled.
     */
    public void delHouseFocus(final List<String> housedelCodes) {
        DialogUtils.showChoiceDialog(this, UIUtils.getString(R.string.house_focus_del_confirm), UIUtils.getString(R.string.house_focus_del_message), R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                dialog.dismiss();
                HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
                api.batchDelHouseFocus(housedelCodes).enqueue(new LinkCallbackAdapter<Result>(HouseFocusActivity.this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(R.string.operate_success);
                            // In edit mode the deleted codes are removed from the page's
                            // "select_list", so the bottom card does not keep counting houses that
                            // no longer exist. A missing bundle or list is replaced by an empty
                            // one before writing back.
                            if (isEdit) {
                                Bundle bundle = mJoycon.getPageScopeParam("key_house_selected");
                                if (bundle == null) {
                                    bundle = new Bundle();
                                }
                                ArrayList<String> list = bundle.getStringArrayList("select_list");
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                list.removeAll(housedelCodes);
                                bundle.putStringArrayList("select_list", list);
                                mJoycon.setPageScopeParam("key_house_selected", bundle);
                            }
                            // The reload waits 700 ms and is posted on the title bar's view queue.
                            // It re-checks mJoycon because the callback runs after the request
                            // finishes.
                            mTitlebar.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (mJoycon != null) {
                                        mJoycon.reload();
                                    }

                                }
                            }, 700);
                        }
                    }
                });
            }
        }, R.string.cancel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with extras are read; the picker's payload is a HashMap under
        // "_flutter_result_" whose "params" entry holds a JSON string, and an empty string ends
        // handling.
        if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
            Object tmpObj = data.getExtras().get("_flutter_result_");
            if (tmpObj != null && tmpObj instanceof HashMap) {
                HashMap selectResult = (HashMap) tmpObj;
                tmpObj = selectResult.get("params");
                LogUtil.d(TAG, "onActivityResult:" + tmpObj);
                String jsonStr = (String) tmpObj;
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }
                if (requestCode == REQUEST_CODE_ADD_CUSTOMER) {
                    // The reload is started right after the link request is queued, not after its
                    // response arrives.
                    addCustomerFilter(mHousecode, jsonStr);
                    mJoycon.reload();
                }
                if (requestCode == REQUEST_CODE_FILTER_CUSTOMER) {
                    setCustomerFilter(jsonStr);
                }
            }
        }
    }

    /**
     * Builds a JSON object keyed by customer id with the name as value from the "data" array, then
     * sends it with the house code. For [{"id":"1","name":"A",...},{"id":"2","name":"B",...}] the
     * body value is {"1":"A","2":"B"}, and a repeated id keeps only the last name. A JSON error is
     * logged and stops the request.
     */
    private void addCustomerFilter(String houseCode, String jsonStr) {
        JSONObject customers = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray json = jsonObject.getJSONArray("data");
            int size = json.length();
            for (int i = 0; i < size; i++) {
                JSONObject customerObj = json.getJSONObject(i);
                String name = customerObj.getString("name");
                String uid = customerObj.getString("uid");
                String id = customerObj.getString("id");
                customers.put(id, name);
            }
            HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
            api.addFocusHouseCustomer(houseCode, customers.toString()).enqueue(new LinkCallbackAdapter<Result>(HouseFocusActivity.this) {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    // On success the toast shows the result's error field as its message text.
                    if (dataCorrect) {
                        ToastUtilWrapper.toast(result.error);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the picker's "data" array into comma-joined names and uids, skipping any entry with
     * an empty name, uid or id. For customers A/u1 and B/u2, customerName becomes "A,B" and uids
     * becomes "u1,u2".
     */
    private void setCustomerFilter(String jsonStr) {
        String customerName = "";
        String uids = "";
        String ids = "";
        try {
            boolean setPropValue = false;
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray json = jsonObject.getJSONArray("data");
            int size = json.length();
            for (int i = 0; i < size; i++) {
                JSONObject customer = json.getJSONObject(i);
                String name = customer.getString("name");
                String uid = customer.getString("uid");
                String id = customer.getString("id");
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(id)) {
                    continue;
                }
                if (i > 0) {
                    customerName += ",";
                    uids += ",";
                }
                customerName += name;
                uids += uid;
                ids += id;
            }

            if (mCustomHandleController != null) {
                mFilterCustomerUid = uids;
                mFilterCustomerId = ids;
                // With no usable customer, the tab falls back to its default label, and
                // setPropValue stays false so the filter shows as unset.
                if (TextUtils.isEmpty(customerName)) {
                    customerName = getString(R.string.house_focus_link_customer);
                }
                if (!TextUtils.isEmpty(uids)) {
                    setPropValue = true;
                }
                mCustomHandleController.updateFilterView(setPropValue, customerName, ids);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
