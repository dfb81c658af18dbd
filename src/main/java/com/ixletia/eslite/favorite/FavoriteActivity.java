/*
 * Shows the user's personal menu as a sectioned RecyclerView list and routes taps to coupon, game,
 * event, DM, book-collection and reservation-record screens. Every destination except the
 * reservation record first checks login. When the user is not logged in, LoginActivity is launched
 * with an event code, and onActivityResult reads that code back after a successful login to open
 * the intended screen. The list order built in onCreate fixes the positions the click switch
 * relies on, so both must change together. launch and finish pair their slide transitions.
 */
package com.ixletia.eslite.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.InjectView;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.DividerItemDecoration;
import com.ixletia.eslite.coupon.CouponActivity;
import com.ixletia.eslite.dm.DMGridActivity;
import com.ixletia.eslite.gift.GiftActivity;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.eslite.section.AdapterData;
import com.ixletia.eslite.section.DetailData;
import com.ixletia.eslite.section.SectionAdapter;
import com.ixletia.eslite.section.SectionData;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity {

    /**
     * Package-private rather than private because the generated FavoriteActivity$$ViewInjector
     * assigns it directly.
     */
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Headers and rows share one list, so a header occupies a position and shifts the index of
     * every row after it.
     */
    List<AdapterData> dataList;  


    public FavoriteActivity() {
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_collection;
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FavoriteActivity.class);
        activity.startActivity(intent);
        // The transition override must follow startActivity to take effect; finish applies the
        // matching slide_right pair when leaving.
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only LoginActivity.REQUEST_CODE is handled. The event values mirror the ones passed
            // to LoginActivity.launch below, each mapping to the same screen.
            case LoginActivity.REQUEST_CODE:
                // A cancelled login, or a result with no Intent, opens nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    switch (data.getIntExtra(LoginActivity.EVENT, 0)) {
                        case LoginActivity.EVENT_APPLY_COUPON:
                            CouponActivity.launch(this);
                            break;
                        case LoginActivity.EVENT_DM:
                            DMGridActivity.launch(this, 1);
                            break;
                        case LoginActivity.EVENT_GIFT:
                            GiftActivity.launch(this);
                            break;
                        case LoginActivity.EVENT_FAVORITE_EVENT:
                            FavoriteEventActivity.launch((this));
                            break;
                        case LoginActivity.EVENT_FAVORITE_BOOK:
                            FavoriteBookActivity.launch((this));
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recyclerView is used right after super.onCreate, so the base class must have set the
        // content view and bound the injected views by then.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, null));

        // Resulting positions: 0 coupon header, 1 coupon, 2 game history, 3 collection header, 4
        // event, 5 DM, 6 product, 7 reservation record. Positions 0 and 3 have no case in the
        // click switch, so tapping a header does nothing.
        dataList = new ArrayList<AdapterData>();
        dataList.add(new com.ixletia.eslite.section.SectionData(this, R.string.coupon_favorite));
        // Only the coupon row passes the extra Preferences.getCouponNewIcon value to DetailData.
        dataList.add(new com.ixletia.eslite.section.DetailData(this, R.drawable.img_mine_coupon_n, R.string.coupon_title, Preferences.getCouponNewIcon(this)));
        dataList.add(new com.ixletia.eslite.section.DetailData(this, R.drawable.img_mine_game_n, R.string.game_history_title));
        dataList.add(new com.ixletia.eslite.section.SectionData(this, R.string.common_collection));
        dataList.add(new com.ixletia.eslite.section.DetailData(this, R.drawable.img_fav_1_n, R.string.menu_option_event_collection));
        dataList.add(new com.ixletia.eslite.section.DetailData(this, R.drawable.img_fav_2_n, R.string.menu_option_dm_collection));
        dataList.add(new com.ixletia.eslite.section.DetailData(this, R.drawable.img_fav_3_n, R.string.menu_option_product_collection));
        dataList.add(new com.ixletia.eslite.section.DetailData(this, R.drawable.img_fav_4_n, R.string.menu_option_preservation_record));
        SectionAdapter adapter = new SectionAdapter(dataList);
        adapter.setListener(new com.ixletia.eslite.section.SectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // Each gated case passes the same event code that onActivityResult later maps back
                // to this case's screen, so adding a gated row needs a matching branch there.
                switch (position) {
                    case 1: // Coupon
                        if (!AppHelper.checkLogin(FavoriteActivity.this))
                            LoginActivity.launch(FavoriteActivity.this, LoginActivity.EVENT_APPLY_COUPON);
                        else
                            CouponActivity.launch(FavoriteActivity.this);
                        break;
                    case 2: // Game
                        if (!AppHelper.checkLogin(FavoriteActivity.this))
                            LoginActivity.launch(FavoriteActivity.this, LoginActivity.EVENT_GIFT);
                        else
                            GiftActivity.launch(FavoriteActivity.this);
                        break;
                    case 4: // Event
                        if (!AppHelper.checkLogin(FavoriteActivity.this))
                            LoginActivity.launch(FavoriteActivity.this, LoginActivity.EVENT_FAVORITE_EVENT);
                        else
                            FavoriteEventActivity.launch(FavoriteActivity.this);
                        break;
                    case 5: // DM
                        if (!AppHelper.checkLogin(FavoriteActivity.this))
                            LoginActivity.launch(FavoriteActivity.this, LoginActivity.EVENT_DM);
                        else
                            DMGridActivity.launch(FavoriteActivity.this, 1);
                        break;
                    case 6: // Book
                        if (!AppHelper.checkLogin(FavoriteActivity.this))
                            LoginActivity.launch(FavoriteActivity.this, LoginActivity.EVENT_FAVORITE_BOOK);
                        else
                            FavoriteBookActivity.launch(FavoriteActivity.this);
                        break;
                    case 7: // Reserved History
                        BookPreserveRecordActivity.launch(FavoriteActivity.this);
                        break;
                }
            }
        });
        // The listener is attached before the adapter is set, so no row can be tapped without it.
        recyclerView.setAdapter(adapter);
    }

}
