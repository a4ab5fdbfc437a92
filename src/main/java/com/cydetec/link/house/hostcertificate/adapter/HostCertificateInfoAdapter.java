/*
 * Builds one card per HostCertificateVo.Row, titled "身份证明" plus a 1-based index. Each card holds
 * two nested grids. The first is a two-column grid of the row's text fields, which are all
 * template items except "file" and "separator" inputs; a field spans both columns when its text is
 * too wide for half the screen. The second is a four-column grid of at most four thumbnails. The
 * thumbnails come from the first "file" item's value, which fillIn splits on ";" and deals out in
 * triplets. Tapping a thumbnail opens HostCertificateGalleryActivity with the third-of-triplet
 * URLs as JSON. When canUpdate is set, tapping a card's title area reports its position to the
 * Callback.
 */
package com.cydetec.link.house.hostcertificate.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.hostcertificate.activity.HostCertificateGalleryActivity;
import com.cydetec.link.house.hostcertificate.bean.HostCertificateVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 证书列表的adapter
 *
 */
public class HostCertificateInfoAdapter extends RecyclerView.Adapter<HostCertificateInfoAdapter.ParentViewHolder> {
    private Context context;
    /**
     * One card per row; a null list gives zero cards.
     */
    private List<HostCertificateVo.Row> rawItems;
    /**
     * Fixed at construction; it only decides whether the title area gets a click listener.
     */
    private boolean canUpdate;
    /**
     * Read when the title is tapped; while null, title taps do nothing after the analytics check.
     */
    private Callback callback;

    public HostCertificateInfoAdapter(Context context, List<HostCertificateVo.Row> rawItems, boolean canUpdate) {
        this.context = context;
        this.rawItems = rawItems;
        this.canUpdate = canUpdate;
    }

    @Override
    public ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParentViewHolder(LayoutInflater.from(context).inflate(R.layout.house_host_certificate_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final HostCertificateInfoAdapter.ParentViewHolder holder, int position) {
        // Captured once at bind time, so the title listener reports this value even if the item
        // later moves without being rebound.
        final int adapterPosition = holder.getAdapterPosition();
        HostCertificateVo.Row row = rawItems.get(adapterPosition);

        // Position 0 is titled "身份证明1", position 1 "身份证明2", and so on.
        holder.titleTv.setText("身份证明" + (adapterPosition + 1));

        if (canUpdate) {
            holder.titleItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 埋点代码
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    if (callback != null) {
                        callback.onItemClick(adapterPosition);
                    }
                }
            });
        }

        // 如果是单行，则整行显示
        final List<TemplateInputItemVo> textItems = new ArrayList<>();
        // row.rows must be non-null, and each item's input must be non-null because equals is
        // called on it; order is kept, so fields appear in template order.
        for (TemplateInputItemVo item : row.rows) {
            if (!item.input.equals("file") && !item.input.equals("separator")) {
                textItems.add(item);
            }
        }

        // A fresh text adapter and layout manager are built on every bind, so nothing from a
        // recycled card's previous row carries over.
        final TextAdapter textAdapter = new TextAdapter(context, textItems);
        final GridLayoutManager textGridLayoutManager;
        textGridLayoutManager = new GridLayoutManager(context, 2);
        // The lookup runs during layout, after setAdapter below, and measures against
        // holder.textRecyclerView's padding, which is known by then.
        textGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean shouldDisplayLine = textAdapter.shouldDisplayInSingleLine(position, holder
                        .textRecyclerView);
                // A wide field takes both of the 2 spans and sits on its own line; a narrow one
                // takes 1 span, so two narrow fields share a line.
                return shouldDisplayLine ? textGridLayoutManager.getSpanCount() : 1;
            }
        });
        holder.textRecyclerView.setLayoutManager(textGridLayoutManager);
        holder.textRecyclerView.setAdapter(textAdapter);

        final ArrayList<String> names = new ArrayList<>();
        final List<String> images = new ArrayList<>();
        final List<String> artUrls = new ArrayList<>();

        // The names list is filled but not displayed by this adapter.
        fillIn(row.rows, names, images, artUrls);

        final List<String> displayImages = new ArrayList<>();
        // Caps the grid at four thumbnails: with 6 images only the first 4 are shown, while
        // artUrls keeps all 6 entries.
        if (images.size() > 4) {
            displayImages.addAll(images.subList(0, 4));
        } else {
            displayImages.addAll(images);
        }

        // artUrls is passed so that a non-empty list enables clicks; with no art URLs the
        // thumbnails are not tappable.
        HostCertificateGalleryAdapter imageAdapter = new HostCertificateGalleryAdapter(context, displayImages, artUrls);
        imageAdapter.setCallback(new HostCertificateGalleryAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // The full artUrls list, serialized with GsonUtils, is sent whichever thumbnail
                // was tapped.
                HostCertificateGalleryActivity.start(context, GsonUtils.toJson(artUrls));
            }
        });
        final GridLayoutManager imageGridLayoutManager;
        // Four columns match the four-thumbnail cap, so the images always fit one grid row.
        imageGridLayoutManager = new GridLayoutManager(context, 4);
        holder.imageRecyclerView.setLayoutManager(imageGridLayoutManager);
        holder.imageRecyclerView.setAdapter(imageAdapter);
    }

    /**
     * Reads only the first item whose input is "file", splits its value on ";", and deals each
     * piece by index mod 3: 0 to names, 1 to images, 2 to artUrls. For example, "a;b;c;d;e;f"
     * gives names [a, d], images [b, e] and artUrls [c, f]. An incomplete final group such as
     * "a;b;c;d;e" adds image e with no art URL. String.split drops trailing empty pieces, so
     * "a;b;c;" yields three pieces.
     */
    private static void fillIn(List<TemplateInputItemVo> list, List<String> names, List<String> images,
                               List<String> artUrls) {

        // With no "file" item, or a null value, this stays empty and all three lists are left
        // unchanged.
        String[] urls = new String[0];
        for (TemplateInputItemVo item : list) {
            if (item.input.equals("file")) {
                if (item.value != null) {
                    urls = item.value.split(";");
                }
                // The loop stops at the first "file" item even when its value is null, so later
                // file items are never read.
                break;
            }
        }

        for (int i = 0, size = urls.length; i < size; i++) {
            if (i % 3 == 0) {
                names.add(urls[i]);
            } else if (i % 3 == 1) {
                images.add(urls[i]);
            } else if (i % 3 == 2) {
                artUrls.add(urls[i]);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cards instead of throwing.
        return rawItems != null ? rawItems.size() : 0;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        /**
         * item被点击
         *
         * @param adapterPosition 被点击的position
         */
        void onItemClick(int adapterPosition);
    }

    class ParentViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private ViewGroup titleItem;
        private RecyclerView textRecyclerView;
        private RecyclerView imageRecyclerView;

        /**
         * The four child views are looked up once per holder and reused on every bind.
         */
        ParentViewHolder(View convertView) {
            super(convertView);
            titleTv = (TextView) convertView.findViewById(R.id.host_certificate_item_title_tv);
            titleItem = (ViewGroup) convertView.findViewById(R.id.host_certificate_item_edit_item);
            textRecyclerView = (RecyclerView) convertView.findViewById(R.id.host_certificate_item_text_rv);
            imageRecyclerView = (RecyclerView) convertView.findViewById(R.id.host_certificate_item_image_rv);
        }
    }

    /**
     * 证书列表的text类型的adapter
     *
     */
    private static class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {
        private Context context;
        private List<TemplateInputItemVo> items;
        /**
         * Set up only with the textsize_15 size and used only to measure text width in
         * shouldDisplayInSingleLine.
         */
        private Paint measurePaint = new Paint();
        /**
         * Screen width is read once at construction, which happens on every parent bind, so it
         * follows the current display metrics.
         */
        private int screenWidth;
        /**
         * The margin_6 dimension is subtracted from half the screen width in the single-line test.
         */
        private int marginOffset;

        TextAdapter(Context context, List<TemplateInputItemVo> items) {
            this.context = context;
            this.items = items;
            measurePaint.setTextSize(context.getResources().getDimensionPixelOffset(R.dimen.textsize_15));
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            marginOffset = context.getResources().getDimensionPixelOffset(R.dimen.margin_6);
        }

        @Override
        public TextAdapter.TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextAdapter.TextViewHolder(LayoutInflater.from(context).inflate(R.layout
                    .house_host_certificate_text_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TextAdapter.TextViewHolder holder, int position) {
            TemplateInputItemVo item = items.get(holder.getAdapterPosition());
            // Uses the same full-width colon as the string measured in shouldDisplayInSingleLine.
            holder.nameTv.setText(item.name + "：");
            holder.valueTv.setText(item.displayValue);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * Reports whether "name：value" is wider than half the screen, less a margin and the
         * parent's horizontal padding. Text measures displayValue, the same value that binding
         * shows.
         */
        boolean shouldDisplayInSingleLine(int position, RecyclerView parent) {
            int spacing = parent.getPaddingLeft() + parent.getPaddingRight();
            String content = items.get(position).name + "：" + items.get(position).displayValue;
            // Example: with screenWidth 1080, marginOffset 18 and zero padding, the limit is 540 -
            // 18 = 522 pixels. Text measuring 530 is too wide and spans both columns, while text
            // measuring 500 takes one. screenWidth / 2 is integer division, so an odd width of
            // 1081 also gives 540.
            return measurePaint.measureText(content) > screenWidth / 2 - marginOffset - spacing;
        }

        class TextViewHolder extends RecyclerView.ViewHolder {
            private TextView nameTv;
            private TextView valueTv;

            TextViewHolder(View convertView) {
                super(convertView);
                nameTv = (TextView) convertView.findViewById(R.id.host_certificate_item_name_tv);
                valueTv = (TextView) convertView.findViewById(R.id.host_certificate_item_value_tv);
            }
        }
    }
}
