/*
 * Gives Robolectric tests a real HTTP server and helpers to drive the app. startServer points
 * AppUtils.APP_IP at a MockWebServer whose dispatcher answers by the request's "service"
 * parameter, so each test fills answers and statuses before starting MainActivity. Each helper
 * that triggers a load ends with settle, which runs the main looper until the progress dialog
 * closes, so later assertions see the finished screen; request then reads back what the app sent.
 */
package com.obnomex.livetv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnomex.livetv.ui.MainActivity;
import com.obnomex.livetv.util.AppUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from MainActivity against a server of the test's own on loopback, which answers
 * each service with the HTTP status put in statuses, else with the JSON put in answers (a service
 * mapped to null drops the connection).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A three-channel answer that covers both players and both featured values: News One is
     * featured and plays by URL, Music Tube has url_type YOUTUBE, and every image names the
     * livetv.server host that the app rewrites to the test server.
     */
    protected static final String CHANNELS = json("{'success':'1','msg':'','channel':["
            + "{'name':'News One','channel_image':'http://livetv.server/n.png','is_featured':'1','url_type':'URL','channel_url':'http://tv.test/news.m3u8'},"
            + "{'name':'Music Tube','channel_image':'http://livetv.server/m.png','is_featured':'0','url_type':'YOUTUBE','channel_url':'https://tube.test/embed/music'},"
            + "{'name':'Sport Max','channel_image':'http://livetv.server/s.png','is_featured':'0','url_type':'URL','channel_url':'http://tv.test/sport.m3u8'}]}");

    /**
     * Service name to JSON body; a service that is absent or mapped to null gets its connection
     * dropped after the request is read.
     */
    protected final Map<String, String> answers = new HashMap<>();
    /**
     * Service name to HTTP status; checked before answers, so a status wins over a body for the
     * same service.
     */
    protected final Map<String, Integer> statuses = new HashMap<>();
    protected MockWebServer server = new MockWebServer();

    /**
     * Lets fixtures use single quotes; every ' becomes ", so a value cannot contain a quote of its
     * own.
     */
    protected static String json(String text) {
        return text.replace('\'', '"');
    }

    @Before
    public void startServer() throws Exception {
        // Keeps the server's per-request info logging out of the test output.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String service = request.getRequestUrl().queryParameter("service");
                // Requests without a service parameter, such as the rewritten channel image loads,
                // get a 404.
                if (service == null)
                    return new MockResponse().setResponseCode(404);
                if (statuses.containsKey(service))
                    return new MockResponse().setResponseCode(statuses.get(service));
                String body = answers.get(service);
                return body == null ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // Runs after start so the port is known; ApiClient reads APP_IP on every call, so each
        // request in the test reaches this server.
        AppUtils.APP_IP = server.getHostName() + ":" + server.getPort();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected MainActivity startMain() throws InterruptedException {
        // setup drives create, start and resume, which adds FragmentHome and starts its first
        // request; settle then waits for that request to end.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    protected void navigate(MainActivity activity, int itemId) throws InterruptedException {
        NavigationView navView = activity.findViewById(R.id.navView);
        // Goes through the menu's callback to the same listener a tap on the drawer item reaches.
        navView.getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    /**
     * The URL of the next request for the given service, passing over image requests.
     */
    protected HttpUrl request(String service) throws InterruptedException {
        while (true) {
            // Loops past other requests, such as image loads, until the named service; after 5 s
            // with no request takeRequest gives null and the next call throws, ending the test.
            HttpUrl url = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
            if (service.equals(url.queryParameter("service")))
                return url;
        }
    }

    protected static Fragment shownFragment(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Runs the main looper until the progress dialog of the last request is gone.
     */
    protected static void settle() throws InterruptedException {
        // Up to 250 rounds of 20 ms looper time plus 20 ms real sleep, about 5 s of wall time, for
        // the network thread to deliver the answer.
        for (int i = 0; i < 250; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog that is gone or dismissed means the callback ran; one more 100 ms lets
            // posted view work, such as laying out the new rows, finish.
            if (dialog == null || !dialog.isShowing()) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
            // The real sleep gives the network thread time, since idling the looper does not
            // advance it.
            Thread.sleep(20);
        }
        fail("the request did not end");
    }

    /**
     * The texts of the list's rows, from the view with the given id in each.
     */
    protected static List<String> rows(Activity activity, int textId) {
        RecyclerView list = activity.findViewById(R.id.lstData);
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so rows outside the laid-out area are not included.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    protected static View row(Activity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.lstData)).getChildAt(position);
    }

    /**
     * Taps the row at the given position and returns the intent of the activity it started.
     */
    protected static Intent tap(Activity activity, int position) {
        // Robolectric records the started intent instead of launching it; the result is null when
        // the tap started nothing.
        row(activity, position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String errorText(Activity activity) {
        // Fails the test when the error panel is not visible, before its text is read.
        assertTrue(activity.findViewById(R.id.linError).getVisibility() == View.VISIBLE);
        return ((TextView) activity.findViewById(R.id.txtError)).getText().toString();
    }
}
