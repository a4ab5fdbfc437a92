/*
 * Binds a list of grid entries to cells of an adapter view, showing each entry's icon and name.
 * Tapping a cell opens the entry's schema through CustomerBusUtil and, when the entry has an
 * eventId, posts a click statistic. setData swaps the whole list and redraws. Cells are recycled
 * by keeping a MyVH holder in each inflated view's tag.
 */
package com.cydetec.link.customer.getcustomer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.getcustomer.bean.GetCustomerVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class ClueSourceAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount returns 0 before setData is called.
     */
    private List<GetCustomerVo.GridItemVo> mData =new ArrayList<>(8);
    private Context mContext;

    public ClueSourceAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Keeps the given list reference as the backing data; later changes to that list show up on
     * the next redraw.
     */
    public void setData(List<GetCustomerVo.GridItemVo> list){
        mData = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mData.size();
    }


    @Override
    public Object getItem(int position) {
        // Items are not exposed here; getView reads mData by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The analytics hook is notified on every bind, before the cell is filled.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        final MyVH vh;
        // A new cell is inflated only when there is nothing to recycle. Otherwise the holder saved
        // in the tag avoids repeating the findViewById lookups.
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.cu_get_customer_grid_item,null);
            vh = new MyVH(convertView);
            convertView.setTag(vh);
        }else {
            vh = (MyVH)convertView.getTag();
        }
        final GetCustomerVo.GridItemVo gridItemVo = mData.get(position);

        // The listener is replaced on every bind, so a recycled cell acts on its current item
        // rather than the one it showed before.
        vh.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return value of 1 from the analytics bridge means the click is consumed and
                // nothing else runs.
                if (1 == AnalyticsEventsBridge.onViewClick(view,this)) {
                    return;
                }

                // An entry without a schema does nothing when tapped and posts no statistic.
                if (!TextUtils.isEmpty(gridItemVo.schema)){
                    CustomerBusUtil.start(mContext,gridItemVo.schema,null);

                    if (!TextUtils.isEmpty(gridItemVo.eventId)){
                        CustomerDigStaticsManager.postGetCustomerClick(gridItemVo.eventId);
                    }
                }
            }
        });

        // A recycled cell whose item has no icon shows the default image.
        if (!TextUtils.isEmpty(gridItemVo.icon)){
            ImageUtil.loadFitCenter(vh.imageView.getContext(),gridItemVo.icon,R.drawable.cu_get_customer_grid_default_icon,
                    R.drawable.cu_get_customer_grid_default_icon,vh.imageView);
        } else {
            vh.imageView.setImageResource(R.drawable.cu_get_customer_grid_default_icon);
        }

        vh.textView.setText(gridItemVo.name);


        return convertView;
    }

    /**
     * Caches the three child views of one inflated cell.
     */
    public class MyVH{
        LinearLayout itemLayout;
        ImageView imageView;
        TextView textView;

        public MyVH (View view){
            itemLayout = (LinearLayout) view.findViewById(R.id.layout_get_customer_grid_item);
            textView = (TextView) view.findViewById(R.id.tv_get_customer_grid_source);
            imageView = (ImageView) view.findViewById(R.id.icon_get_customer_grid_source);
        }
    }
}
