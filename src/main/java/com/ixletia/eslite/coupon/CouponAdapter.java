/*
 * Supplies coupon rows to an UltimateRecyclerView list: each row shows a coupon's image, title and
 * status text, and opens CouponDetailActivity when tapped. Callers fill the backing list through
 * add and clear, which do not notify the adapter. setMyCouponList changes only the isMyCoupon flag
 * and then notifies. That flag picks the row layout when a holder is created and is passed on to
 * the detail screen at click time. The context saved in onCreateViewHolder is the one the click
 * handler later casts to an Activity.
 */
package com.ixletia.eslite.coupon;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.model.CouponObtainInfo;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends UltimateViewAdapter {

    /**
     * Row positions index this list directly in onBindViewHolder, with no offset for a header.
     */
    private List<CouponObtainInfo> list = new ArrayList<CouponObtainInfo>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created; the click handler casts it to Activity.
     */
    private Context context;
    private boolean isMyCoupon;

    public class CouponViewHolder extends UltimateRecyclerviewViewHolder {
        @InjectView(R.id.cover)
        ImageView cover;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.subTitle)
        TextView subTitle;
        @InjectView(R.id.content)
        LinearLayout containerContent;

        public CouponViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    @Override
    public com.marshalchen.ultimaterecyclerview.UltimateViewAdapter.UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row layout is chosen from isMyCoupon as it stands when the holder is created.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                isMyCoupon ? R.layout.view_item_list_my_coupon : R.layout.view_item_list_coupon_history, parent, false);
        context = parent.getContext();
        CouponViewHolder vh = new CouponViewHolder(v);
        return vh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only rows of view type 0 are bound; rows of any other type are left as they are.
        if (getItemViewType(position) == 0) {
            final CouponViewHolder holder = (CouponViewHolder) viewHolder;
            final CouponObtainInfo couponObtainInfo = list.get(position);
            imageLoader.displayImage(couponObtainInfo.getFeatureImageUrl(), holder.cover, MyApplication.ImageLoaderOptions);
            holder.title.setText(couponObtainInfo.getCouponTitle());
            holder.subTitle.setText(couponObtainInfo.getStatusDescription());
            // The listener is set again on every bind, so a reused row opens the coupon it now
            // shows. couponObtainInfo is captured at bind time, while isMyCoupon is read from the
            // field when the click happens.
            holder.containerContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("xxxxx", "isMyCoupon:" + isMyCoupon);
                    // coupon_id selects the coupon to load, and id arrives in the detail screen as
                    // the redeem id sent with a redemption.
                    CouponDetailActivity.launch((Activity) context, couponObtainInfo.coupon_id, isMyCoupon, couponObtainInfo.id, couponObtainInfo.getPartySn());
                }
            });
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public long generateHeaderId(int i) {
        // Returns -1 for every position, so no item gets a header id.
        return -1;
    }

    /**
     * Changes only the flag, not the list contents, then notifies so visible rows are bound again.
     */
    public void setMyCouponList(boolean isMyCoupon) {
        this.isMyCoupon = isMyCoupon;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so callers must trigger a refresh after adding rows.
     */
    public void add(CouponObtainInfo couponObtainInfo) {
        list.add(couponObtainInfo);
    }

    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
