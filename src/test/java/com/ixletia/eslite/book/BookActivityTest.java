/*
 * Opens the books screen from home and checks the two rows of its list: the best-seller row and
 * the picks row, each with its title, first book and classes. The tall window lets both rows be
 * laid out as list children at once.
 */
package com.ixletia.eslite.book;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The books screen from home shows the best sellers and the picks, the first book of each class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class BookActivityTest {

    @Test
    public void homeOpensBestSellersAndPicks() throws Exception {
        BookActivity books = BookScreens.books();
        ListView rows = (ListView) books.findViewById(R.id.lv_book);
        // A ListView only creates children for rows on screen, so the wait needs both rows present
        // and the second one shown.
        TestApp.waitFor(() -> rows.getChildCount() == 2 && rows.getChildAt(1).isShown());
        assertEquals(Arrays.asList("Best sellers", "長夜小說", "總榜", "長夜小說", "文學小說", "小資理財術", "商業理財"),
                TestApp.texts(rows.getChildAt(0)));
        assertEquals(Arrays.asList("Staff picks", "設計年鑑 2026", "總榜", "設計年鑑 2026", "藝術設計", "山海旅行誌", "旅遊"),
                TestApp.texts(rows.getChildAt(1)));
        // The best-seller row has books, so its no-data note stays gone.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tv_no_data).getVisibility());
    }
}
