/*
 * Shows a certificate's detail as a vertical list of Info sections, each with a title, a
 * two-column grid of name/value pairs and an optional four-column image strip. onBindViewHolder
 * builds a fresh TextAdapter and ImageAdapter for the section's nested RecyclerViews on every
 * bind. The text grid's SpanSizeLookup asks TextAdapter whether a pair is too wide for half the
 * screen and then gives it both columns. Image taps report the section position, not the image
 * index, to the Callback passed down from setCallback, so that callback must be set before
 * sections are bound.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseCertificateAuditVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class HouseCertificateDetailAdapter extends RecyclerView.Adapter<HouseCertificateDetailAdapter.ContainerViewHolder> {

    private final Context context;

    /**
     * Held by reference as given; getItemCount treats null as an empty list.
     */
    private final List<HouseCertificateAuditVo.Info> items;

    private Callback callback;

    public HouseCertificateDetailAdapter(Context context, List<HouseCertificateAuditVo.Info> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ContainerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContainerViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.house_host_certificate_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ContainerViewHolder holder, int position) {
        // The adapter position is used to read the item, while the raw position is what
        // ImageAdapter later reports on taps.
        int p = holder.getAdapterPosition();
        HouseCertificateAuditVo.Info item = items.get(p);
        holder.titleTv.setText(item.title);
        final TextAdapter textAdapter = new TextAdapter(context, item.descriptionList);
        final GridLayoutManager textLayoutManager = new GridLayoutManager(context, 2);
        textLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Runs at layout time against the nested RecyclerView's padding; a wide pair takes
                // every span column, a narrow one takes 1.
                boolean isSingleLine = textAdapter.shouldDisplayInSingleLine(position, holder.textRecyclerView);
                return isSingleLine ? textLayoutManager.getSpanCount() : 1;
            }
        });
        holder.textRecyclerView.setLayoutManager(textLayoutManager);
        holder.textRecyclerView.setAdapter(textAdapter);
        if (null != item.imageList && item.imageList.size() > 0) {
            // Show at most three images; a null entry renders the "more" placeholder
            List<String> imageList;
            // With 4 or more images the first three are copied and a null fourth cell is added,
            // e.g. 6 images give [a, b, c, null]; 1 to 3 images are copied as they are, and
            // copying keeps the null out of item.imageList.
            if (item.imageList.size() >= 4) {
                imageList = new ArrayList<>(item.imageList.subList(0, 3));
                imageList.add(null);
            } else {
                imageList = new ArrayList<>(item.imageList);
            }
            holder.imageImageContainer.setVisibility(View.VISIBLE);
            ImageAdapter imageAdapter = new ImageAdapter(context, imageList, position);
            // The callback is handed over now, so a callback set later reaches this section only
            // after it is bound again.
            imageAdapter.setCallback(callback);
            GridLayoutManager imageLayoutManager = new GridLayoutManager(context, 4);
            holder.imageRecyclerView.setLayoutManager(imageLayoutManager);
            holder.imageRecyclerView.setAdapter(imageAdapter);
        } else {
            holder.imageImageContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    class ContainerViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleTv;

        private final RecyclerView textRecyclerView;

        private final ViewGroup imageImageContainer;

        private final RecyclerView imageRecyclerView;

        ContainerViewHolder(View row) {
            super(row);
            titleTv = (TextView) row.findViewById(R.id.host_certificate_item_title_tv);
            TextView editTv = (TextView) row.findViewById(R.id.host_certificate_item_edit_tv);
            // Detail rows never show the edit action of the house_host_certificate_item layout.
            editTv.setVisibility(View.GONE);
            textRecyclerView = (RecyclerView) row.findViewById(R.id.host_certificate_item_text_rv);
            imageImageContainer = (ViewGroup) row.findViewById(R.id.host_certificate_item_image_container);
            imageRecyclerView = (RecyclerView) row.findViewById(R.id.host_certificate_item_image_rv);
        }
    }

    /**
     * Binds Description pairs as "name：value" rows and measures each pair with a Paint set to
     * textsize_15, so span decisions can be made before any row is laid out.
     */
    private static class TextAdapter extends RecyclerView.Adapter<TextAdapter.ImageViewHolder> {

        private final Context context;

        private final List<HouseCertificateAuditVo.Info.Description> items;

        private final Paint measurePaint = new Paint();

        private final int screenWidth;
        private final int marginOffset;

        TextAdapter(Context context, List<HouseCertificateAuditVo.Info.Description> items) {
            this.context = context;
            this.items = items;
            measurePaint.setTextSize(context.getResources().getDimensionPixelOffset(R.dimen.textsize_15));
            // The full display width, not the RecyclerView's own width, is the basis for the
            // half-width test.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            marginOffset = context.getResources().getDimensionPixelOffset(R.dimen.margin_6);
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater
                    .from(context).inflate(R.layout.house_host_certificate_text_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            HouseCertificateAuditVo.Info.Description item = items.get(holder.getAdapterPosition());
            holder.nameTv.setText(item.name + "：");
            holder.valueTv.setText(item.value);
        }

        @Override
        public int getItemCount() {
            return null == items ? 0 : items.size();
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {

            private final TextView nameTv;

            private final TextView valueTv;

            ImageViewHolder(View view) {
                super(view);
                nameTv = (TextView) view.findViewById(R.id.host_certificate_item_name_tv);
                valueTv = (TextView) view.findViewById(R.id.host_certificate_item_value_tv);
            }
        }

        // True when "name：value" doesn't fit into half of the screen width
        boolean shouldDisplayInSingleLine(int position, RecyclerView recyclerView) {
            int paddingWidth = recyclerView.getPaddingLeft() + recyclerView.getPaddingRight();
            String nameValue = items.get(position).name + "：" + items.get(position).value;
            float nameValueWidth = measurePaint.measureText(nameValue);
            // screenWidth / 2 is integer division; width 1080, margin 18 and padding 24 give a
            // limit of 540 - 18 - 24 = 498 px, so a pair measuring 500 px takes the full row.
            return nameValueWidth > screenWidth / 2 - marginOffset - paddingWidth;
        }
    }

    private static class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

        private final Context context;

        private final List<String> items;

        /**
         * Index of the enclosing section, reported on any image tap regardless of which image was
         * touched.
         */
        private final int position;

        private Callback callback;

        ImageAdapter(Context context, List<String> items, int position) {
            this.context = context;
            this.items = items;
            this.position = position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.house_host_certificate_gallery_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            String item = items.get(holder.getAdapterPosition());
            // TextUtils.isEmpty treats both the null "more" cell and an empty url as the
            // placeholder.
            if (TextUtils.isEmpty(item)) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.house_audit_certificate_more_placeholder));
            } else {
                ImageUtil.loadCenterCrop(context, item, R.drawable.img_default, R.drawable.img_default, imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
                        if (null != callback) {
                            // ImageAdapter.this.position is the section index, not the bind
                            // parameter of the same name.
                            callback.onImageItemClick(ImageAdapter.this.position);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return null == items ? 0 : items.size();
        }

        private void setCallback(Callback callback) {
            this.callback = callback;
        }

        /**
         * Holds no fields; the item view itself is the ImageView that onBindViewHolder casts.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private ViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Receives the section position of a tapped image or placeholder.
     */
    public interface Callback {

        void onImageItemClick(int position);
    }
}
