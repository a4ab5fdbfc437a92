/*
 * Builds a bottom-tab screen around a FragmentTabHost found by android.R.id.tabhost, failing fast
 * if the layout lacks it. Subclasses add tabs after onCreate. In the two-argument and
 * three-argument paths, each fragment class may be added only once, keyed by its class name, and a
 * repeat is reported through CustomerErrorUtil instead of being added. Subclasses must handle tab
 * changes, while double taps are ignored by default.
 */
package com.cydetec.alliance.common.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.view.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;

/***
 * 底部主菜单tab
 * <p/>
 *
 */
public abstract class BaseMainTabHostActivity extends BaseActivity implements
        TabHost.OnTabChangeListener, FragmentTabHost.OnTabClickListener {
    /**
     * 底部主菜单
     */
    protected FragmentTabHost mTabHost;
    /**
     * Class names of the fragments already added; each name also serves as that tab's spec name.
     */
    private List<String> tabTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        if (mTabHost == null) {
            throw new AssertionError(getClass().getName() + " 类的布局中必须存在类型为 FragmentTabHost ，id == android.R.id.tabhost 的控件");
        }
        // The host is bound to the fragment manager and listeners are set here, before subclasses
        // add any tabs.
        mTabHost.setup(this, getSupportFragmentManager());
        mTabHost.setOnTabChangedListener(this);
        mTabHost.setOnTabClickListener(this);
    }

    protected abstract int getLayoutResId();

    protected void addTab(Fragment fragment,
                                   @NonNull String title,
                                   @DrawableRes int iconRes) {
        addTab(fragment, intTabView(title, iconRes));
    }

    protected void addTab(Fragment fragment, @NonNull View indicator) {
        // Example: adding a second instance of the same fragment class gives the same tag, so it
        // is reported and skipped.
        String tag = fragment.getClass().getName();
        if (tabTags.contains(tag)) {
            CustomerErrorUtil
                    .simpleUpload("addTab",
                            getClass().getName(),
                            "addTab",
                            "当前调用有误,同一个 tab 配置多次,tag =" + tag);

        } else {
            tabTags.add(tag);
            addTab(fragment, tag, indicator);
        }
    }

    /**
     * This overload adds straight to the host without the duplicate check or the tag record.
     */
    protected void addTab(Fragment fragment,
                                   @NonNull String name,
                                   @NonNull View indicator) {
        mTabHost.addTab(mTabHost.newTabSpec(name).setIndicator(indicator), fragment);
    }

    private View intTabView(String barName, int drawableId) {
        // Builds the indicator from view_tab_bottom, putting the icon into iv_tab and the title
        // into tv_tab.
        View view = LayoutInflater.from(this).inflate(R.layout.view_tab_bottom, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_tab);
        {
            imageView.setImageResource(drawableId);

        }
        ((TextView) view.findViewById(R.id.tv_tab)).setText(barName);
        return view;
    }

    protected int getCurrentIndex() {
        return mTabHost.getCurrentTab();
    }

    protected void setCurrentIndex(int index) {
        mTabHost.setCurrentTab(index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTabHost != null) {
            // Clears the host's added-fragment state, and the recorded tags are cleared so a
            // re-created tab list starts empty.
            mTabHost.removeAddedFragmentFlags();
        }
        tabTags.clear();
    }

    @Override
    public abstract void onTabChanged(String tabId);

    @Override
    public void onTabDoubleClick(String tabId) {
    }
}
