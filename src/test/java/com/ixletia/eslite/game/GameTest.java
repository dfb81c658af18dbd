/*
 * Plays three game flows end to end in Robolectric against seeded server data. The first runs from
 * the home screen through a scratch game, choosing a store for the won prize and redeeming it. The
 * second goes through the app link with play codes, and the third has a member who is short of
 * points browse a game's prizes. Each step takes the activity the previous screen started and
 * waits on the main looper until server-filled views appear. The helpers playCode, shown and
 * redeem share one pattern: tap a button, fill the dialog's text field, confirm, then read the
 * message dialog that follows.
 */
package com.ixletia.eslite.game;

import static com.ixletia.eslite.CouponGameSteps.click;
import static com.ixletia.eslite.CouponGameSteps.confirm;
import static com.ixletia.eslite.CouponGameSteps.dialogSaying;
import static com.ixletia.eslite.CouponGameSteps.find;
import static com.ixletia.eslite.CouponGameSteps.message;
import static com.ixletia.eslite.CouponGameSteps.next;
import static com.ixletia.eslite.CouponGameSteps.returnResult;
import static com.ixletia.eslite.CouponGameSteps.rows;
import static com.ixletia.eslite.CouponGameSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixletia.eslite.CouponGameSteps;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.gift.GiftActivity;
import com.ixletia.eslite.gift.GiftDetailActivity;
import com.ixletia.eslite.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Games of seed-games.json: only this test plays game 1 (member A, once a day). */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Member A's whole path through game 1. It plays once, is refused a second try the same day,
     * then picks a store for the prize and redeems it.
     */
    @Test
    @Config(qualifiers = "h900dp") // the gift list's end shows
    public void playGameOneThenChooseStoreAndRedeem() {
        MainActivity main = CouponGameSteps.home();
        main.findViewById(R.id.game_info).performClick();
        GameActivity games = started(main, GameActivity.class);
        ViewPager pager = ((PagerContainer) games.findViewById(R.id.pager_container)).getViewPager();
        // The pager gets its adapter only when the game list has loaded, so counting earlier would
        // dereference null.
        TestApp.waitFor(() -> pager.getAdapter() != null);
        // Six games are expected from the seed data.
        assertEquals(6, pager.getAdapter().getCount());
        click(pager, "聖誕刮刮樂");
        GameDetailActivity detail = started(games, GameDetailActivity.class);
        TestApp.waitFor(() -> detail.findViewById(R.id.try_it_container).getVisibility() == View.VISIBLE);
        assertTrue(TestApp.texts(detail.findViewById(R.id.container_content)).contains("聖誕刮刮樂"));
        detail.findViewById(R.id.try_it_container).performClick();
        GamePlayActivity play = next(detail, GamePlayActivity.class);
        assertTrue(TestApp.texts(play.findViewById(R.id.gift_title)).contains("聖誕限定帆布袋"));
        // Scratching all three holes finishes the card. The visible entity container then shows
        // that a prize was won.
        for (int hole : new int[] {R.id.hole_1, R.id.hole_2, R.id.hole_3}) {
            play.findViewById(hole).performClick();
        }
        assertEquals(View.VISIBLE, play.findViewById(R.id.entity_container).getVisibility());
        // Going back and tapping try-it again on the same detail screen must be refused, because
        // game 1 allows one play a day.
        play.onBackPressed();
        detail.findViewById(R.id.try_it_container).performClick();
        dialogSaying("您今天已參加過本遊戲");

        // The next start of the home screen asks to choose the prize's store.
        MainActivity again = TestApp.start(MainActivity.class, new Intent(main, MainActivity.class));
        confirm(dialogSaying("您有 "));
        GiftActivity gifts = next(again, GiftActivity.class);
        RecyclerView real = CouponGameSteps.list(gifts, R.id.real_gift_recycler_view);
        TestApp.waitFor(() -> !rows(real).isEmpty());
        // The row count is kept so that, after the store is chosen, the test can show that no row
        // was added or dropped.
        int won = rows(real).size();
        // Each row reads as prize title, game name, and a status that still asks for a store.
        assertEquals(List.of("聖誕限定帆布袋", "聖誕刮刮樂", "請選擇兌換門市"), rows(real).get(0));
        real.findViewHolderForAdapterPosition(0).itemView.performClick();
        GiftDetailActivity gift = started(gifts, GiftDetailActivity.class);
        TestApp.waitFor(() -> gift.findViewById(R.id.gift_choose_store).getVisibility() == View.VISIBLE);
        gift.findViewById(R.id.gift_choose_store).performClick();
        ChooseGiftStoreActivity stores = next(gift, ChooseGiftStoreActivity.class);
        ListView storeList = stores.findViewById(R.id.store_list);
        // Passing a null view with position 0 selects the first store in the list.
        storeList.performItemClick(null, 0, 0);
        confirm(dialogSaying("Collect your prize at 信義店?"));
        confirm(dialogSaying("Please collect your prize at 信義店"));
        // Results travel back down the chain, from the store list to the gift detail and then to
        // the gift list, so the list refreshes.
        returnResult(stores, gift);
        returnResult(gift, gifts);
        TestApp.waitFor(() -> rows(real).get(0).get(2).equals("請於期限內至信義店兌換"));
        // Waiting for the backend queue to drain stops a late refresh from changing the row count
        // after the assertion below.
        TestApp.waitFor(() -> gifts.getBackendSpiceManager().getPendingRequestCount() == 0);
        assertEquals(rows(real).toString(), won, rows(real).size());

        real.findViewHolderForAdapterPosition(0).itemView.performClick();
        GiftDetailActivity redeem = started(gifts, GiftDetailActivity.class);
        TestApp.waitFor(() -> redeem.findViewById(R.id.gift_redeem).getVisibility() == View.VISIBLE);
        // A wrong secret brings an error dialog. It is confirmed first so the dialog is closed
        // before the correct secret is tried.
        assertEquals("兌換密碼錯誤", redeem(redeem, "0000"));
        confirm(dialogSaying("兌換密碼錯誤"));
        assertEquals("兌換成功", redeem(redeem, "8888"));

        // Play history is reached from the gift list's menu. It loads asynchronously, and its
        // first row is expected to name the game just played.
        shadowOf(gifts).clickMenuItem(R.id.play_game_history);
        GamePlayHistoryActivity history = started(gifts, GamePlayHistoryActivity.class);
        RecyclerView plays = CouponGameSteps.list(history, R.id.recycler_view);
        TestApp.waitFor(() -> rows(plays).size() >= 5);
        assertEquals("Game: 聖誕刮刮樂", rows(plays).get(0).get(1));
    }

    /** Game 4 through its link: play codes (only this test uses them), the store of the prize, then a thank-you card. */
    @Test
    public void playCodesChooseStoreThenThanks() {
        // The link test's two bad URIs come before any valid one. A missing id and a non-numeric
        // id each finish the screen at once.
        CouponGameSteps.home();
        // A link without an id, or with one that is not a number, closes the screen.
        for (String bad : new String[] {"eslite://game", "eslite://game?id=four"}) {
            assertTrue(TestApp.start(GameDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(bad))).isFinishing());
        }
        GameDetailActivity detail = link();
        // Each failing code leaves a message dialog, which is confirmed so the next playCode call
        // does not count it as new.
        assertEquals("序號錯誤，請重新輸入", playCode(detail, "XMAS-9999"));
        confirm(dialogSaying("序號錯誤"));
        assertEquals("此序號已使用過", playCode(detail, "XMAS-0003"));
        confirm(dialogSaying("此序號已使用過"));
        // A valid code starts a play, so playCode returns the empty string here.
        playCode(detail, "XMAS-0001");
        GamePlayActivity play = next(detail, GamePlayActivity.class);
        for (int hole : new int[] {R.id.hole_1, R.id.hole_2, R.id.hole_3}) {
            play.findViewById(hole).performClick();
        }
        // Here the store is chosen straight from the play screen, not later from the gift list.
        play.findViewById(R.id.choose_store_container).performClick();
        ChooseGiftStoreActivity stores = started(play, ChooseGiftStoreActivity.class);
        ListView storeList = stores.findViewById(R.id.store_list);
        // This game's store list starts with a different store than game 1's.
        assertEquals("台中店", storeList.getAdapter().getItem(0));
        storeList.performItemClick(null, 0, 0);
        confirm(dialogSaying("Collect your prize at 台中店?"));
        confirm(dialogSaying("Please collect your prize at 台中店"));
        returnResult(stores, play);
        returnResult(play, detail);
        // Once the store result comes back, the detail screen closes itself.
        assertTrue(detail.isFinishing());

        // A fresh link screen is opened because the previous one finished.
        GameDetailActivity again = link();
        playCode(again, "XMAS-0002");
        GamePlayActivity thanks = next(again, GamePlayActivity.class);
        // A losing card may show either of two titles, so both are accepted.
        assertTrue(List.of("謝謝參與", "差一點點").contains(TestApp.texts(thanks.findViewById(R.id.card_title)).get(0)));
        // This card is scratched through holes 4 to 6. The point container then shows instead of a
        // prize.
        for (int hole : new int[] {R.id.hole_4, R.id.hole_5, R.id.hole_6}) {
            thanks.findViewById(hole).performClick();
        }
        assertEquals(View.VISIBLE, thanks.findViewById(R.id.point_container).getVisibility());
        // The toolbar's end text shares the result through a system chooser.
        thanks.getToolBarEndText().performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(thanks).getNextStartedActivity().getAction());
    }

    /** Member C (0 points) cannot pay for game 3; its prize list opens a prize. */
    @Test
    public void memberShortOfPointsAndPrizeList() {
        // Member C has zero points, so a paid game cannot start.
        CouponGameSteps.home("C187654321", "expired99");
        GameDetailActivity detail = TestApp.start(GameDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra(GameDetailActivity.GAME_ID, 3));
        TestApp.waitFor(() -> detail.findViewById(R.id.try_it_container).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.try_it_container).performClick();
        // Confirming the 100-point cost leads straight to the points-shortage dialog.
        confirm(dialogSaying("Playing uses 100 points"));
        dialogSaying("點數不足");
        click(detail.findViewById(R.id.container_content), "Prizes");
        GameGiftActivity prizes = started(detail, GameGiftActivity.class);
        RecyclerView list = CouponGameSteps.list(prizes, R.id.gift_list);
        TestApp.waitFor(() -> !rows(list).isEmpty());
        assertEquals("全門市 95 折券", rows(list).get(0).get(0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        GiftDetailActivity prize = started(prizes, GiftDetailActivity.class);
        TestApp.waitFor(() -> TestApp.texts(prize.findViewById(R.id.container_content)).contains("全門市 95 折券"));
        // A prize opened from a game's prize list is not owned, so no redeem button shows.
        assertEquals(View.GONE, prize.findViewById(R.id.gift_redeem).getVisibility());
    }

    /** The game link (eslite://game?id=4) as the manifest resolves it. */
    private static GameDetailActivity link() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("eslite://game?id=4"));
        // Resolving the link through the package manager checks that the manifest's intent filter
        // routes this URI to GameDetailActivity.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(GameDetailActivity.class.getName(), found.activityInfo.name);
        GameDetailActivity detail = TestApp.start(GameDetailActivity.class, view);
        TestApp.waitFor(() -> detail.findViewById(R.id.try_it_container).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Types a play code into the try-it dialog; returns the message shown next, or "" when a play starts. */
    private static String playCode(GameDetailActivity detail, String code) {
        // The snapshot lets shown() skip every dialog that was already on screen before this tap.
        List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
        detail.findViewById(R.id.try_it_container).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) find(ask.getWindow().getDecorView(), "")).setText(code);
        confirm(ask);
        // Either a started activity or a new message dialog ends the wait. peekNextStartedActivity
        // leaves the intent queued, so the caller's next() can still take it.
        TestApp.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null || shown(before) != null);
        return shadowOf(detail).peekNextStartedActivity() != null ? "" : message(shown(before));
    }

    /** A message dialog shown since, or null. */
    private static Dialog shown(List<Dialog> before) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A match must still be showing and new. Spinners are excluded, and so is any dialog
            // without the standard message view, such as the code input dialog itself.
            if (d.isShowing() && !before.contains(d) && !(d instanceof ProgressDialog) && d.findViewById(android.R.id.message) != null) {
                return d;
            }
        }
        return null;
    }

    /** Types the secret into the redeem dialog and confirms; returns the answer shown. */
    private static String redeem(GiftDetailActivity gift, String secret) {
        gift.findViewById(R.id.gift_redeem).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) find(ask.getWindow().getDecorView(), "")).setText(secret);
        confirm(ask);
        // Both the success text and the wrong-secret text contain 兌換, so one match covers either
        // answer.
        return message(dialogSaying("兌換"));
    }
}
