/*
 * Opens the notification screen from a logged-in member centre and checks both tabs. The public
 * tab pages in five rows at a time and leaves out a scheduled push. The private tab lists the
 * member's own messages, and the first row opens its link as a view intent. A second test checks
 * that a member message without a date gives an empty date string.
 */
package com.ixletia.eslite.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.message.MemberMessage;
import com.ixletia.eslite.membernew.MemberNewActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    @Test
    public void publicPagesAndPrivateMessagesOpenTheirLinks() {
        // The member is logged in before the centre starts, so its news button leads to
        // NotificationActivity.
        TestApp.login("A123456789", "abc12345");
        MemberNewActivity member = TestApp.start(MemberNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), MemberNewActivity.class));
        member.findViewById(R.id.btn_news).performClick();
        NotificationActivity screen = TestApp.next(member);

        // Public tab: sent pushes, newest first, five a page; scrolling to the end loads the rest.
        RecyclerView pub = ((UltimateRecyclerView) screen.findViewById(R.id.container_public_notification)
                .findViewById(R.id.notification_list)).mRecyclerView;
        NotificationAdapter pubRows = (NotificationAdapter) pub.getAdapter();
        // The test waits for both five items and a laid-out child, because getChildAt(0) is null
        // until the list has been drawn.
        TestApp.waitFor(() -> pubRows.getAdapterItemCount() == 5 && pub.getChildCount() > 0);
        assertEquals(Arrays.asList("咖啡買一送一限時優惠", "2026-12-12"), TestApp.texts(pub.getChildAt(0)).subList(0, 2));
        // Scrolling far past the end reaches the last row, which loads the next page and brings
        // the count from 5 to 7.
        pub.scrollBy(0, 10000);
        TestApp.waitFor(() -> pubRows.getAdapterItemCount() == 7);
        // Position 6 is the seventh and last row, which is only bound, and so only has text, once
        // it is in view.
        pub.scrollToPosition(6);
        TestApp.waitFor(() -> TestApp.texts(pub).contains("年度書展開跑，全館 79 折起"));
        assertFalse(TestApp.texts(pub).contains("春季尋寶即將登場（排程中）"));

        // Private tab: the member's own messages; a row with a link opens it.
        screen.findViewById(R.id.personal_notification).performClick();
        View priv = screen.findViewById(R.id.container_private_notification);
        RecyclerView list = priv.findViewById(R.id.notification_list);
        TestApp.waitFor(() -> list.getChildCount() == 2);
        // Each row yields its title and then its date, so two rows give four strings.
        assertEquals(Arrays.asList("您的生日禮已送達電子票券夾", "2026-12-01", "您預約的書已到店", "2026-12-10"), TestApp.texts(priv));
        list.getChildAt(0).performClick();
        // Tapping a row with a link must start an ACTION_VIEW intent for that link's URI.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("eslite://mycoupon", opened.getDataString());
    }

    /** A message that came without a date shows an empty date. */
    @Test
    public void messageWithoutADate() {
        assertEquals("", new MemberMessage().getDateString());
    }
}
