/*
 * Hosts four tabbed business lists under a title bar and swaps child fragments beneath it.
 * initView builds the tabs and wires the title bar back to this class. It attaches the CHUSHOU
 * list directly as the first visible list. A tab selection runs from onItemSelected through
 * setCurrentTab to switchTab, which adds each list the first time it is needed, then shows it and
 * hides the previous one. currentFragment and currentBusinessType track the visible list, and
 * refresh and the search button read them; each switch also reports a page id to the host
 * activity.
 */
package com.cydetec.alliance.business.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.activity.BusinessMainActivity;
import com.cydetec.alliance.business.search.SearchActivity;
import com.cydetec.alliance.business.search.SearchOption;
import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class BusinessMainFragment extends BaseFragment implements View.OnClickListener, TabsTitleBar.OnSelectChangedListener {
    /**
     * Kept in step with currentFragment by initView and switchTab; the search button uses it to
     * decide which search type starts selected.
     */
    private BusinessType currentBusinessType;
    private Fragment currentFragment;
    private TabsTitleBar tabsTitleBar;
    /**
     * Tab labels in title-bar order; setCurrentTab maps a position back to a factory by comparing
     * against these strings.
     */
    private String[] tabText;

    public static BusinessMainFragment newInstance() {
        return new BusinessMainFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_main_layout;
    }

    @Override
    protected void initView(View view) {
        tabsTitleBar = (TabsTitleBar) findViewById(R.id.business_layout_title_bar);
        initTabsTitle();
        tabsTitleBar.setOnLeftClickListener(this);
        tabsTitleBar.setOnRightClickListener(this);
        tabsTitleBar.setOnSelectChangedListener(this);
        // CHUSHOU is added here directly instead of through switchTab because there is no current
        // fragment to hide yet.
        BusinessFragmentFactory fragmentFactory = BusinessFragmentFactory.CHUSHOU;
        currentFragment = fragmentFactory.generateNewFragment();
        updatePageId("waiwangzhuaqu/saleList");
        getChildFragmentManager().beginTransaction().add(R.id.business_layout_content, currentFragment, fragmentFactory.getTag()).commit();
        // Runs the add at once so the fragment is registered under its tag; a later switchTab to
        // CHUSHOU then finds it and returns early instead of adding a second copy.
        getChildFragmentManager().executePendingTransactions();
        currentBusinessType = fragmentFactory.getType();
    }

    private void initTabsTitle() {
        // Positions 0 to 3 are CHUSHOU, CHUZU, QIUGOU, QIUZU, and the view holders below use the
        // same order, so a position from onItemSelected lines up with both.
        tabText = new String[]{BusinessFragmentFactory.CHUSHOU.getTabText(), BusinessFragmentFactory.CHUZU.getTabText(), BusinessFragmentFactory.QIUGOU.getTabText(), BusinessFragmentFactory.QIUZU.getTabText()};
        tabsTitleBar.setTabsTitle(tabText);
        List<TabsTitleBar.ViewHolder> viewHolders = tabsTitleBar.getViewHolders();
        // Each tab's view holder is stored on the shared factory constant so switchTab can clear
        // that tab's red point later.
        BusinessFragmentFactory.CHUSHOU.setTabViewHolder(viewHolders.get(0));
        BusinessFragmentFactory.CHUZU.setTabViewHolder(viewHolders.get(1));
        BusinessFragmentFactory.QIUGOU.setTabViewHolder(viewHolders.get(2));
        BusinessFragmentFactory.QIUZU.setTabViewHolder(viewHolders.get(3));
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, handling stops here and neither button acts.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        } else {
            if (view.getId() == R.id.right) {
                // A search type is marked selected only when it equals the visible list's type;
                // with the QIUGOU list showing, only typeQIUGOU gets true.
                SearchOption.Type typeCHUSHOU = new SearchOption.Type(BusinessType.CHUSHOU.getTypeValue(), "出售", "请输入小区名称", currentBusinessType == BusinessType.CHUSHOU);
                SearchOption.Type typeCHUZU = new SearchOption.Type(BusinessType.CHUZU.getTypeValue(), "出租", "请输入小区名称", currentBusinessType == BusinessType.CHUZU);
                SearchOption.Type typeQIUGOU = new SearchOption.Type(BusinessType.QIUGOU.getTypeValue(), "求购", "请输入小区名称", currentBusinessType == BusinessType.QIUGOU);
                SearchOption.Type typeQIUZU = new SearchOption.Type(BusinessType.QIUZU.getTypeValue(), "求租", "请输入小区名称", currentBusinessType == BusinessType.QIUZU);
                List<SearchOption.Type> types = new ArrayList<>();
                types.add(typeCHUSHOU);
                types.add(typeCHUZU);
                types.add(typeQIUGOU);
                types.add(typeQIUZU);
                SearchOption searchOption = new SearchOption(SearchOption.From.Business, types);
                SearchActivity.start(getActivity(), searchOption);
            } else if (view.getId() == R.id.left) {
                // getActivity can be null once the fragment is detached, so finish is guarded.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * A position outside 0 to 3 throws on the tabText lookup. If no factory's text matches, pageId
     * stays empty and updatePageId skips it. Example: position 1 yields CHUZU's text, switches to
     * the CHUZU list and reports the rentList page id.
     */
    public void setCurrentTab(int position) {
        tabsTitleBar.setSelectPosition(position);
        String key = tabText[position];
        String pageId = "";
        if (BusinessFragmentFactory.CHUSHOU.getTabText().equals(key)) {
            switchTab(BusinessFragmentFactory.CHUSHOU);
            pageId = "waiwangzhuaqu/saleList";
        } else if (BusinessFragmentFactory.CHUZU.getTabText().equals(key)) {
            switchTab(BusinessFragmentFactory.CHUZU);
            pageId = "waiwangzhuaqu/rentList";
        } else if (BusinessFragmentFactory.QIUGOU.getTabText().equals(key)) {
            switchTab(BusinessFragmentFactory.QIUGOU);
            pageId = "waiwangzhuaqu/buyList";
        } else if (BusinessFragmentFactory.QIUZU.getTabText().equals(key)) {
            switchTab(BusinessFragmentFactory.QIUZU);
            pageId = "waiwangzhuaqu/rentseekList";
        }
        updatePageId(pageId);
    }

    private void updatePageId(String pageId) {
        // Only a non-empty id is forwarded, and only when the host is a BusinessMainActivity.
        if (!TextUtils.isEmpty(pageId) && getActivity() instanceof BusinessMainActivity) {
            BusinessMainActivity main = (BusinessMainActivity) getActivity();
            if (main != null) {
                main.updatePageId(pageId);
            }
        }
    }

    @Override
    public void onItemSelected(int position, View view) {
        setCurrentTab(position);
    }

    private void switchTab(BusinessFragmentFactory fragmentFactory) {
        // Reselecting the visible tab finds currentFragment and returns with no transaction and no
        // red point change.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentFactory.getTag());
        if (fragment == currentFragment) {
            return;
        }
        // On the first visit the list is created and added, and the add runs at once so the show
        // below acts on an attached fragment and later lookups by tag find it.
        if (fragment == null) {
            fragment = fragmentFactory.generateNewFragment();
            getChildFragmentManager().beginTransaction().add(R.id.business_layout_content, fragment, fragmentFactory.getTag()).commit();
            getChildFragmentManager().executePendingTransactions();
        }
        getChildFragmentManager().beginTransaction().show(fragment).hide(currentFragment).commit();
        currentFragment = fragment;
        currentBusinessType = fragmentFactory.getType();
        // The red point is cleared only on a real switch, through the view holder set in
        // initTabsTitle.
        fragmentFactory.getTabViewHolder().hideRedPoint();
    }

    /**
     * Only a visible BusinessGroupFragment is refreshed; any other child is left alone.
     */
    public void refresh() {
        if (currentFragment instanceof BusinessGroupFragment) {
            ((BusinessGroupFragment) currentFragment).refreshList();
        }
    }

}
