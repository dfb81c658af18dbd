package com.ixletia.eslite.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.TestApp;
import com.ixletia.eslite.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;

/** The DM screen's online page (list, download, keep) and downloaded page (kept list, expiry, delete). */
@RunWith(RobolectricTestRunner.class)
public class DMGridActivityTest {
    /** The home screen with a member logged in, on a device whose storage is mounted and has room. */
    static MainActivity home(String id, String password) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        TestApp.bindServices();
        MainActivity main = TestApp.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TestApp.login(id, password);
        return main;
    }

    /** The DM screen as DMGridActivity.launch opens it on a page (1 from the favourites), kept to pause and resume it. */
    static ActivityController<DMGridActivity> open(MainActivity main, int page) {
        DMGridActivity.launch(main, page);
        return Robolectric.buildActivity(DMGridActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The grid of page 0 (online) or 1 (downloaded) once it shows rows. */
    static GridView grid(Activity dm, int page) {
        ViewPager pager = dm.findViewById(R.id.dm_pager);
        TestApp.waitFor(() -> pager.getChildCount() == 2 && ((GridView) pager.getChildAt(page).findViewById(R.id.grid_dm)).getChildCount() > 0);
        return pager.getChildAt(page).findViewById(R.id.grid_dm);
    }

    static File folder(Activity a, String dmId) {
        return new File(a.getExternalFilesDir(""), "dm/" + dmId);
    }

    @Test
    public void onlineListDownloadsAndKeeps() {
        MainActivity main = home("A123456789", "abc12345");
        main.findViewById(R.id.online_dm).performClick();
        DMGridActivity dm = TestApp.next(main);
        GridView online = grid(dm, 0);
        // D2606 has ended, so only the two current catalogues are listed
        assertEquals(Arrays.asList("年度號", "全台門市", "12/01 - 12/31", "1月號", "信義店、台中店", "12/20 - 01/31"), TestApp.texts(online));

        online.getChildAt(1).findViewById(R.id.iv_picture).performClick();
        TestApp.waitFor(() -> online.getChildAt(1).findViewById(R.id.iv_btn).getVisibility() == View.INVISIBLE);
        assertEquals(Arrays.asList("dm_2.png", "dm_3.png"), Arrays.asList(folder(dm, "D2701").list()).stream().sorted().toList());
        // kept on the server (wdsGarnerJSON D/I), so the downloaded page lists it
        GridView downloaded = grid(dm, 1);
        TestApp.waitFor(() -> TestApp.texts(downloaded).contains("1月號"));
    }

    @Test
    public void keptListMasksTheExpiredOneAndDeletesIt() {
        ActivityController<DMGridActivity> controller = open(home("C187654321", "expired99"), 1);
        DMGridActivity dm = controller.get();
        grid(dm, 0); // the online list's arrival refreshes the downloaded page too
        GridView kept = grid(dm, 1);
        TestApp.waitFor(() -> TestApp.texts(kept).contains("6月號"));
        controller.pause().resume();
        assertEquals(Arrays.asList("年度號", "全台門市", "12/01 - 12/31", "6月號", "全台門市", "06/01 - 08/31"), TestApp.texts(kept));

        // D2606 was kept but is not on this device: download it from the downloaded page
        kept.getChildAt(1).findViewById(R.id.iv_picture).performClick();
        TestApp.waitFor(() -> folder(dm, "D2606").isDirectory() && kept.getChildAt(1).findViewById(R.id.iv_btn).getVisibility() != View.VISIBLE);
        // kept again (wdsGarnerJSON D/I): the answer's list, all marked downloaded, becomes the page's
        TestApp.waitFor(() -> DMDownloadedPageFragment.dmList.get(0).status == DMMeta.STATUS_FINISHED);
        controller.pause().resume();
        TestApp.waitFor(() -> kept.getChildAt(1).findViewById(R.id.iv_mask).getVisibility() == View.VISIBLE);
        assertEquals("Expired", TestApp.texts(kept.getChildAt(1)).get(0));
        assertFalse(TestApp.texts(kept.getChildAt(0)).contains("Expired"));

        kept.getChildAt(1).findViewById(R.id.iv_picture).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> !folder(dm, "D2606").exists() && !TestApp.texts(kept).contains("6月號"));
        assertEquals(Arrays.asList("年度號", "全台門市", "12/01 - 12/31"), TestApp.texts(kept));
    }
}
