/*
 * Tapping the class label on one pick opens the picks ranking. That screen lists every class as a
 * tab, selects the pick's class and shows its books. Tapping the first tab reloads the list with
 * that tab's four books.
 */
package com.ixletia.eslite.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A pick's class opens the picks ranking on that class's tab; another tab lists its own books. */
@RunWith(RobolectricTestRunner.class)
public class BookRankActivityTest {

    @Test
    public void classOfAPickOpensItsRankingTab() throws Exception {
        BookActivity books = BookScreens.books();
        ListView rows = (ListView) books.findViewById(R.id.lv_book);
        // Row 1 of the books list is the picks row; its gallery holds the picks.
        Gallery picks = (Gallery) rows.getAdapter().getView(1, null, rows).findViewById(R.id.book_gallery);
        // The third pick's class label, whose class is the third tab below.
        picks.getAdapter().getView(2, null, picks).findViewById(R.id.book_cate).performClick();
        BookRankActivity rank = TestApp.next(books);
        LinearLayout tabs = (LinearLayout) rank.findViewById(R.id.ll_h_sv);
        ListView list = (ListView) rank.findViewById(R.id.lv_book);
        TestApp.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("總榜", "藝術設計", "旅遊"), TestApp.texts(tabs));
        // The tab for the tapped pick's class is the one marked selected.
        assertTrue(tabs.getChildAt(2).isSelected());
        assertEquals(Arrays.asList("山海旅行誌", "旅人手帖 01：台北", "旅人手帖 02：基隆"), BookScreens.names(list));

        tabs.getChildAt(0).performClick();
        // Waits for the list to be replaced with the first tab's books before reading names.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("設計年鑑 2026", "藝術的日常", "山海旅行誌", "城市散步地圖"), BookScreens.names(list));
    }
}
