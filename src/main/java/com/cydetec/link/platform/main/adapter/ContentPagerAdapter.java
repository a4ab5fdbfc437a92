/*
 * Pages a list of content-card tabs in a ViewPager, one page per tab, with up to three content
 * rows on each page. setDataAndNotify replaces the tab list. instantiateItem inflates a page
 * container, attaches it to the pager and fills it through fillItems, which builds each row with
 * getContentItem and posts a show event per row. getContentItem fills author, time, read count,
 * title and tag on the layout chosen by generateItemView and wires a click that opens the row's
 * URL and posts a click event. The page view itself serves as the page key, so isViewFromObject
 * compares identity and destroyItem removes that view.
 */
package com.cydetec.link.platform.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.model.ContentCardTabVo;
import com.cydetec.link.platform.main.model.ContentCardVo;
import com.cydetec.link.platform.main.model.ContentTagEnum;
import com.cydetec.link.platform.view.TagTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 内容选择卡片的viewpager的adapter
 *
 */

public class ContentPagerAdapter extends PagerAdapter {
    /**
     * Used for row layouts in generateItemView; the page container in instantiateItem is inflated
     * through a fresh inflater from mContext instead.
     */
    LayoutInflater mInflater;
    private Context mContext;
    private List<ContentCardTabVo<ContentCardVo>> mItems;

    public ContentPagerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size(); //得到tab的数量
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes the full pager width.
        return 1.f;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewGroup contentContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.card_content_container, container, false); //每个container
        LogUtil.d("ContentPagerAdapter instantiateItem : " + contentContainer + " " + (mItems.get(position) == null ? null : mItems.get(position).type));

        // The page is attached before its rows are added; rows go into contentContainer, not into
        // the pager.
        container.addView(contentContainer);


        // A null tab at this position leaves the page empty, because fillItems returns early.
        if (mItems != null) fillItems(contentContainer, mItems.get(position)); //填充item，因为要根据对应的type传递item的显示类型

        return contentContainer;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        LogUtil.d("ContentPagerAdapter getPageTitle: " + (mItems == null || mItems.get(position) == null ? null : mItems.get(position).title));
        // Falls back to an empty title when there are no items or the tab is null.
        if (mItems != null && mItems.get(position) != null) return mItems.get(position).title;
        return "";
    }

    /**
     * 设置数据，根据data更新ui
     *
     * @param data
     */
    public void setDataAndNotify(List<ContentCardTabVo<ContentCardVo>> data) {
        mItems = data;
        // PagerAdapter's default getItemPosition, not overridden here, keeps pages that were
        // already built, so those existing pages are not refilled by this call.
        notifyDataSetChanged();
    }


    /**
     * 填充内容
     *
     * @param container
     * @param contentCardBean
     */
    private void fillItems(ViewGroup container, ContentCardTabVo contentCardBean) {
        if (contentCardBean == null || contentCardBean.list == null)
            return; //如果传入的对象为空或对象里面的数据为空，则不填充item

        // Shows at most three rows per page: a tab with 5 items shows items 0 to 2, and a tab with
        // 2 items shows both.
        final int maxItemCount = Math.min(3, contentCardBean.list.size());
        for (int i = 0; i < maxItemCount; i++) {
            // A cast is needed because the parameter is a raw ContentCardTabVo.
            final ContentCardVo item = (ContentCardVo) contentCardBean.list.get(i); //得到一个ContentCardItem的item，数量根据遍历的数量来，即根据max的最大值来
            View itemView = getContentItem(mContext, container, item, contentCardBean.type); //根据显示类型type来产生不同类型的view

            if (itemView != null) {
                if (0 == i) {
                    // The first row hides its divider so the page does not open with a line; every
                    // row layout must contain item_divider.
                    itemView.findViewById(R.id.item_divider).setVisibility(View.GONE);
                }
                // Inserting at index i places rows, in list order, ahead of any views the
                // container layout already holds.
                container.addView(itemView, i); //传入的i，就是最后一个作为一个tabView来显示
                // The show event is posted each time the page is instantiated, so a page rebuilt
                // after scrolling away posts it again.
                PlatformDigStatisticsManager.postContentSelectionCardShowed(item.content_id,
                        item.position, contentCardBean.type, item.show_type);
            }
        }
    }

    /**
     * 得到content的全部view
     *
     * @param context
     * @param container
     * @param item
     * @param tag
     * @return
     */
    private View getContentItem(final Context context, ViewGroup container, final ContentCardVo item, final String tag) {
        View itemView = generateItemView(context, container, item); //得到一个container的view，即显示图片和文字的那个布局
        if (itemView != null) {
            final TextView tvAuthor = itemView.findViewById(R.id.tv_author);
            tvAuthor.setText(item.prirevio_name);

            final TextView tvTime = itemView.findViewById(R.id.tv_time);
            tvTime.setText(item.show_time);

            final TextView tvReadCount = itemView.findViewById(R.id.tv_read_count);
            // A null or empty read_count hides the label; otherwise the label is formatted through
            // a string resource.
            if (TextUtils.isEmpty(item.read_count)) {
                tvReadCount.setVisibility(View.GONE);
            } else {
                tvReadCount.setText(mContext.getString(R.string.pl_content_read_count, item.read_count));
                tvReadCount.setVisibility(View.VISIBLE);
            }

            final TagTextView tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitle.setContent(item.title);

            TextView tvTag = itemView.findViewById(R.id.tv_tag);
            // An unknown tag, or one whose name is empty, hides the tag view.
            ContentTagEnum tagEnum = ContentTagEnum.getTagEnum(item.article_tag); //得到tageEnum
            if (tagEnum == null || TextUtils.isEmpty(tagEnum.tagName)) {
                tvTag.setVisibility(View.GONE); //如果没有tagname，则直接设置成gone
            } else {
                tvTag.setText(tagEnum.tagName); //设置tagname和textcolor，并且设置其visibility为visible
                tvTag.setTextColor(tagEnum.textColor);
                tvTag.setVisibility(View.VISIBLE);
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                        return;

                    // The tag sent with the click event is the tab type passed in, not the article
                    // tag.
                    SchemeAction.doUriAction(context, item.url);
                    PlatformDigStatisticsManager.postContentSelectionCardClicked(item.content_id,
                            item.position, tag, item.show_type);
                }
            });
        }

        return itemView;
    }

    /**
     * 根据item的type，得到item的view，当item的type=1代表1式，type=2代表2式，type=3代表3式
     *
     * @param context
     * @param container
     * @param item
     * @return
     */
    private View generateItemView(final Context context, ViewGroup container, final ContentCardVo item) {
        View infoContainer = null;

        LogUtil.d("ContentPagerAdapter generateItemView pic count: " + item.pic.size());
        // Layout choice: type 1 needs exactly three pictures, type 2 exactly one, and type 3 none;
        // for example, a type 1 item with two pictures falls through to the no-picture layout
        // below. The log above reads pic's size, so pic must be non-null.
        switch (item.type) { //item的type，根据后台返回的所得
            case 1: {//内容选择 1式，代表有3张图
                if (item.pic.size() != 3) break;

                infoContainer = mInflater.inflate(R.layout.card_content_three_pics, container, false);
                loadPic(context, item.pic.get(0), (ImageView) infoContainer.findViewById(R.id.iv_pic1));
                loadPic(context, item.pic.get(1), (ImageView) infoContainer.findViewById(R.id.iv_pic2));
                loadPic(context, item.pic.get(2), (ImageView) infoContainer.findViewById(R.id.iv_pic3));
                break;
            }
            case 2: { //内容选择 2式，代表有一张图
                if (item.pic.size() != 1) break;

                infoContainer = mInflater.inflate(R.layout.card_content_one_pic, container, false);
                loadPic(context, item.pic.get(0), (ImageView) infoContainer.findViewById(R.id.iv_pic));

                break;
            }
            case 3: { //内容选择 3式，代表无图
                infoContainer = mInflater.inflate(R.layout.card_content_no_pic, container, false);
                break;
            }
        }

        // Covers unknown types and picture counts that do not match the type.
        if (infoContainer == null) { //如果后台返回的图片张数，和item的type对不上
            infoContainer = mInflater.inflate(R.layout.card_content_no_pic, container, false);
        }

        return infoContainer;
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param img
     */
    private void loadPic(Context context, String url, ImageView img) {
        // The same placeholder serves for both the loading state and the error state.
        ImageUtil.loadCenterCrop(context, url, UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                UIUtils.getDrawable(R.drawable.icon_content_pic_default), img);
    }

}
