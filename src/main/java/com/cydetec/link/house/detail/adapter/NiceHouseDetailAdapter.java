/*
 * Turns a house detail response into a flat list of rows plus a list of group ranges, then builds
 * Android views from them with no view recycling. The constructor runs initData once. For each
 * group, initData appends a header row and its entry rows, adds a marker row and that entry's
 * reference rows after any reference-type entry, and records where the group starts and ends in
 * baseItems. getView(group) inflates a new group container and fills it by calling getItemView for
 * each row index in the group's range. getItemView inflates one shared row layout per call and
 * makes visible only the section that matches the row's view type.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseNiceHouseDetailVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 好房详情列表适配器
 */
public class NiceHouseDetailAdapter {

    static final int VIEW_TYPE_HEADER_ITEM = 0; // 标题栏 item
    static final int VIEW_TYPE_DETAIL_ENTRY_ITEM = 1; // 模板详细信息项 item
    static final int VIEW_TYPE_REFERENCE_DATA_ITEM = 2; // 参考数据 item
    static final int VIEW_TYPE_URGENT_DATA_ITEM = 3; // 急推数据 item

    /**
     * Values of an entry's confirm field: transferConfirm shows a label and icon for 1 to 3 and
     * hides the view for 0 or any other value.
     */
    private static final int NON_CONFIRM = 0;
    private static final int OWNER_CONFIRM = 1;
    private static final int MANTAINER_CONFIRM = 2;
    private static final int AGENT_CONFIRM = 3;

    // 好房模板名称
    private static final String COST_PERFORMANCE = "costPerformance";
    private static final String SIGN_POSSIBILITY = "signPossibility";
    private static final String SALES_WILL = "salesWill";
    private static final String VISIT_TIME = "visitTime";
    private static final String MARKET_HOT = "marketHot";

    private final Context mContext;

    /**
     * Flat rows in display order across all groups, with headers and reference markers included;
     * getItemView indexes into this list.
     */
    private List<NiceHouseBaseItem> baseItems = new ArrayList<>();
    /**
     * One entry per group, in the same order as the response, each giving that group's index range
     * in baseItems.
     */
    List<GroupInfo> mGroupInfos = new ArrayList<>();

    private int mLastVisablePosition = 0;

    /**
     * Reads the context from LibConfig rather than taking one as a parameter. A null response
     * leaves both lists empty, so getCount and getItemCount return 0.
     */
    public NiceHouseDetailAdapter(HouseNiceHouseDetailVo houseNiceHouseDetailVo) {
        mContext = LibConfig.getContext();
        if (houseNiceHouseDetailVo != null) {
            initData(houseNiceHouseDetailVo);
        }
    }

    /**
     * Counts flat rows, not groups; getCount gives the number of groups.
     */
    public int getItemCount() {
        return baseItems.size();
    }

    public int getLastVisiablePosition() {
        return 1;
    }

    public int getCount() {
        return mGroupInfos.size();
    }

    public NiceHouseBaseItem getItem(int position) {
        return baseItems.get(position);
    }

    public GroupInfo getGroup(int position) {
        return mGroupInfos.get(position);
    }

    /**
     * Rows are appended in display order. For example, a group with entry A of type 1 and entry B
     * of type 2 that has two references yields header, A, B, marker, ref1, ref2. Its GroupInfo
     * starts at the header and ends one past ref2. A null or empty group list adds nothing.
     */
    private void initData(HouseNiceHouseDetailVo houseNiceHouseDetailVo) {
        List<HouseNiceHouseDetailVo.GroupList> groupList = houseNiceHouseDetailVo.getGroupList();
        if (CollectionUtil.isEmpty(groupList)) {
            return;
        }
        for (HouseNiceHouseDetailVo.GroupList group : groupList) {
            // The start index is taken before the header is added, so the group's range includes
            // its header.
            int start = baseItems.size();
            HeaderItem headerItem = new HeaderItem(group.getTitle()); // 添加标题栏item
            baseItems.add(headerItem);
            List<HouseNiceHouseDetailVo.ItemList> itemList = group.getItemList();
            for (HouseNiceHouseDetailVo.ItemList item : itemList) {
                // The item's server type is passed as the view type, except header and reference
                // types, which render as detail entries.
                int viewType = item.getType();
                if (viewType == VIEW_TYPE_HEADER_ITEM || viewType == VIEW_TYPE_REFERENCE_DATA_ITEM) {
                    viewType = VIEW_TYPE_DETAIL_ENTRY_ITEM;
                }
                // The view type decides how the row is drawn, but getType keeps the raw server
                // type, and the reference check below reads getType. A type 2 entry is therefore
                // drawn as a detail entry and still opens a reference block.
                DetailEntryItem detailEntryItem = new DetailEntryItem(item, viewType);
                // Entries with null or empty text are dropped, but the check below still runs, so
                // a dropped reference entry still gets its marker and reference rows.
                if (!TextUtils.isEmpty(detailEntryItem.getText())) {
                    baseItems.add(detailEntryItem);
                }
                if (detailEntryItem.getType() == VIEW_TYPE_REFERENCE_DATA_ITEM) { // 如果是参考item，需要单独添加一个参考数据的标识
                    baseItems.add(new ReferenceDataItem());
                    List<HouseNiceHouseDetailVo.ReferList> referList = item.getReferlist();
                    for (HouseNiceHouseDetailVo.ReferList refer : referList) {
                        DetailEntryItem referEntryItem = new DetailEntryItem(refer);
                        // Reference rows are dropped only when their text is null, so a reference
                        // row with empty text is still added.
                        if (referEntryItem.getText() != null) {
                            baseItems.add(referEntryItem);
                        }
                    }

                }
            }
            // end is exclusive: it is one past the last row added for this group.
            int end = baseItems.size();
            GroupInfo info = new GroupInfo(start, end, group.getKeyName());
            mGroupInfos.add(info);
        }
    }

    /**
     * position is a group index, not a row index. Each call inflates a new container and new row
     * views, so no state carries over between calls, and branches that only ever set a view
     * visible need no reset.
     */
    public View getView(int position) {
        View convertView = View.inflate(mContext, R.layout.house_nice_house_detail_group_host, null);
        LinearLayout groupHost = (LinearLayout) convertView.findViewById(R.id.house_nicehouse_group_host);
        View groupHostPartBg = convertView.findViewById(R.id.house_nicehouse_group_host_part_background);
        View dividerLine = convertView.findViewById(R.id.house_nicehouse_group_divider_line);
        GroupInfo groupInfo = getGroup(position);
        for (int i = groupInfo.start; i < groupInfo.end; i++) {
            View itemView = getItemView(i);
            groupHost.addView(itemView);
        }
        // The divider is shown only when rows follow this group. For example, with 10 rows in
        // total, a group whose end is 10 is the last one and gets no divider.
        if (groupInfo.end < getItemCount()) {
            dividerLine.setVisibility(View.VISIBLE);
        }
        // The background covers the group as a whole and is chosen from the group's key name, not
        // from its rows.
        groupHostPartBg.setBackgroundResource(transferBgRes(groupInfo.keyName));
        return convertView;
    }

    /**
     * 获取item子项view
     */
    public View getItemView(int position) {
        // position is a flat row index. Every row kind shares this one layout, and each case makes
        // its own section visible. A view type with no case, such as a server type of 3, returns
        // the inflated layout unchanged.
        View convertView = View.inflate(mContext, R.layout.house_nice_house_detailview_desc, null);
        NiceHouseDetailAdapter.NiceHouseBaseItem baseItem = getItem(position);
        switch (baseItem.getViewType()) {
            case VIEW_TYPE_DETAIL_ENTRY_ITEM:
                return getDetailEntryItemView(convertView, (DetailEntryItem) baseItem);
            case VIEW_TYPE_HEADER_ITEM:
                return getHeaderItemView(convertView, (HeaderItem) baseItem);
            case VIEW_TYPE_REFERENCE_DATA_ITEM:
                return getReferenceDataItemView(convertView, (ReferenceDataItem) baseItem);
        }
        return convertView;
    }

    /**
     * 初始化标题栏 item 的 view
     */
    private View getHeaderItemView(View convertView, HeaderItem headerItem) {
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(headerItem.getTitle());
        title.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * 初始化模板 item 的 view
     */
    private View getDetailEntryItemView(View convertView, DetailEntryItem
            detailEntryItem) {
        View entryLayout = convertView.findViewById(R.id.entry_layout);
        entryLayout.setVisibility(View.VISIBLE);
        TextView nestText = (TextView) convertView.findViewById(R.id.nest_text);
        TextView nestConfirm = (TextView) convertView.findViewById(R.id.nest_confirm);
        TextView nestOther = (TextView) convertView.findViewById(R.id.nest_other);
        // Only strong entries are restyled with the urgent dot, text background and white text.
        // Other entries keep the layout's defaults because the view is freshly inflated.
        if (detailEntryItem.isStrong()) {
            View icon = entryLayout.findViewById(R.id.default_icon);
            icon.setBackground(UIUtils.getDrawable(R.drawable.house_nice_house_detail_urgent_small_dot));
            nestText.setBackground(UIUtils.getDrawable(R.drawable.house_nice_house_detail_urgent_text_bg));
            // setPadding takes pixels, so this adds 5 px on each side, not 5 dp.
            nestText.setPadding(5, 5, 5, 5);
            nestText.setTextColor(UIUtils.getColor(R.color.color_ffffff));
        }
        // Text must not be null here; reference rows with null text are not added.
        nestText.setText(transferText(detailEntryItem.getText()));
        transferConfirm(nestConfirm, detailEntryItem.getConfirm());
        // Extra text is shown only when it is non-empty. Reference rows always have null here.
        if (!TextUtils.isEmpty(detailEntryItem.getOther())) {
            nestOther.setText(detailEntryItem.getOther());
            nestOther.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 初始化参考数据 item 的 view
     */
    private View getReferenceDataItemView(View convertView, ReferenceDataItem referenceDataItem) {
        View nestReference = convertView.findViewById(R.id.img_reference_data);
        nestReference.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * 显示文本中<xx>中文本色彩放大和变色
     */
    private CharSequence transferText(String text) {
        // Only the first '<' and the first '>' are used. If either is missing, or '>' comes before
        // '<' as in "a>b<c", the text is returned unchanged.
        int start = text.indexOf("<");
        int end = text.indexOf(">");
        if (start < 0 || end <= start) {
            return text;
        }
        // The brackets are dropped and the inner text is spanned. For "Price <120> k", start is 6
        // and end is 10. The built text is "Price 120 k", and the span covers [6, 9), the three
        // digits, because removing '<' shifts the inner text left so that it ends at end - 1.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String before = text.substring(0, start);
        String instead = text.substring(start + 1, end);
        String after = text.substring(end + 1, text.length());
        builder.append(before).append(instead).append(after);
        // Only inner text that is all digits after trimming is enlarged 1.3 times; any inner text
        // gets the highlight color.
        if (TextUtils.isDigitsOnly(instead.trim())) {
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);
            builder.setSpan(sizeSpan, start, end - 1, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().
                getColor(R.color.house_nice_house_spec_text_color));
        builder.setSpan(colorSpan, start, end - 1, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }


    /**
     * 好房排查对勾处理
     */
    private void transferConfirm(TextView nestConfirm, int confirm) {
        // Codes 1 to 3 each show their own label with a left icon placed 4 dp from the text. Any
        // other code hides the view, including 0, which reference rows carry.
        switch (confirm) {
            case OWNER_CONFIRM:
                nestConfirm.setVisibility(View.VISIBLE);
                nestConfirm.setText(R.string.house_nice_house_owner_confirm_text);
                nestConfirm.setCompoundDrawablePadding(UIUtils.dip2px(mContext, 4));
                nestConfirm.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources()
                        .getDrawable(R.drawable.house_nice_house_owner_confirm), null, null, null);
                break;
            case MANTAINER_CONFIRM:
                nestConfirm.setVisibility(View.VISIBLE);
                nestConfirm.setText(R.string.house_nice_house_mantainer_confirm_text);
                nestConfirm.setCompoundDrawablePadding(UIUtils.dip2px(mContext, 4));
                nestConfirm.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources()
                        .getDrawable(R.drawable.house_nice_house_mantainer_confirm), null, null, null);
                break;
            case AGENT_CONFIRM:
                nestConfirm.setVisibility(View.VISIBLE);
                nestConfirm.setText(R.string.house_nice_house_agent_confirm_text);
                nestConfirm.setCompoundDrawablePadding(UIUtils.dip2px(mContext, 4));
                nestConfirm.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources()
                        .getDrawable(R.drawable.house_nice_house_agent_confirm), null, null, null);
                break;
            default:
                nestConfirm.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 根据好房模板名，设置属于这个模板的背景图片
     */
    private int transferBgRes(String keyName) {
        // equals is called on the constants, so a null key name is accepted. Unknown or null names
        // fall back to the cost-performance background, which salesWill also uses.
        if (COST_PERFORMANCE.equals(keyName) || SALES_WILL.equals(keyName)) {
            return R.drawable.house_nicehouse_cost_performance;
        } else if (SIGN_POSSIBILITY.equals(keyName)) {
            return R.drawable.house_nicehouse_sign_possibility;
        } else if (VISIT_TIME.equals(keyName)) {
            return R.drawable.house_nicehouse_visit_time;
        } else if (MARKET_HOT.equals(keyName)) {
            return R.drawable.house_nicehouse_market_hot;
        }
        return R.drawable.house_nicehouse_cost_performance;
    }

    /**
     * Range of one group in baseItems: start is the header's index, end is exclusive, and keyName
     * selects the group background.
     */
    static class GroupInfo {
        public GroupInfo(int start, int end, String keyName) {
            this.start = start;
            this.end = end;
            this.keyName = keyName;
        }

        public int start;
        public int end;
        public String keyName;

        @Override
        public String toString() {
            return "GroupInfo{" +
                    "start=" + start +
                    ", end=" + end +
                    ", keyName='" + keyName + '\'' +
                    '}';
        }
    }


    /**
     * Base row holding the view type that getItemView switches on; the type is fixed at
     * construction.
     */
    static class NiceHouseBaseItem {

        private final int mViewType;

        NiceHouseBaseItem(int viewType) {
            mViewType = viewType;
        }

        public int getViewType() {
            return mViewType;
        }
    }

    /**
     * Group title row, always of view type 0.
     */
    public static class HeaderItem extends NiceHouseBaseItem {

        private String title;

        HeaderItem(String title) {
            super(VIEW_TYPE_HEADER_ITEM);
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One entry row or reference row. The view type given to the base can differ from the type
     * field: a server type 2 entry is drawn as type 1 but keeps 2 here.
     */
    public static class DetailEntryItem extends NiceHouseBaseItem {

        private String text;
        private int confirm;
        private String other;
        private int type;
        private int isStrong;

        DetailEntryItem(HouseNiceHouseDetailVo.ItemList item, int type) {
            super(type);
            this.text = item.getText();
            this.confirm = item.getConfirm();
            this.other = item.getOther();
            this.type = item.getType();
            this.isStrong = item.getIsStrong();
        }

        /**
         * Reference rows never show a confirm label or extra text. Their type field is 1, so they
         * never start another reference block.
         */
        DetailEntryItem(HouseNiceHouseDetailVo.ReferList referList) {
            super(VIEW_TYPE_DETAIL_ENTRY_ITEM);
            this.text = referList.getText();
            this.confirm = NON_CONFIRM;
            this.other = null;
            this.type = 1;
            this.isStrong = referList.getIsStrong();
        }

        public String getText() {
            return text;
        }

        /**
         * Only a value of exactly 1 counts as strong.
         */
        public boolean isStrong() {
            return isStrong == 1;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getConfirm() {
            return confirm;
        }

        public void setConfirm(int confirm) {
            this.confirm = confirm;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Marker row placed before a reference entry's reference rows; it only makes the reference
     * image visible.
     */
    public static class ReferenceDataItem extends NiceHouseBaseItem {

        ReferenceDataItem() {
            super(VIEW_TYPE_REFERENCE_DATA_ITEM);
        }
    }
}
