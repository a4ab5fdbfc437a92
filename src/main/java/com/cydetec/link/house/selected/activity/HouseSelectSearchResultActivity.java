/*
 * Shows house search results for one keyword in a grouped fragment and lets the user build a
 * selection, which is then submitted or opened for review in HouseSelectEditorActivity. The
 * launcher packs keyword, community, delete type, city and selection into an "info" bundle, which
 * initIntentData unpacks before initView builds the fragment and bottom buttons. selectedItems is
 * replaced by the onItemsSelected callback and by a pruned list returned from the editor, which is
 * then passed down to the fragment. Going back returns keyboard and keyword flags with the
 * selection; submitting maps requestCode to an event post or a result.
 */
package com.cydetec.link.house.selected.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.event.HouseSelectIdEvent;
import com.cydetec.alliance.common.event.HouseSelectSubmitEvent;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.event.HouseSelectShareEvent;
import com.cydetec.link.house.selected.fragment.HouseSelectGroupedFragment;
import com.cydetec.link.house.selected.listener.HouseSelectActivityListener;
import com.cydetec.link.house.selected.listener.HouseSelectFragmentListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseSelectSearchResultActivity extends BaseActivity implements View.OnClickListener,
        HouseSelectActivityListener {

    private static final String SELECT_ITEMS = "selectItems";
    /**
     * Starts empty so the count and submit code work even when the intent has no "info" bundle.
     */
    private List<HouseSelectListVo> selectedItems = new ArrayList<>(1);

    /**
     * 搜索发起页返回参数
     */
    public static final String IS_SHOW_KEYBOARD = "IS_SHOW_KEYBOARD";//是否显示键盘
    /**
     * backForResult returns both flags in the result bundle, telling the search page whether to
     * show the keyboard and the old keyword.
     */
    public static final String IS_SHOW_SEARCH_KEY = "IS_SHOW_SEARCH_KEY";//是否显示搜索关键词

    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String SEARCH_KEY = "search_key";
    private static final String COMMUNITY_ID = "communityId";
    private static final String DEL_TYPE = "del_type";

    private int mDelType;
    private String mSearchKey;//搜索内容
    private String mCommunityId;

    private Fragment currentFragment;
    private String mCityCode;

    private TextView countTv;

    private int requestCode;

    public static void startActivityForResult(Activity activity, int requestCode, String searchKey,
                                              int delType, List<HouseSelectListVo> selectItems, String cityCode) {
        // Passes an empty community id, which showHouseSourceGroupedFragment then leaves out of
        // the query.
        startActivityForResult(activity, requestCode, searchKey, "",
                delType, selectItems, cityCode);
    }

    public static void startActivityForResult(Activity activity, int requestCode, String searchKey,
                                              String communityId, int delType, List<HouseSelectListVo> selectItems, String cityCode) {
        Intent intent = new Intent(activity, HouseSelectSearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_KEY, searchKey);
        bundle.putString(COMMUNITY_ID, communityId);
        bundle.putInt(DEL_TYPE, delType);
        bundle.putString("cityCode", cityCode);
        // A null selection is sent as an empty list; otherwise a copy is sent so the extra is a
        // Serializable ArrayList.
        bundle.putSerializable(SELECT_ITEMS, selectItems == null ? new ArrayList<HouseSelectListVo>() : new ArrayList(selectItems));
        intent.putExtra("info", bundle);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //软键盘弹出时调整界面大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_select_search_result_activity);
        initIntentData();
        initView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("info");
            if (bundle != null) {
                mSearchKey = bundle.getString(SEARCH_KEY);
                // A missing community or city falls back to an empty string.
                mCommunityId = bundle.getString(COMMUNITY_ID, "");
                mDelType = bundle.getInt(DEL_TYPE);
                mCityCode = bundle.getString("cityCode", "");
                selectedItems = (List<HouseSelectListVo>) bundle.getSerializable(SELECT_ITEMS);
                if (selectedItems == null) {
                    selectedItems = new ArrayList<>();
                }
                // requestCode is only read when the bundle exists; without it the field stays 0,
                // which is the generic submit path.
                requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 0);
            }
        }
        // A null keyword becomes empty so neither the title text nor the keyWord query parameter
        // is null.
        if (mSearchKey == null) {
            mSearchKey = "";
        }
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        TextView tvSearchKey = (TextView) findViewById(R.id.tv_search_key);
        tvSearchKey.setText(mSearchKey);
        tvSearchKey.setOnClickListener(this);
        ImageView ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);

        showHouseSourceGroupedFragment();

        //更新操作按钮
        BottomBtnsLayout bottomLayout = (BottomBtnsLayout) findViewById(R.id.house_select_result_bottom_buttons);
        // Uses the same label mapping as HouseSelectEditorActivity: codes 1 to 4 get their own
        // text, and all others get the generic submit label.
        int resId = R.string.house_select_submit;
        if (requestCode == 1) {
            resId = R.string.house_select_add_interest;
        } else if (requestCode == 2) {
            resId = R.string.house_select_add_collection;
        } else if (requestCode == 3) {
            resId = R.string.house_select_send_client;
        } else if (requestCode == 4) {
            resId = R.string.house_select_add_focus_share;
        }
        bottomLayout.addRightBtn(resId, R.id.house_select_bottom_submit_tv, this);

        // Code 8 picks a single house, so it gets no count button and countTv stays null;
        // updateSelectedCount must not run for it.
        if (requestCode != 8) {
            bottomLayout.addRightBtn(R.string.house_select_count, R.id.house_select_bottom_count_tv, this);

            countTv = (TextView) findViewById(R.id.house_select_bottom_count_tv);
            updateSelectedCount();
        }

    }

    /**
     * 加载房源搜索结果页面
     */
    private void showHouseSourceGroupedFragment() {

        // keyWord and cityCode are always sent and communityId only when non-empty. For example,
        // the overload without a community sends two entries.
        Map<String, String> params = new HashMap<>(1);
        params.put("keyWord", mSearchKey);
        params.put("cityCode", mCityCode);
        if (!TextUtils.isEmpty(mCommunityId)) {
            params.put("communityId", mCommunityId);
        }

        // The fragment is built with the current selection, delete type, query and requestCode,
        // and is kept in currentFragment so activity results can be forwarded to it.
        currentFragment = HouseSelectGroupedFragment.newInstanceWithParameters(mDelType,
                selectedItems, params, requestCode, mCityCode);
        IntentUtils.replaceFragment(getSupportFragmentManager(),
                R.id.rl_result_content, currentFragment, false);

    }

    @Override
    public void onBackPressed() {
        // System back returns to the search page with both the keyboard and the keyword shown.
        backForResult(true, true);
    }

    private void backForResult(boolean isShowKeyboard, boolean isShowSearchKey) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SHOW_KEYBOARD, isShowKeyboard);
        bundle.putBoolean(IS_SHOW_SEARCH_KEY, isShowSearchKey);
        // The selection travels inside a nested bundle under "data", not as a direct extra like
        // the editor's result.
        bundle.putSerializable("data", new ArrayList(selectedItems));
        intent.putExtra("data", bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics hook swallows the click.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        final int id = v.getId();
        // The three search-bar controls all return to the search page with the current selection;
        // only clearing asks it to hide the old keyword.
        if (id == R.id.iv_back) {
            //返回时直接显示搜索关键词和键盘
            backForResult(true, true);
            finish();
        } else if (id == R.id.tv_search_key) {
            //修改搜索关键词时直接显示搜索关键词和键盘
            backForResult(true, true);
        } else if (id == R.id.iv_clear) {
            //当清空搜索关键词时时直接显示键盘
            backForResult(true, false);
        } else if (id == R.id.house_select_bottom_count_tv) {

            // Both bottom buttons refuse an empty selection with a toast.
            if (selectedItems.size() == 0) {
                ToastUtilWrapper.toast(R.string.house_select_editor_house_refuse_tip);
                return;
            }

            // The editor is opened with this screen's requestCode, so onActivityResult can
            // recognise its reply by comparing codes.
            HouseSelectEditorActivity.startForResult(this, selectedItems, requestCode);

        } else if (id == R.id.house_select_bottom_submit_tv) {
            if (selectedItems.size() == 0) {
                ToastUtilWrapper.toast(R.string.house_select_editor_house_refuse_tip);
                return;
            }

            List<String> ids = new ArrayList<>(selectedItems.size());
            for (HouseSelectListVo selectListVo : selectedItems) {
                ids.add(selectListVo.houseID);
            }
            // Submission follows HouseSelectEditorActivity.onClick for codes 0 to 6. Here codes 5
            // and 6 also return the list under "data", and code 8 is handled as well.
            HouseSelectIdEvent event = new HouseSelectIdEvent((ArrayList<String>) ids);
            if (requestCode == 1) {
                event.setType(0);
                PluginEventBusUtil.post(event);
                setResult(Activity.RESULT_OK);
                finish();
            } else if (requestCode == 2) {
                event.setType(1);
                PluginEventBusUtil.post(event);
                setResult(Activity.RESULT_OK);
                finish();
            } else if (requestCode == 3) {
                HouseBusUtil.backForResultWithSelectedHouse(this, selectedItems);
            } else if (requestCode ==
                    4) {
                HouseSelectShareEvent houseSelectShareEvent = new HouseSelectShareEvent();
                houseSelectShareEvent.items = selectedItems;
                PluginEventBusUtil.post(houseSelectShareEvent);
                setResult(Activity.RESULT_OK);
                finish();
            } else if(requestCode == 0){
                PluginEventBusUtil.post(event);
                setResult(Activity.RESULT_OK);
                finish();
            } else if (requestCode == 5
                    || requestCode == 6) {
                PluginEventBusUtil.post(new HouseSelectSubmitEvent(selectedItems));
                Intent data = new Intent();
                data.putExtra("data",(ArrayList<HouseSelectListVo>)selectedItems);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (requestCode == 8) {
                Intent intent = new Intent();
                // Code 8 returns only the first selected house; the empty check above guarantees
                // that index 0 exists.
                intent.putExtra("interview_select_item", selectedItems.get(0));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the fragment first, whatever its code, so the fragment can
        // handle requests it started itself.
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        // A matching code with RESULT_OK comes from the editor. With data, it is the pruned list
        // from back navigation, which updates the count and is pushed to the fragment. Without
        // data, the editor has already submitted, so this screen closes too.
        if (this.requestCode == requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                selectedItems = (List<HouseSelectListVo>) data.getSerializableExtra("data");
                updateSelectedCount();
                if (currentFragment instanceof HouseSelectFragmentListener) {
                    ((HouseSelectFragmentListener) currentFragment).onItemsSelected(selectedItems);
                }
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onItemsSelected(List<HouseSelectListVo> selectedItems) {
        // Replaces the reference rather than copying it, so later submits read the list passed in
        // here.
        this.selectedItems = selectedItems;
        if (requestCode != 8) {
            updateSelectedCount();
        }
    }

    private void updateSelectedCount() {

        // MessageFormat substitutes count for any {0} placeholder in the house_select_count text;
        // for example, with 3 houses selected, {0} becomes 3. countTv exists only when requestCode
        // is not 8.
        int count = selectedItems.size();
        String text = MessageFormat.format(getResources().getString(R.string.house_select_count), count);
        countTv.setText(text);
    }
}
