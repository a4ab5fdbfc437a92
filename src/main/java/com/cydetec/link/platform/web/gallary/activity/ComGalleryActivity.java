/*
 * A full-screen gallery for grouped photos passed as JSON in the data_json extra. initBeans
 * numbers every picture across groups. initGalleyAdapter flattens the groups into one pager list
 * and builds parallel per-page lists of group title and group index. initHorAdapter shows one tag
 * per group. A page change updates the title, centers and selects the matching tag and posts a
 * PhotoEvent on the alliance bus. A tag click jumps the pager to that group's first picture, and a
 * PhotoSelectEvent from the bus jumps straight to a page. A long press offers to save the current
 * picture, and a tap closes the screen.
 */
package com.cydetec.link.platform.web.gallary.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Visibility;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torneza.ljpermission.LjPermissionUtil;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.base.util.CollectionUtils;
import com.cydetec.common.browser.model.PhotoBrowserBean;
import com.cydetec.common.browser.model.event.PhotoEvent;
import com.cydetec.common.browser.model.event.PhotoSelectEvent;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformRouterFunction;
import com.cydetec.link.platform.web.gallary.adapter.GalleryTagAdapter;
import com.cydetec.link.platform.web.gallary.interf.IGalleryTagListener;
import com.cydetec.link.platform.web.gallary.view.CenterSmoothScroller;
import com.cydetec.link.platform.web.gallary.view.SchoolImageBrowser;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.analytics.internal.util.GsonUtils;
import com.zeus.ui.bar.ZeusCommonTitleBar;
import com.zeus.ui.widget.ZeusTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComGalleryActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, PhotoViewAttacher.OnPhotoTapListener {

    private static final int REQUEST_CODE_FOR_LOGIN_SUBSCRIBE_DECORATE_INFO = 0x99;
    public static final int REQUEST_CODE_FOR_LOGIN_FRAME_FOLLOW = 0x9A;

    SchoolImageBrowser imageBrowser;
    ZeusCommonTitleBar mTitleBar;

    private LinearLayout ll_bottomcontent;
    private RecyclerView mRecyclerViewTags;

    private GalleryTagAdapter mViewTagsAdapter;

    /**
     * Pager page to open at, taken from the pageIndex extra with 0 as default. finish compares the
     * current page with it to decide whether the exit animation plays.
     */
    private int mStartPageIndex;

    /**
     * Holds a group index, not a pager page: the group of the selected page or of the last clicked
     * tag.
     */
    private int nowPosition;

    /**
     * Parsed data_json payload. It stays null when the extra is empty, and then no adapters,
     * listeners or bus registration are set up.
     */
    private PhotoBrowserBean pictureLists;

    @Override
    protected int getLayoutResId() {
        return R.layout.customer_school_gallery_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations turns off the default window transition on opening.
        overridePendingTransition(0,0);
        imageBrowser = (SchoolImageBrowser) findViewById(R.id.imageBrowser);
        mTitleBar = findViewById(R.id.titlebar);
        ll_bottomcontent = (LinearLayout) findViewById(R.id.ll_galley_bottom);

        mRecyclerViewTags = (RecyclerView) findViewById(R.id.recyclerView_tags);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewTags.setLayoutManager(linearLayoutManager);

        Intent intent = getIntent();
        if(!TextUtils.isEmpty(intent.getStringExtra("data_json"))) {
            pictureLists = GsonUtils.toObject(intent.getStringExtra("data_json"), PhotoBrowserBean.class);
        }

        // The tag strip is shown only when a payload exists and it asks for the bar.
        mRecyclerViewTags.setVisibility(pictureLists != null && pictureLists.getShowBar() ? View.VISIBLE: View.GONE);

        mStartPageIndex = intent.getIntExtra("pageIndex", 0);

        RelativeLayout contanier = (RelativeLayout) findViewById(R.id.contanier_gallery);
        // The container is pushed below the status bar by hand, because fits-system-windows is
        // turned off further down.
        int height = getTintManager().getConfig().getStatusBarHeight();
        ((ViewGroup.MarginLayoutParams) contanier.getLayoutParams()).topMargin = height;

        getTintManager().setStatusBarTintResource(R.color.black);

        // initBeans must run before both adapters, since it builds each group's mPictureInfoList,
        // which the pager list and the tag click handler read.
        if (pictureLists != null) {
            //整理入参数据集合：计算每组起始位置、标题及图片列表
            initBeans(pictureLists);

            initTitleBar();

            initGalleyAdapter(pictureLists);
            //初始化标签
            initHorAdapter(pictureLists);

            imageBrowser.setCurrentItem(mStartPageIndex, false);
            // Registration comes after the pager is set up, because the PhotoSelectEvent handler
            // moves the pager.
            PluginEventBusIPC.register("alliance", this);
        }

    }

    @Override
    protected boolean enableFitsSystemWindows() {
        return false;
    }

    @Override
    protected boolean enableStatusBar() {
        return false;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginEventBusIPC.unregister("alliance", this);
    }

    /**
     * Null groups are skipped. A group whose list is null gets a start value but no
     * mPictureInfoList.
     */
    private void initBeans(PhotoBrowserBean picture){

        List<PhotoBrowserBean.Photos> photos = picture.getPhotos();
        PhotoBrowserBean.Photos lastRet = null;
        for (PhotoBrowserBean.Photos info: photos) {
            if(info == null){
                continue;
            }
            // The first non-null group starts at 0; each later one starts one past the previous
            // group's getEnd().
            if(lastRet == null){
                info.start = 0;
                lastRet = info;
            }else{
                // Every group after the first takes its start from the end of the group just
                // before it.
                info.start = lastRet.getEnd() + 1;
                lastRet = info;
            }
            //有title时用title作为名称
            if(!TextUtils.isEmpty(info.getTitle()))
                info.name = info.getTitle();
        }

        //图片下标在所有分组间连续递增
        int i = 0;
        // Picture indices run on across groups. With groups of 3 and 2 URLs the indices are 0, 1,
        // 2, then 3, 4.
        for (PhotoBrowserBean.Photos photo: photos) {
            if(photo != null && photo.getList() != null){
                List<PhotoBrowserBean.PicBean> result = new ArrayList<>();
                for (String url: photo.getList()) {
                    PhotoBrowserBean.PicBean pictureInfo = new PhotoBrowserBean.PicBean();
                    pictureInfo.setIndex(i++);
                    pictureInfo.setUrl(url);
                    result.add(pictureInfo);
                }
                photo.mPictureInfoList = result;
            }
        }
    }

    /**
     * imgDes and imgIndex get one entry per pager page, in the same order as the flattened result
     * list, so page p belongs to group imgIndex[p]. Each group's index is its position in the raw
     * list, nulls included. Example: group sizes 3 and 2 give imgIndex [0, 0, 0, 1, 1].
     */
    private void initGalleyAdapter(PhotoBrowserBean pictureList){
        List<PhotoBrowserBean.Photos> photos = pictureList.getPhotos();

        List<String> imgDes = new ArrayList<>();//viewPager应显示标题
        List<Integer> imgIndex = new ArrayList<>();//tag应显示下标
        List<PhotoBrowserBean.PicBean> result = new ArrayList<>();

        for (int i = 0; i < photos.size(); ++i) {
            if (photos.get(i) == null) continue;
            photos.get(i).index = i;
            if(photos.get(i).mPictureInfoList != null) {
                for(int j = 0; j < photos.get(i).mPictureInfoList.size(); j++){
                    imgDes.add(photos.get(i).name);
                    imgIndex.add(i);
                }
            }
        }

        for (PhotoBrowserBean.Photos photo: photos) {
            if(photo != null && photo.mPictureInfoList != null)
                result.addAll(photo.mPictureInfoList);
        }
        setAdapter(result);
        // Expects at least one group. The first group's name is the starting title, or null when
        // that entry is null.
        setTitle(photos.get(0) != null ? photos.get(0).name : null);
        updateBottomCard(false);

        // Consumes the long press and offers to save the URL of the page now shown, unless the
        // activity is already finishing.
        imageBrowser.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isFinishing()) {
                    showSaveTip(imageBrowser.getCurrentUrl());
                }
                return true;
            }
        });

        imageBrowser.setOnPhotoTapListener(new com.cydetec.alliance.common.view.photoview.PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                //点击缩小
                finish();
            }
        });

        imageBrowser.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            //position 是imageBrowser翻页index
            public void onPageSelected(int position) {
                if(!CollectionUtils.isEmpty(imageBrowser.getList()) && position < imageBrowser.getList().size() && imageBrowser.getList().get(position) != null) {
                    PhotoBrowserBean.PicBean prePhoto = imageBrowser.getList().get(position);
                }

                if (!CollectionUtils.isEmpty(imageBrowser.getList())) {
                    PhotoBrowserBean.PicBean info = imageBrowser.getList().get(position);
                }
                // An empty group name leaves the previous title in place.
                if (!TextUtils.isEmpty(imgDes.get(position))) {
                    setTitle(imgDes.get(position));
                }
                setTagCenterDisplay(imgIndex.get(position));
                // count ends as the 1-based position of the page within its group. With imgIndex
                // [0, 0, 0, 1, 1] and position 4, step 4 matches step 3 so count becomes 2. Step 3
                // differs from step 2, so the loop stops.
                int count = 1;
                for (int digPos = position; digPos > 0; --digPos) {
                    if (imgIndex.get(digPos).equals(imgIndex.get(digPos - 1))) {
                        count++;
                    } else {
                        break;
                    }
                }
                mViewTagsAdapter.setSelectPos(imgIndex.get(position), count);

                // The event carries the group index and the 0-based position inside the group,
                // hence count-1.
                PluginEventBusIPC.post(new PhotoEvent(imgIndex.get(position), count-1));
                nowPosition = imgIndex.get(position);
                updateBottomCard(false);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    protected void setTitle(String s) {

    }

    public void performclick(int position){

    }

    /**
     * Smooth-scrolls the tag strip so the given group's tag sits in the center; it does nothing
     * while no layout manager is set.
     */
    private void setTagCenterDisplay(int postion){
        if (mRecyclerViewTags.getLayoutManager() != null) {
            CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(this);
            centerSmoothScroller.setTargetPosition(postion);
            mRecyclerViewTags.getLayoutManager().startSmoothScroll(centerSmoothScroller);
        }
    }

    private void initHorAdapter(PhotoBrowserBean pictureLists){
        List<PhotoBrowserBean.Photos> pictureList = pictureLists.getPhotos();
        mViewTagsAdapter = new GalleryTagAdapter(this, pictureList);
        mRecyclerViewTags.setAdapter(mViewTagsAdapter);
        // Starts with the first tag selected as picture 1 of its group.
        mViewTagsAdapter.setSelectPos(0, 1);
        mViewTagsAdapter.setOnItemClickListener(new IGalleryTagListener() {
            @Override
            public void onClickPosition(int position) {
                mViewTagsAdapter.setSelectPos(position, 1);
                setTagCenterDisplay(position);
                nowPosition = position;
                // The target page is the sum of the picture counts of all earlier groups. With
                // sizes 3, 2 and 4, clicking tag 2 gives page 5. Null groups add 0, as they add no
                // pages when the pager list is flattened.
                int switchToPosition = 0;
                for (int index=0; index<position; index++){
                    if (!CollectionUtils.isEmpty(pictureList) && pictureList.get(index) != null && pictureList.get(index).mPictureInfoList !=null) {
                        switchToPosition += pictureList.get(index).mPictureInfoList.size();
                    }
                }
                imageBrowser.setCurrentItem(switchToPosition, false);
                // The title is taken only when the clicked index exists in the list and its entry
                // is non-null; otherwise it is cleared.
                if (pictureList != null && nowPosition < pictureList.size() && pictureList.get(nowPosition) != null) {
                    String title = pictureList.get(position).name;
                    setTitle(title);
                } else {
                    setTitle("");
                }
            }
        });
    }

    /**
     * Runs on the main thread and uses event.index directly as a pager page, not as a group index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoSelectEvent event){
        imageBrowser.setCurrentItem(event.index, false);
    }

    /**
     * Puts a "全部图片" text into slot 2 of the title bar. Clicking it opens ShowImgListActivity with
     * every group that has a built picture list.
     */
    private void initTitleBar() {
        ZeusTextView titleText = new ZeusTextView(this);
        titleText.setTitle("全部图片");
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click counts as handled and nothing
                // else happens.
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)){return;}
                List<PhotoBrowserBean.Photos> imgList = new ArrayList<>();
                if(pictureLists != null) {
                    for (PhotoBrowserBean.Photos photos : pictureLists.getPhotos()) {
                        if(photos== null || photos.mPictureInfoList == null){
                            continue;
                        }
                        imgList.add(photos);
                    }
                }
                startActivity(ShowImgListActivity.getStartIntent(ComGalleryActivity.this, imgList));
            }
        });
        mTitleBar.addZeusChild(titleText, 2);
    }

    @Override
    public void finish() {
        super.finish();
        // The 400 ms fade-out exit transition is set after super.finish().
        getWindow().setExitTransition(new Fade(Visibility.MODE_OUT).setDuration(400));
        // The adapter's exit animation plays only if the user is still on the page the gallery
        // opened at.
        if(imageBrowser.mViewPager.getCurrentItem() == mStartPageIndex && imageBrowser.mUrlPagerAdapter != null) {
            imageBrowser.mUrlPagerAdapter.showExitAnim();
        }
    }

    /**
     * Also registers the activity itself as a page listener. The browser's second argument is true
     * only when the payload has both animation Base64 data and a position. Reads pictureLists, so
     * it is only called once the payload has been parsed.
     */
    public void setAdapter(List<PhotoBrowserBean.PicBean> pictureInfos) {
        if(pictureInfos != null) {
            imageBrowser.addOnPageChangeListener(this);
            boolean noSrceen = TextUtils.isEmpty(pictureLists.getAnmationBase64()) || pictureLists.getPosition() == null;
            imageBrowser.setList(pictureInfos, !noSrceen, pictureLists);
        }
    }

    /**
     * Item 0 saves and item 1 cancels; an empty URL does nothing. Saving asks for
     * WRITE_EXTERNAL_STORAGE and goes on only when the deny list is null or empty.
     */
    private void showSaveTip(final String url) {
        List<String> items = new ArrayList<>();
        items.add("保存图片");
        items.add(getString(com.cydetec.alliance.common.R.string.cancel));
        DialogUtils.showListDialog(this, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)){return;}
                if (position == 0) {
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    LjPermissionUtil.with(ComGalleryActivity.this)
                            .requestPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
                            .onCallBackV2((granted, deny, never) -> {
                                //deny 为空列表时，说明已授权。
                                if (deny == null || deny.isEmpty()) {
                                    // The background task only posts back to the UI thread, so the
                                    // save call itself runs on the main thread.
                                    AsyncTask.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    PlatformRouterFunction.doActionSavePicture(ComGalleryActivity.this, null, url, null);
                                                }
                                            });
                                        }
                                    });
                                }
                            }).begin();

                }
            }
        });
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        //点击缩小
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reads the system navigation_bar_height dimension only on devices with neither a permanent
     * menu key nor a back key. It returns 0 otherwise, when the resource is missing, or on any
     * Throwable.
     */
    public int getNavigationBarHeight() {
        boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
        boolean hasBackKey =  KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if(!hasMenuKey && !hasBackKey) {
            try {
                Resources rs = getResources();
                int id = rs.getIdentifier("navigation_bar_height","dimen","android");
                if(id>0){
                    return rs.getDimensionPixelSize(id);
                }
            }catch (Throwable t) {
            }
        }
        return 0;
    }

    private void updateBottomCard(boolean isFollow) {
    }


}
