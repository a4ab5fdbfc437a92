/*
 * Hosts a row of filter tabs, each backed by a TabController that supplies its title, its
 * highlight state and the popup it opens below the row. Tab views in mTitleContainer and TabInfo
 * entries in mControllerList sit at matching positions, so a clicked view's child index picks its
 * controller. A click first closes another tab's open popup, then toggles the clicked tab's popup.
 * Controllers report back through SelectionTabCallback when a title changes or a window is
 * dismissed. Each report redraws that tab's text, activated state (window open) and selected state
 * (highlight).
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选使用的TAB容器，一个SelectionTabGroup可以添加多个Tab创建类进行管理
 * 创建Tab需要指定Controller，Controller负责PopWindow的创建以及提供TAB的标题
 *
 */
public class SelectionTabGroup extends LinearLayout implements View.OnClickListener, SelectionTabCallback {

    private ViewGroup mTitleContainer;
    private final LayoutInflater mInflater;

    /**
     * Tab text size in sp: 14 unless the selection_tabTextSize attribute overrides it. Only tabs
     * added through addTab use it.
     */
    private int mTextSize = 14;

    private List<TabInfo> mControllerList=new ArrayList<>();
    /**
     * Index into mControllerList of the last clicked tab, or -1 when there is none. It is reset to
     * -1 when that tab's window is dismissed.
     */
    private int mSelectIndex=-1;

    public SelectionTabGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        inflate(context, R.layout.select_tab_group_layout, this);
        mTitleContainer = findViewById(R.id.title_container);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SelectionTabGroup);
        mTextSize = typedArray.getInteger(R.styleable.SelectionTabGroup_selection_tabTextSize, mTextSize);
        typedArray.recycle();
        mInflater = LayoutInflater.from(context);
    }

    public void addTab(TabController controller) {
        View tabView = mInflater.inflate(R.layout.tab_view, mTitleContainer, false);
        TextView title = tabView.findViewById(R.id.text);
        title.setText(controller.getTabTitle());
        title.setSelected(controller.isTitleHighlight());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        tabView.setOnClickListener(this);
        mTitleContainer.addView(tabView);
        // The TabInfo is appended at the same position as its view, keeping the list and container
        // indexes aligned.
        mControllerList.add(new TabInfo(controller,title));
    }

    public void addCustomTab(TabController controller,int layout,int index){
        View tabView = mInflater.inflate(layout,mTitleContainer,false);
        TextView title = tabView.findViewById(R.id.text);
        title.setText(controller.getTabTitle());
        title.setSelected(controller.isTitleHighlight());
        tabView.setOnClickListener(this);
        mTitleContainer.addView(tabView,index);
        // The view and TabInfo are inserted at the same index. A selection at or after it shifts
        // by one so it still names the same controller; for example, selected 2 with an insert at
        // 1 becomes 3.
        mControllerList.add(index,new TabInfo(controller,title));
        if(mSelectIndex>=index){
            mSelectIndex++;
        }
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;

        // Tab views are direct children of mTitleContainer, so the child index is also the index
        // in mControllerList.
        performClick(mTitleContainer.indexOfChild(view));
    }

    private void performClick( int index) {
        // Another tab's open window is closed first, so clicking a second tab swaps popups instead
        // of stacking them.
        if(index != mSelectIndex && mSelectIndex != -1){
            TabInfo tabInfo=mControllerList.get(mSelectIndex);
            if(tabInfo.mController.isShowing()){
                tabInfo.mController.doPopWindowClose();
                refreshTitle(tabInfo);
            }
        }
        TabInfo tabInfo=mControllerList.get(index);
        mSelectIndex=index;
        // Clicking the tab whose window is open closes it. For controllers registered as the
        // dismiss listener, the dismissal reaches onWindowDismiss, which resets mSelectIndex.
        if(tabInfo.mController.isShowing()){
            tabInfo.mController.doPopWindowClose();
            refreshTitle(tabInfo);
        }else{
            // Sizes the popup to the space below this view. For example, a content height of 1800
            // and a visible bottom edge at 300 give 1500; if the view has no visible rect, the
            // full content height is used.
            int height = UIUtils.getContentViewHeight();
            Rect rect = new Rect();
            if(getGlobalVisibleRect(rect)){
               height = height-rect.bottom;
            }

            tabInfo.mController.doPopWindowOpen(this, height);
            // This refresh marks the tab activated when the controller opened its window
            // synchronously; AsyncTabController refreshes again once its window exists.
            refreshTitle(tabInfo);
        }
    }

    @Override
    public void onTabTitleChanged(TabController controller) {
        for(TabInfo tabInfo:mControllerList){
            if(tabInfo.mController == controller){
                refreshTitle(tabInfo);
            }
        }
    }

    @Override
    public void onWindowDismiss(TabController controller) {
        // Matches controllers by identity, and clears the selection only when the dismissed
        // controller is the selected one.
        for(int index=0;index<mControllerList.size();index++){
            if(mControllerList.get(index).mController == controller){
                refreshTitle(mControllerList.get(index));
                if(mSelectIndex==index){
                    mSelectIndex = -1;
                }
            }
        }
    }

    private void refreshTitle(TabInfo info){
        info.mTabView.setActivated(info.mController.isShowing());
        info.mTabView.setText(info.mController.getTabTitle());
        info.mTabView.setSelected(info.mController.isTitleHighlight());
    }

    /**
     * 关闭所有打开的popwindow
     */
    public void closeAllWindow(){
        // Only the selected tab's controller is checked; with no selection nothing is closed.
        if(mSelectIndex>=0){
            TabController tabController=mControllerList.get(mSelectIndex).mController;
            if(tabController.isShowing()){
                tabController.doPopWindowClose();
            }
        }
    }

    /**
     * Removes views and controllers together after closing any open popup; mSelectIndex is reset.
     */
    public void clearTabs(){
        closeAllWindow();
        // Set explicitly because dismissal resets the index only when a window was actually open.
        mSelectIndex=-1;
        mControllerList.clear();
        mTitleContainer.removeAllViews();
    }

    public interface TabCreateFactory {
        PopupWindow getPopWindow(int height);

        String getTabText();

        boolean isTextHighLight();
    }

    /**
     * 请求回调类，当请求结束的时候，需要回调此类
     * @param <T>
     */
    public interface RequestCallback<T>{
        void onSuccess(T data);
        void onRequestFailed();
    }

    /**
     * TAB的控制器类，Controller负责PopWindow的创建以及修改TAB的标题
     */
    public static abstract class TabController implements PopupWindow.OnDismissListener {

        /**
         * Created by subclasses on the first open and kept for later opens. Until then it is null,
         * and isShowing reports false.
         */
        protected PopupWindow mPopupWindow;
        private SelectionTabCallback mTabTitleChangedListener;

        public TabController(SelectionTabGroup listener){
            mTabTitleChangedListener = listener;
        }

        public void doPopWindowClose(){
            if(null != mPopupWindow && mPopupWindow.isShowing()){
                mPopupWindow.dismiss();
            }
        }

        public abstract void doPopWindowOpen(View view,int height);

        @Override
        public void onDismiss(){
            // Every dismissal of the window, including ones the tab group did not start, is
            // reported so the group can redraw this tab and clear its selection.
            mTabTitleChangedListener.onWindowDismiss(this);
        }

        public abstract String getTabTitle();

        public abstract boolean isTitleHighlight();

        public boolean isShowing(){
            if(null != mPopupWindow){
                return mPopupWindow.isShowing();
            }else{
                return false;
            }
        }

        /**
         * Asks the owning group to redraw this controller's tab text, highlight and open state.
         */
        public void refreshTitle(){
            mTabTitleChangedListener.onTabTitleChanged(this);
        }
    }

    /**
     * 同步请求数据的TAB Controller
     */
    public static abstract class SyncTabController extends TabController{
        private OnTabClickListener mOnTabClickListener;

        public SyncTabController(SelectionTabGroup tabGroup) {
            super(tabGroup);
        }

        public SyncTabController(SelectionTabGroup tabGroup,OnTabClickListener onTabClickListener) {
            super(tabGroup);
            mOnTabClickListener = onTabClickListener;
        }

        @Override
        public void doPopWindowOpen(View view,int height) {
            // getPopupWindow is called only once per controller; later opens reuse the window and
            // only update its height. Animation is switched off, and this controller becomes the
            // dismiss listener so the group hears about closes.
            if(null == mPopupWindow){
                mPopupWindow = getPopupWindow(height);
                mPopupWindow.setAnimationStyle(0);
                mPopupWindow.setOnDismissListener(this);
            }else{
                mPopupWindow.setHeight(height);
            }

            if(!mPopupWindow.isShowing()){
                mPopupWindow.showAsDropDown(view);
            }

            // Runs on every open request, after the window is shown.
            if(mOnTabClickListener!=null){
                mOnTabClickListener.onTabClick();
            }
        }

        protected abstract PopupWindow getPopupWindow(final int height);

        public interface OnTabClickListener{
            void onTabClick();
        }
    }

    /**
     * 异步请求数据的TAB Controller
     * @param <T>
     */
    public static abstract class AsyncTabController <T> extends TabController{
        private AsyncRequestCallback<T> mAsyncRequestCallback;
        private OnTabClickListener mOnTabClickListener;

        public AsyncTabController(SelectionTabGroup tabGroup,AsyncRequestCallback<T> asyncRequestCallback) {
            super(tabGroup);
            mAsyncRequestCallback = asyncRequestCallback;
        }

        public AsyncTabController(SelectionTabGroup tabGroup,AsyncRequestCallback<T> asyncRequestCallback,OnTabClickListener onTabClickListener) {
            super(tabGroup);
            mOnTabClickListener = onTabClickListener;
            mAsyncRequestCallback = asyncRequestCallback;
        }

        @Override
        public void doPopWindowOpen(final View view, final int height) {
            if(null == mPopupWindow){
                // The window is built only when the request succeeds, using the height from the
                // click that started the request.
                mAsyncRequestCallback.doAsyncRequest(this, new RequestCallback<T>() {
                    @Override
                    public void onSuccess(T t) {
                        // Once a window exists, later successes are ignored, so several clicks
                        // before the data arrives still leave a single window.
                        if(null != mPopupWindow){
                            return;
                        }
                        mPopupWindow = getPopWindow(t,height);
                        mPopupWindow.showAsDropDown(view);
                        mPopupWindow.setOnDismissListener(AsyncTabController.this);
                        // The group's own refresh ran before this window existed, so the title is
                        // refreshed again to show it as open.
                        AsyncTabController.this.refreshTitle();
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
            }else{
                mPopupWindow.setHeight(height);
                if(!mPopupWindow.isShowing()) {
                    mPopupWindow.showAsDropDown(view);
                }
            }
            // Fires right away, before any asynchronous data arrives.
            if(mOnTabClickListener!=null){
                mOnTabClickListener.onTabClick();
            }
        }

        protected abstract PopupWindow getPopWindow(T t,final int height);

        /**
         * 异步获取数据的请求方法，当数据请求结束需要调用RequestCallback的onSuccess或onRequestFailed
         */
        public interface AsyncRequestCallback<T>{
            void doAsyncRequest(AsyncTabController controller,RequestCallback<T> callback);
        }

        public interface OnTabClickListener{
            void onTabClick();
        }
    }

    /**
     * 只有点击功能的TAB按钮
     */
    public static class ClickTabController extends TabController{
        private OnTabClickListener mOnTabClickListener;
        private String mTitle;

        public ClickTabController(SelectionTabGroup tabGroup,String title,OnTabClickListener onTabClickListener) {
            super(tabGroup);
            mOnTabClickListener = onTabClickListener;
            mTitle = title;
        }

        @Override
        public void doPopWindowOpen(View view,int height) {
            // No window is created in this class, so isShowing stays false and each click just
            // calls the listener.
            mOnTabClickListener.onTabClick();
        }

        @Override
        public String getTabTitle() {
            return mTitle;
        }

        @Override
        public boolean isTitleHighlight() {
            return false;
        }

        public interface OnTabClickListener{
            void onTabClick();
        }
    }

    private class TabInfo{
        public TabController mController;
        /**
         * Holds the title TextView inside the tab view, not the tab view itself; refreshTitle sets
         * its text, activated and selected states.
         */
        public TextView mTabView;

        public TabInfo(TabController controller ,TextView textView){
            mController = controller;
            mTabView = textView;
        }
    }
}
