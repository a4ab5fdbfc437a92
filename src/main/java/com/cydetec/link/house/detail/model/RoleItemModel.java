/*
 * Shows a house's roles as a paged card, with ModelHelper.subList splitting roleList into groups
 * of 3 per page and each page built by its own DetailRoleItemView. The pages go into a ViewPager
 * whose height is sized for the fullest page, and a circle-tab indicator is attached only when
 * there is more than one page. The pager and its adapter are kept in fields so that a later bind
 * on the same pager can be skipped. The view list is built first, and then the pager, its adapter
 * and the indicator are wired in that order.
 */
package com.cydetec.link.house.detail.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.indicator.CircleTabView;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.indicator.CommonNavigator;
import com.cydetec.common.indicator.ITab;
import com.cydetec.common.indicator.ITabIndicator;
import com.cydetec.common.indicator.Indicator;
import com.cydetec.common.indicator.IndicatorHeleper;
import com.cydetec.common.indicator.adapter.IndicatorAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.RoleInfoItemVo;
import com.cydetec.link.house.detail.helper.ModelHelper;
import com.cydetec.link.house.detail.view.detail.DetailRoleItemView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoleItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    RoleInfoItemVo mData;
    /**
     * The pager from the last full bind. bindData compares it by identity with the holder's pager
     * to decide whether the existing pages can be kept.
     */
    private ViewPager mViewPager;
    private RoleModelPagerAdapter mRoleAdapter;
    private String mHouseId;

    public RoleItemModel(RoleInfoItemVo data, String houseId) {
        mData = data;
        mHouseId = houseId;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_source_detail_role_model_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        // The pager and adapter are built once per model and view; a later bind on the same model
        // into the same pager keeps the existing pages instead of rebuilding them.
        if (mViewPager != null && mViewPager == holder.findViewById(R.id.detail_pager)
                && mRoleAdapter != null && mRoleAdapter.getCount() > 0) {
            // 如果已经有数据了，则跳过
            return;
        }

        // Rows on the fullest page, which sets the pager height. For example, if the groups come
        // out as 3, 3 and 1 roles, this ends at 3.
        int roleMaxSize = 0;
        List<List<RoleInfoItemVo.Role>> subLists = ModelHelper.subList(mData.roleList, 3);
        List<View> listViews = new ArrayList<>();
        for (List<RoleInfoItemVo.Role> list : subLists) {
            roleMaxSize = Math.max(roleMaxSize, list.size());
            // Each page gets a new DetailRoleItemView bound to one group. Only its root view is
            // kept, in listViews.
            DetailRoleItemView roleItemView = new DetailRoleItemView(mHouseId);
            roleItemView.bindData(list);
            listViews.add(roleItemView.getView());
        }

        mViewPager = (ViewPager) holder.findViewById(R.id.detail_pager);
        // The height is 56dp per row times roleMaxSize, converted to pixels. With roleMaxSize 3
        // that is 168dp. If there are no groups, roleMaxSize stays 0 and the pager gets zero
        // height. These params replace the pager's existing ones.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.dip2px(mViewPager.getContext(), 56) * roleMaxSize);
        mViewPager.setLayoutParams(layoutParams);
        mRoleAdapter = new RoleModelPagerAdapter(listViews);
        mViewPager.setAdapter(mRoleAdapter);

        Indicator indicator = (Indicator) holder.findViewById(R.id.indicator);
        // A single page needs no indicator, so the indicator is hidden both for one page and for
        // no pages.
        if (listViews.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            CommonNavigator navigator = new CommonNavigator(indicator.getContext());
            navigator.setIndicatorToFront(true);
            navigator.setAdapter(new IndicatorAdapter() {
                @Override
                public int getCount() {
                    // The tab count follows the same view list the pager adapter uses, so each
                    // page has one tab.
                    return listViews.size();
                }

                @Override
                public ITab getTab(int index) {
                    return new CircleTabView(indicator.getContext());
                }

                @Override
                public ITabIndicator getIndicator() {
                    return null;
                }
            });
            indicator.setNavigator(navigator);

            IndicatorHeleper.bind(mViewPager, navigator);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Pages a fixed list of views that are built in advance. Each page's object is the view
     * itself, so instantiateItem adds that same instance to the container and destroyItem removes
     * it. The views are reused across swipes instead of being recreated.
     */
    private class RoleModelPagerAdapter extends PagerAdapter {
        private List<View> mData;

        public RoleModelPagerAdapter(List<View> data) {
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item = mData.get(position);
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mData.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check works because instantiateItem returns the view as the page key.
            return view == object;
        }
    }
}
