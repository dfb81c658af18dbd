package com.ixletia.eslite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): launches the manifest's launcher intent under Robolectric against
 * the stand-in server, follows the app to the screen it opens, lets its background work and its
 * splash finish, prints what that screen shows; then, on a first run, pages through the guide and
 * taps its home button as a user does, prints the home screen and saves a screenshot of it to
 * target/start-screen.png.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // Robolectric's clock starts in 1970
        Activity screen = TestApp.launch();
        settle();
        print(screen);
        View guide = screen.findViewById(R.id.guide_container);
        if (guide != null && guide.getVisibility() == View.VISIBLE) {
            ViewPager pager = screen.findViewById(R.id.view_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            for (int i = 0; i < pager.getChildCount(); i++) { // the last page's home button is the one that acts
                View home = pager.getChildAt(i).findViewById(R.id.iv_btn_2);
                if (home.hasOnClickListeners()) home.performClick();
            }
            settle();
            print(screen);
            Intent next = shadowOf(screen).peekNextStartedActivity();
            System.out.println(next == null ? "" : "Then it opens " + next.getComponent().getClassName() + " over it");
        }
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    /** Lets the server answer for 3 s and the app's animations run their course. */
    static void settle() {
        long until = System.currentTimeMillis() + 3000;
        TestApp.waitFor(() -> System.currentTimeMillis() > until);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : TestApp.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
