/*
 * Horizontal bar of tab titles in which each tab is paired with a TabController, and tapping a tab
 * opens or closes that controller's popup below the bar. mControllerList is kept in the same order
 * as the children of mTitleContainer, so the index from indexOfChild in onClick addresses the
 * matching TabInfo. performClick first closes the window of the previously selected tab, then
 * toggles the clicked one, passing the height left below this view. mSelectIndex holds the last
 * clicked tab or -1; inserts shift it, and onWindowDismiss clears it. Three controller kinds are
 * provided: one building its window directly, one building it after an asynchronous data request,
 * and one that only calls a listener.
 */
package com.cydetec.common.kepage.commonfilter.selection;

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

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 自定义选择器
 * 用于管理不同Tab的标题，并在点击时展示不同的PopupWindow
 * 注意：这里强制规定了使用不同的PopupWindow控制器也统一为一个Item
 * 在controller中，记录着当前所有的Tab
 */

public class SelectionTabGroup extends LinearLayout implements View.OnClickListener, SelectionTabCallback{

    /**
     * TabInfo entries in the same order as the child views of mTitleContainer; every add method
     * updates both at the same position.
     */
    private List<TabInfo> mControllerList;
    private ViewGroup mTitleContainer;
    private int mTextSize = 14;//默认单位为dp
    /**
     * Index into mControllerList of the last clicked tab, or -1 when none is selected.
     */
    private int mSelectIndex = -1;
    private final LayoutInflater mInflater;

    /**
     * @desc SelectionTabGroup的构造方法
     */
    public SelectionTabGroup(Context context, AttributeSet attrs){
        super(context, attrs);
        mControllerList = new ArrayList<>();
        inflate(context, R.layout.kepage_ui_select_tab_group_layout, this);
        mTitleContainer = (ViewGroup)findViewById(R.id.title_container);//获得TabLayout容器
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Kepage_UI_SelectionTabGroup);//获得自定义的字体大小属性
        // The attribute is read as an integer and later applied in DIP units, falling back to 14;
        // the TypedArray is recycled right after reading, as the framework requires.
        mTextSize = ta.getInteger(R.styleable.Kepage_UI_SelectionTabGroup_selection_tabTextSize, mTextSize);//配置字体大小
        ta.recycle();
        mInflater = LayoutInflater.from(context);
    }

    public int getTabCount(){
        // Counts title views, which the add methods keep equal to the size of mControllerList.
        return mTitleContainer.getChildCount();
    }

    /*
     * 功能：添加一个controller对象
     */
    public void addTab(TabController controller){
        View view = mInflater.inflate(R.layout.kepage_ui_tab_view, mTitleContainer, false);
        TextView textView = (TextView)view.findViewById(R.id.text);
        textView.setText(controller.getTabTitle());
        textView.setSelected(controller.isTitleHighlight());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        view.setOnClickListener(this);
        mTitleContainer.addView(view);
        // The TextView is kept so refreshTitle can later update its text and its selected and
        // activated states.
        mControllerList.add(new TabInfo(controller, textView));
    }

    /**
     * 功能：添加指定布局的tab，布局中需包含id为text的TextView
     */
    public void addCustomTab(TabController controller, int layoutId, int index) {
        View view = mInflater.inflate(layoutId, mTitleContainer, false);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(controller.getTabTitle());
        textView.setSelected(controller.isTitleHighlight());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        view.setOnClickListener(this);
        mTitleContainer.addView(view, index);
        mControllerList.add(index, new TabInfo(controller, textView));
        // Inserting at or before the selected index shifts it, so it keeps pointing at the same
        // controller; e.g. selected 2 with an insert at 1 becomes 3, while an insert at 3 leaves
        // 2.
        if (mSelectIndex >= index) {
            mSelectIndex++;
        }
    }

    /**
     * @desc 功能：添加自定义view的tab
     */
    public void addCustomTab(TabController controller, View view, int index) {
        view.setOnClickListener(this);
        mTitleContainer.addView(view, index);
        // No TextView is recorded, so refreshTitle skips this tab and its view is never updated
        // from the controller.
        mControllerList.add(index, new TabInfo(controller, null));
        if (mSelectIndex >= index) {
            mSelectIndex++;
        }
    }

    /**
     * @desc 当Tab被点击
     */
    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        // Every click listener is set on a direct child of mTitleContainer, so this index matches
        // the position in mControllerList.
        int index = mTitleContainer.indexOfChild(view);
        performClick(index);
    }

    /**
     * 关闭之前选中的窗口，然后切换当前Tab窗口的展示状态
     */
    private void performClick(int index) {

        if(index != mSelectIndex && mSelectIndex != -1){//关闭之前选中的Tab的窗口
            TabInfo info = mControllerList.get(mSelectIndex);
            if(info.mController.isShowing()){
                info.mController.doPopWindowClose();
                refreshTitle(info);
            }
        }

        TabInfo info = mControllerList.get(index);
        //记录当前操作下的mSelectIndex
        mSelectIndex = index;

        // Tapping a tab whose window is showing closes it, so repeated taps toggle the window.
        if(info.mController.isShowing()){
            //获得展示中的窗口，首先关闭该窗口，然后对标题进行刷新
            info.mController.doPopWindowClose();
            refreshTitle(info);
        }else{
            //获得内容区域的高度
            int appH = UIUtils.getContentViewHeight(getContext());
            Rect rect = new Rect();
            //控件可见时，窗口高度为控件下方的剩余高度
            if(getGlobalVisibleRect(rect)){
                // Example: a content height of 1800 and a bar bottom at 400 give a window height
                // of 1400; when this view is not visible, the full content height is used.
                appH -= rect.bottom;
            }
            //打开当前Tab的窗口，可定制弹窗方法存在两种，一种是异步的，另外一种是同步的窗口对象
            if(!info.mController.popupWinowOpen(this, info, appH)){
                refreshTitle(info);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * @desc 刷新对应controller的Tab标题
     */
    @Override
    public void onTabTitleChanged(TabController tab) {
        // Controllers are matched by identity, and every TabInfo holding the controller is
        // refreshed.
        for(TabInfo info : mControllerList){
            if(info.mController == tab){
                refreshTitle(info);
            }
        }
    }

    /**
     * @desc 窗口销毁的重载方法
     * 刷新对应controller的标题，若为当前选中的Tab则重置当前的index
     */
    @Override
    public void onWindowDismiss(TabController tab) {
        for(int i = 0; i < mControllerList.size(); i++){
            //选出正确的controller对象，并进行标题的刷新
            if(mControllerList.get(i).mController == tab){
                refreshTitle(mControllerList.get(i));
                // Clearing the index keeps performClick and closeAllWindow from acting on a tab
                // whose window has already closed.
                if(mSelectIndex == i){
                    mSelectIndex = -1;
                }
            }
        }
    }

    /**
     * 刷新Tab标题的文字和状态
     */
    private void refreshTitle(TabInfo info) {
        // Tabs added with a custom view have no TextView and are skipped.
        if(info != null && info.mTabView != null){
            info.mTabView.setActivated(info.mController.isShowing());
            info.mTabView.setText(info.mController.getTabTitle());
            info.mTabView.setSelected(info.mController.isTitleHighlight());
        }
    }

    /**
     * @desc 关闭所有的窗口
     * 注意按照当前逻辑，一个SelectionTabGroup最多管理一个打开的窗口
     */
    public void closeAllWindow(){
        // Only the selected tab is checked, and mSelectIndex is left unchanged here.
        if(mSelectIndex >= 0){
            TabController controller = mControllerList.get(mSelectIndex).mController;
            if(controller.isShowing()){
                controller.doPopWindowClose();
            }
        }
    }


    /**
     * Pairs a controller with its title TextView, which is null for tabs added with a custom view.
     */
    public class TabInfo{
        public TabController mController;
        public TextView mTabView;
        public TabInfo(TabController controller, TextView tab){
            mController = controller;
            mTabView = tab;
        }
    }

    public void clearTabs(){
        // Any open window is closed first and mSelectIndex is reset with the emptied list.
        closeAllWindow();
        mSelectIndex = -1;
        // The list and the container are emptied together so their positions stay in step.
        mControllerList.clear();
        mTitleContainer.removeAllViews();
    }

    /**
     * @desc 同步窗口控制的抽象类，窗口由getPopupWindow直接创建
     * */
    public static abstract class SyncTabController extends TabController{

        public SyncTabController(SelectionTabGroup parent) {
            super(parent);
        }

        /**
         * 首次打开时创建窗口并设置销毁监听，之后复用该窗口并更新高度
         * @desc 重载的窗口打开方法
         */
        @Override
        public void doPopWindowOpen(View target, TabInfo tab, int height) {
            // On the first open the window is built once, with animations turned off and this
            // controller as its dismiss listener; later opens only update its height. A null from
            // getPopupWindow means nothing is shown.
            if(mPopupWindow == null){
                mPopupWindow = getPopupWindow(height);
                if(mPopupWindow != null){
                    mPopupWindow.setAnimationStyle(0);
                    mPopupWindow.setOnDismissListener(this);
                }
            }else{
                mPopupWindow.setHeight(height);
            }
            // showAsDropDown anchors the window below target; the call is skipped while the window
            // is already showing.
            if(mPopupWindow != null && !mPopupWindow.isShowing()){
                mPopupWindow.showAsDropDown(target);
            }
        }

        /**
         * 创建指定高度的窗口
         */
        protected abstract PopupWindow getPopupWindow(int height);
    }

    /**
     * @desc 异步展示的选择任务类，通过AsyncRequestCallback异步请求数据后再创建窗口
     * @param <T>
     */
    public static abstract class AsyncTabController<T> extends TabController{

        /**
         * Supplies the data request; it is called on each open while no window exists.
         */
        private AsyncRequestCallback<T> mAsyncRequestCallback;

        public interface AsyncRequestCallback<T>{
            void doAsyncRequest(AsyncTabController controller, RequestCallback<T> callback);//唯一方法，接受一个请求方法的回调，该回调包括请求成功和请求失败的方法，返回的数据为T
        }

        public AsyncTabController(SelectionTabGroup parent, AsyncRequestCallback<T> callback) {
            super(parent);
            mAsyncRequestCallback = callback;
        }

        @Override
        public void doPopWindowOpen(View target, TabInfo tab, int height) {
            if(mPopupWindow == null){//窗口尚未创建时，先请求数据
                mAsyncRequestCallback.doAsyncRequest(this, new RequestCallback<T>() {
                    @Override
                    public void onSuccess(T data) {

                        // Every doPopWindowOpen call made while no window exists starts another
                        // request, so several responses can arrive; only the first successful one
                        // builds and shows the window, and later ones return here.
                        if (mPopupWindow != null) {
                            return;
                        }
                        // height is the value from the open call that started this request.
                        mPopupWindow = getPopWindow(data, height);//根据请求数据创建窗口
                        mPopupWindow.showAsDropDown(target);//展示该窗口，target为附加操作点
                        mPopupWindow.setOnDismissListener(AsyncTabController.this);//DISMIS回调方法

                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });
            }else{//当窗口不为空
                mPopupWindow.setHeight(height);//按照当前的高度约束展示
                if(!mPopupWindow.isShowing()){
                    mPopupWindow.showAsDropDown(target);
                }
            }
        }

        /**
         * Builds the window from the loaded data at the requested height; the result is shown at
         * once, so it must not be null.
         */
        protected abstract PopupWindow getPopWindow(T data, int height);
    }

    /**
     * @desc 只响应点击、不弹出窗口的Tab控制类
     */
    public static class ClickTabController extends TabController{

        private OnTabClickListener mOnTabClickListener;
        private String mTitle;

        /**
         * @desc Construction method
         * @param parent 选择器容纳类
         * @param title Tab的标题
         * @param listener tab的点击回调
         */
        public ClickTabController(SelectionTabGroup parent, String title, OnTabClickListener listener) {
            super(parent);
            mOnTabClickListener = listener;
            mTitle = title;
        }

        /**
         * @desc 当Tab被点击，回调点击监听
         * @param target 当前Tab的容器对象
         * @param tab 目标tab对象
         * @param height 需要弹出的选择窗口高度
         */
        @Override
        public void doPopWindowOpen(View target, TabInfo tab, int height) {
            // No window is created; the tap is only forwarded to the listener with this tab's
            // TabInfo.
            mOnTabClickListener.onTabClick(tab);

        }

        @Override
        public String getTabTitle() {
            return mTitle;
        }

        @Override
        public boolean isTitleHighlight() {
            // The title is fixed and is never highlighted.
            return false;
        }
    }
}
