/*
 * Searches a keyword from the books screen and pages the results: 20 books first, then 3 more when
 * the list is scrolled to the end. Choosing "Price: high to low" in the settings screen reloads
 * the search in reverse. A keyword with no books shows the no-data note and an empty list.
 */
package com.ixletia.eslite.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** A search from the books screen, its pages, and the sort picked in the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class BookSearchActivityTest {

    @Test
    public void keywordListsPagesAndSortsDearestFirst() throws Exception {
        BookSearchActivity search = BookScreens.search(BookScreens.books(), "旅人手帖");
        ListView list = (ListView) search.findViewById(R.id.lv_book);
        List<String> first = BookScreens.names(list);
        assertEquals(20, first.size());
        assertEquals("旅人手帖 01：台北", first.get(0));

        // scrolling to the end shows the waiting row, which loads the next page (3 more, then none)
        TestApp.waitFor(() -> {
            // The selection is reset to the last row on every wait round, since each loaded page
            // moves the end of the list.
            list.setSelection(list.getCount() - 1);
            return list.getCount() == 23;
        });
        // Index 22 is the 23rd and last book.
        assertEquals("旅人手帖 23：小琉球", BookScreens.names(list).get(22));

        shadowOf(search).clickMenuItem(R.id.option_setting);
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        // The settings screen is started by hand from the recorded intent, keeping the intent for
        // the result.
        BookSearchSettingActivity setting = TestApp.start(BookSearchSettingActivity.class, asked.intent);
        ListView sorts = (ListView) setting.findViewById(R.id.lv_setting);
        assertEquals(Arrays.asList("Relevance", "Newest first", "Price: low to high", "Price: high to low"),
                TestApp.texts(sorts));
        // Relevance, row 0, is checked when the screen opens.
        assertEquals(0, sorts.getCheckedItemPosition());
        // Row 3 is "Price: high to low"; choosing it finishes the screen at once.
        sorts.performItemClick(sorts.getChildAt(3), 3, 3);
        assertTrue(setting.isFinishing());
        // Hands the chosen sort back to the search, which reloads its list.
        shadowOf(search).receiveResult(asked.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        TestApp.waitFor(() -> !BookScreens.names(list).isEmpty() && BookScreens.names(list).get(0).equals("旅人手帖 23：小琉球"));
        // The first page holds 20 books from 23 down to 04, so index 19 is 04 (23 − 19 = 4).
        assertEquals("旅人手帖 04：苗栗", BookScreens.names(list).get(19));
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
    }

    @Test
    public void keywordWithoutBooksShowsNoData() throws Exception {
        BookSearchActivity search = BookScreens.search(BookScreens.books(), "zzzz");
        // The no-data note is what remains shown when nothing matches.
        assertTrue(search.findViewById(R.id.tv_no_data).isShown());
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_book)).getCount());
    }
}
