/*
 * Fills each row of a community dynamic feed from a DynamicListVo: avatar, author and organisation
 * line, text, location and topic, time, read count, like button, forward tip and an image block.
 * Row views are looked up once into a ViewHolder kept in the view tag and reused on later binds. A
 * single image URL is shown as one large picture, while two or more go into a nested grid of two
 * or three columns built by SquareImageAdapter with one shared right-margin decoration. Like taps
 * go to the registered Callback together with the like TextView, and updateLikeView is public so
 * that view can be redrawn after the item changes.
 */
package com.cydetec.link.house.communitydynamic.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.bean.DynamicListVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseCommunityDynamicListAdapter extends ResourceListAdapter<DynamicListVo> {

    /**
     * Appended to every image URL before loading, both for the single picture and for grid cells,
     * so each image is requested with this suffix rather than as stored.
     */
    private static final String IMAGE_URL_SUFFIX = ".1080x1920.png";

    private Callback callback;
    /**
     * One instance built in the constructor and shared by every inner image grid, which is why
     * bindView removes it before adding it again.
     */
    private MarginRightItemDecoration itemDecoration;

    public HouseCommunityDynamicListAdapter(Context context) {
        super(context, R.layout.house_community_dynamic_list_item);
        int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        itemDecoration = new MarginRightItemDecoration(margin);
    }

    @Override
    public void bindView(View view, int position, final DynamicListVo item) {
        // The holder is created only the first time a row view is bound; a recycled view comes
        // back with it in its tag, so findViewById runs once per view.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        ImageUtil.loadCenterCropWithCircle(mContext, item.userAvatar, R.drawable.img_avatar_new, R.drawable.img_avatar_new, viewHolder.avatarIv);
        viewHolder.infoTv.setText(item.userName + " · " + item.orgName);
        viewHolder.contentTv.setText(item.content);

        // A non-empty location shows the pin icon and joins location and topic with two spaces; an
        // empty or null location shows only the topic and clears the label's compound drawables.
        if (!TextUtils.isEmpty(item.location)) {
            viewHolder.locationIv.setVisibility(View.VISIBLE);
            viewHolder.locationTv.setText(item.location + "  " + item.topic);
        } else {
            viewHolder.locationIv.setVisibility(View.GONE);
            viewHolder.locationTv.setText(item.topic);
            viewHolder.locationTv.setCompoundDrawables(null, null, null, null);
        }

        viewHolder.createTimeTv.setText(item.createTime);

        // A read value of -1 hides the label; any other value is shown with a cap, so 42 gives
        // 阅读(42) while 999 and 1500 both give 阅读(999+).
        if (item.read != -1) {
            viewHolder.readTv.setVisibility(View.VISIBLE);
            String readString = item.read >= 999 ? "999+" : item.read + "";
            viewHolder.readTv.setText("阅读(" + readString + ")");
        } else {
            viewHolder.readTv.setVisibility(View.GONE);
        }

        // Icon, colour and count are redrawn on every bind, so a recycled row does not keep the
        // previous item's like state.
        updateLikeView(item, viewHolder.likeTv);
        // viewHolder is reassigned above, so the anonymous listener needs this final copy to reach
        // the like view.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.likeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the tap stops there and the callback is not
                // called.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (callback != null) {
                    callback.onLikeClick(position, item, finalViewHolder.likeTv);
                }
            }
        });

        if (item.forwardReadCount != -1) {
            viewHolder.tipTv.setVisibility(View.VISIBLE);
            viewHolder.tipTv.setText("您转发后的阅读量为" + item.forwardReadCount);
        } else {
            viewHolder.tipTv.setVisibility(View.GONE);
        }

        String[] images = item.imageList;
        // 如果有图片，则显示，否则不显示图片框
        if (images != null && images.length != 0) {
            viewHolder.imageContainer.setVisibility(View.VISIBLE);

            // Copied into an ArrayList so the list can be cut down below without touching
            // item.imageList.
            List<String> imageList = new ArrayList<>(Arrays.asList(images));
            if (imageList.size() == 1) {
                // 长图
                viewHolder.imageIv.setVisibility(View.VISIBLE);
                viewHolder.imageRecyclerView.setVisibility(View.GONE);
                ImageUtil.loadCenterCrop(mContext, images[0] + IMAGE_URL_SUFFIX, R.drawable.image_rectangle_default, R.drawable.image_rectangle_default, viewHolder.imageIv);
            } else {
                // 方图
                viewHolder.imageRecyclerView.setVisibility(View.VISIBLE);
                viewHolder.imageIv.setVisibility(View.GONE);
                int spanCount;
                // Three or more images use three columns and only the first three URLs, e.g. five
                // URLs give spanCount 3 and three cells; exactly two images use two columns.
                if (imageList.size() >= 3) {
                    spanCount = 3;
                    imageList = new ArrayList<>(imageList.subList(0, 3));
                } else {
                    spanCount = 2;
                }
                // A fresh adapter and layout manager are set on every bind, so a recycled grid
                // always shows this item's images and column count.
                viewHolder.imageRecyclerView.setAdapter(new SquareImageAdapter(mContext, imageList));
                viewHolder.imageRecyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
                // addItemDecoration accepts the same decoration twice, so removing it first keeps
                // a recycled grid from applying the shared margin more than once.
                viewHolder.imageRecyclerView.removeItemDecoration(itemDecoration);
                viewHolder.imageRecyclerView.addItemDecoration(itemDecoration);
                // Freezing the grid's layout stops it from scrolling, so the images act as a fixed
                // block inside the row.
                viewHolder.imageRecyclerView.setLayoutFrozen(true);
            }
        } else {
            viewHolder.imageContainer.setVisibility(View.GONE);
        }
    }

    public void updateLikeView(DynamicListVo item, TextView likeTv) {
        int textColor;
        Drawable drawable;
        if (item.isFavorite) {
            drawable = mContext.getResources().getDrawable(R.drawable.house_community_dynamic_like_icon);
            textColor = mContext.getResources().getColor(R.color.main_color);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.house_community_dynamic_unlike_icon);
            textColor = mContext.getResources().getColor(R.color.main_text_sub);
        }

        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // before attaching it.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
        likeTv.setCompoundDrawables(drawable, null, null, null);
        likeTv.setTextColor(textColor);

        // A count of zero or below shows the bare label; otherwise the same 999+ cap applies, e.g.
        // 3 gives 有用(3).
        if (item.favorite > 0) {
            String likeString = item.favorite >= 999 ? "999+" : item.favorite + "";
            likeTv.setText("有用" + "(" + likeString + ")");
        } else {
            likeTv.setText("有用");
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    static class ViewHolder {
        TextView readTv;
        View rootView;
        ImageView avatarIv;
        TextView infoTv;
        TextView contentTv;
        View imageContainer;
        ImageView imageIv;
        RecyclerView imageRecyclerView;
        TextView locationTv;
        ImageView locationIv;
        TextView createTimeTv;
        TextView likeTv;
        TextView tipTv;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            avatarIv = (ImageView) rootView.findViewById(R.id.house_dynamic_item_avatar_iv);
            infoTv = (TextView) rootView.findViewById(R.id.house_dynamic_item_info_tv);
            contentTv = (TextView) rootView.findViewById(R.id.house_dynamic_item_content_tv);
            imageContainer = rootView.findViewById(R.id.house_dynamic_item_image_container);
            imageIv = (ImageView) rootView.findViewById(R.id.house_dynamic_item_image_iv);
            imageRecyclerView = (RecyclerView) rootView.findViewById(R.id.house_dynamic_item_image_recyclerview);
            locationTv = (TextView) rootView.findViewById(R.id.house_dynamic_item_location_tv);
            locationIv = rootView.findViewById(R.id.house_community_dynamic_location_iv);
            createTimeTv = (TextView) rootView.findViewById(R.id.house_dynamic_item_time_tv);
            readTv = (TextView) rootView.findViewById(R.id.house_dynamic_item_read_tv);
            likeTv = (TextView) rootView.findViewById(R.id.house_dynamic_item_like_tv);
            tipTv = (TextView) rootView.findViewById(R.id.house_dynamic_item_tip_tv);
        }
    }

    private static class SquareImageAdapter extends RecyclerView.Adapter<SquareImageAdapter.ViewHolder> {

        private Context context;
        private List<String> items;

        SquareImageAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return new ViewHolder(inflater.inflate(R.layout.house_community_dynamic_square_image,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder,
                                     int position) {
            // The inflated square layout's root is cast straight to ImageView, so that layout must
            // have an ImageView as its root.
            ImageView imageView = (ImageView) holder.itemView;
            ImageUtil.loadCenterCrop(context, items.get(holder.getAdapterPosition()) + IMAGE_URL_SUFFIX, R.drawable.image_square_default, R.drawable.image_square_default, imageView);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Gives every cell, including the last in each row, a right gap of the given pixel width.
     */
    private static class MarginRightItemDecoration extends RecyclerView.ItemDecoration {

        private int margin;

        MarginRightItemDecoration(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.set(0, 0, margin, 0);
        }
    }

    /**
     * The handler receives the row position, the bound item and its like view, so it can change
     * the item and redraw the view with updateLikeView.
     */
    public interface Callback {
        void onLikeClick(final int position, final DynamicListVo entity, final TextView likeTv);
    }
}
