/*
 * A recycler row model that binds a card's title and an optional action icon. It then restyles the
 * row from the "custom" map inside the card's extData: fontColor tints the text and the icon,
 * backgroundColor fills the row, a string fontSize sets the text size, and iconUrl loads a bitmap
 * into a trailing image sized to the text. The trailing image view is tagged with the model that
 * bound it, so image callbacks that arrive after the row has been bound to another model are
 * dropped. Any step whose data is missing or fails to parse leaves that property as it was or
 * falls back to a default.
 */
package com.cydetec.link.house.detail.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailCardVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.HashMap;
import java.util.Map;

public class CommonBackgroundActionModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Must be non-null; bindData reads its fields without checks.
     */
    HouseNewDetailCardVo houseNewDetailCardVo;
    String houseId;

    public CommonBackgroundActionModel(HouseNewDetailCardVo houseNewDetailCardVo, String houseId) {
        this.houseNewDetailCardVo = houseNewDetailCardVo;
        this.houseId = houseId;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_common_background_action;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        LinearLayout layout = (LinearLayout) holder.findViewById(R.id.ll_house_common_background_action);
        ImageView iv = (ImageView) holder.findViewById(R.id.iv_house_detail_common_action);
        TextView tv = (TextView) holder.findViewById(R.id.tv_house_detail_common_action);
        ImageView ivFont = (ImageView) holder.findViewById(R.id.iv_house_common_action_font_icon);
        // The tag records which model currently owns this recycled view. The image is cleared and
        // hidden so a reused row never shows the previous model's icon.
        ivFont.setTag(this);
        ivFont.setImageDrawable(null);
        ivFont.setVisibility(View.GONE);

        // The action icon is shown only when the card has a url, and it starts with the default
        // font tint.
        if (!TextUtils.isEmpty(houseNewDetailCardVo.url)) {
            iv.setVisibility(View.VISIBLE);
            iv.setColorFilter(Color.parseColor("#0984F9"));
        } else {
            iv.setVisibility(View.GONE);
        }

        // An empty desTitle leaves the TextView's existing text unchanged.
        if (!TextUtils.isEmpty(houseNewDetailCardVo.desTitle)) {
            String title = houseNewDetailCardVo.desTitle;
            SensitiveDataMonitor.monitor(title);
            tv.setText(title);
        }

        // 解析后台配置字段
        Map<String, Object> extData = houseNewDetailCardVo.extData;
        // Without extData only the basic title and icon binding above applies.
        if (extData == null) {
            return;
        }
        Map<String, Object> custom = new HashMap<>();
        // custom is used only when the value is a Map; any other type leaves it as the empty map,
        // and the next check returns early.
        if (extData.containsKey(kCustom)) {
            Object customObj = extData.get(kCustom);
            if (customObj instanceof Map) {
                try {
                    custom = (Map<String, Object>) customObj;
                } catch (Exception e) {
                }
            }
        }

        if (custom.isEmpty()) {
            return;
        }

        int defaultBgColor = Color.parseColor("#e0edff");
        int defaultFontColor = Color.parseColor("#0984F9");

        // One parsed color is applied to both the text and the icon tint; an unparseable value
        // gives the default font color.
        if (custom.containsKey(kFontColor)) {
            tv.setTextColor(parseColor(custom.get(kFontColor), defaultFontColor));
            iv.setColorFilter(parseColor(custom.get(kFontColor), defaultFontColor));
        }

        // An unparseable value gives the default background color.
        if (custom.containsKey(kBackgroundColor)) {
            layout.setBackgroundColor(parseColor(custom.get(kBackgroundColor), defaultBgColor));
        }

        if (custom.containsKey(kFontSize)) {
            Object fontSize = custom.get(kFontSize);
            // fontSize is used only when it is a String, read as sp. A non-numeric string
            // is ignored.
            if (fontSize instanceof String) {
                try {
                    tv.setTextSize(Float.parseFloat(fontSize.toString()));
                } catch (NumberFormatException e) {
                }
            }
        }

        if (custom.containsKey(kIconUrl)) {
            Object iconUrl = custom.get(kIconUrl);
            // Only a String URL starts a load; values of any other type are ignored.
            if (iconUrl instanceof String) {
                ImageUtil.loadWithBitmapListener(LibConfig.getContext(), iconUrl.toString(), new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // A row that was bound to another model while the load ran keeps its own
                        // state, and the bitmap is discarded.
                        if (ivFont.getTag() != CommonBackgroundActionModel.this) {
                            return;
                        }
                        // getTextSize returns pixels. Scaling each axis separately gives a square
                        // bitmap of that size, so an 84×60 bitmap with 42 px text is scaled by 0.5
                        // and 0.7 to 42×42, and its aspect ratio is not kept.
                        float textSize = tv.getTextSize();

                        // 计算缩放比例
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        Matrix matrix = new Matrix();
                        matrix.postScale(textSize / width, textSize / height);
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                        ivFont.setVisibility(View.VISIBLE);
                        ivFont.setImageBitmap(newBitmap);

                    }

                    @Override
                    public void onFail() {
                        // Hides the icon only if this model still owns the view.
                        if (ivFont.getTag() != CommonBackgroundActionModel.this) {
                            return;
                        }
                        ivFont.setVisibility(View.GONE);
                    }
                });
            }
        }

    }

    public HouseNewDetailCardVo getItemVo() {
        return houseNewDetailCardVo;
    }

    /**
     * Keys read from the "custom" map. As instance fields they are set during construction, before
     * bindData can use them.
     */
    final String kFontColor = "fontColor";
    final String kBackgroundColor = "backgroundColor";
    final String kFontSize = "fontSize";
    final String kIconUrl = "iconUrl";

    /**
     * Null gives the default. A missing "#" is added, so "FF0000" and "#FF0000" both parse. A
     * named color such as "red" becomes "#red", fails to parse, and also returns the default.
     */
    int parseColor(Object source, int defaultResult) {
        if (source == null) {
            return defaultResult;
        }
        String colorHex = source.toString().startsWith("#") ? source.toString() : "#" + source.toString();
        try {
            return Color.parseColor(colorHex);
        } catch (Exception e) {
            return defaultResult;
        }
    }

    /**
     * Key under extData that holds the style map.
     */
    final String kCustom = "custom";
}
