/*
 * Lets the user pick how maintainers are assigned to newly added houses, using three tabs: shared
 * pool, self and system. Each tab is shown by its own fragment. The houses arrive as a JSON list
 * string, which is handed unparsed to whichever fragment gets created. onCheckedChanged keeps one
 * fragment per tab, tagged with the radio button id, and switches between them by hiding and
 * showing. It also posts a click statistic carrying the tab's title.
 */
package com.cydetec.link.house.maintainer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.bean.AddHouseResultVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择维护人界面
 */
public class MaintainerSelectActivity extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener {

    /**
     * Map key under which the selected tab's title is sent with the click statistic.
     */
    private static final String KEY_ITEM_TYPE = "item_type";

    /**
     * Extras key for the JSON array of add results.
     */
    static final String KEY_ADD_HOUSE_RESULT = "add_house_result";

    /**
     * Raw JSON string from the extras; it is null without extras and is passed as-is to each new
     * fragment.
     */
    private String houseList;
    private Fragment mCurrentFragment;

    /**
     * The single result is wrapped in a one-element list, so the extra always holds a JSON array.
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public static void startActivityForResult(Context context, AddHouseResultVo.AddRstDetailVo data, int requestCode) {
        Bundle bundle = new Bundle();
        ArrayList<AddHouseResultVo.AddRstDetailVo> list = new ArrayList<>();
        list.add(data);
        bundle.putString(KEY_ADD_HOUSE_RESULT, GsonUtils.toJson(list));
        IntentUtils.goToActivityForResult((Activity) context, MaintainerSelectActivity.class, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_maintainer_select_layout);
        initView();
    }

    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            houseList = bundle.getString(KEY_ADD_HOUSE_RESULT);
            // A missing or empty list only triggers a toast; the screen still opens and the
            // fragments receive that value.
            if (TextUtils.isEmpty(houseList)) {
                ToastUtilWrapper.toast(R.string.house_maintainer_error3);
            }
        }

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_recommend_group);
        radioGroup.setOnCheckedChangeListener(this);
        // Called directly so the system tab's fragment appears on start; this call does not change
        // which radio button is checked.
        onCheckedChanged(radioGroup, R.id.rb_recommend_sys);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        Fragment fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Tags are the radio button id as a string, so an already added fragment is found and
        // reused instead of being built again.
        fragment = fragmentManager.findFragmentByTag("" + checkedId);
        String title = "";
        Map<String, Object> args = new HashMap<>();
        // The title is set on every selection, and a new fragment is only created when the tab
        // has none yet. An unknown checkedId leaves fragment null, and the next
        // line then throws.
        if (checkedId == R.id.rb_recommend_pool) {// 共享池
            title = UIUtils.getString(R.string.house_maintainer_topool);
            if (fragment == null) {
                fragment = MaintainerSelectPoolFragment.newInstance(houseList);
            }
        } else if (checkedId == R.id.rb_recommend_self) { // 自己
            title = UIUtils.getString(R.string.house_maintainer_self);
            if (fragment == null) {
                fragment = MaintainerSelectSelfFragment.newInstance(houseList);
            }
        } else if (checkedId == R.id.rb_recommend_sys) { // 系统分配
            title = UIUtils.getString(R.string.house_maintainer_sys);
            if (fragment == null) {
                fragment = MaintainerSelectSysFragment.newInstance(houseList);
            }
        }
        args.put(KEY_ITEM_TYPE, title);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On the first call mCurrentFragment is null, so the fragment is only added. Choosing a
        // different tab later hides the old fragment and shows the new one, while choosing the
        // same fragment again hides nothing.
        if (!fragment.isAdded()) {
            transaction.add(R.id.recommend_content, fragment, "" + checkedId);
        }
        if (mCurrentFragment != null && fragment != mCurrentFragment) {
            transaction.hide(mCurrentFragment);
            transaction.show(fragment);
        }
        // The statistic is posted on every selection, including the initial one made from
        // initView.
        DigStatisticsManager.post("21552", "AppElementClick", args);
        // Allowing state loss lets the switch commit even after the state has been saved, at the
        // cost of the switch being lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }

}
