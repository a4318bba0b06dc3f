/*
 * Shows a two-person dialogue from a story, lets the user pick which speaker's prerecorded audio
 * to play, and records the microphone while that audio plays. The host passes the story through
 * newInstance's arguments and later pushes the dialogue JSON through setJson, which parses it,
 * tags each line with a speaker and fills the list adapter. Tapping a speaker checks its box,
 * loads that side's audio into mPlayer1 and tells the adapter which partner is chosen. The record
 * button then starts playback and a MediaRecorder, and a second tap pauses playback, saves a
 * history entry through RealmHelper and stops the recorder. mStartRecord is the shared flag that
 * blocks speaker changes and navigation while recording.
 */
package vn.prireza.conversation.ui.detail_story.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import vn.prireza.conversation.R;
import vn.prireza.conversation.custom.checkbox.SmoothCheckBox;
import vn.prireza.conversation.helper.RealmHelper;
import vn.prireza.conversation.manager.AppConstants;
import vn.prireza.conversation.model.ContentStoryModel;
import vn.prireza.conversation.model.HistoryRecordModel;
import vn.prireza.conversation.network.response.StoryForm;
import vn.prireza.conversation.ui.ConversationActivity;
import vn.prireza.conversation.ui.adapter.ContentAdapter;
import vn.prireza.conversation.ui.base.BaseFragment;
import vn.prireza.conversation.utils.GsonUtils;
import vn.prireza.conversation.utils.SetupRvUtils;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class RecordFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the story and initVariables reads it back.
     */
    private static final String KEY_STORY = "STORY";
    @BindView(R.id.img_avatar_one)
    CircleImageView imgAvatarOne;
    @BindView(R.id.tv_name_one)
    TextView tvNameOne;
    @BindView(R.id.cb_one)
    SmoothCheckBox cbOne;
    @BindView(R.id.img_avatar_two)
    CircleImageView imgAvatarTwo;
    @BindView(R.id.tv_name_two)
    TextView tvNameTwo;
    @BindView(R.id.cb_two)
    SmoothCheckBox cbTwo;
    @BindView(R.id.rv_story)
    RecyclerView rvStory;
    @BindView(R.id.ic_mic)
    ImageView icMic;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    /**
     * Speaker names filled by bindData: namePerson1 is the first line's name, namePerson2 the last
     * non-empty name that differs from it.
     */
    private String namePerson1 = "";
    private String namePerson2 = "";
    private StoryForm.Items mStoryModel = new StoryForm.Items();
    private ContentAdapter mAdapter;
    /**
     * Lines with a non-empty name, in JSON order, handed to the adapter; bindData appends to this
     * list.
     */
    private List<ContentStoryModel> mContentStoryModels = new ArrayList<>();
    /**
     * A new recorder is built for each take by MediaRecorderReady.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Output file of the current take, set in startRecord before the recorder is configured and
     * stored in the history entry on stop.
     */
    private String AudioSavePathInDevice = null;
    /**
     * Player for the chosen speaker's reference audio; it stays null until setupAudio finds a
     * file.
     */
    private MediaPlayer mPlayer1;
    private Random random = new Random();
    /**
     * Alphabet for CreateRandomAudioFileName; each character of the file prefix is drawn from
     * these 16 letters.
     */
    private String RandomAudioFileName = "ABCDEFGHIJKLMNOP";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;
    /**
     * True from a successful recorder start until the stop tap; while set, the speaker and save
     * buttons only show a toast and the record button acts as stop.
     */
    boolean mStartRecord = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_record;
    }

    private static final String TAG = "RecordFragment";

    @Override
    protected void initData(Bundle saveInstanceState) {
        // The checkboxes are disabled so their state changes only through the row clicks in
        // onViewClicked.
        cbOne.setEnabled(false);
        cbTwo.setEnabled(false);
        SetupRvUtils.setupLinearLayoutRecyclerView(getContext(), rvStory);
        mAdapter = new ContentAdapter(new ArrayList<>());
        // The adapter starts empty; bindData fills it once setJson has run.
        rvStory.setAdapter(mAdapter);
    }

    @Override
    protected void initVariables(Bundle saveInstanceState, View rootView) {
        // Requires arguments holding the story, so the fragment must be built through newInstance.
        mStoryModel = getArguments().getParcelable(KEY_STORY);
    }

    /**
     * Puts the story into the fragment's arguments, which the framework keeps when it recreates
     * the fragment.
     */
    public static RecordFragment newInstance(StoryForm.Items mStoryModel) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_STORY, mStoryModel);
        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parsed dialogue from the latest setJson call, including lines with no name.
     */
    private List<ContentStoryModel> models = new ArrayList<>();

    /**
     * Parses json into a list of ContentStoryModel with Gson, tags speakers via bindData, then
     * loads the lesson image into the first avatar and shows both names. It uses getContext and
     * the bound views, so it must be called while the fragment is attached and its view exists.
     */
    public void setJson(String json) {
        Type listType = new TypeToken<ArrayList<ContentStoryModel>>() {
        }.getType();
        models = GsonUtils.getInstance().fromJson(json, listType);
        bindData();


        // The lesson image is resized to 200 by 300, with the logo shown until it loads.
        Glide.with(getContext())
                .load(mStoryModel.getLessonImage()).apply(new RequestOptions().placeholder(R.drawable.ic_logo).override(200, 300)).into(imgAvatarOne);

        tvNameOne.setText(namePerson1);
        tvNameTwo.setText(namePerson2);

    }

    /**
     * Builds the expected paths of both audio files under the app's external files Download folder
     * and creates a player for the chosen one if it exists; isFirst true selects file A for
     * speaker one, false selects file B. When the file is missing it only shows a toast and
     * mPlayer1 keeps its previous value.
     */
    private void setupAudio(boolean isFirst) {
        String uriA = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getContext().getPackageName() + "/files/Download/" + mStoryModel.getLessonAudioAFileName();
        String uriB = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getContext().getPackageName() + "/files/Download/" + mStoryModel.getLessonAudioBFileName();
        if (isFirst) {
            File file = new File(URI.create(uriA).getPath());
            if (file.exists()) {
                mPlayer1 = MediaPlayer.create(getContext(), Uri.parse(uriA));
            } else {
                Toast.makeText(getContext(), "not found audio a", Toast.LENGTH_SHORT).show();
            }
        } else {
            File fileB = new File(URI.create(uriB).getPath());
            if (fileB.exists()) {
                mPlayer1 = MediaPlayer.create(getContext(), Uri.parse(uriB));
            } else {
                Toast.makeText(getContext(), "not found audio  b", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Takes the first line's name as speaker one and tags every line with exactly that name
     * PERSON_ONE; all others become PERSON_TWO. Example: names Anna, Ben, Anna, empty give ONE,
     * TWO, ONE, TWO, namePerson2 becomes Ben, and three lines are kept, because nameless lines are
     * tagged but not shown. An empty list gives an empty namePerson1.
     */
    private void bindData() {
        namePerson1 = models.isEmpty() ? "" : models.get(0).getName();
        for (ContentStoryModel model : models) {
            if (TextUtils.equals(model.getName(), namePerson1)) {
                model.setType(AppConstants.PERSON_ONE);
            } else {
                if (!TextUtils.isEmpty(model.getName())) {
                    namePerson2 = model.getName();
                }
                model.setType(AppConstants.PERSON_TWO);
            }
            if (!TextUtils.isEmpty(model.getName())) {
                mContentStoryModels.add(model);
            }
        }
        // The adapter is updated only when some named line exists and initData has already created
        // the adapter.
        if (!mContentStoryModels.isEmpty()) {
            if (mAdapter != null) {
                mAdapter.setDataSet(mContentStoryModels);
            }
        }
    }


    /**
     * Handles the four row buttons; while recording, every button except start/stop only shows a
     * Recording toast.
     */
    @OnClick({R.id.ll_person_one, R.id.ll_person_two, R.id.ll_save_record, R.id.ll_start_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_person_one:
                if (!mStartRecord) {
                    // Choosing a speaker is exclusive: one box is checked and the other cleared,
                    // that side's audio is loaded, and the adapter is told the partner and redraws
                    // all rows.
                    cbOne.setChecked(true);
                    cbTwo.setChecked(false);
                    setupAudio(true);
                    this.mAdapter.setPartner(AppConstants.PERSON_ONE);
                    this.mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getContext(), "Recording...", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_person_two:
                if (!mStartRecord) {
                    cbOne.setChecked(false);
                    cbTwo.setChecked(true);
                    setupAudio(false);
                    this.mAdapter.setPartner(AppConstants.PERSON_TWO);
                    this.mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getContext(), "Recording...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_save_record:
                if (!mStartRecord) {
                    startActivity(new Intent(getContext(), ConversationActivity.class));
                } else {
                    Toast.makeText(getContext(), "Recording...", Toast.LENGTH_SHORT).show();
                }
                break;
            // Start/stop toggles on mStartRecord: the first tap needs a chosen speaker, plays its
            // audio if one was loaded and starts recording; the second tap ends both and saves the
            // take.
            case R.id.ll_start_record:
                if (!mStartRecord) {
                    if (cbOne.isChecked() || cbTwo.isChecked()) {
                        if (mPlayer1 != null) {
                            mPlayer1.start();

                        }

                        startRecord();
                    } else {
                        Toast.makeText(getContext(), "Please choose conversation partner", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Pause plus seek to 0 rewinds the reference audio so the next take plays it
                    // from the start.
                    if (mPlayer1 != null) {
                        mPlayer1.pause();
                        mPlayer1.seekTo(0);
                    }
                    mStartRecord = false;
                    icMic.setImageResource(R.drawable.ic_mic);
                    tvRecord.setText("Start Record");
                    // The entry holds the take's file path, the checked speaker's name, the lesson
                    // title and a timestamp; it is saved before the recorder is stopped.
                    HistoryRecordModel recordModel = new HistoryRecordModel();
                    recordModel.setPath(AudioSavePathInDevice);
                    if (cbOne.isChecked()) {
                        recordModel.setNamePerson(namePerson1);
                    } else {
                        recordModel.setNamePerson(namePerson2);
                    }
                    recordModel.setNameStore(mStoryModel.getLessonTitle());
                    recordModel.setTime(currentTime());
                    RealmHelper.save(recordModel);
                    stopRecord();
                }
                break;
        }
    }

    /**
     * Makes sure the Record folder exists, then, with both permissions granted, picks a new output
     * file, configures the recorder and starts it. mStartRecord and the stop icon change only when
     * prepare and start both succeed; on either exception the trace is printed and the toast reads
     * Recording failed. Without permissions it asks for them, and onRequestPermissionsResult calls
     * back here once both are granted.
     */
    private void startRecord() {
        String pathRecord = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getContext().getPackageName() + "/files/Record";
        File direct = new File(pathRecord);
        if (!direct.exists()) {
            direct.mkdirs();
        }
        if (checkPermission()) {

            // The name is five random letters plus a fixed suffix, for example
            // KDAPBAudioRecording.3gp.
            AudioSavePathInDevice =
                    pathRecord + "/"
                            + CreateRandomAudioFileName(5) + "AudioRecording.3gp";

            // The path must be set first, because MediaRecorderReady passes it to setOutputFile.
            MediaRecorderReady();

            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
                mStartRecord = true;
                icMic.setImageResource(R.drawable.ic_stop);
                tvRecord.setText("Stop record");
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Toast.makeText(getContext(), mStartRecord ? "Recording started" : "Recording failed",
                    Toast.LENGTH_LONG).show();
        } else {
            requestPermission();
        }
    }

    /**
     * Stopping the recorder finalizes the file; this is reached only from the stop tap, when
     * mStartRecord shows the recorder was started.
     */
    private void stopRecord() {
        mediaRecorder.stop();
        Toast.makeText(getContext(), "Recording Completed",
                Toast.LENGTH_LONG).show();
    }

    /**
     * Formats the current local time as yyyy-MM-dd HH:mm:ss for the history entry.
     */
    private String currentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(calendar.getTime());
    }

    /**
     * Creates a fresh recorder set to microphone input, a 3GPP container and AMR narrowband audio;
     * MediaRecorder needs the source, then the format, then the encoder and file, in this order,
     * before prepare.
     */
    public void MediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
    }

    /**
     * Returns length characters, each picked at random from RandomAudioFileName; a length of 0
     * gives an empty string.
     */
    public String CreateRandomAudioFileName(int length) {
        StringBuilder stringBuilder = new StringBuilder(length);
        int i = 0;
        while (i < length) {
            stringBuilder.append(RandomAudioFileName.
                    charAt(random.nextInt(RandomAudioFileName.length())));

            i++;
        }
        return stringBuilder.toString();
    }

    /**
     * Asks for storage and microphone together; this order, storage then audio, is the order
     * onRequestPermissionsResult reads back.
     */
    private void requestPermission() {
        requestPermissions(new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    /**
     * Resumes startRecord only when both results are granted, reading storage at index 0 and audio
     * at index 1; an empty result, as when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission && RecordPermission) {
                        startRecord();
                    } else {
                        Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * True only when storage write and audio recording are both already granted.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getContext(),
                WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getContext(), RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }
}
