/*
 * Tests BaseFragment under Robolectric with a Screen subclass that supplies a content layout,
 * looks up a view in its onCreateView hook and sets the toolbar's end text. The test adds the
 * fragment to a bare FragmentActivity and checks the content and toolbar were bound. It then
 * clicks the toolbar's navigation button and expects the activity to finish.
 */
package com.ixletia.eslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class Screen extends BaseFragment {
        View content;

        @Override
        protected int getContentView() {
            return R.layout.view_item_note_text;
        }

        @Override
        public void onCreateView(View rootView, Bundle savedInstanceState) {
            content = rootView.findViewById(R.id.text);
            // Calling getToolBarEndText here works only because the base class has bound its
            // toolbar views before this hook runs.
            getToolBarEndText().setText(R.string.base_exit);
        }
    }

    @Test
    public void contentSitsUnderAToolbarWhoseBackLeavesTheScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Screen screen = new Screen();
        // commitNow runs the transaction at once, so the fragment's view exists before the checks
        // below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();

        // The checked-in (static) injectors must be what the ButterKnife runtime calls.
        assertNotNull(screen.content);
        assertEquals(screen.getView().findViewById(R.id.end_text), screen.getToolBarEndText());
        // R.string.base_exit reads "Close" in the default resources Robolectric loads.
        assertEquals("Close", screen.getToolBarEndText().getText().toString());
        assertNotNull(screen.toolbar.getNavigationIcon());
        // The navigation icon sits in an ImageButton child of the toolbar, found here by its type
        // and clicked.
        for (int i = 0; i < screen.toolbar.getChildCount(); i++) {
            if (screen.toolbar.getChildAt(i) instanceof ImageButton) screen.toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }
}
