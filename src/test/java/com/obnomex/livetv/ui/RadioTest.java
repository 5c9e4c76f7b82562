/*
 * Tests the Radio screen and ActivityRadioPlayer. tapTalkOne serves two stations, opens Radio
 * through the drawer and returns the intent from tapping row 1. One test holds the getRadio reply
 * until the user has moved to Home, then drops the connection, and checks that Home is still
 * shown. Another gives ShadowMediaPlayer a known stream and checks the player's state through
 * start, pause, resume and destroy.
 */
package com.obnomex.livetv.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.Button;
import android.widget.TextView;

import com.obnomex.livetv.AppTestBase;
import com.obnomex.livetv.R;
import com.obnomex.livetv.fragment.FragmentHome;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

public class RadioTest extends AppTestBase {
    /**
     * Row 1 is "Talk One"; its url and name are the values the intent and the player screen must
     * show.
     */
    private static final String STATIONS = json("{'success':'1','msg':'','radio':["
            + "{'name':'Jazz FM','image_path':'http://livetv.server/jazz.png','url':'http://radio.test/jazz.mp3'},"
            + "{'name':'Talk One','image_path':'http://livetv.server/talk.png','url':'http://radio.test/talk.mp3'}]}");

    /**
     * Starts the app, opens Radio through the drawer and taps the second station.
     */
    private Intent tapTalkOne() throws Exception {
        answers.put("getRadio", STATIONS);
        MainActivity activity = startMain();
        navigate(activity, R.id.nav_radio);
        assertEquals(Arrays.asList("Jazz FM", "Talk One"), rows(activity, R.id.txtRadioName));
        return tap(activity, 1);
    }

    @Test
    public void radioListsTheStationsAndTappingOneOpensThePlayer() throws Exception {
        Intent intent = tapTalkOne();
        assertEquals(ActivityRadioPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://radio.test/talk.mp3", intent.getStringExtra("url"));
        assertEquals("Talk One", intent.getStringExtra("name"));
    }

    @Test
    public void aRadioRequestFailingAfterTheScreenIsLeftIsIgnored() throws Exception {
        // The latch holds the server thread answering getRadio for up to five seconds, so the
        // request is still open when Home is chosen.
        CountDownLatch release = new CountDownLatch(1);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if ("getRadio".equals(request.getRequestUrl().queryParameter("service")))
                    release.await(5, TimeUnit.SECONDS);
                // Every request, getRadio included, is answered by closing the connection after
                // reading it, so the client sees a failure and no body.
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        });
        MainActivity activity = startMain();
        ((NavigationView) activity.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_radio, 0);
        shadowOf(getMainLooper()).idle();
        request("getRadio");
        navigate(activity, R.id.nav_home);

        // The failure arrives only after Home is shown. Fifty rounds of 20 ms, about one second,
        // give it time to be posted and run on the main looper. The test passes if nothing throws
        // and Home is still the shown fragment.
        release.countDown();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(shownFragment(activity) instanceof FragmentHome);
    }

    @Test
    public void playerPlaysPausesAndReleasesTheStream() throws Exception {
        // MediaInfo of 3,600,000 ms (one hour) with a preparation delay of 0, so preparing
        // finishes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ActivityController<ActivityRadioPlayer> controller = Robolectric.buildActivity(ActivityRadioPlayer.class, tapTalkOne()).setup();
        ActivityRadioPlayer player = controller.get();
        settle();
        // The shadow is taken from the activity's mediaPlayer field, so the checks see that same
        // player object.
        ShadowMediaPlayer media = shadowOf(player.mediaPlayer);
        Button button = player.findViewById(R.id.btnPlay);

        assertEquals("Talk One", ((TextView) player.findViewById(R.id.txtRadioName)).getText().toString());
        assertEquals(DataSource.toDataSource("http://radio.test/talk.mp3"), media.getDataSource());
        // The stream is expected to start by itself once prepared, with the button labelled
        // "Pause". Each click flips both the state and the label.
        assertEquals(State.STARTED, media.getState());
        assertEquals("Pause", button.getText().toString());
        button.performClick();
        assertEquals(State.PAUSED, media.getState());
        assertEquals("Play", button.getText().toString());
        button.performClick();
        assertEquals(State.STARTED, media.getState());

        // Destroying the activity is expected to release the player, which ShadowMediaPlayer
        // reports as State.END.
        controller.destroy();
        assertEquals(State.END, media.getState());
    }
}
