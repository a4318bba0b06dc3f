/*
 * Exercises the lesson's record page: choosing a partner, the permission request, starting and
 * stopping takes while the partner's audio plays, the rows saved to Realm, and
 * ConversationActivity listing those rows and playing one. Every MediaPlayer made during the first
 * test is collected in creation order, so the newest one is always the last in the list. The
 * second test opens a lesson with no lines and one with a nameless line and checks that the page
 * still fills in.
 */
package vn.prireza.conversation.ui.detail_story;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import io.realm.Sort;
import vn.prireza.conversation.AppTest;
import vn.prireza.conversation.R;
import vn.prireza.conversation.custom.checkbox.SmoothCheckBox;
import vn.prireza.conversation.helper.RealmHelper;
import vn.prireza.conversation.model.HistoryRecordModel;
import vn.prireza.conversation.ui.ConversationActivity;

public class RecordFragmentTest extends AppTest {
    /**
     * Root view of the record page, which tap reads from, so it must be set first.
     */
    private View record;

    private void tap(int id) {
        record.findViewById(id).performClick();
        idleUntil(() -> true);
    }

    @Test
    public void recordAsOneSpeakerThenListTheRecordings() throws IOException {
        List<MediaPlayer> players = new ArrayList<>();
        // the players go wrong on a call out of turn, as a device's do
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        placeAudio();
        DetailActivity activity = openLesson();
        record = page(activity, 2).getView();
        assertEquals("Anna", ((TextView) record.findViewById(R.id.tv_name_one)).getText());
        assertEquals("Tom", ((TextView) record.findViewById(R.id.tv_name_two)).getText());
        tap(R.id.ll_start_record);
        // Starting with no partner chosen only shows this toast.
        assertEquals("Please choose conversation partner", ShadowToast.getTextOfLatestToast());

        // Anna is the partner: her lines are marked, the user speaks Tom's
        tap(R.id.ll_person_one);
        assertTrue(((SmoothCheckBox) record.findViewById(R.id.cb_one)).isChecked());
        RecyclerView lines = record.findViewById(R.id.rv_story);
        // Only the relative alpha is checked: the partner's row, Anna's at position 0, is dimmer
        // than Tom's.
        assertTrue(lines.getChildAt(0).getAlpha() < lines.getChildAt(1).getAlpha());

        tap(R.id.ll_start_record);
        // assertArrayEquals also checks the order: storage first, then the microphone.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("Stop record", ((TextView) record.findViewById(R.id.tv_record)).getText());
        tap(R.id.ll_start_record);
        assertEquals("Start Record", ((TextView) record.findViewById(R.id.tv_record)).getText());
        // a second take plays the partner again
        MediaPlayer partner = players.get(players.size() - 1);
        tap(R.id.ll_start_record);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(partner).getState());
        tap(R.id.ll_start_record);

        List<HistoryRecordModel> saved = RealmHelper.findAll(HistoryRecordModel.class);
        // Two takes give two saved rows.
        assertEquals(2, saved.size());
        assertEquals("Anna", saved.get(0).getNamePerson());
        assertEquals("Greetings", saved.get(0).getNameStore());
        // Each row keeps the partner's name, the lesson title and the recording's file path.
        assertTrue(saved.get(0).getPath().endsWith("AudioRecording.3gp"));

        tap(R.id.ll_save_record);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());

        // A row with an old time is added so the list order can be checked: it must come last,
        // after both new rows.
        HistoryRecordModel older = new HistoryRecordModel();
        older.setPath("older.3gp");
        older.setNameStore("At the cafe");
        older.setTime("2000-01-01 00:00:00");
        RealmHelper.save(older);
        // Registers a 5000 ms clip for the first recording's path, which ShadowMediaPlayer needs
        // before it will accept that path as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.get(0).getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

        // The list activity is built from the very intent the save started, so it gets the same
        // extras.
        ListView list = Robolectric.buildActivity(ConversationActivity.class, next).setup().get().findViewById(R.id.lv_record);
        assertEquals(3, list.getCount());
        // Each row shows the lesson title, a line break, then "Partner: " with the partner's name
        // and a dash.
        assertTrue(((String) list.getItemAtPosition(0)).startsWith("Greetings\nPartner: Anna - "));
        assertTrue(((String) list.getItemAtPosition(2)).startsWith("At the cafe"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Clicking the first row makes a new player for it and starts it.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
    }

    @Test
    public void lessonsWithNoLinesOrANamelessLineOpen() throws IOException {
        DetailActivity empty = Robolectric.buildActivity(DetailActivity.class, lesson(2)).setup().get();
        DownloadManager manager = (DownloadManager) empty.getSystemService(Context.DOWNLOAD_SERVICE);
        // Waits until the activity has queued two DownloadManager requests before the page is
        // read.
        idleUntil(() -> shadowOf(manager).getRequestCount() == 2);
        // With no lines the first speaker's name stays empty rather than failing.
        assertEquals("", ((TextView) page(empty, 2).getView().findViewById(R.id.tv_name_one)).getText().toString());

        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, lesson(3)).setup().get();
        record = page(activity, 2).getView();
        idleUntil(() -> ((TextView) record.findViewById(R.id.tv_name_two)).length() > 0);
        assertEquals("Mai", ((TextView) record.findViewById(R.id.tv_name_one)).getText());
        assertEquals("Ben", ((TextView) record.findViewById(R.id.tv_name_two)).getText());
        // Two speakers are found and the adapter holds two lines.
        assertEquals(2, ((RecyclerView) record.findViewById(R.id.rv_story)).getAdapter().getItemCount());
    }
}
