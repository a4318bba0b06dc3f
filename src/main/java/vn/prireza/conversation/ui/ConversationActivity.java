/*
 * Lists the saved recordings from Realm and plays one on tap. The row texts are built in the same
 * order as records, so a tapped position indexes straight into records. Only one MediaPlayer
 * exists at a time: play releases the old one before creating the next, and onDestroy releases the
 * last.
 */
package vn.prireza.conversation.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import vn.prireza.conversation.R;
import vn.prireza.conversation.helper.RealmHelper;
import vn.prireza.conversation.model.HistoryRecordModel;
import vn.prireza.conversation.ui.base.BaseActivity;

// The saved recordings, newest first; a tap plays one
public class ConversationActivity extends BaseActivity {
    private MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // records is final so the click listener can capture it. Sorting on the time field in
        // descending order puts the newest recording first.
        final List<HistoryRecordModel> records = RealmHelper.findAllSorted(HistoryRecordModel.class, "time", Sort.DESCENDING);
        List<String> rows = new ArrayList<>();
        for (HistoryRecordModel record : records) {
            rows.add(record.getNameStore() + "\nPartner: " + record.getNamePerson() + " - " + record.getTime());
        }
        ListView lvRecord = findViewById(R.id.lv_record);
        lvRecord.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(records.get(position).getPath());
            }
        });
    }

    private void play(String path) {
        release();
        // MediaPlayer.create returns null when the path can't be opened or prepared, hence the
        // check. On success the player is already prepared, so start can follow at once.
        mPlayer = MediaPlayer.create(this, Uri.parse(path));
        if (mPlayer != null) {
            mPlayer.start();
        } else {
            showMessage("Can't play this record");
        }
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            // Setting the field to null after release lets release be called again safely, so play
            // and onDestroy can both call it.
            mPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }
}
