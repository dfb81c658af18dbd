/*
 * Runs a small pick-a-hole game that reveals a prize passed in by the caller. launch or
 * launchForThanks packs the prize and store lists into the Intent, getData reads them back,
 * initValue picks the winning pick number and initViews fills the card and shows the nine-hole
 * board. Each hole tap goes through onClick to setImg, which counts picks and, on the winning or
 * third pick, calls afterClickEndText to fade the board, turn the toolbar action into sharing and
 * show the entity or points panel. The toolbar navigation icon doubles as play state: null while
 * the game runs, the back icon once the result is shown.
 */
package com.ixletia.eslite.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.ToolbarSpiceActivity;
import com.ixletia.eslite.common.ShareUtility;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.gift.GiftActivity;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.eslite.widget.ScratchView;
import com.ixletia.util.AndroidUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GamePlayActivity extends ToolbarSpiceActivity {

    public static final String AVAILABLE_STORES_NAME = "available_stores_name";
    public static final String AVAILABLE_STORES_CODE = "available_stores_code";

    public static final String NO_GIFT = "no_gift";
    public static final String GIFT_TYPE = "gift_type";
    public static final String GIFT_TITLE = "gift_title";
    public static final String GIFT_PHOTO = "gift_photo";
    public static final String GIFT_SUB_TITLE = "GIFT_SUB_TITLE";
    public static final String AWARD_TITLE = "award_title";
    public static final String GAME_HISTORY_ID = "game_history_id";

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ProgressDialog progressDialog;

    @InjectView(R.id.play_msg)
    TextView playMsg;
    @InjectView(R.id.play_msg2)
    TextView playMsg2;
    @InjectView(R.id.play_lucky_lo)
    ScratchView play_lucky_lo;
    @InjectView(R.id.entity_container)
    LinearLayout entityContainer;
    @InjectView(R.id.point_container)
    LinearLayout pointContainer;
    @InjectView(R.id.card_title)
    TextView cardTitle;
    @InjectView(R.id.gift_title)
    TextView title;
    @InjectView(R.id.gift_photo)
    ImageView photo;
    @InjectView(R.id.no_gift_photo)
    ImageView noGiftPhoto;
    @InjectView(R.id.play_hole_lo)
    LinearLayout play_hole_lo;

    /**
     * Passed on to ChooseGiftStoreActivity so the store the user picks is tied to this play.
     */
    private int gameHistoryId;
    private String giftType;
    private String giftTitle;
    private String giftSubTitle;
    private String giftPhoto;
    private String award_title;
    /**
     * These empty lists are replaced in getData by whatever the Intent holds, which is null when
     * the extras are absent.
     */
    private List<String> availableStoresName = new ArrayList<String>();
    private List<String> availableStoresCode = new ArrayList<String>();

    /**
     * afterClickEndText compares giftType with entity's name, so the gift type string must be
     * exactly "entity" for the entity panel to show.
     */
    private enum AwardType {
        entity, points, no_gift
    }

    private AwardType currentAwardType;
    private String play_code;
    private int game_id;
    private static final int GAME_MODE_HOLE = 0;
    private static final int GAME_MODE_SCRATCH = 1;
    /**
     * Selects hole board or scratch card in initViews and afterClickEndText; initValue sets it to
     * GAME_MODE_HOLE.
     */
    private int gameMode = GAME_MODE_HOLE;
    /**
     * Number of holes tapped so far; onClick stops accepting taps once it reaches 3.
     */
    private int hole_count = 0;
    /**
     * The pick number on which the result is revealed; initViews forces it to 3 for NO_GIFT in
     * hole mode.
     */
    private int hole_random_ans = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_game_play;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.game_mission));
        progressDialog = Utility.newCommonProgressDialog(this);

        // Order matters: initViews reads giftType, giftPhoto and gameMode, so the Intent extras
        // and game values must be set first.
        getData();
        initValue();
        initViews();
    }

    private void getData() {
        if (getIntent() == null) finish();
        gameHistoryId = getIntent().getIntExtra(GAME_HISTORY_ID, 0);
        giftType = getIntent().getStringExtra(GIFT_TYPE);
        giftTitle = getIntent().getStringExtra(GIFT_TITLE);
        giftPhoto = getIntent().getStringExtra(GIFT_PHOTO);
        giftSubTitle = getIntent().getStringExtra(GIFT_SUB_TITLE);
        award_title = getIntent().getStringExtra(AWARD_TITLE);
        availableStoresName = getIntent().getStringArrayListExtra(AVAILABLE_STORES_NAME);
        availableStoresCode = getIntent().getStringArrayListExtra(AVAILABLE_STORES_CODE);
    }

    private void initValue() {
        hole_random_ans = new Random().nextInt(2);
        gameMode = GAME_MODE_HOLE;
        // nextInt(3) returns 0 to 2, so the winning pick is 1, 2 or 3; this replaces the value set
        // two lines above.
        hole_random_ans = new Random().nextInt(3) + 1;
    }

    private void initViews() {
        // The dialog is shown and dismissed within this same call, around the view setup.
        progressDialog.show();

        // No-gift cards show the caller's title and subtitle; prize cards show award_title under a
        // fixed heading string. Calling equals on giftType needs the GIFT_TYPE extra to be
        // present.
        if (giftType.equals(NO_GIFT)) {
            cardTitle.setText(giftTitle);
            title.setText(giftSubTitle);
            switch (gameMode) {
                case GAME_MODE_HOLE:
                    playMsg.setText(getString(R.string.game_play_hole_msg));
                    playMsg2.setText(getString(R.string.game_play_hole_msg2));
                    play_hole_lo.setVisibility(View.VISIBLE);
                    play_lucky_lo.setVisibility(View.GONE);
                    // Both sides use half the screen height, giving a square board; a
                    // 1920-pixel-tall screen yields a 960 by 960 board.
                    play_hole_lo.getLayoutParams().height = (int) (AndroidUtils.getScreenHeight(this) * 0.5);
                    play_hole_lo.getLayoutParams().width = (int) (AndroidUtils.getScreenHeight(this) * 0.5);
                    // With no prize, the third pick is the only one that ends play, so the player
                    // gets all three tries before the reveal.
                    hole_random_ans = 3;
                    break;

                case GAME_MODE_SCRATCH:
                    play_hole_lo.setVisibility(View.GONE);
                    play_lucky_lo.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            title.setText(award_title);
            switch (gameMode) {
                case GAME_MODE_HOLE:
                    playMsg.setText(getString(R.string.game_play_hole_msg));
                    playMsg2.setText(getString(R.string.game_play_hole_msg2));
                    cardTitle.setText(getString(R.string.got_gift_hole));
                    play_hole_lo.setVisibility(View.VISIBLE);
                    play_lucky_lo.setVisibility(View.GONE);
                    play_hole_lo.getLayoutParams().height = (int) (AndroidUtils.getScreenHeight(this) * 0.5);
                    play_hole_lo.getLayoutParams().width = (int) (AndroidUtils.getScreenHeight(this) * 0.5);
                    break;

                case GAME_MODE_SCRATCH:
                    cardTitle.setText(getString(R.string.got_gift));
                    play_hole_lo.setVisibility(View.GONE);
                    play_lucky_lo.setVisibility(View.VISIBLE);
                    break;
            }
        }


        // The prize photo is shown in both the gift and no-gift cases, while noGiftPhoto stays
        // hidden.
        photo.setVisibility(View.VISIBLE);
        noGiftPhoto.setVisibility(View.GONE);
        imageLoader.displayImage(String.valueOf(Uri.parse(giftPhoto)), photo);

        getToolBarEndText().setText(getString(R.string.done));
        // A null navigation icon marks the game as in progress; onClick and onBackPressed read it,
        // and afterClickEndText sets it back.
        toolbar.setNavigationIcon(null);
        getToolBarEndText().setVisibility(View.VISIBLE);
        // Tapping Done before the picks are used up reveals the result at once.
        getToolBarEndText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afterClickEndText();
            }
        });

        progressDialog.dismiss();
    }

    /**
     * During play the back key reveals the result instead of leaving; after the reveal it finishes
     * as usual.
     */
    public void onBackPressed() {
        if (toolbar.getNavigationIcon() == null) {
            afterClickEndText();
        } else finish();
    }

    /**
     * Starts from full opacity so the fade runs its whole duration, and sets GONE at the end so
     * the faded view no longer takes space or taps.
     */
    void animateAlphaToZero(final View v, int duration) {
        v.setAlpha(1.0f);
        v.animate().alpha(0.0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Ends play and shows the result: hole mode fades the messages and board over 2000 ms, scratch
     * mode hides them at once, then the end text becomes a share action and the matching prize
     * panel appears.
     */
    void afterClickEndText() {
        if (gameMode == GAME_MODE_HOLE) {
            animateAlphaToZero(playMsg, 2000);
            animateAlphaToZero(playMsg2, 2000);
            animateAlphaToZero(play_hole_lo, 2000);
        }
        else if (gameMode == GAME_MODE_SCRATCH) {
            playMsg.setVisibility(View.GONE);
            playMsg2.setVisibility(View.GONE);
            play_lucky_lo.setVisibility(View.GONE);
        }

        getToolBarEndText().setText(getString(R.string.menu_option_share_event));
        getToolBarEndText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtility.showShareGameDialog(GamePlayActivity.this, getString(R.string.url_share_app), null);
            }
        });
        // From here on, onClick refuses taps and onBackPressed finishes the activity.
        toolbar.setNavigationIcon(R.drawable.btn_nav_back_n);

        // Every other giftType, NO_GIFT included, shows pointContainer.
        if (giftType.equals(AwardType.entity.toString())) {
            entityContainer.setVisibility(View.VISIBLE);
        } else {
            pointContainer.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.choose_store_container)
    void chooseStore() {
        // The picker's RESULT_OK comes back through onActivityResult, which then closes this
        // screen as well.
        ChooseGiftStoreActivity.launch(this, gameHistoryId, availableStoresName, availableStoresCode);
    }

    @OnClick(R.id.my_gift_history_container)
    void myAwardHistory() {

        // A guest is sent to login and stays on this screen; a logged-in user goes to the gift
        // list and this screen closes with RESULT_OK for its caller.
        if (!AppHelper.checkLogin(this)) {
            LoginActivity.launch(this, 0);
        } else {
            GiftActivity.launch(this);
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.back_to_game_list_container)
    void gameList() {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.hole_1, R.id.hole_2, R.id.hole_3, R.id.hole_4, R.id.hole_5,
            R.id.hole_6, R.id.hole_7, R.id.hole_8, R.id.hole_9})
    void onClick(View v) {

        // Caps play at three picks and ends play at the reveal. Disabling the button stops one hole
        // from counting twice.
        if (hole_count < 3 && toolbar.getNavigationIcon() == null) {
            v.setEnabled(false);
            setImg((ImageButton) v);
        }
    }

    private void setImg(ImageButton v) {
        hole_count++;

        // Example with hole_random_ans 2 and a prize: the first tap shows the lost image, the
        // second matches and shows the prize image and reveals; with hole_random_ans 3 both
        // conditions meet on the third tap.
        if (hole_count == 3 || hole_count == hole_random_ans) {
            if (giftType.equals(NO_GIFT)) {
                v.setImageResource(R.drawable.img_game_lost_n);

            } else {
                v.setImageResource(R.drawable.img_game_get_n);
            }
            // Sets the navigation icon, so later taps are refused by onClick even while hole_count
            // is below 3.
            afterClickEndText();


        } else {
            v.setImageResource(R.drawable.img_game_lost_n);
        }
    }

    /**
     * Callers must pass ArrayList instances for the store lists, since they are cast to ArrayList
     * here. GIFT_SUB_TITLE is not sent, so the prize card uses award_title.
     */
    public static void launch(Activity activity, int game_history_id, String gift_type, String gift_title, String gift_photo, String award_title, List<String> available_stores_name, List<String> available_stores_code) {
        Intent intent = new Intent(activity, GamePlayActivity.class);
        intent.putExtra(GAME_HISTORY_ID, game_history_id);
        intent.putExtra(GIFT_TYPE, gift_type);
        intent.putExtra(GIFT_TITLE, gift_title);
        intent.putExtra(GIFT_PHOTO, gift_photo);
        intent.putExtra(AWARD_TITLE, award_title);
        intent.putStringArrayListExtra(AVAILABLE_STORES_NAME, (ArrayList<String>) available_stores_name);
        intent.putStringArrayListExtra(AVAILABLE_STORES_CODE, (ArrayList<String>) available_stores_code);

        // Started for a result under GAME_PLAY_ACTIVITY; the slide-left entry pairs with the
        // slide-right exit in finish.
        activity.startActivityForResult(intent, MyApplication.GAME_PLAY_ACTIVITY);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    /**
     * Fixes the type to NO_GIFT and sends a subtitle instead of an award title, so the card shows
     * the no-prize texts and only the third pick ends play.
     */
    public static void launchForThanks(Activity activity, int game_history_id, String gift_title, String gift_subtitle, String gift_photo, List<String> available_stores_name, List<String> available_stores_code) {
        Intent intent = new Intent(activity, GamePlayActivity.class);
        intent.putExtra(GAME_HISTORY_ID, game_history_id);
        intent.putExtra(GIFT_TYPE, NO_GIFT);
        intent.putExtra(GIFT_TITLE, gift_title);
        intent.putExtra(GIFT_SUB_TITLE, gift_subtitle);
        intent.putExtra(GIFT_PHOTO, gift_photo);
        intent.putStringArrayListExtra(AVAILABLE_STORES_NAME, (ArrayList<String>) available_stores_name);
        intent.putStringArrayListExtra(AVAILABLE_STORES_CODE, (ArrayList<String>) available_stores_code);

        activity.startActivityForResult(intent, MyApplication.GAME_PLAY_ACTIVITY);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A CHOOSE_GIFT_STORE_ACTIVITY result closes this screen too and passes RESULT_OK on.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MyApplication.CHOOSE_GIFT_STORE_ACTIVITY:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }
}
