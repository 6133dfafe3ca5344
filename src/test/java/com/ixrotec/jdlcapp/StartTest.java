package com.ixrotec.jdlcapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixrotec.jdlcapp.activity.GuideActivity;
import com.ixrotec.jdlcapp.activity.LaunchActivity;
import com.ixrotec.jdlcapp.activity.MainActivity;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the application from the manifest, then the launcher activity, which routes on by
 * itself, with the stand-in server up (TestApp). Prints each activity it reaches and writes
 * target/start.png of the last one's window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void firstStartShowsGuideThenMain() throws Exception {
        Activity guide = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        assertEquals(GuideActivity.class, guide.getClass());
        Activity main = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        assertEquals(MainActivity.class, main.getClass());
        // The 理财 tab opens first; its first list fills from the server's loans.
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.list_view);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        snapshot(main, new File("target/start.png"));
    }

    /** Lets the launch screen's delay run out and opens the activity that it started. */
    static Activity follow(Activity launch) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(launch).getNextStartedActivity();
        Activity reached = TestSupport.open(next);
        System.out.println("start: reached " + reached.getClass().getSimpleName());
        return reached;
    }

    static void snapshot(Activity activity, File file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
