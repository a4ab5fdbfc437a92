/*
 * Renders a feed card of up to three content items plus an optional "more" label.
 * initContainerViewWithData checks for an empty list, builds each entry with getContentItem and
 * appends it to the container LinearLayout. getContentItem picks one of three layouts by the
 * entry's image count and fills in its views. A "shown" statistic is posted only for entries that
 * produced a view. Tapping an item or the "more" label opens its URL through SchemeAction and
 * posts a click statistic.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.model.ContentCardBean;
import com.cydetec.link.platform.main.model.ContentCardListVo;
import com.cydetec.link.platform.main.model.ContentTagEnum;
import com.cydetec.link.platform.view.TagTextView;

/**
 * 内容营销
 */

public class ContentMarketingCardView extends BaseFeedCardView<ContentCardListVo<ContentCardBean>> {
    /**
     * Cap on rendered entries; a longer voList is cut to its first three entries.
     */
    public static final int MAX_ITEM = 3;

    public ContentMarketingCardView(Context context) {
        super(context);
    }

    public ContentMarketingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentMarketingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getContainerViewLayoutId() {
        return R.layout.pl_card_content_marketing;
    }

    /**
     * Shows the label only when the more flag is set and hides it otherwise; a null card leaves
     * the label untouched.
     */
    @Override
    protected void initMoreViewWithData(TextView morePuckerView, final ContentCardListVo<ContentCardBean> cardBean) {
        if (cardBean == null) {
            return;
        }
        if (cardBean.more) {
            morePuckerView.setVisibility(VISIBLE);
            morePuckerView.setText(R.string.more);
            morePuckerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads cardBean.actionUrl when it is clicked, not when it is
                    // bound.
                    SchemeAction.doUriAction(getContext(), cardBean.actionUrl);
                    PlatformDigStatisticsManager.postContentSelectionCardMoreClicked();
                }
            });
        } else {
            morePuckerView.setVisibility(GONE);
        }
    }

    /**
     * This method only appends children and never removes any, and it adds nothing for a null or
     * empty card.
     */
    @Override
    protected void initContainerViewWithData(View containerView, ContentCardListVo<ContentCardBean> cardBean) {
        if (cardBean == null || isCardEmpty(cardBean)) {
            return;
        }
        LinearLayout container = (LinearLayout) containerView;
        // Example: five entries give length 3, and two entries give length 2.
        int length = Math.min(MAX_ITEM, cardBean.voList.size());
        for (int i = 0; i < length; i++) {
            ContentCardBean cardItem = cardBean.voList.get(i);
            View item = getContentItem(getContext(), container, cardItem);
            // A null view (unsupported img_count or a pic list of the wrong size) is skipped and
            // no shown event is posted, so the statistics count only entries that are displayed.
            if (item != null) {
                container.addView(item);
                PlatformDigStatisticsManager.postContentSelectionCardShowed(cardItem.content_id, cardItem.position);
            }
        }
    }


    /**
     * Inflates the layout matching img_count without attaching it, loads the pictures, then fills
     * the author, time, read count, title and tag views and sets the click handler. Returns null
     * when no layout applies.
     */
    private View getContentItem(Context context, ViewGroup viewGroup, final ContentCardBean cardItem) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View item = null;
        switch (cardItem.img_count) {
            case ContentCardBean.IMAGE_COUNT_0:
                item = layoutInflater.inflate(R.layout.card_content_no_pic, viewGroup, false);
                break;
            case ContentCardBean.IMAGE_COUNT_1:
                // The one-picture layout is used only when pic holds exactly one URL; for example,
                // img_count 1 with two URLs yields null. pic must be non-null here.
                if (cardItem.pic.size() == 1) {
                    item = layoutInflater.inflate(R.layout.card_content_one_pic, viewGroup, false);

                    ImageView iv_pic = (ImageView) item.findViewById(R.id.iv_pic);
                    ImageUtil.loadCenterCrop(context,
                            cardItem.pic.get(0),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            iv_pic);
                }
                break;
            case ContentCardBean.IMAGE_COUNT_3:
                // This case follows the same rule as the one-picture case: pic must hold exactly
                // three URLs. They load in order into iv_pic1, iv_pic2 and iv_pic3, with the
                // default drawable passed for both drawable arguments.
                if (cardItem.pic.size() == 3) {
                    item = layoutInflater.inflate(R.layout.card_content_three_pics, viewGroup, false);

                    ImageView iv_pic1 = (ImageView) item.findViewById(R.id.iv_pic1);
                    ImageUtil.loadCenterCrop(context,
                            cardItem.pic.get(0),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            iv_pic1);

                    ImageView iv_pic2 = (ImageView) item.findViewById(R.id.iv_pic2);
                    ImageUtil.loadCenterCrop(context,
                            cardItem.pic.get(1),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            iv_pic2);

                    ImageView iv_pic3 = (ImageView) item.findViewById(R.id.iv_pic3);
                    ImageUtil.loadCenterCrop(context,
                            cardItem.pic.get(2),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            iv_pic3);
                }
                break;
            default:
                break;
        }
        // Every item layout must contain these ids, because the views are used without null
        // checks.
        if(item != null){
            TextView tv_author = (TextView) item.findViewById(R.id.tv_author);
            tv_author.setText(cardItem.prirevio_name);

            TextView tv_time = (TextView) item.findViewById(R.id.tv_time);
            tv_time.setText(cardItem.show_time);

            TextView tv_read_count = (TextView) item.findViewById(R.id.tv_read_count);
            tv_read_count.setText(cardItem.read_count);

            TagTextView tv_title = item.findViewById(R.id.tv_title);
            tv_title.setContent(cardItem.title);

            TextView tv_tag = item.findViewById(R.id.tv_tag);

            // The tag is hidden when article_tag maps to no enum entry or to one with an empty
            // name; otherwise its name and colour are applied. That branch does not call
            // setVisibility.
            ContentTagEnum tag = ContentTagEnum.getTagEnum(cardItem.article_tag);
            if (tag == null) {
                tv_tag.setVisibility(GONE);
            } else {
                if (TextUtils.isEmpty(tag.tagName)) {
                    tv_tag.setVisibility(GONE);
                } else {
                    tv_tag.setText(tag.tagName);
                    tv_tag.setTextColor(tag.textColor);
                }
            }

            // Clicks open the entry's own url and report its content_id and position.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeAction.doUriAction(context, cardItem.url);
                    PlatformDigStatisticsManager.postContentSelectionCardClicked(cardItem.content_id, cardItem.position);
                }
            });
        }

        return item;
    }


    /**
     * Adds voList emptiness to the base check, so a card without entries counts as empty and
     * renders no items.
     */
    @Override
    public boolean isCardEmpty(ContentCardListVo<ContentCardBean> cardBean) {
        return super.isCardEmpty(cardBean) || CollectionUtil.isEmpty(cardBean.voList);
    }
}
