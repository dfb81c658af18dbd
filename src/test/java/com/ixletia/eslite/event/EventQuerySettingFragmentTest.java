/*
 * Tests the query settings shown over the event list. The first test opens the settings from the
 * menu, picks 台中店 through the area map and its dialog, and applies the choice with the front
 * fragment's end_text. It then resets to all stores and checks that an end date 94 days after the
 * start is refused. The second test recreates the activity while the store map is open and expects
 * the settings screen back. front() reaches views inside the fragment over the list, and text()
 * reads a TextView while tolerating its absence.
 */
package com.ixletia.eslite.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EventQuerySettingFragmentTest {

    /** A store picked on the area map narrows the list; "all stores" resets it; over 93 days is refused. */
    @Test
    public void storeAndDatesNarrowTheEvents() {
        TestApp.bindServices();
        EventActivity events = TestApp.start(EventActivity.class, new Intent(RuntimeEnvironment.getApplication(), EventActivity.class));
        ListView list = events.findViewById(R.id.listview);
        // 22 rows is the first page of 20 events plus the waiting row and the footer.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 22);
        shadowOf(events).clickMenuItem(R.id.option_setting);
        TestApp.waitFor(() -> events.findViewById(R.id.btn_store) != null);
        events.findViewById(R.id.btn_store).performClick();
        // text() gives "" while tv_m is absent, so this waits both for the view and for its text.
        TestApp.waitFor(() -> !text(events, R.id.tv_m).isEmpty());
        events.findViewById(R.id.tv_m).performClick();
        AlertDialog areas = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(areas).clickOnItem(1); // 台中店
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the map closes after the dialog
        assertEquals("台中店", text(events, R.id.btn_store));
        front(events, R.id.end_text).performClick();
        TestApp.waitFor(() -> list.getAdapter().getCount() == 6); // five events at 台中店 and the footer

        shadowOf(events).clickMenuItem(R.id.option_setting);
        TestApp.waitFor(() -> events.findViewById(R.id.btn_store) != null);
        events.findViewById(R.id.btn_store).performClick();
        TestApp.waitFor(() -> events.findViewById(R.id.btn_all_stores) != null);
        events.findViewById(R.id.btn_all_stores).performClick();
        TestApp.waitFor(() -> events.findViewById(R.id.btn_store) != null);
        // Choosing all stores brings the store button back to its default label.
        assertEquals(events.getString(R.string.all_store_option), text(events, R.id.btn_store));

        events.findViewById(R.id.btn_end_date).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 94); // the start is today
        // Calendar.MONTH is zero-based, as updateDate expects, so the fields pass straight
        // through.
        end.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted, so the new end date is in place before
        // applying.
        shadowOf(Looper.getMainLooper()).idle();
        front(events, R.id.end_text).performClick();
        // A span over 93 days is refused with this message instead of a query.
        assertEquals(events.getString(R.string.msg_not_query_event_interval), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Recreated (turned) while the store map is open, the screen goes back to the query settings. */
    @Test
    public void storeMapClosesWhenTheScreenIsRecreated() {
        TestApp.bindServices();
        ActivityController<EventActivity> screen = Robolectric.buildActivity(EventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventActivity.class)).setup();
        shadowOf(screen.get()).clickMenuItem(R.id.option_setting);
        TestApp.waitFor(() -> screen.get().findViewById(R.id.btn_store) != null);
        screen.get().findViewById(R.id.btn_store).performClick();
        TestApp.waitFor(() -> screen.get().findViewById(R.id.tv_m) != null);
        // After recreate, screen.get() returns the new activity instance, so every lookup below
        // goes through it.
        screen.recreate();
        // btn_store being found again means the query settings came back in place of the map.
        TestApp.waitFor(() -> screen.get().findViewById(R.id.btn_store) != null);
    }

    /** A view of the fragment shown over the list (its toolbar has its own end_text). */
    private static android.view.View front(EventActivity a, int id) {
        // This assumes a fragment is shown in front_fragment_container; with none, getView() is
        // called on null and throws.
        return a.getSupportFragmentManager().findFragmentById(R.id.front_fragment_container).getView().findViewById(id);
    }

    private static String text(EventActivity a, int id) {
        TextView v = a.findViewById(id);
        // An absent view reads as "", so a waitFor can poll before the view exists.
        return v == null ? "" : v.getText().toString();
    }
}
