/*
 * Runs the whole app as a printed walk-through with no assertions. The server must be started and
 * AppUtils.APP_IP rewritten before MainActivity is built. After each screen change, show lets
 * queued work finish, prints the list rows and any visible error text, and writes a PNG of the
 * window. The finally block stops the server even when a screen throws, so the loopback port is
 * freed for the next run.
 */
package com.obnomex.livetv;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnomex.livetv.stub.ApiServer;
import com.obnomex.livetv.ui.MainActivity;
import com.obnomex.livetv.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: serves stubs/server on loopback at APP_IP's port, opens MainActivity under
 * Robolectric, prints the title and rows of Home, Category and Radio (reached through the drawer)
 * and saves pictures of them to target/screen.png, screen-category.png and screen-radio.png.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(new File("stubs/server"), URI.create("http://" + AppUtils.APP_IP).getPort());
        server.start();
        // APP_IP is rewritten from the port the running server reports, so it matches the socket
        // actually bound, and this happens before the activity is built.
        AppUtils.APP_IP = "127.0.0.1:" + server.getPort();
        // The host's setting for the radio player: every stream is known and plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        try {
            // setup() moves the activity through create, start, resume and visible, so the Home
            // screen's first load is already queued when show begins waiting.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            show(activity, "screen.png");
            NavigationView navView = activity.findViewById(R.id.navView);
            // performIdentifierAction runs the drawer item's action directly, without opening the
            // drawer.
            navView.getMenu().performIdentifierAction(R.id.nav_category, 0);
            show(activity, "screen-category.png");
            navView.getMenu().performIdentifierAction(R.id.nav_radio, 0);
            show(activity, "screen-radio.png");
        } finally {
            server.stop();
        }
    }

    private static void show(MainActivity activity, String picture) throws Exception {
        // Forty rounds of 50 ms give each screen about two seconds. idleFor runs due tasks on the
        // paused main looper and advances its clock, while the real sleep gives network threads
        // time to reply and post their results for the next round.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        System.out.println("== " + activity.getTitle());
        RecyclerView list = activity.findViewById(R.id.lstData);
        // Only rows attached as children are printed, so a list longer than the window prints just
        // the rows laid out.
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println("  " + texts(list.getChildAt(i)).trim());
        View error = activity.findViewById(R.id.linError);
        if (error.getVisibility() == View.VISIBLE)
            System.out.println("  " + texts(error).trim());

        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a zero width or height, so the decor view must already be
        // laid out; real pixels rely on the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", picture))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String texts(View view) {
        // Walks the view tree depth-first, giving each visible TextView's text followed by a
        // space; for example a row with "News One" and a hidden subtitle gives "News One ". A
        // hidden TextView adds nothing, but a hidden ViewGroup is still descended into, so visible
        // texts inside it are kept.
        if (view instanceof TextView)
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(texts(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}
