/*
 * Checks the points screen reached from the member centre: its balance must equal the centre's,
 * its records must list earned and spent points, and a dated search must total the points in
 * range. The points helper returns the loaded screen and passes the centre's figure out through
 * the one-element array held, since a lambda-free return of two values needs a holder.
 */
package com.ixletia.eslite.membernew;

import static com.ixletia.eslite.membernew.MyCostActivityTest.pick;
import static com.ixletia.eslite.membernew.MyCostActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPointActivityTest {

    /** Member A's points screen from the member centre, with the expiry shown; held gets the centre's points. */
    public static MyPointActivity points(String[] held) {
        MemberNewActivity centre = Member.centre();
        // The centre's points text loads after start, so the test waits until it is non-empty
        // before splitting it.
        TestApp.waitFor(() -> centre.point.getSubText().length() > 0);
        // Only the part before the first space is kept, so a subtext of "1220 points" yields
        // "1220".
        held[0] = centre.point.getSubText().getText().toString().split(" ")[0];
        centre.point.getLayout().performClick();
        MyPointActivity points = TestApp.next(centre);
        // The screen counts as loaded only when the record list is visible and the balance 1220
        // appears, so record checks do not race the load.
        TestApp.waitFor(() -> points.findViewById(R.id.formview).getVisibility() == View.VISIBLE
                && TestApp.texts(points.getWindow().getDecorView()).contains("1220"));
        return points;
    }

    @Test
    public void recordsExpiryAndSearch() {
        String[] held = new String[1];
        MyPointActivity points = points(held);
        assertEquals(held[0], text(points, R.id.view_point));
        List<String> records = TestApp.texts(points.findViewById(R.id.formview));
        assertTrue(records.contains("38 points"));
        assertTrue(records.contains("-100 points"));

        points.findViewById(R.id.btn_search).performClick();
        MemberSearchActivity search = TestApp.next(points);
        // Months 2 and 4 give 1 March to 31 May 2026.
        pick(search.start.getLayout(), 2026, 2, 1);
        pick(search.end.getSubText(), 2026, 4, 31);
        search.findViewById(R.id.btn_ok).performClick();
        SearchResultActivity result = TestApp.next(search);
        TestApp.waitFor(() -> text(result, R.id.view_point).length() > 0);
        // The records in that range must total 12 points, including a 消費累積 entry.
        assertEquals("12", text(result, R.id.view_point));
        assertTrue(TestApp.texts(result.findViewById(R.id.formview)).contains("消費累積"));
    }
}
