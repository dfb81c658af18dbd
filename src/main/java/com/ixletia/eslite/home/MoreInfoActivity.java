/*
 * Shows the More screen: a RecyclerView with one section header and four entries (settings, share,
 * call service, policy), each opening its screen or dialog when tapped. launch and finish apply
 * matching slide animations. When Preferences reports a first open, onCreate also shows a dialog,
 * worded by login state, offering to edit settings now or later.
 */
package com.ixletia.eslite.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.ixletia.eslite.common.ShareUtility;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.eslite.other.ServiceActivity;
import com.ixletia.eslite.section.AdapterData;
import com.ixletia.eslite.section.DetailData;
import com.ixletia.eslite.section.SectionAdapter;
import com.ixletia.eslite.section.SectionData;
import com.ixletia.eslite.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

public class MoreInfoActivity extends BaseActivity
{

    /**
     * overridePendingTransition is called on the calling activity right after startActivity, which
     * is when it applies to the transition into this screen.
     */
    public static void launch(Activity activity)
    {
        Intent intent = new Intent(activity, MoreInfoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }
    /**
     * The exit animation is set after super.finish, so every close that goes through finish uses
     * the slide_right pair.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Kept as a field because the click listener looks up the tapped row by adapter position;
     * index 0 is the section header.
     */
    List<AdapterData> dataList;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_collection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The dialog opens over the list without holding up the setup below it. Touching outside
        // cannot dismiss it, but back still can because it is cancelable.
        if(Preferences.getFirstTimeOpenMore(this)) {
            int messageId = AppHelper.checkLogin(this)?R.string.first_time_open_more_info_login:R.string.first_time_open_more_info;
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(messageId)
                    .setCancelable(true)
                    .setPositiveButton(R.string.edit_now, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Login is checked again at tap time instead of reusing the check
                            // behind messageId, so the button follows the state when pressed:
                            // settings if logged in, otherwise login.
                            if(AppHelper.checkLogin(MoreInfoActivity.this))
                            {
                                SettingActivity.launch(MoreInfoActivity.this);
                            }else
                            {
                                LoginActivity.launch(MoreInfoActivity.this, 0);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.edit_later, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                            dialog.dismiss();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            // Button colors are set in the show listener because getButton returns the buttons
            // only once the dialog is showing.
            dialog.setOnShowListener(new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialogInterface)
                {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
                }
            });
            dialog.show();

        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, null));

        dataList = new ArrayList<>();

        // The order here is the display order. Each DetailData pairs an icon with the string id
        // that the click switch matches on.
        dataList.add(new SectionData(this, R.string.moreinfo_h_more));
        dataList.add(new DetailData(this, R.drawable.img_more_setting_n, R.string.moreinfo_setting));
        dataList.add(new DetailData(this, R.drawable.img_more_2_n, R.string.moreinfo_share));
        dataList.add(new DetailData(this, R.drawable.btn_morefunction_phone_n, R.string.moreinfo_share_call));
        dataList.add(new DetailData(this, R.drawable.btn_morefunction_info_n, R.string.moreinfo_policy));

        SectionAdapter adapter = new SectionAdapter(dataList);
        adapter.setListener(new SectionAdapter.OnItemClickListener()
        {

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position)
            {
                // Rows are matched by tag against the same string ids used to build them, so
                // reordering rows needs no change here; a tag matching no case does nothing.
                switch(dataList.get(position).tag)
                {
                    case R.string.moreinfo_setting:
                        SettingActivity.launch(MoreInfoActivity.this);
                        break;
                    case R.string.moreinfo_policy:
                        WebViewActivity.launch(MoreInfoActivity.this);
                        break;
                    case R.string.moreinfo_share:
                        ShareUtility.showShareAppDialog(MoreInfoActivity.this, getSupportFragmentManager());
                        break;
                    case R.string.moreinfo_share_call:
                        ServiceActivity.launch(MoreInfoActivity.this);
                        break;
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

}
