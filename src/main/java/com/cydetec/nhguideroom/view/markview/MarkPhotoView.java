/*
 * Shows a zoomable site picture with one building label per mark laid over it, and keeps the
 * labels in step with the picture. setData loads the picture, builds the labels and shows those
 * with sale status 0. Each matrix change resizes and moves the overlay to the picture's display
 * rect and rescales label centres. Label taps, finished pans and zooms, and status tabs write into
 * the shared mEvent and send it. onMsgControlEvent applies incoming events of the same kinds.
 * mList is kept in the same order as the overlay's children, so a list index matches a child
 * index.
 */
package com.cydetec.nhguideroom.view.markview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.live.basicshowing.view.photoview.OnMatrixChangedListener;
import com.ke.live.basicshowing.view.photoview.OnPhotoTapListener;
import com.ke.live.basicshowing.view.photoview.PhotoView;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.cydetec.guideroom.basiclib.bean.ControlEventData;
import com.cydetec.guideroom.basiclib.util.CollectionUtils;
import com.cydetec.guideroom.basiclib.util.EventSender;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.nhguideroom.R;
import com.cydetec.nhguideroom.bean.NHBuildingMarkBean;
import com.cydetec.nhguideroom.bean.SandTableRoomBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class MarkPhotoView extends RelativeLayout {


    private PhotoView mPhotoView;
    private MarkLayout mMarkLayout;
    private SandTableRoomBean mSandBean;
    private LinearLayout mSelectLayout;
    /**
     * Mark beans in overlay child order. clickMarkView reorders this list and the children
     * together.
     */
    private List<NHBuildingMarkBean> mList = new ArrayList<>();
    private String TAG = "MarkPhotoView";

    /**
     * Display-rect size seen on the last matrix change. rectMarkView uses it to skip rescaling
     * label centres when only the position changed.
     */
    private float mMarkLayoutWidth;
    private float mMarkLayouHeight;


    public MarkPhotoView(Context context) {
        this(context, null);
    }

    // 默认按宽800像素的标准摆放位置
    private int mStandardWidth = 800;
    /**
     * Height of the mark coordinate space, from mStandardWidth and the bitmap's aspect ratio.
     * addMarkView sets it, and mark y values are scaled against it.
     */
    private int mStandardHeight;
    /**
     * A single event object is reused for every outgoing message, so fields set by earlier actions
     * stay in it and are sent again with later ones.
     */
    private ControlEventData mEvent = new ControlEventData();

    public MarkPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.nhguide_layout_mark_photoview, this);
        initView();
    }

    private void initView() {
        mPhotoView = findViewById(R.id.pv_photoview);
        mMarkLayout = findViewById(R.id.ml_mark_layout);
        mSelectLayout = findViewById(R.id.ll_select_layout);
        mPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPhotoView.setMaximumScale(10);

        mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                clickPhotoView(x, y);
            }
        });

        mPhotoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                rectMarkView(rect);
            }

            @Override
            public void onMatrixChangedFinished(RectF rect) {
                mEvent.zoom = mPhotoView.getScale();
                mEvent.positionX = mPhotoView.getWidth() / 2 - (rect.left);
                mEvent.positionY = mPhotoView.getHeight() / 2 - (rect.top);
                mEvent.imgW = mPhotoView.getWidth();
                onSendMsgControlEvent("sand_def");
            }
        });


        // Only attaches the tab listeners. Tab highlight and label visibility are first applied
        // once a picture has loaded.
        switchSaleStatus();
    }


    // 数据初始化
    public void setData(SandTableRoomBean sandBean) {
        // A null bean, missing building info or an empty mark list leaves the current picture,
        // labels and list unchanged.
        if (null == sandBean || null == sandBean.getBuildingInfo()
                || CollectionUtils.isEmpty(sandBean.getBuildingInfo().getMarkInfo())) {
            return;
        }
        this.mSandBean = sandBean;

        SandTableRoomBean.BuildingInfo buildingInfo = mSandBean.getBuildingInfo();
        if (null == buildingInfo) {
            return;
        }
        mList.clear();
        mList.addAll(buildingInfo.getMarkInfo());

        // Labels are built only after the bitmap arrives, because addMarkView needs the drawable's
        // size and the display rect. On failure nothing more happens.
        LJImageLoader.with(getContext())
                .url(buildingInfo.getMarkPic())
                .asBitmap(new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Bitmap s) {
                        mPhotoView.setImageBitmap(s);
                        addMarkView();
                        switchMarkStatus(0);
                    }

                    @Override
                    public void onFail() {

                    }
                });


    }

    private void addMarkView() {
        mMarkLayout.removeAllViews();
        // A picWidth above 1 replaces the default 800 as the width of the space the mark x/y
        // values are given in.
        if(mSandBean.getBuildingInfo().getPicWidth() > 1){
            mStandardWidth = mSandBean.getBuildingInfo().getPicWidth();
        }
        int largeWidth = mPhotoView.getDrawable().getIntrinsicWidth();
        int largeHeight = mPhotoView.getDrawable().getIntrinsicHeight();
        // Example: a standard width of 800 and a 2000x1500 bitmap give a standard height of 800 /
        // 2000 * 1500 = 600.
        mStandardHeight = (int) (mStandardWidth / ((float) largeWidth) * largeHeight);
        float fullWidth = mPhotoView.getDisplayRect().width();
        float fullHeight = mPhotoView.getDisplayRect().height();
        float scaleW = fullWidth / mStandardWidth;
        float scaleH = fullHeight / mStandardHeight;
        // Mark coordinates are multiplied by the larger ratio. For example, a 1600-wide display
        // over a standard width of 800 gives 2, so mark x 100 becomes 200.
        float multiple = Math.max(scaleW, scaleH);
        // 图标放入markLayout
        NHBuildingMarkBean bean;
        for (int i = 0; i < mList.size(); i++) {
            bean = mList.get(i);
            // Each label is tagged with its bean so that hit-testing, status filtering and
            // incoming tag events can find it. Its centre is in overlay coordinates, because the
            // overlay is sized to the display rect.
            MarkView markView = (MarkView) View.inflate(getContext(), R.layout.nhguide_layout_mark_view, null);
            TextView tvBuildInfo = markView.findViewById(R.id.tv_building_info);
            markView.setTag(bean);
            tvBuildInfo.setText(bean.getBuildingCode() + "|" + bean.getSaleStatusText());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            markView.setCenter((int) (bean.getX() * multiple), (int) (bean.getY() * multiple));
            mMarkLayout.addView(markView, layoutParams);
        }
    }


    /**
     * 点击photoView 监听点击的是哪个标签
     */
    private void clickPhotoView(float x, float y) {

        RectF displayRect = mPhotoView.getDisplayRect();
        // x and y arrive as fractions of the displayed picture, so scaling them by the display
        // rect gives a point in overlay coordinates. For example, 0.25 across a 2000-wide rect is
        // 500.
        float photoX = displayRect.width() * x;
        float photoY = displayRect.height() * y;
        for (int i = mMarkLayout.getChildCount() - 1; i >= 0; i--) {
            View childAt = mMarkLayout.getChildAt(i);

            // Hidden tags are ignored; the topmost drawn child that contains the point wins.
            if (photoX > childAt.getLeft()
                    && photoX < childAt.getRight()
                    && photoY > childAt.getTop()
                    && photoY < childAt.getBottom()
                    && childAt.getVisibility() == VISIBLE) {
                // The tag id is sent before clickMarkView reorders the children, and the loop ends
                // at the first match.
                NHBuildingMarkBean bean = (NHBuildingMarkBean) childAt.getTag();
                mEvent.tagId = bean.getId();
                onSendMsgControlEvent("sand_tag");
                clickMarkView(i);
                break;
            }
        }
    }

    /**
     * 点击标注部分，置于顶部
     */
    private void clickMarkView(int position) {
        // Highlights the chosen label. If it is not last, the label at the end is reset to the
        // normal look, and the chosen item moves to the end of both mList and the overlay, which
        // keeps their indexes aligned.
        View childAt = mMarkLayout.getChildAt(position);
        TextView sellOutTv = childAt.findViewById(R.id.tv_building_info);
        sellOutTv.setTextColor(Color.WHITE);
        childAt.setBackgroundResource(R.drawable.guide_room_mark_bg_pressed);
        if (position == mList.size() - 1) {
            return;
        }
        NHBuildingMarkBean bean = mList.get(position);
        mList.remove(bean);
        mList.add(bean);

        // The end child must be read before setTopChildView, which puts the chosen label at the
        // end.
        View topChild = mMarkLayout.getChildAt(mMarkLayout.getChildCount() - 1);
        TextView topSellOutTv = topChild.findViewById(R.id.tv_building_info);
        topSellOutTv.setTextColor(getResources().getColor(R.color.color_222222));
        topChild.setBackgroundResource(R.drawable.guide_room_mark_bg_normal);
        mMarkLayout.setTopChildView(position);
    }


    //销售状态切换
    private void switchSaleStatus() {
        // Tab indexes 0, 1 and 2 are compared with each mark's sale status and with the child
        // index in mSelectLayout.
        TextView tvOnSale = findViewById(R.id.tv_onsale_status);
        TextView tvNotOpen = findViewById(R.id.tv_notopen_status);
        TextView tvSellout = findViewById(R.id.tv_sellout_status);
        tvOnSale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the analytics bridge returns 1, the click ends without a tab switch.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                clickMarkStatus(0);
            }
        });

        tvNotOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                clickMarkStatus(1);
            }
        });

        tvSellout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                clickMarkStatus(2);
            }
        });
    }

    /**
     * A local tab tap sends the event and then applies it. An incoming sand_tab calls
     * switchMarkStatus directly, so it is not sent back out.
     */
    private void clickMarkStatus(int position) {
        mEvent.saleStatus = position;
        onSendMsgControlEvent("sand_tab");
        switchMarkStatus(position);
    }

    private void switchMarkStatus(int saleStatus) {

        //选中状态切换
        for (int i = 0; i < mSelectLayout.getChildCount(); i++) {
            View view = mSelectLayout.getChildAt(i);
            // The highlight goes by child position, so the tab views in mSelectLayout must be
            // ordered to match sale status values 0, 1 and 2.
            if (i == saleStatus) {
                view.setBackgroundResource(R.drawable.bg_corner_right_blue);
            } else {
                view.setBackgroundResource(R.drawable.bg_corner_right_black);
            }
        }

        //切换当前显示的标签
        for (int i = 0; i < mMarkLayout.getChildCount(); i++) {
            View childAt = mMarkLayout.getChildAt(i);
            NHBuildingMarkBean bean = (NHBuildingMarkBean) childAt.getTag();
            // Labels without a bean, or with another status, are made INVISIBLE. clickPhotoView
            // skips them by checking visibility.
            if (null != bean && bean.getSaleStatus() == saleStatus) {
                childAt.setVisibility(VISIBLE);
            } else {
                childAt.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 图标位置同步  矩阵扩大后
     */
    private void rectMarkView(RectF rect) {
        // Centres are recomputed only when the displayed size changes, because the overlay moves
        // with the picture during a pure pan. For example, a 1600x1200 rect over an 800x600
        // standard puts mark (100, 50) at (200, 100).
        if (mMarkLayoutWidth != rect.width() || mMarkLayouHeight != rect.height()) {
            NHBuildingMarkBean bean;
            MarkView markView;
            for (int i = 0; i < mMarkLayout.getChildCount(); i++) {
                markView = (MarkView) mMarkLayout.getChildAt(i);
                bean = (NHBuildingMarkBean) markView.getTag();
                if (null != bean) {
                    markView.setCenter((int) (rect.width() / mStandardWidth * bean.getX()), (int) (rect.height() / mStandardHeight * bean.getY()));
                }
            }
        }
        mMarkLayoutWidth = rect.width();
        mMarkLayouHeight = rect.height();

        // The overlay takes the display rect's size and offset, so label centres follow the
        // picture. rect.left and rect.top go negative when the picture is panned past the view's
        // edge.
        LayoutParams layoutParams = (LayoutParams) mMarkLayout.getLayoutParams();
        layoutParams.height = (int) rect.height();
        layoutParams.width = (int) rect.width();
        layoutParams.topMargin = (int) rect.top;
        layoutParams.leftMargin = (int) rect.left;
        mMarkLayout.requestLayout();
    }

    public void onMsgControlEvent(ReceiveMessage msg, Message.CustomContent customContent, ControlEventData event) {
        if (TextUtils.equals(event.action, "sand_def")) {
            // sand_def reverses onMatrixChangedFinished. The sender's position, as a fraction of
            // its width, is applied to this view's width, on the assumption that the sender's view
            // has this view's aspect ratio. For example, positionX 840 from a 1080-wide sender
            // gives a ratio of about 0.78, and on a 720-wide view centreX = 360 - 560 = -200.
            float ratioX = event.positionX / event.imgW;
            float height = event.imgW * ((float) mPhotoView.getHeight() / mPhotoView.getWidth());
            float ratioY = event.positionY / height;
            float centerX = mPhotoView.getWidth() / 2 - ratioX * mPhotoView.getWidth();
            float centerY = mPhotoView.getHeight() / 2 - ratioY * mPhotoView.getHeight();
            mPhotoView.setScale(event.zoom);
            RectF displayRect = mPhotoView.getDisplayRect();
            // The zoom is applied first, and then the gap between the target corner and the
            // current display-rect corner is passed to setDrag.
            mPhotoView.getAttacher().setDrag(centerX - displayRect.left, centerY - displayRect.top);
        } else if (TextUtils.equals(event.action, "sand_tab")) {
            switchMarkStatus(event.saleStatus);
        } else if (TextUtils.equals(event.action, "sand_tag")) {
            // Labels are matched by bean id. If no label matches, nothing changes.
            for (int i = 0; i < mMarkLayout.getChildCount(); i++) {
                View childAt = mMarkLayout.getChildAt(i);
                NHBuildingMarkBean bean = (NHBuildingMarkBean) childAt.getTag();
                if (TextUtils.equals(bean.getId(), event.tagId)) {
                    clickMarkView(i);
                    return;
                }
            }
        }
    }

    // 发送消息
    private void onSendMsgControlEvent(String action) {
        // The action is written into mEvent just before sending, and every message goes to the
        // same sandtable id.
        mEvent.action = action;
        EventSender.getInstance().sendControlEvent("guide_room_id_sandtable", mEvent);
    }


}
