/*
 * Plays a two-speaker dialogue one line at a time. A JSON script is parsed into lines with start
 * and end times in milliseconds. Two audio files in the app's external download folder are each
 * loaded into their own MediaPlayer. Each line shown is added to the list and played by seeking
 * its player to the start time and pausing it after the span, with even indexes on the first
 * player and odd indexes on the second. A tap on the root shows one more line, and a long press
 * starts an auto mode that keeps adding lines every half second until the script ends or the
 * checkbox is ticked. The checkRunAudio flag blocks new playback while a clip runs, and setJson
 * must be called before initAudio for the first line to play on its own.
 */
package vn.prireza.conversation.ui.detail_story.fragments;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import vn.prireza.conversation.R;
import vn.prireza.conversation.helper.PreferenceHelper;
import vn.prireza.conversation.manager.AppConstants;
import vn.prireza.conversation.model.ContentStoryModel;
import vn.prireza.conversation.network.response.StoryForm;
import vn.prireza.conversation.ui.adapter.ContentAdapter;
import vn.prireza.conversation.ui.base.BaseFragment;
import vn.prireza.conversation.ui.dialogs.TutorialDialogFragment;
import vn.prireza.conversation.ui.interfaces.OnClickItemListener;
import vn.prireza.conversation.utils.GsonUtils;
import vn.prireza.conversation.utils.SetupRvUtils;

public class ListenFragment extends BaseFragment implements OnClickItemListener, TutorialDialogFragment.OnTapListener {
    private static final String TAG = "ListenFragment";

    private List<ContentStoryModel> mContentStoryModels = new ArrayList<>();
    private ContentAdapter mAdapter;
    /**
     * Index of the next script line to show, which also equals the number of lines shown so far;
     * the tutorial check after each clip reads it.
     */
    private int count = 0;
    private MediaPlayer mPlayer1 = null;
    private MediaPlayer mPlayer2 = null;
    /**
     * True from the start of a clip until its delayed pause runs; while it is set, taps, long
     * presses and auto mode start no other clip.
     */
    private boolean checkRunAudio = false;
    private static final String KEY_STORY = "STORY";
    private StoryForm.Items mStoryModel = new StoryForm.Items();
    private Handler mHandler = new Handler();
    /**
     * Auto mode flag; the repeating runnable posted by onLongClick reschedules itself only while
     * this stays true.
     */
    private boolean isLongClick = false;
    private String mPackage = "";
    private TutorialDialogFragment dialogFragment = null;
    boolean hasTabTutorial = false;
    boolean hasLongTabTutorial = false;
    /**
     * Lets firstItem show the opening line only once.
     */
    boolean isFirst = true;

    @BindView(R.id.rv_story)
    RecyclerView rvStory;
    @BindView(R.id.cb_audio)
    CheckBox cb_audio;


    public static ListenFragment newInstance(StoryForm.Items mStoryModel) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_STORY, mStoryModel);
        ListenFragment fragment = new ListenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_listen;
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        mPackage = getContext().getPackageName();
        SetupRvUtils.setupLinearLayoutRecyclerView(getContext(), rvStory);
        mAdapter = new ContentAdapter(new ArrayList<>());
        mAdapter.setOnClickContentListener(this);
        rvStory.setAdapter(mAdapter);


        // Ticking the checkbox ends auto mode and pauses both players; unticking it restarts auto
        // mode through onLongClick.
        cb_audio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    isLongClick = false;
                    checkRunAudio = false;
                    if (mPlayer1 != null) {
                        if (mPlayer1.isPlaying()) {
                            mPlayer1.pause();
                        }
                    }
                    if (mPlayer2 != null) {
                        if (mPlayer2.isPlaying()) {
                            mPlayer2.pause();
                        }
                    }
                } else {
                    onLongClick();
                }
            }
        });

        hasTabTutorial = PreferenceHelper.INSTANCE.getBoolean("pref_has_tab_tutorial", false);
        hasLongTabTutorial = PreferenceHelper.INSTANCE.getBoolean("pref_has_long_tab_tutorial", false);
        // The dialog is created only while at least one of the two tutorials is still marked
        // unseen, and playAudio shows it only when it exists.
        if (!hasTabTutorial || !hasLongTabTutorial) {
            dialogFragment = new TutorialDialogFragment();
            dialogFragment.setOnTapListener(this);
        }
    }

    @Override
    protected void initVariables(Bundle saveInstanceState, View rootView) {
        showLoading();
        mStoryModel = getArguments().getParcelable(KEY_STORY);
    }

    public void setJson(String json) {
        initStory(json);
    }

    public void initAudio(Activity activity) {
        String uriA = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + mPackage + "/files/Download/" + mStoryModel.getLessonAudioAFileName();
        String uriB = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + mPackage + "/files/Download/" + mStoryModel.getLessonAudioBFileName();
        File file = new File(URI.create(uriA).getPath());
        if (file.exists()) {
            mPlayer1 = MediaPlayer.create(activity, Uri.parse(uriA));
        }
        File fileB = new File(URI.create(uriB).getPath());
        if (fileB.exists()) {
            mPlayer2 = MediaPlayer.create(activity, Uri.parse(uriB));
        }
        if (mPlayer1 != null) {
            Log.d(TAG, "initAudio: 1" + mPlayer1.isPlaying());
        } if (mPlayer2 != null) {
            Log.d(TAG, "initAudio: 2" + mPlayer2.isPlaying());
        }
        firstItem();
    }

    /**
     * Shows the first line and hides the loading indicator, but only once and only after the
     * script list has been filled.
     */
    private void firstItem() {
        if (!mContentStoryModels.isEmpty() && isFirst) {
            isFirst = false;
            hideLoading();
            onClick();
        }
    }

    /**
     * Parses the JSON into lines and replaces each time with start and end values in milliseconds.
     * Lines whose name equals the first line's name get PERSON_ONE and all others get PERSON_TWO.
     * Lines with an empty name are dropped, so they never take an index in the even/odd player
     * choice.
     */
    private void initStory(String json) {
        Type type = new TypeToken<ArrayList<ContentStoryModel>>() {
        }.getType();
        List<ContentStoryModel> models = GsonUtils.getInstance().fromJson(json, type);
        String name = models.isEmpty() ? "" : models.get(0).getName();
        for (ContentStoryModel model : models) {
            if (model.getTime() != null) {
                ContentStoryModel.Time time = new ContentStoryModel.Time();
                time.setStart(convertTime(model.getTime().getStart()));
                time.setEnd(convertTime(model.getTime().getEnd()));
                model.setTime(time);
            }
            if (TextUtils.equals(model.getName(), name)) {
                model.setType(AppConstants.PERSON_ONE);
            } else {
                model.setType(AppConstants.PERSON_TWO);
            }

            if (!TextUtils.isEmpty(model.getName())) {
                mContentStoryModels.add(model);
            }
        }
    }

    /**
     * Replays a line already in the list, choosing the player by the row's parity as insertData
     * does; it does nothing while a clip is running.
     */
    @Override
    public void onClick(View view, int position) {
        if (!checkRunAudio) {
            ContentStoryModel model = mAdapter.getItem(position);
            if (position % 2 == 0) {
                playAudio(mPlayer1, model);
            } else {
                playAudio(mPlayer2, model);
            }
        }
    }

    /**
     * A single tap ends auto mode and shows the next line; insertData ignores the tap while a clip
     * plays.
     */
    @OnClick(R.id.cl_root)
    public void onClick() {
        cb_audio.setVisibility(View.GONE);
        isLongClick = false;
        insertData();

    }

    /**
     * Starts auto mode and returns true to consume the long press. The runnable ticks every 500 ms
     * while auto mode is on and both players exist. Because insertData refuses while checkRunAudio
     * is set, a new line starts only after the previous clip's pause callback has cleared the
     * flag.
     */
    @OnLongClick(R.id.cl_root)
    public boolean onLongClick() {
        if (!checkRunAudio) {
            isLongClick = true;
            cb_audio.setVisibility(View.VISIBLE);
            cb_audio.setChecked(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLongClick && mPlayer1 != null && mPlayer2 != null) {
                        if (!(mPlayer1.isPlaying() && mPlayer2.isPlaying())) {
                            insertData();
                        }
                        mHandler.postDelayed(this, 500);
                    }
                }
            }, 500);
        }
        return true;
    }

    /**
     * Shows the script line at index count: it plays the line on the player matching its parity,
     * appends it to the adapter, scrolls to it and advances count. Once count reaches the list
     * size, it hides the checkbox and ends auto mode instead.
     */
    private void insertData() {
        if (!checkRunAudio && mPlayer1 != null && mPlayer2 != null) {

            if (count < mContentStoryModels.size()) {
                if (count % 2 == 0) {
                    playAudio(mPlayer1, mContentStoryModels.get(count));
                } else {
                    playAudio(mPlayer2, mContentStoryModels.get(count));
                }

                mAdapter.addItem(mContentStoryModels.get(count));
                rvStory.scrollToPosition(mAdapter.getItemCount() - 1);
                mAdapter.showMessageNext();
                count++;
            } else {
                cb_audio.setVisibility(View.GONE);
                isLongClick = false;
            }
        }

    }

    /**
     * Lines without a time are only logged, and checkRunAudio stays false. The pause is scheduled
     * end minus start plus 500 ms later: for start 65000 and end 68500, the delay is 4000 ms.
     */
    private void playAudio(MediaPlayer mPlayer, ContentStoryModel model) {
        Log.d(TAG, "playAudio: "+GsonUtils.getInstance().toJson(model));
        if (model.getTime() != null) {
            checkRunAudio = true;
            mPlayer.seekTo(Integer.parseInt(model.getTime().getStart()));
            mPlayer.start();
            int delay = Integer.parseInt(model.getTime().getEnd()) - Integer.parseInt(model.getTime().getStart()) + 500;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The callback is skipped once the fragment has no activity. Because
                    // insertData increments count right after starting playback, count 1 here
                    // means the first line has just finished and count 3 means the third; these
                    // pick the tap and long-press tutorials.
                    if (getActivity() != null) {
                        mPlayer.pause();
                        checkRunAudio = false;
                        if (dialogFragment != null) {
                            if (count == 1 && !hasTabTutorial) {
                                dialogFragment.setView(true, getActivity());
                                dialogFragment.show(getActivity().getSupportFragmentManager(), "");
                            } else if (count == 3 && !hasLongTabTutorial) {
                                dialogFragment.setView(false, getActivity());
                                dialogFragment.show(getActivity().getSupportFragmentManager(), "");
                            }
                        }
                    }
                }
            }, delay);

        }
    }

    // Converts "min.sec" or "min.sec.centisec" (".." treated as ".") into milliseconds
    private String convertTime(String time) {
        // Stays null when the split gives anything other than two or three parts.
        String millis = null;
        if (time.contains("..")) {
            time = time.replace("..", ".");
        }
        String[] times = time.split("\\.");
        // Example: "1.05" gives 65 s, so "65000"; "1.05.50" gives 65000 plus 50 times 10, so
        // "65500".
        if (times.length == 2) {
            int s = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
            millis = String.valueOf(s * 1000);
        } else if (times.length == 3) {
            int s = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
            millis = String.valueOf(s * 1000 + Integer.parseInt(times[2]) * 10);
        }
        return millis;
    }


    /**
     * Ends auto mode and clears the playing flag so a later tap can play again, then pauses
     * whichever player is running. A pause callback already posted by playAudio may still run
     * afterwards.
     */
    @Override
    public void onPause() {
        super.onPause();
        isLongClick = false;
        checkRunAudio = false;
        if (mPlayer1 != null) {
            if (mPlayer1.isPlaying()) {
                mPlayer1.pause();
            }
        }
        if (mPlayer2 != null) {
            if (mPlayer2.isPlaying()) {
                mPlayer2.pause();
            }
        }

    }

    /**
     * Stops and releases both players, which must not be used after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isLongClick = false;
        if (mPlayer1 != null) {
            mPlayer1.stop();
            mPlayer1.release();
        }
        if (mPlayer2 != null) {
            mPlayer2.stop();
            mPlayer2.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showRewardedVideo() {
    }

    /**
     * Tutorial dialog gestures are passed to the same handlers as taps and long presses on the
     * root view.
     */
    @Override
    public void onTab() {
        onClick();
    }

    @Override
    public void longTab() {
        onLongClick();
    }

    /**
     * When the page becomes hidden, the checkbox is hidden and playback is paused through onPause;
     * the null check covers calls made before the views are bound.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!getUserVisibleHint()) {
            if (cb_audio != null) {
                cb_audio.setVisibility(View.GONE);
            }
            onPause();
        }
    }


    /**
     * Ends auto mode and pauses both players without changing checkRunAudio.
     */
    public void setRelease() {
        isLongClick = false;
        if (mPlayer1 != null) {
            mPlayer1.pause();
        }
        if (mPlayer2 != null) {
            mPlayer2.pause();
        }
    }
}
