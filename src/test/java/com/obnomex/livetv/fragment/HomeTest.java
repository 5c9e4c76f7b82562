/*
 * Checks MainActivity's drawer screens under Robolectric. Each test sets, per service name, the
 * body in answers or the status in statuses before the activity is started or retry is pressed. It
 * then settles and reads the list rows, error panel, error drawable or title. Failure cases are
 * kept apart by their text: a failed request gives "No response from the server", a success "0"
 * answer shows its msg, an empty list gives "No data found", and a search with no match gives "No
 * data available".
 */
package com.obnomex.livetv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnomex.livetv.AppTestBase;
import com.obnomex.livetv.R;
import com.obnomex.livetv.ui.ActivityVideoPlay;
import com.obnomex.livetv.ui.ActivityYouTubePlayer;
import com.obnomex.livetv.ui.MainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {
    @Test
    public void startsOnHomeAndTheDrawerSwapsTheScreens() throws Exception {
        MainActivity activity = startMain();
        // The first title is read from the support action bar; after navigation the tests read
        // activity.getTitle().
        assertEquals("Home", activity.getSupportActionBar().getTitle());
        assertTrue(shownFragment(activity) instanceof FragmentHome);

        NavigationView navView = activity.findViewById(R.id.navView);
        // The drawer is expected to hold exactly three items, each replacing the shown fragment
        // and the title.
        assertEquals(3, navView.getMenu().size());
        navigate(activity, R.id.nav_category);
        assertTrue(shownFragment(activity) instanceof FragmentCategory);
        assertEquals("Category", activity.getTitle());
        navigate(activity, R.id.nav_radio);
        assertTrue(shownFragment(activity) instanceof FragmentRadio);
        assertEquals("Radio", activity.getTitle());
        navigate(activity, R.id.nav_home);
        assertTrue(shownFragment(activity) instanceof FragmentHome);
    }

    @Test
    public void listsTheNewChannelsWithTheFeaturedBadge() throws Exception {
        answers.put("getNewChannel", CHANNELS);
        MainActivity activity = startMain();

        request("getNewChannel");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The load is expected to show a ProgressDialog with this message.
        assertEquals("Please wait…", shadowOf(dialog).getMessage().toString());
        assertEquals(Arrays.asList("News One", "Music Tube", "Sport Max"), rows(activity, R.id.txtChannelName));
        // The test expects only the first channel, News One, to show the featured badge; the
        // second hides it with GONE rather than INVISIBLE.
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.imgFeatured).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.imgFeatured).getVisibility());
    }

    @Test
    public void withoutNetworkShowsNoConnection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network the app must stop before sending anything, which the zero request
        // count at the end confirms.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = startMain();

        assertEquals("No internet connection", errorText(activity));
        assertEquals(R.drawable.ic_no_internet, shadowOf(((ImageView) activity.findViewById(R.id.imgError)).getDrawable()).getCreatedFromResId());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void showsTheServersMessageWhenItAnswersFailure() throws Exception {
        // A success "0" answer shows its msg word for word with the no-data image, unlike a failed
        // request, which gets the generic text.
        answers.put("getNewChannel", json("{'success':'0','msg':'Closed for the night'}"));
        MainActivity activity = startMain();

        assertEquals("Closed for the night", errorText(activity));
        assertEquals(R.drawable.ic_no_data, shadowOf(((ImageView) activity.findViewById(R.id.imgError)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void showsNoDataForAnEmptyList() throws Exception {
        // A success answer with an empty channel array is treated as no data, not as the server's
        // empty msg.
        answers.put("getNewChannel", json("{'success':'1','msg':'','channel':[]}"));
        assertEquals("No data found", errorText(startMain()));
    }

    @Test
    public void showsNoResponseWhenTheRequestFailsAndRetryLoadsAgain() throws Exception {
        // No answer is set for getNewChannel here, so the first load is expected to fail with the
        // generic text.
        MainActivity activity = startMain();
        assertEquals("No response from the server", errorText(activity));

        answers.put("getNewChannel", CHANNELS);
        activity.findViewById(R.id.btnRetry).performClick();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.linError).getVisibility());
        assertEquals(3, rows(activity, R.id.txtChannelName).size());

        // A 500 after a successful retry must bring the error panel back over the list, so retry
        // is checked in both directions.
        statuses.put("getNewChannel", 500);
        activity.findViewById(R.id.btnRetry).performClick();
        settle();
        assertEquals("No response from the server", errorText(activity));
    }

    @Test
    public void categoryAndRadioShowTheErrorPanelAndRetryLoadsAgain() throws Exception {
        MainActivity activity = startMain();
        navigate(activity, R.id.nav_category);
        assertEquals("No response from the server", errorText(activity));
        // Category and Radio keep the same rules: a success "0" shows its msg, a 404 or 500 shows
        // the generic text, and an empty radio array shows "No data found".
        answers.put("getCategory", json("{'success':'0','msg':'No categories yet'}"));
        activity.findViewById(R.id.btnRetry).performClick();
        settle();
        assertEquals("No categories yet", errorText(activity));
        statuses.put("getCategory", 404);
        activity.findViewById(R.id.btnRetry).performClick();
        settle();
        assertEquals("No response from the server", errorText(activity));

        navigate(activity, R.id.nav_radio);
        assertEquals("No response from the server", errorText(activity));
        answers.put("getRadio", json("{'success':'1','msg':'','radio':[]}"));
        activity.findViewById(R.id.btnRetry).performClick();
        settle();
        assertEquals("No data found", errorText(activity));
        statuses.put("getRadio", 500);
        activity.findViewById(R.id.btnRetry).performClick();
        settle();
        assertEquals("No response from the server", errorText(activity));
    }

    @Test
    public void searchKeepsMatchingRowsIgnoringCase() throws Exception {
        answers.put("getNewChannel", CHANNELS);
        MainActivity activity = startMain();
        FragmentHome home = (FragmentHome) shownFragment(activity);

        // With submit false only the text change is reported, so the list is filtered while
        // typing; "MU" matches "Music Tube" regardless of case.
        home.mSearch.setQuery("MU", false);
        settle();
        assertEquals(Collections.singletonList("Music Tube"), rows(activity, R.id.txtChannelName));

        home.mSearch.setQuery("xyz", false);
        settle();
        // A filter with no match shows its own text, different from an empty server answer, and
        // hides the list with GONE.
        assertEquals("No data available", errorText(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.lstData).getVisibility());

        // An empty query brings back all three rows and hides the panel.
        home.mSearch.setQuery("", false);
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.linError).getVisibility());
        assertEquals(3, rows(activity, R.id.txtChannelName).size());
    }

    @Test
    public void tappingAChannelPlaysItInTheRightPlayer() throws Exception {
        answers.put("getNewChannel", CHANNELS);
        MainActivity activity = startMain();

        // Row 0 is expected to open ActivityVideoPlay with the stream URL. Row 1 is expected to
        // open the YouTube player, which loads an embed URL with JavaScript on. Each player is
        // built from the intent that tap returns.
        Intent intent = tap(activity, 0);
        assertEquals(ActivityVideoPlay.class.getName(), intent.getComponent().getClassName());
        ActivityVideoPlay video = Robolectric.buildActivity(ActivityVideoPlay.class, intent).setup().get();
        VideoView videoView = video.findViewById(R.id.videoView);
        assertEquals("http://tv.test/news.m3u8", shadowOf(videoView).getVideoURIString());

        intent = tap(activity, 1);
        assertEquals(ActivityYouTubePlayer.class.getName(), intent.getComponent().getClassName());
        ActivityYouTubePlayer youTube = Robolectric.buildActivity(ActivityYouTubePlayer.class, intent).setup().get();
        WebView webView = youTube.findViewById(R.id.webView);
        assertEquals("https://tube.test/embed/music", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void everyListScreenHidesTheBannerThatHasNoAd() throws Exception {
        MainActivity activity = startMain();
        // AdView here posts onAdFailedToLoad for every load, so each screen is expected to hide
        // its banner with GONE.
        for (int item : new int[]{R.id.nav_home, R.id.nav_category, R.id.nav_radio}) {
            navigate(activity, item);
            assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        }
    }

    @Test
    public void unbindClearsTheFieldsOnceOnly() throws Exception {
        MainActivity activity = startMain();
        FragmentHome home = (FragmentHome) shownFragment(activity);

        // Binding again over the fragment's view gives a fresh Unbinder. Unbinding sets the bound
        // fields to null, and ButterKnife's unbinders throw IllegalStateException on a second
        // unbind.
        Unbinder unbinder = ButterKnife.bind(home, home.getView());
        assertEquals(activity.findViewById(R.id.lstData), home.lstData);
        unbinder.unbind();
        assertNull(home.lstData);
        assertNull(home.adView);
        assertThrows(IllegalStateException.class, unbinder::unbind);
    }
}
