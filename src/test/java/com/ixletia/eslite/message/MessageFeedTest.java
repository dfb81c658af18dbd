package com.ixletia.eslite.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Nothing in the app creates a MessageReceiver or MessageAdapter or starts MessageDetailActivity,
 * so this test reaches them by their own entry points: the feed read off the main thread, its
 * rows in a list, and the detail screen opened by its intent with a row's message.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFeedTest {
    @Test
    public void feedRowsPageOnAndTheDetailShowsTheWholeMessage() throws Exception {
        MessageReceiver feed = new MessageReceiver();
        ArrayList<Message> rows = Executors.newSingleThreadExecutor().submit(() -> feed.update()).get();
        assertEquals(5, rows.size());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        host.setContentView(list);
        MessageAdapter adapter = new MessageAdapter(host, rows, feed, new HashMap<String, Boolean>(), new HashMap<String, Boolean>());
        list.setAdapter(adapter);
        List<String> first = TestApp.texts(adapter.getView(0, null, list));
        assertEquals(Arrays.asList("書店咖啡館", "咖啡買一送一"), Arrays.asList(first.get(0), first.get(2)));
        assertFalse(first.get(1).contains("1970"));
        // Scrolled to the end, the list binds its footer row, which loads the next page into the same list.
        list.setSelection(5);
        TestApp.waitFor(() -> adapter.getCount() == 7);
        assertEquals("年度書展開跑", TestApp.texts(adapter.getView(5, null, list)).get(2));

        TestApp.bindServices();
        MessageDetailActivity detail = TestApp.start(MessageDetailActivity.class,
                new Intent(host, MessageDetailActivity.class).putExtra("Message", rows.get(2)));
        assertTrue(TestApp.texts(detail.findViewById(R.id.detail_scroll)).contains("12 月起門市營業至晚上十點，詳見 https://portal.example/stores 。"));
    }
}
