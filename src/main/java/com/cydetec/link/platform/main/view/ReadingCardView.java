package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.model.FeedCardsVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.CardFactory;
import com.cydetec.link.platform.main.model.ReadingCardBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ReadingCardView extends BaseFeedCardView<ReadingCardBean> {
    private FeedCardsVo cardsVo;
    public ReadingCardView(Context context, FeedCardsVo cardsVo) {
        super(context);
        this.cardsVo = cardsVo;
    }

    @Override
    public int getContainerViewLayoutId() {
        return R.layout.main_card_reading;
    }

    @Override
    public boolean isCardEmpty(ReadingCardBean item) {
        return TextUtils.isEmpty(item.orderTitle) && TextUtils.isEmpty(item.unreadNoticeListUrl);
    }

    @Override
    protected void initMoreViewWithData(TextView viewMore, ReadingCardBean item) {
        if (item != null && item.orderUnreadCount != 0 && !TextUtils.isEmpty(item.unreadNoticeListUrl)) {
            viewMore.setVisibility(View.VISIBLE);
            viewMore.setMaxEms(9);
            viewMore.setMaxLines(1);
            viewMore.setEllipsize(TextUtils.TruncateAt.END);
            viewMore.setText(format("近期有%s条经纪人未读信息", item.orderUnreadCount));
        }
    }

    @Override
    protected void initContainerViewWithData(View containerView, final ReadingCardBean item) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_card_reading_item, (ViewGroup) containerView, true);

        TextView titleTv = view.findViewById(R.id.main_card_reading_item_content);
        TextView descTv = view.findViewById(R.id.main_card_reading_item_type);
        TextView dateTv = view.findViewById(R.id.main_card_reading_item_date);
        TextView statusTv = view.findViewById(R.id.main_card_reading_item_unread);

        RecyclerView recyclerView = view.findViewById(R.id.main_card_reading_item_recyclerview);

        titleTv.setText(item.orderTitle);
        descTv.setText(format("%s | %s", item.orderBusinessTypeName, item.orderContentTypeName));
        dateTv.setText(formatDate(item.orderShowBeginTime));
        statusTv.setText(format("%d人未读", item.unreadAgentCount));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new AvatarAdapter(getContext(), item.agents));

        ((View) view.getParent()).setOnClickListener(new CardFactory.DigOnClickListener(cardsVo) {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                super.onClick(v);
                SchemeAction.doUriAction(getContext(), item.unreadNoticeListUrl);
            }
        });
    }

    static class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.ViewHolder> {

        private Context context;
        private List<ReadingCardBean.Agent> items;

        AvatarAdapter(Context context, List<ReadingCardBean.Agent> agents) {
            this.context = context;
            this.items = agents;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.main_card_reading_avatar_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= 3) {
                holder.imageView.setVisibility(View.GONE);
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(format("+%d", items.size()));
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.textView.setVisibility(View.GONE);
                ImageUtil.loadCenterCropWithCircle(context, items.get(position).avatar, R.drawable.img_avatar_new,
                        R.drawable.img_avatar_new, holder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            return calculateItemSize(items);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView imageView;

            ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.main_card_reading_avatar_tv);
                imageView = itemView.findViewById(R.id.main_card_reading_avatar_iv);
            }
        }

        private static int calculateItemSize(List list) {
            return list.size() < 4 ? list.size() : 4;
        }

    }

    private static String format(String pattern, Object... args) {
        return String.format(Locale.CHINA, pattern, args);
    }


    private static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(millis);
    }

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
}
