/*
 * Checks where each row of the eight-row favourites hub leads. click() taps a row and returns the
 * intent it started, taking it off the shadow's queue. A logged-in member reaches the hub from the
 * member page, and positions 1 to 7 are checked against their screens; position 3 is left out.
 * Position 5 must also pass page 1. A guest tapping row 4 is first sent to LoginActivity, and
 * feeding the login's OK result back to the hub opens FavoriteEventActivity.
 */
package com.ixletia.eslite.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.coupon.CouponActivity;
import com.ixletia.eslite.dm.DMGridActivity;
import com.ixletia.eslite.gift.GiftActivity;
import com.ixletia.eslite.member.LoginActivity;
import com.ixletia.eslite.membernew.MemberNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    /**
     * The row must already be laid out, since findViewHolderForAdapterPosition returns null
     * otherwise.
     */
    private static Intent click(FavoriteActivity fav, int position) {
        RecyclerView rows = fav.findViewById(R.id.recycler_view);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(fav).getNextStartedActivity();
    }

    /** Member page → favourites: each row opens its screen. */
    @Test
    public void eachRowOpensItsScreen() {
        TestApp.login("A123456789", "abc12345");
        MemberNewActivity member = TestApp.start(MemberNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), MemberNewActivity.class));
        member.findViewById(R.id.btn_collect).performClick();
        FavoriteActivity fav = TestApp.next(member);
        RecyclerView rows = fav.findViewById(R.id.recycler_view);
        // Eight rows: position 0 is not tapped, and positions 1 to 7 are checked below.
        assertEquals(8, rows.getAdapter().getItemCount());
        assertEquals(fav.getString(R.string.menu_option_event_collection),
                ((TextView) rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.text)).getText().toString());
        // Entry i is for position i + 1; the null entry, position 3, is skipped.
        List<Class<?>> opens = Arrays.asList(CouponActivity.class, GiftActivity.class, null, FavoriteEventActivity.class,
                DMGridActivity.class, FavoriteBookActivity.class, BookPreserveRecordActivity.class);
        for (int position = 1; position < 8; position++) {
            if (opens.get(position - 1) != null) {
                assertEquals(opens.get(position - 1).getName(), click(fav, position).getComponent().getClassName());
            }
        }
        // Tapping position 5 again, since the earlier tap's intent was taken off the queue, checks
        // that it carries key_page 1.
        assertEquals(1, click(fav, 5).getIntExtra("key_page", 0));
    }

    /** A guest is asked to log in first; the login's result opens the row's screen. */
    @Test
    public void guestLogsInThenTheScreenOpens() {
        TestApp.bindServices();
        FavoriteActivity fav = TestApp.start(FavoriteActivity.class, new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class));
        Intent ask = click(fav, 4);
        // For a guest, row 4 starts LoginActivity carrying 7 under LoginActivity.EVENT.
        assertEquals(7, ask.getIntExtra(LoginActivity.EVENT, 0));
        LoginActivity login = TestApp.start(LoginActivity.class, ask);
        ((TextView) login.findViewById(R.id.et_login_name)).setText("A123456789");
        ((TextView) login.findViewById(R.id.et_login_pw)).setText("abc12345");
        login.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(login::isFinishing);
        ShadowActivity result = shadowOf(login);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The login's result goes back to the hub as an activity result for the same intent, and
        // the hub then opens the row's screen.
        shadowOf(fav).receiveResult(ask, result.getResultCode(), result.getResultIntent());
        assertEquals(FavoriteEventActivity.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
    }
}
