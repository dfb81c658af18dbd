/*
 * Searches one ISBN from the books screen and opens its detail in two tests. When logged in, the
 * test checks the shown fields, the share text, and that keeping the book stores it in
 * preferences. When logged out, keeping starts login and stores nothing.
 */
package com.ixletia.eslite.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.favorite.FavoriteBookFragment;
import com.ixletia.eslite.member.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A found book's detail, its share text, and keeping it (logged in) or the login it asks for. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    @Test
    public void detailSharesAndKeepsTheBook() throws Exception {
        Activity home = BookScreens.home();
        // The login follows home() so that home's first start does not clear it.
        TestApp.login("A123456789", "abc12345");
        BookDetailActivity detail = BookScreens.detail(BookScreens.books(home), "9789860000016");
        List<String> shown = TestApp.texts(detail.findViewById(R.id.sv));
        assertEquals("城市散步地圖", shown.get(0));
        // Only membership is checked, so the order of these texts below the title is free.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Staff pick", "Best seller",
                "ISBN: 9789860000016", "Stock: 門市有庫存")));

        detail.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The share tap starts a chooser; the send intent with the text is wrapped inside it as
        // EXTRA_INTENT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The link is built from the server base the build passes as the eslite.server property,
        // plus the product's path.
        assertEquals("城市散步地圖\n" + System.getProperty("eslite.server") + "/web/product/P0001", text);

        detail.findViewById(R.id.archive_btn).performClick();
        assertEquals("Saved to your books.", ShadowToast.getTextOfLatestToast());
        // The kept list is read straight from preferences; the first entry must be this book's
        // product.
        assertEquals("P0001", FavoriteBookFragment.loadPreserveBook(
                Preferences.getPreferences(RuntimeEnvironment.getApplication())).get(0).Prod_ID);
    }

    @Test
    public void keepingWithoutLoginOpensLogin() throws Exception {
        BookDetailActivity detail = BookScreens.detail(BookScreens.books(), "9789860000016");
        detail.findViewById(R.id.archive_btn).performClick();
        // Without a login, the keep button starts the login screen instead of saving.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FavoriteBookFragment.loadPreserveBook(Preferences.getPreferences(RuntimeEnvironment.getApplication())).isEmpty());
    }
}
