/*
 * Each tab tag maps to one fragment in mFragments. When a tab is selected, showFragment hides the
 * fragment in mCurrent and shows the new one, adding it to the tabcontent container under its tag
 * the first time. setup must run before tabs are added, because it binds the fragment manager and
 * registers this host as the TabHost's own change listener. An outside listener set through
 * setOnTabChangedListener is stored and called after the switch. Fragments are switched only once
 * the host is attached to a window, except for the first tab added.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * A TabHost whose tabs show fragment instances in the tab content area: the fragment of a tab is
 * added when it is first shown and then hidden and shown again. Tapping the current tab again is
 * reported as a double click.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Called with the tag of a tab that is tapped while it is already selected.
     */
    public interface OnTabClickListener {
        void onTabDoubleClick(String tabId);
    }

    /**
     * Maps each tab tag to its fragment; adding a tag that is already present replaces the earlier
     * fragment.
     */
    private final Map<String, Fragment> mFragments = new HashMap<>();
    private FragmentManager mFragmentManager;
    /**
     * The fragment now shown, which is hidden at the next switch; null before the first switch and
     * after removeAddedFragmentFlags.
     */
    private Fragment mCurrent;
    private OnTabChangeListener mOnTabChangeListener;
    private OnTabClickListener mOnTabClickListener;
    /**
     * Set once the host is attached to a window; until then addTab shows a fragment only for the
     * first tab.
     */
    private boolean mAttached;

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the tab bar and content area when the layout has none, and binds the fragment manager.
     */
    public void setup(Context context, FragmentManager manager) {
        ensureHierarchy(context);
        super.setup();
        mFragmentManager = manager;
        // Calls the super version directly, because this class's override only stores an outside
        // listener.
        super.setOnTabChangedListener(this);
    }

    private void ensureHierarchy(Context context) {
        // A layout that already supplies the tab bar is used as it is.
        if (findViewById(android.R.id.tabs) != null) {
            return;
        }
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        addView(ll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout content = new FrameLayout(context);
        content.setId(android.R.id.tabcontent);
        // The content area takes all leftover height (weight 1) above the tab bar, which wraps its
        // own height.
        ll.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TabWidget tw = new TabWidget(context);
        tw.setId(android.R.id.tabs);
        tw.setOrientation(TabWidget.HORIZONTAL);
        ll.addView(tw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addTab(TabSpec tabSpec, Fragment fragment) {
        // TabHost needs content for every tab, so an empty view is returned; the real content is
        // the fragment placed in tabcontent.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(getContext());
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        mFragments.put(tabSpec.getTag(), fragment);
        super.addTab(tabSpec);
        // The first tab added becomes current, so its fragment is shown even before attachment.
        // Later tabs cause a switch only once the host is attached, and showFragment ignores the
        // fragment already shown.
        if (mAttached || getTabWidget().getTabCount() == 1) {
            showFragment(getCurrentTabTag());
        }
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    @Override
    public void setCurrentTab(int index) {
        // Selecting the tab that is already current counts as a second tap. It is reported only
        // after setup has bound a fragment manager and when a listener is set, and the tab is then
        // set again as usual.
        if (index == getCurrentTab() && index >= 0 && mOnTabClickListener != null && mFragmentManager != null) {
            mOnTabClickListener.onTabDoubleClick(getCurrentTabTag());
        }
        super.setCurrentTab(index);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        // Shows the current tab's fragment now that the host is on screen; nothing happens if it
        // is already shown.
        showFragment(getCurrentTabTag());
    }

    @Override
    public void onTabChanged(String tabId) {
        showFragment(tabId);
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    /**
     * Forgets which fragments were added, so the same fragments can be added again by a new host.
     */
    public void removeAddedFragmentFlags() {
        mCurrent = null;
        mFragments.clear();
    }

    /**
     * Does nothing for an unknown tag, for the fragment already shown, without a manager, or when
     * the manager's state is saved or the manager is destroyed. Skipping in those cases avoids
     * starting a transaction that cannot be committed normally.
     */
    private void showFragment(String tabId) {
        Fragment fragment = tabId == null ? null : mFragments.get(tabId);
        if (fragment == null || fragment == mCurrent || mFragmentManager == null
                || mFragmentManager.isStateSaved() || mFragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mCurrent != null) {
            ft.hide(mCurrent);
        }
        // A fragment is added once under its tab tag and after that is only shown and hidden, so
        // its view and state stay alive between switches.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(android.R.id.tabcontent, fragment, tabId);
        }
        mCurrent = fragment;
        ft.commitAllowingStateLoss();
    }
}
