/*
 * Shows one store's details, looked up by a store id taken from the launching intent's extras.
 * onCreate builds a list header for the image, address and phone, map, hours and description,
 * attaches an empty FloorAdapter, and starts a GetStoreFloorBrandTask with that id. The public
 * display(Store) fills the header and hands the store's floors to the adapter, and setNoDataUI
 * shows the no-data text. FloorAdapter flattens the floors into one run of brand rows, with each
 * floor as a section. Tapping a real brand opens BrandActivity, the map image opens
 * StoreMapActivity, and the share button shares a link to the store.
 */
package com.ixletia.eslite.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foound.widget.AmazingAdapter;
import com.foound.widget.AmazingListView;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.ShareUtility;
import com.ixletia.eslite.common.Utility;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class StoreDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which the tapped brand's Brand_ID is passed to BrandActivity.
     */
    public static final String KEY_BRAND_ID = "key_brand_id";
    /**
     * Height-to-width ratio for the header image and map. On a 1080 px wide screen, (int)(1080 *
     * 0.35090909...) gives 378 px.
     */
    private static final double SUB_IV_RATIO = 0.3509090909090909;
    /**
     * Stays null until display runs, so onClick ignores the share button before the data arrives.
     */
    private Store store;
    private String dm_id;
    private FloorAdapter adapter;
    /**
     * Reference to this activity, used from the anonymous click listener and the inner adapter.
     */
    private StoreDetailActivity mActivity;
    private GetStoreFloorBrandTask getStoreFloorBrandTask;
    private int screenWidth, screenHeight;
    private LinearLayout ll_top_btn_group, ll_store_address_phone;
    private ImageView btn_share_screen_width;
    private TextView tv_no_data;
    private AmazingListView lv;
    private TextView tv_store_phone, tv_store_business_hours, tv_store_description;
    private RoundedImageView iv_image, iv_map;
    private LinearLayout header;
    private DisplayImageOptions optionsNOCF;
    private ImageLoader imageLoader;
    /**
     * Both start empty, so StoreMapActivity receives "" if the map is opened before display sets
     * them. address also stays "" when the store has no address.
     */
    private String map_url = "", address = "";
    private TextView tv_store_name;
    private TextView tv_store_address;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        imageLoader = ImageLoader.getInstance();

        optionsNOCF = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.loading_small_without_border)
                .showStubImage(R.drawable.loading_small_without_border)
                .showImageOnFail(R.drawable.loading_small_without_border)
                .delayBeforeLoading(0)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .build();

        Intent intent = this.getIntent();
        Bundle bundle;
        bundle = intent.getExtras();
        // Without extras the activity finishes, and every view lookup and the task start in the
        // else branch are skipped.
        if (bundle == null) {
            finish();
        }
        else {
            // May be null if the key is absent. It is passed unchecked to the task.
            dm_id = bundle.getString("key_store_to_detail_store_storeid");

            screenHeight = Utility.getScreenHeight(this);
            screenWidth = Utility.getScreenWidth(this);

            ll_top_btn_group = (LinearLayout) findViewById(R.id.top_btn_group);
            ViewGroup.LayoutParams layoutParams = ll_top_btn_group.getLayoutParams();
            // Scales the top bar from a 1280 px design width. At 1080 px, 1080 * 165 / 1280 = 139.
            // Multiplying before dividing keeps integer precision.
            layoutParams.height = Utility.getScreenWidth(this.mActivity) * 165 / 1280;

            btn_share_screen_width = (ImageView) findViewById(R.id.share_btn_screen_width);
            btn_share_screen_width.setOnClickListener(this);
            // Vertical padding is 50/1280 of the width. At 1080 px, (int)42.1875 = 42.
            int btn_vertical_padding = (int) (screenWidth * 50.0 / 1280.0);
            int magic_number = Utility.dp2px(mActivity, 1);
            // Moves the icon down by 1 dp: top padding gains what bottom padding loses, so the
            // total height is unchanged. With 1 dp = 3 px, the padding is 45 on top and 39 below.
            btn_share_screen_width.setPadding(0, btn_vertical_padding + magic_number, 0, btn_vertical_padding - magic_number);

            tv_no_data = (TextView) findViewById(R.id.tv_no_data);
            lv = (AmazingListView) findViewById(R.id.list_store_detail);

            // The header is inflated without a parent, so its children must be found through
            // header.findViewById, not the activity.
            header = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.store_detail_header, null);
            tv_store_name = (TextView) header.findViewById(R.id.tv_store_name);

            iv_image = (RoundedImageView) header.findViewById(R.id.iv_image);
            ViewGroup.LayoutParams lp = iv_image.getLayoutParams();
            lp.height = (int) (screenWidth * SUB_IV_RATIO);
            iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv_image.setCornerRadius(15.0F);
            iv_image.setBorderWidth(0.0F);

            ll_store_address_phone = (LinearLayout) header.findViewById(R.id.ll_store_address_phone);
            tv_store_address = (TextView) header.findViewById(R.id.tv_store_address);
            tv_store_phone = (TextView) header.findViewById(R.id.tv_store_phone);

            iv_map = (RoundedImageView) header.findViewById(R.id.iv_map);
            lp = iv_map.getLayoutParams();
            lp.height = (int) (screenWidth * SUB_IV_RATIO);
            iv_map.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv_map.setCornerRadius(15.0F);
            iv_map.setBorderWidth(0.0F);

            tv_store_business_hours = (TextView) header.findViewById(R.id.tv_store_business_hours);

            tv_store_description = (TextView) header.findViewById(R.id.tv_store_description);

            // The header goes in before setAdapter, which older ListView versions require. It
            // occupies list position 0.
            lv.addHeaderView(header);

            // A transparent cache color hint stops the list from painting a solid background while
            // scrolling.
            lv.setCacheColorHint(0);

            // preparing list data
            adapter = new FloorAdapter(new ArrayList<Floor>());
            // Starts with an empty floor list, so getCount is 0 until display swaps in the real
            // floors.
            lv.setAdapter(adapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position 0 is the header view
                    if (position != 0) {
                        // List positions count the header, so subtracting one gives the adapter
                        // position. Placeholder brands added for empty floors are not clickable.
                        Brand brand = adapter.getItem(position - 1);
                        if (!brand.isFake) {
                            Intent intent = new Intent(mActivity, BrandActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(KEY_BRAND_ID, brand.Brand_ID);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                        }
                    }
                }
            });

            // Kept in a field so onBackPressed can stop it.
            getStoreFloorBrandTask = new GetStoreFloorBrandTask(this, dm_id);
            getStoreFloorBrandTask.execute();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.store_detail_activity;
    }

    /**
     * Reports the screen name each time the activity becomes visible, not only on creation.
     */
    protected void onStart() {
        super.onStart();
        ((MyApplication) getApplication()).sendTrackerScreen("Store Floor Brand");
    }

    public void onBackPressed() {
        // Stops the load before finishing. The slide-right transition is set after
        // super.onBackPressed so it replaces the default exit animation.
        Utility.stopTask(getStoreFloorBrandTask);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    /**
     * Handles both the share button and the map image. Each registers this activity as its
     * listener.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn_screen_width:
                if (store != null) {
                    // The share link carries Store_ID as the sid query parameter.
                    String content = "http://www.store-site.example/store/store.aspx?sid=" + store.Store_ID;
                    ShareUtility.showShareEventDialog(mActivity,
                                                      store.Store_Name,
                                                      content,
                                                      store.Image_Url,
                                                      getSupportFragmentManager());
                }
                break;
            case R.id.iv_map:
                // Sends the map_url and address from the last display call, or "" if display has
                // not run.
                Intent i = new Intent(mActivity, StoreMapActivity.class);
                Bundle b = new Bundle();
                b.putString(StoreMapActivity.KEY_URI, map_url);
                b.putString(StoreMapActivity.KEY_ADDRESS, address);
                i.putExtras(b);
                mActivity.startActivity(i);
                mActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            default:

                break;
        }
    }

    /**
     * Fills the header from the store, hides each piece whose text is empty, pads empty floors,
     * and gives the floor list to the adapter. Store_Address is checked with isEmpty directly, so
     * it must be non-null.
     */
    public void display(Store store) {
        this.store = store;

        tv_store_name.setText(store.Store_Name);

        imageLoader.displayImage(store.Image_Url,
                                 iv_image,
                                 optionsNOCF);

        // For an empty address, only the text view is hidden and the address field keeps its
        // earlier value.
        if (store.Store_Address.isEmpty()) {
            tv_store_address.setVisibility(View.GONE);
        }
        else {
            tv_store_address.setText(store.Store_Address);
            address = store.Store_Address;
        }

        String str;
        str = store.Service_Tel;
        // replaceBR runs before the emptiness check, so the check applies to the processed text.
        str = Utility.replaceBR(str);

        if (str.isEmpty()) {
            tv_store_phone.setVisibility(View.GONE);
        }
        else {
            tv_store_phone.setText(str);
        }

        // The address-and-phone block is hidden only when both parts are empty. Otherwise it is
        // set visible explicitly.
        if (store.Store_Address.isEmpty() && str.isEmpty()) {
            ll_store_address_phone.setVisibility(View.GONE);
        }
        else {
            ll_store_address_phone.setVisibility(View.VISIBLE);
        }

        map_url = store.MapImage_Url;

        imageLoader.displayImage(store.MapImage_Url,
                                 iv_map,
                                 optionsNOCF);
        // The map click is wired only here, so tapping the map before data arrives does nothing.
        iv_map.setOnClickListener(this);

        str = store.Service_Date;
        str = Utility.replaceBR(str);

        if (str.isEmpty()) {
            tv_store_business_hours.setVisibility(View.GONE);
        }
        else {
            tv_store_business_hours.setText(str);
        }

        str = store.Store_Content;
        str = Utility.replaceBR(str);

        if (str.isEmpty()) {
            tv_store_description.setVisibility(View.GONE);
        }
        else {
            tv_store_description.setText(str);
        }

        // empty floors get a placeholder item so their section still shows
        for (Floor floor : store.FloorList) {
            // Edits store.FloorList in place. A floor with no brands gets one placeholder, so its
            // section still shows. Floors with 0 and 3 brands become 1 and 3, giving getCount 4. A
            // later display of the same store adds no second placeholder, because the list is no
            // longer empty.
            if (floor.BrandList.isEmpty()) {
                Brand fakeBrand = new Brand();
                fakeBrand.isFake = true;
                floor.BrandList.add(fakeBrand);
            }
        }

        // The adapter now refers to the store's own list. notifyDataSetChanged makes the list
        // redraw from it.
        adapter.setFloorAL(store.FloorList);
        adapter.notifyDataSetChanged();

        lv.setVisibility(View.VISIBLE);
        ll_top_btn_group.setVisibility(View.VISIBLE);
        btn_share_screen_width.setOnClickListener(this);
    }

    /**
     * Only shows the no-data text. The list and top bar are left as they are.
     */
    public void setNoDataUI() {
        tv_no_data.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a flat adapter position onto floors by walking running totals of brand counts. With
     * floors holding 2 and 3 brands, positions 0–1 belong to section 0 and 2–4 to section 1. Every
     * floor's BrandList must be non-null.
     */
    class FloorAdapter extends AmazingAdapter {
        /**
         * Replaced wholesale by setFloorAL, which calls no notify itself.
         */
        ArrayList<Floor> floorAL;

        FloorAdapter(ArrayList<Floor> floorAL) {
            super();
            this.floorAL = floorAL;
        }

        public void setFloorAL(ArrayList<Floor> floorAL) {
            this.floorAL = floorAL;
        }

        @Override
        public int getCount() {
            // Sum of all brand-list sizes. Floors of 2 and 3 give 5.
            int res = 0;
            for (int i = 0; i < floorAL.size(); i++) {
                res += floorAL.get(i).BrandList.size();
            }
            return res;
        }

        /**
         * For floors of 2 and 3 and position 3: c starts at 0, 3 is not below 2, so c becomes 2.
         * Then 3 lies in [2, 5), giving the second floor's brand at index 1. Positions at or past
         * getCount return null.
         */
        public Brand getItem(int position) {
            Brand brand;

            int c = 0;
            for (int i = 0; i < floorAL.size(); i++) {
                if ((position >= c)
                    && (position < c + floorAL.get(i).BrandList.size())) {
                    brand = floorAL.get(i).BrandList.get(position - c);
                    return brand;
                }
                else {
                    c = c + floorAL.get(i).BrandList.size();
                }
            }

            return null;

        }

        public long getItemId(int position) {
            // The row's position doubles as its id.
            return position;
        }

        @Override
        protected void onNextPageRequested(int page) {
        }

        @Override
        protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
            // The header text is the floor's "Floor_ID Floor_Name" label. It is hidden when the
            // row does not start a section or the label is empty.
            String sectionName = getSections()[getSectionForPosition(position)];
            ViewHolder vh = ((ViewHolder) view.getTag());

            if (displaySectionHeader && !sectionName.isEmpty()) {
                vh.tv_lv_section.setVisibility(View.VISIBLE);
                vh.tv_lv_section.setText(sectionName);
            }
            else {
                vh.tv_lv_section.setVisibility(View.GONE);
            }
        }

        @Override
        public View getAmazingView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            View res = convertView;
            // Rows are inflated without a parent, and their views are cached in a ViewHolder tag
            // for reuse.
            if (res == null) {
                res = mActivity.getLayoutInflater().inflate(R.layout.list_store_detail_row, null);
                vh = new ViewHolder();

                vh.tv_store_name = (TextView) res.findViewById(R.id.tv_store_name);
                vh.rl_option = (RelativeLayout) res.findViewById(R.id.rl_option);
                vh.tv_lv_section = (TextView) res.findViewById(R.id.tv_lv_section);

                res.setTag(vh);
            }
            else {
                vh = (ViewHolder) res.getTag();
            }

            Brand brand = getItem(position);

            // A placeholder row hides its whole option area, so only the floor's section header
            // shows.
            if (brand.isFake) {
                vh.rl_option.setVisibility(View.GONE);
            }
            else {
                vh.rl_option.setVisibility(View.VISIBLE);

                int section = getSectionForPosition(position);
                int sectionPosition = getPositionForSection(section);
                int nextSectionPosition = getPositionForSection(section + 1);
                int itemInSameSection = getItemCountInSameSection(position);
                View v = vh.rl_option;
                // Picks a rounded background by the row's place in its floor. Floors of 2 and 3:
                // position 1 equals nextSectionPosition 2 minus 1, so bottom; position 2 is top;
                // position 3 is center. For position 4, section 2 does not exist and is clamped
                // back to 1, giving nextSectionPosition 2. The getCount()-1 test then makes it
                // bottom.
                if (itemInSameSection == 1) {
                    v.setBackgroundResource(R.drawable.background_view_rounded_list_single);
                }
                else if (position == sectionPosition) {
                    v.setBackgroundResource(R.drawable.background_view_rounded_list_top);
                }
                else if (position == nextSectionPosition - 1
                         || (position == getCount() - 1)) {
                    v.setBackgroundResource(R.drawable.background_view_rounded_list_bottom);
                }
                else {
                    v.setBackgroundResource(R.drawable.background_view_rounded_list_center);
                }

                vh.tv_store_name.setText(brand.Brand_Name);
            }

            return res;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {

        }

        /**
         * Clamps the section to 0..size−1, then returns the first flat position of that floor.
         * Floors of 2 and 3: section 1 gives 2, and section 5 is clamped to 1, also 2. An empty
         * floor list returns 0.
         */
        @Override
        public int getPositionForSection(int section) {
            if (section < 0)
                section = 0;
            if (section >= floorAL.size())
                section = floorAL.size() - 1;
            int c = 0;

            for (int i = 0; i < floorAL.size(); i++) {
                if (section == i) {
                    return c;
                }
                c = c + floorAL.get(i).BrandList.size();
            }

            return 0;
        }

        /**
         * Returns -1 when the position lies past every floor.
         */
        @Override
        public int getSectionForPosition(int position) {

            int c = 0;
            for (int i = 0; i < floorAL.size(); i++) {
                if ((position >= c)
                    && (position < c + floorAL.get(i).BrandList.size())) {
                    return i;
                }
                else {
                    c = c + floorAL.get(i).BrandList.size();
                }
            }

            return -1;

        }

        /**
         * Returns the size of the floor holding the position, or 0 if none does. getAmazingView
         * uses 1 to pick the single-row background.
         */
        public int getItemCountInSameSection(int position) {

            int c = 0;
            for (int i = 0; i < floorAL.size(); i++) {
                if ((position >= c)
                    && (position < c + floorAL.get(i).BrandList.size())) {
                    return floorAL.get(i).BrandList.size();
                }
                else {
                    c = c + floorAL.get(i).BrandList.size();
                }
            }

            return 0;

        }

        /**
         * One label per floor, in list order, matching the indexes used by getSectionForPosition.
         */
        @Override
        public String[] getSections() {
            String[] res = new String[floorAL.size()];
            for (int i = 0; i < floorAL.size(); i++) {
                Floor floor = floorAL.get(i);
                res[i] = floor.Floor_ID + " " + floor.Floor_Name;
            }
            return res;
        }

        private class ViewHolder {
            public TextView tv_store_name;
            public RelativeLayout rl_option;
            public TextView tv_lv_section;
        }
    }
}
