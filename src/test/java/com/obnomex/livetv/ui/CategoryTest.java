/*
 * Follows a category from the Category list to its channel list and on to a player. tapSports
 * serves two categories, opens Category through the drawer, checks the row order and returns the
 * intent from tapping row 1 (Sports, id "7"). The next two tests build ActivityChannelList from
 * that intent, with the getChannelByCategory answer or status set before the activity is built or
 * retry is pressed.
 */
package com.obnomex.livetv.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obnomex.livetv.AppTestBase;
import com.obnomex.livetv.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryTest extends AppTestBase {
    /**
     * Row index 1 is Sports with id "7"; the intent extras and the category_id query must carry
     * these values.
     */
    private static final String CATEGORIES = json("{'success':'1','msg':'','category':["
            + "{'id':'3','category_name':'News','category_image':'http://livetv.server/news.png'},"
            + "{'id':'7','category_name':'Sports','category_image':'http://livetv.server/sports.png'}]}");

    /**
     * Starts the app, opens Category through the drawer and taps the second category.
     */
    private Intent tapSports() throws Exception {
        answers.put("getCategory", CATEGORIES);
        MainActivity activity = startMain();
        navigate(activity, R.id.nav_category);
        assertEquals(Arrays.asList("News", "Sports"), rows(activity, R.id.txtCategoryName));
        return tap(activity, 1);
    }

    @Test
    public void tappingACategoryOpensItsChannelList() throws Exception {
        Intent intent = tapSports();
        assertEquals(ActivityChannelList.class.getName(), intent.getComponent().getClassName());
        // The id travels as a string extra, "7", not as a number.
        assertEquals("7", intent.getStringExtra("categoryId"));
        assertEquals("Sports", intent.getStringExtra("categoryName"));
    }

    @Test
    public void channelListShowsTheCategorysChannelsAndPlaysOne() throws Exception {
        Intent intent = tapSports();
        // Set before the activity is built and settled, so its first load gets this answer.
        answers.put("getChannelByCategory", CHANNELS);
        ActivityChannelList list = Robolectric.buildActivity(ActivityChannelList.class, intent).setup().get();
        settle();

        assertEquals("Sports", list.getSupportActionBar().getTitle());
        // The id from the categoryId extra must reach the server as the category_id parameter, and
        // the categoryName extra becomes the title.
        assertEquals("7", request("getChannelByCategory").queryParameter("category_id"));
        assertEquals(Arrays.asList("News One", "Music Tube", "Sport Max"), rows(list, R.id.txtChannelName));

        // Row 1 is Music Tube, so the YouTube player is expected, with the embed URL in the "url"
        // extra.
        Intent play = tap(list, 1);
        assertEquals(ActivityYouTubePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("https://tube.test/embed/music", play.getStringExtra("url"));
    }

    @Test
    public void channelListShowsNoDataAndRetryLoadsAgain() throws Exception {
        Intent intent = tapSports();
        // An empty channel array gives "No data found". Retry then shows three rows, and a 500
        // afterwards gives the generic text.
        answers.put("getChannelByCategory", json("{'success':'1','msg':'','channel':[]}"));
        ActivityChannelList list = Robolectric.buildActivity(ActivityChannelList.class, intent).setup().get();
        settle();
        assertEquals("No data found", errorText(list));

        answers.put("getChannelByCategory", CHANNELS);
        list.findViewById(R.id.btnRetry).performClick();
        settle();
        assertEquals(3, rows(list, R.id.txtChannelName).size());

        statuses.put("getChannelByCategory", 500);
        list.findViewById(R.id.btnRetry).performClick();
        settle();
        assertEquals("No response from the server", errorText(list));
    }
}
