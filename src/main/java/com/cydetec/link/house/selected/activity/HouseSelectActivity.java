/*
 * Screen for picking houses from agent buy and/or rent lists. It is opened with a request code,
 * and that code picks the tab set, the submit button label and what submit does with the
 * selection. selectedItems is the shared state: fragments push changes through onItemsSelected,
 * the search and editor screens send replacement lists back through onActivityResult, and the
 * count button shows how many are picked. On submit the selection leaves as an event bus post,
 * through a helper, or, for request code 8, as one item set as this activity's result.
 */
package com.cydetec.link.house.selected.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.event.HouseSelectIdEvent;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.event.HouseSelectShareEvent;
import com.cydetec.link.house.selected.fragment.HouseSelectGroupedFragmentFactory;
import com.cydetec.link.house.selected.listener.HouseSelectActivityListener;
import com.cydetec.link.house.selected.listener.HouseSelectFragmentListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HouseSelectActivity extends BaseActivity implements View.OnClickListener, TabsTitleBar.OnSelectChangedListener, HouseSelectActivityListener {
    /**
     * Extra key for the single HouseSelectListVo returned for request code 8; onActivityResult
     * also checks for it to close once the search screen has already chosen an item.
     */
    public static final String INTERVIEW_SELECT_ITEM = "interview_select_item";
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_SELECTED_ITEMS = "selectedItems";
    private static final String KEY_DEL_TYPE = "delType";

    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private TextView countTv;
    /**
     * Tab labels in display order; onItemSelected maps a tab position back to a fragment by
     * comparing these strings with the factory tab texts.
     */
    private String[] tabText;
    private boolean isFromCustomer;
    /**
     * Taken from the launching intent, default 0; onActivityResult compares it with the incoming
     * code, so only results for the same mode change the selection.
     */
    private int requestCode;
    private List<HouseSelectListVo> selectedItems;
    /**
     * Taken from the intent, default 1; it is only read for the customer request codes, where 1
     * shows the buy tab and 2 the rent tab.
     */
    private int delType;

    public static void startForResult(Context context, int requestCode, List<HouseSelectListVo> selectedItems, int delType) {
        Intent intent = new Intent(context, HouseSelectActivity.class);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        // Copied into an ArrayList, which is Serializable, so the list can be stored in the
        // intent; a null list becomes an empty one.
        intent.putExtra(KEY_SELECTED_ITEMS, new ArrayList<>(selectedItems == null ? Collections.emptyList() : selectedItems));
        intent.putExtra(KEY_DEL_TYPE, delType);

        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // 非Activity上下文无法接收返回结果
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_select_layout);
        initData();
        initView();
    }

    private void initData() {
        requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 0);
        // Request codes 2, 5 and 6 take the customer path in initView, where delType alone picks
        // the single tab.
        if (requestCode == 2
                || requestCode == 5
                || requestCode == 6) {
            isFromCustomer = true;
        }
        // The serializable extra is cast without a check; a missing list becomes an empty one so
        // later size() calls and the empty-selection check still work.
        selectedItems = (List<HouseSelectListVo>) getIntent().getSerializableExtra(KEY_SELECTED_ITEMS);
        if (selectedItems == null) {
            selectedItems = new ArrayList<>(0);
        }

        delType = getIntent().getIntExtra(KEY_DEL_TYPE, 1);
    }

    protected void initView() {
        TabsTitleBar titleBar = (TabsTitleBar) findViewById(R.id.house_select_layout_titlebar);
        titleBar.setOnRightClickListener(this);
        titleBar.setOnSelectChangedListener(this);
        fragmentManager = getSupportFragmentManager();
        // Only the first fragment is added here, and executePendingTransactions runs the add at
        // once so findFragmentByTag can find it; for a customer delType other than 1 or 2, no tab
        // or fragment is set up.
        if (isFromCustomer) {
            if (delType == 1) {
                tabText = new String[]{HouseSelectGroupedFragmentFactory.AGENT_BUY.getTabText()};
                titleBar.setTabsTitle(tabText);
                currentFragment = HouseSelectGroupedFragmentFactory.AGENT_BUY.generateFragmentWithSelectItems(requestCode, selectedItems);
                fragmentManager.beginTransaction().add(R.id.house_select_layout_content_placeholder, currentFragment, HouseSelectGroupedFragmentFactory.AGENT_BUY.getTag()).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            } else if (delType == 2) {
                tabText = new String[]{HouseSelectGroupedFragmentFactory.ANENT_RENT.getTabText()};
                titleBar.setTabsTitle(tabText);
                currentFragment = HouseSelectGroupedFragmentFactory.ANENT_RENT.generateFragmentWithSelectItems(requestCode, selectedItems);
                fragmentManager.beginTransaction().add(R.id.house_select_layout_content_placeholder, currentFragment, HouseSelectGroupedFragmentFactory.ANENT_RENT.getTag()).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        } else {
            // Outside the customer flow the tabs follow which house modules ManagerPredictor
            // reports: buy only, rent only, or both with buy first; with neither, no fragment is
            // added.
            if (ManagerPredictor.hasSecondHandHouse()) {
                // Request code 8 shows a single "all" tab but still loads the buy fragment as its
                // content.
                if (requestCode == 8) {
                    tabText = new String[]{getString(R.string.house_select_all)};
                    titleBar.setTabsTitle(tabText);
                } else if (ManagerPredictor.hasRentHouse()) {
                    tabText = new String[]{HouseSelectGroupedFragmentFactory.AGENT_BUY.getTabText(), HouseSelectGroupedFragmentFactory.ANENT_RENT.getTabText()};
                    titleBar.setTabsTitle(tabText);
                } else {
                    tabText = new String[]{HouseSelectGroupedFragmentFactory.AGENT_BUY.getTabText()};
                    titleBar.setTabsTitle(tabText);
                }
                currentFragment = HouseSelectGroupedFragmentFactory.AGENT_BUY.generateFragmentWithSelectItems(requestCode, selectedItems);
                fragmentManager.beginTransaction().add(R.id.house_select_layout_content_placeholder, currentFragment, HouseSelectGroupedFragmentFactory.AGENT_BUY.getTag()).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            } else if (ManagerPredictor.hasRentHouse()) {
                tabText = new String[]{HouseSelectGroupedFragmentFactory.ANENT_RENT.getTabText()};
                titleBar.setTabsTitle(tabText);
                currentFragment = HouseSelectGroupedFragmentFactory.ANENT_RENT.generateFragmentWithSelectItems(requestCode, selectedItems);
                fragmentManager.beginTransaction().add(R.id.house_select_layout_content_placeholder, currentFragment, HouseSelectGroupedFragmentFactory.ANENT_RENT.getTag()).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }

        BottomBtnsLayout bottomBtnsLayout = (BottomBtnsLayout) findViewById(R.id.house_select_layout_bottom_buttons);
        int sureBtnText = 0;
        // Codes 1 to 4 each get their own submit label; every other code, including 0, 5, 6 and 8,
        // uses the generic submit text.
        switch (requestCode) {
            case 1:
                sureBtnText = R.string.house_select_add_interest;
                break;
            case 2:
                sureBtnText = R.string.house_select_add_collection;
                break;
            case 3:
                sureBtnText = R.string.house_select_send_client;
                break;
            case 4:
                sureBtnText = R.string.house_select_add_focus_share;
                break;
            default:
                sureBtnText = R.string.house_select_submit;
                break;
        }
        // Both bottom buttons use this activity as their listener, and onClick tells them apart by
        // view id.
        bottomBtnsLayout.addRightBtn(sureBtnText, R.id.house_select_bottom_submit_tv, this);
        // Request code 8 gets no count button, so countTv stays null there; every
        // updateSelectedCount call is guarded by this same check.
        if (requestCode != 8) {
            bottomBtnsLayout.addRightBtn(R.string.house_select_count, R.id.house_select_bottom_count_tv, this);
            countTv = (TextView) findViewById(R.id.house_select_bottom_count_tv);
            updateSelectedCount();
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        // The title bar's right button opens search even when nothing is selected; the empty check
        // below applies only to the bottom buttons.
        if (id == R.id.right) { // 跳转到搜索页面
            HouseSelectSearchActivity.startForResult(this, requestCode, delType, selectedItems);
            return;
        }
        if (selectedItems.size() == 0) {
            ToastUtilWrapper.toast(R.string.house_select_editor_house_refuse_tip);
            return;
        }
        if (id == R.id.house_select_bottom_count_tv) { // 跳转到编辑页面
            HouseSelectEditorActivity.startForResult(this, selectedItems, requestCode);
        } else if (id == R.id.house_select_bottom_submit_tv) {
            // The ID event carries only house IDs; codes 3, 4 and 8 use the full item objects
            // instead.
            List<String> showHouseList = new ArrayList<>(selectedItems.size());
            for (HouseSelectListVo item : selectedItems) {
                showHouseList.add(item.houseID);
            }
            // The cast holds because showHouseList was created as an ArrayList just above.
            HouseSelectIdEvent event = new HouseSelectIdEvent((ArrayList<String>) showHouseList);
            if (requestCode == 1) { // 对我感兴趣
                event.setType(0);
                PluginEventBusUtil.post(event);
                finish();

            } else if (requestCode == 2) { // 添加收藏
                event.setType(1);
                PluginEventBusUtil.post(event);
                finish();
            } else if (requestCode == 3) { // 发送给客户
                // This branch does not call finish itself, unlike the other submit branches.
                HouseBusUtil.backForResultWithSelectedHouse(this, selectedItems);
            } else if (requestCode == 4) { // 添加关注
                HouseSelectShareEvent shareEvent = new HouseSelectShareEvent();
                shareEvent.items = selectedItems;
                PluginEventBusUtil.post(shareEvent);
                finish();
            } else if (requestCode == 0) {
                PluginEventBusUtil.post(event);
                finish();
            } else if (requestCode == 8) {
                Intent intent = new Intent();
                // Only the first selected item is returned, even when several were picked.
                intent.putExtra(INTERVIEW_SELECT_ITEM, selectedItems.get(0));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    @Override
    public void onItemSelected(int position, View view) {
        // Tabs only switch when both buy and rent modules exist; a tab label that matches neither
        // factory text does nothing.
        if (ManagerPredictor.hasSecondHandHouse() && ManagerPredictor.hasRentHouse()) {
            String buyTag = HouseSelectGroupedFragmentFactory.AGENT_BUY.getTag();
            String rentTag = HouseSelectGroupedFragmentFactory.ANENT_RENT.getTag();
            if (HouseSelectGroupedFragmentFactory.AGENT_BUY.getTabText().equals(tabText[position])) {
                Fragment fragment = fragmentManager.findFragmentByTag(buyTag);
                if (currentFragment == fragment) return; // 说明重复点击
                if (fragment == null) {
                    fragment = HouseSelectGroupedFragmentFactory.AGENT_BUY.generateFragmentWithSelectItems(requestCode, selectedItems);
                    fragmentManager.beginTransaction().add(R.id.house_select_layout_content_placeholder, fragment, rentTag).commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                }
                // The other tab's fragment is looked up so it can be hidden in the same
                // transaction that shows this one.
                Fragment rentFragment = fragmentManager.findFragmentByTag(rentTag);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // currentFragment is updated before the commit, so a repeat tap returns early and
                // onActivityResult forwards results to the visible tab.
                currentFragment = fragment;
                transaction.show(fragment).hide(rentFragment).commitAllowingStateLoss();
            } else if (HouseSelectGroupedFragmentFactory.ANENT_RENT.getTabText().equals(tabText[position])) {
                Fragment fragment = fragmentManager.findFragmentByTag(rentTag);
                if (currentFragment == fragment) return; // 说明重复点击
                if (fragment == null) {
                    fragment = HouseSelectGroupedFragmentFactory.ANENT_RENT.generateFragmentWithSelectItems(requestCode, selectedItems);
                    fragmentManager.beginTransaction().add(R.id.house_select_layout_content_placeholder, fragment, rentTag).commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                }
                Fragment buyFragment = fragmentManager.findFragmentByTag(buyTag);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                currentFragment = fragment;
                transaction.show(fragment).hide(buyFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onItemsSelected(List<HouseSelectListVo> selectedItems) {
        this.selectedItems = selectedItems;
        if (requestCode != 8) {
            updateSelectedCount();
        }
    }

    private void updateSelectedCount() {
        int count = selectedItems.size();
        // MessageFormat puts count into the argument placeholder of the same string resource the
        // count button was first labelled with.
        String text = MessageFormat.format(getResources().getString(R.string.house_select_count), count);
        countTv.setText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the visible fragment first, whatever its request code, so the
        // fragment can handle results from screens it started.
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Only an OK result carrying this screen's own request code changes the selection; search
        // and editor are started with that code.
        if (this.requestCode == requestCode && RESULT_OK == resultCode) {
            if (data != null) {
                // In mode 8 the result is passed on to this activity's caller; the screen closes
                // only if an item was chosen, and otherwise stays open with the result already
                // set.
                if (this.requestCode == 8) {
                    setResult(RESULT_OK, data);
                    if (data.hasExtra(INTERVIEW_SELECT_ITEM)) {
                        finish();
                    }
                } else {
                    // The list returned under the "data" key replaces the selection and is pushed
                    // to the current fragment so its checks match.
                    selectedItems = (List<HouseSelectListVo>) data.getSerializableExtra("data");
                    if (requestCode != 8) {
                        updateSelectedCount();
                    }
                    if (currentFragment instanceof HouseSelectFragmentListener) {
                        ((HouseSelectFragmentListener) currentFragment).onItemsSelected(selectedItems);
                    }
                }
            } else {
                // An OK result with no data closes this screen with OK as well, passing the
                // success on to its own caller.
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
