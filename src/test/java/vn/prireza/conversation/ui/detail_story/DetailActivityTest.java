/*
 * Drives DetailActivity through AppTest's helpers. The tests cover page and tab sync, lines that
 * still arrive after a recreate, downloading missing audio, and the listen page's line-by-line
 * playback with its two tutorials. Every MediaPlayer created is recorded in creation order, so in
 * the playback test players 0 and 1 play audio A and audio B. Time moves only when idleFor
 * advances the main looper's clock, which makes the playback timings exact.
 */
package vn.prireza.conversation.ui.detail_story;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import vn.prireza.conversation.AppTest;
import vn.prireza.conversation.R;
import vn.prireza.conversation.custom.TabView;
import vn.prireza.conversation.helper.PreferenceHelper;
import vn.prireza.conversation.model.ContentStoryModel;
import vn.prireza.conversation.ui.adapter.ContentAdapter;
import vn.prireza.conversation.ui.dialogs.TutorialDialogFragment;

public class DetailActivityTest extends AppTest {
    /**
     * Filled in creation order by the listener set in recordPlayers; a new test instance starts
     * empty.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private DetailActivity activity;

    @Before
    public void recordPlayers() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private View pageView(int position) {
        return page(activity, position).getView();
    }

    /**
     * The line adapter on the listen page, page 0.
     */
    private ContentAdapter lines() {
        return (ContentAdapter) pageView(0).<RecyclerView>findViewById(R.id.rv_story).getAdapter();
    }

    /**
     * Advances the paused main looper's clock and runs whatever falls due within that time.
     */
    private void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertPlaysFrom(int start, MediaPlayer player) {
        shadowOf(getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // Allows 100 ms of drift; for a start of 1000, positions 1000 to 1099 pass.
        assertTrue(player.getCurrentPosition() >= start && player.getCurrentPosition() < start + 100);
    }

    @Test
    public void threePagesJoinedToTheTabs() throws IOException {
        activity = openLesson();
        for (int page = 0; page < 3; page++) {
            assertNotNull(pageView(page));
        }
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TabView tabs = activity.findViewById(R.id.tab_view);
        // A tab click moves the pager, and a pager move selects the tab; both directions are
        // checked.
        tabs.findViewById(R.id.ln_quiz).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(TabView.TAB_RECORD, tabs.getTabIndex());
        assertTrue(tabs.findViewById(R.id.ln_record).isSelected());
    }

    @Test
    public void recreatedWhileLoadingThePagesStillGetTheLines() throws IOException {
        // The 500 ms delay keeps the first activity's request pending until after recreate; the
        // delay is then reset to 0 for the new screen's request.
        server.delay(500);
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, lesson(0)).setup();
        // as after a rotation: the first screen's answer comes when it is gone
        activity = controller.recreate().get();
        server.delay(0);
        // A filled name on the record page shows that the recreated pages received the lines.
        idleUntil(() -> pageView(2).<TextView>findViewById(R.id.tv_name_two).length() > 0);
        placeAudio();
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idleFor(0);
        // One line appears only if the recreated listen fragment holds the JSON once audio is
        // ready.
        assertEquals(1, lines().getItemCount());
    }

    @Test
    public void missingAudioIsDownloadedThenPlayed() throws IOException {
        activity = openLesson();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Two requests, because neither A nor B exists yet; request 1 is B, since A is queued
        // first.
        assertEquals(2, shadowOf(manager).getRequestCount());
        assertEquals("https://conversation-api.example/english%20conversation/audio/greetings_b.mp3",
                shadowOf(shadowOf(manager).getRequest(1)).getUri().toString());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Android/data/vn.prireza.conversation/files/Download/greetings_b.mp3")),
                shadowOf(shadowOf(manager).getRequest(1)).getDestination());
        // No line appears until both audio files exist.
        assertEquals(0, lines().getItemCount());

        placeAudio();
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idleFor(0);
        assertEquals(1, lines().getItemCount());
        assertEquals("Anna", lines().getItem(0).getName());
    }

    @Test
    public void listenLineByLineWithTutorialsThenPlayOn() throws IOException {
        placeAudio();
        activity = openLesson();
        // the first line shows and plays its span from audio A
        assertEquals(1, lines().getItemCount());
        // The first player starts at 1000 ms. That line ends at 3000 ms, a 2000 ms span, so after
        // 2500 ms it is paused.
        assertPlaysFrom(1000, players.get(0));
        idleFor(2500);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(players.get(0)).getState());

        // then the tap tutorial; its tap saves the flag and shows the next line from audio B
        TutorialDialogFragment tutorial = (TutorialDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        tutorial.getDialog().findViewById(R.id.tv_tutorial).performClick();
        assertEquals(2, lines().getItemCount());
        assertTrue(PreferenceHelper.INSTANCE.getBoolean("pref_has_tab_tutorial", false));
        // The second line plays from audio B, starting at 4000 ms.
        assertPlaysFrom(4000, players.get(1));
        idleFor(3000);
        // After the line has finished, a tap on the page adds the third line.
        pageView(0).performClick();
        assertEquals(3, lines().getItemCount());
        // the times "m.s", "m.s.cs" and "m..s" in milliseconds
        ContentStoryModel.Time[] times = {lines().getItem(0).getTime(), lines().getItem(1).getTime(), lines().getItem(2).getTime()};
        // The three end times are 3000, 6500 and 9000 ms.
        assertEquals("3000 6500 9000", times[0].getEnd() + " " + times[1].getEnd() + " " + times[2].getEnd());

        // the long-press tutorial, then the lines play on until the check box stops them
        idleFor(2700);
        tutorial.getDialog().findViewById(R.id.tv_tutorial).performLongClick();
        // Right after the long press the count is still 3, and 1 s later the next line arrives on
        // its own.
        assertEquals(3, lines().getItemCount());
        idleFor(1000);
        assertEquals(4, lines().getItemCount());
        pageView(0).<android.widget.CheckBox>findViewById(R.id.cb_audio).setChecked(true);
        idleFor(5000);
        // With the box checked, 5 s pass without a new line.
        assertEquals(4, lines().getItemCount());

        // the newest line shows the hint; a tap on a line plays it again
        RecyclerView rows = pageView(0).findViewById(R.id.rv_story);
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.tv_next).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.tv_next).getVisibility());
        // A tap on row 1 replays that line: player 1 starts again at 4000 ms.
        rows.getChildAt(1).performClick();
        assertPlaysFrom(4000, players.get(1));
    }
}
