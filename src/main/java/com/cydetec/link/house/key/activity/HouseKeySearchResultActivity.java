/*
 * Shows key search results for one chosen suggestion. start packs the suggestion's type, id and
 * name plus an org code into the intent, and initIntentData reads them back. initView shows the
 * name in the search bar and hosts a HouseKeySourceFragment built from the id, type and org code.
 * The back arrow, system back, the search text and the clear icon all close the screen through
 * backForResult, which sets RESULT_OK before finishing. The more button opens the shared
 * more-options popup instead.
 */
package com.cydetec.link.house.key.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.key.bean.KeySugItem;
import com.cydetec.link.house.key.fragment.search.HouseKeySourceFragment;
import com.cydetec.link.house.key.utils.HouseKeyHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;

public class HouseKeySearchResultActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_SUG_TYPE = "sugType";
    private static final String KEY_SUG_ID = "sugSelected";
    private static final String KEY_WORD = "keyWord";


    private String mSugType;
    private String mSugId;
    private String mKeyWord;
    private String mOrgCode;


    /**
     * A null suggestion starts nothing. org_code goes under the plain "orgCode" key rather than
     * one of the constants above.
     */
    public static void start(Activity activity, KeySugItem item, String org_code) {
        if (null == item) {
            return;
        }
        Intent intent = new Intent(activity, HouseKeySearchResultActivity.class);
        intent.putExtra(KEY_SUG_TYPE, item.getType());
        intent.putExtra(KEY_SUG_ID, item.getSugId());
        intent.putExtra(KEY_WORD, item.getName());
        intent.putExtra("orgCode", org_code);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_search_key_result);
        initIntentData();
        initView();
    }

    private void initIntentData() {
        mSugType = getIntent().getStringExtra(KEY_SUG_TYPE);
        mSugId = getIntent().getStringExtra(KEY_SUG_ID);
        mKeyWord = getIntent().getStringExtra(KEY_WORD);
        mOrgCode = getIntent().getStringExtra("orgCode");
    }


    private void initView() {
        UIUtils.setViewPaddingTopWithStaBarHeight(findViewById(R.id.rl_search_bar));
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        TextView tvSearch = (TextView) findViewById(R.id.tv_search_key);
        tvSearch.setText(mKeyWord);
        tvSearch.setOnClickListener(this);

        ImageView ivClear = (ImageView) findViewById(R.id.iv_clear);
        View tvMore = findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this);
        ivClear.setOnClickListener(this);

        // Sized for its three entries. The map reuses the intent keys as the fragment's parameter
        // names, so both sides must agree on "sugSelected", "sugType" and "orgCode".
        HashMap<String, String> params = new HashMap<>(3);
        params.put(KEY_SUG_ID, mSugId);
        params.put(KEY_SUG_TYPE, mSugType);
        params.put("orgCode", mOrgCode);

        HouseKeySourceFragment fragment = HouseKeySourceFragment.newInstance(params);
        IntentUtils.replaceFragment(getSupportFragmentManager(), R.id.rl_result_content, fragment, false);
    }


    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        // backForResult already calls finish(), so the finish() after it repeats the call.
        if (v.getId() == R.id.iv_back) {
            backForResult();
            finish();
        } else if (v.getId() == R.id.tv_search_key) {
            // Tapping the search text or the clear icon leaves the results the same way the back
            // arrow does, with RESULT_OK.
            backForResult();
        } else if (v.getId() == R.id.iv_clear) {
            backForResult();
        } else if (v.getId() == R.id.tv_more) {
            HouseKeyHelper.showMorePopupWindow(this, v);
        }
    }

    /**
     * super is not called, so system back finishes with RESULT_OK instead of the default cancelled
     * result.
     */
    @Override
    public void onBackPressed() {
        backForResult();
    }


    private void backForResult() {
        setResult(RESULT_OK);
        finish();
    }
}
