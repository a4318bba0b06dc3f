/*
 * Opens one lesson from the story item in the intent and shows its listen, quiz and record pages
 * in a ViewPager, kept in step with a TabView in both directions. Once the pager has laid out its
 * pages, the lesson's lines are fetched through APIHelper.getStory and the JSON is handed to the
 * listen and record fragments. Then the A and B audio files are queued for download if absent. The
 * listen page's audio is set up once, as soon as both files exist: either right after the
 * downloads are queued or when a download-complete broadcast arrives.
 */
package vn.prireza.conversation.ui.detail_story;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import vn.prireza.conversation.R;
import vn.prireza.conversation.custom.TabView;
import vn.prireza.conversation.manager.AppConstants;
import vn.prireza.conversation.network.APIHelper;
import vn.prireza.conversation.network.APIListener;
import vn.prireza.conversation.network.response.StoryForm;
import vn.prireza.conversation.ui.base.BaseActivity;
import vn.prireza.conversation.ui.detail_story.fragments.ListenFragment;
import vn.prireza.conversation.ui.detail_story.fragments.QuizFragment;
import vn.prireza.conversation.ui.detail_story.fragments.RecordFragment;

public class DetailActivity extends BaseActivity {
    private ViewPager mViewPager;
    private TabView mTabView;
    /**
     * Read from the "KEY_STRORY" extra. Its position selects the lesson, and its two audio file
     * names drive the downloads and the readiness check.
     */
    private StoryForm.Items mStoryModel;
    /**
     * Reassigned in instantiateItem so it points at the fragment the pager actually shows, which
     * after a restore is not the one built here.
     */
    private ListenFragment mListenFragment;
    private RecordFragment mRecordFragment;
    /**
     * Set once both files exist, so mListenFragment.initAudio runs at most once per activity, even
     * when several broadcasts arrive.
     */
    private boolean mAudioReady = false;

    /**
     * Fires for any completed download, not only this lesson's; initAudio itself checks whether
     * both files are there.
     */
    private final BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initAudio();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        mStoryModel = getIntent().getParcelableExtra("KEY_STRORY");
        mListenFragment = ListenFragment.newInstance(mStoryModel);
        mRecordFragment = RecordFragment.newInstance(mStoryModel);
        // The order must match TabView.TAB_LISTEN and TAB_RECORD, which index this list.
        // Arrays.asList gives a fixed-size list that still allows set, which instantiateItem
        // relies on.
        final List<Fragment> fragments = Arrays.asList(mListenFragment, QuizFragment.newInstance(mStoryModel), mRecordFragment);

        mViewPager = findViewById(R.id.view_pager);
        // A limit of 2 keeps all three pages alive, so the listen and record fragments still have
        // their views when the lines arrive, whichever page is showing.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            // After a rotation or a restore the pager hands back the restored pages: the lines go to them
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter reuses a fragment it finds by tag in the fragment manager
                // and calls getItem only when there is none. Storing what it returns keeps the
                // list on the live pages.
                fragments.set(position, (Fragment) super.instantiateItem(container, position));
                mListenFragment = (ListenFragment) fragments.get(TabView.TAB_LISTEN);
                mRecordFragment = (RecordFragment) fragments.get(TabView.TAB_RECORD);
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Pager to tabs here; the tab click listener below handles tabs to pager.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabView.setTabSelected(position);
            }
        });
        mTabView = findViewById(R.id.tab_view);
        mTabView.setTabSelected(TabView.TAB_LISTEN);
        mTabView.setOnTabClickListener(new TabView.TabControlListener() {
            @Override
            public void onTabClick(int which) {
                mViewPager.setCurrentItem(which);
            }
        });

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The pager makes the pages at its first layout: their lines are loaded after it
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                getStory(getIntent().getStringExtra("KEY_NAME_STRORY"));
            }
        });
    }

    private void getStory(String name) {
        // The lesson is picked by the topic name and the story item's position.
        APIHelper.getStory(name, mStoryModel.getPosition(), new APIListener() {
            @Override
            public void onSuccess(String json) {
                // The screen may be gone (closed or rotated) before the lines come
                if (getSupportFragmentManager().isDestroyed()) {
                    return;
                }
                // Both pages get the same JSON before any download is queued.
                mListenFragment.setJson(json);
                mRecordFragment.setJson(json);
                downloadAudio();
            }

            @Override
            public void onFailure(int code, String response, Throwable t) {
                hideLoading();
                showMessage("Can't load the lesson");
            }
        });
    }

    // Fetches the lesson's audio A and B, unless already there
    private void downloadAudio() {
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // A is queued before B, so with both missing, request 0 is A and request 1 is B.
        for (String fileName : new String[]{mStoryModel.getLessonAudioAFileName(), mStoryModel.getLessonAudioBFileName()}) {
            if (!audioFile(fileName).exists()) {
                // The destination is the same path audioFile gives, so the later existence checks
                // find the finished file.
                manager.enqueue(new DownloadManager.Request(Uri.parse(AppConstants.LINK_AUDIO + fileName))
                        .setDestinationUri(Uri.fromFile(audioFile(fileName))));
            }
        }
        // When both files were already present, audio starts here without waiting for a broadcast.
        initAudio();
    }

    // The folder ListenFragment and RecordFragment read: the app's external files/Download
    private File audioFile(String fileName) {
        // For example, greetings_b.mp3 gives <external storage>/Android/data/<package
        // name>/files/Download/greetings_b.mp3.
        return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName() + "/files/Download/" + fileName);
    }

    private void initAudio() {
        if (!mAudioReady && audioFile(mStoryModel.getLessonAudioAFileName()).exists()
                && audioFile(mStoryModel.getLessonAudioBFileName()).exists()) {
            mAudioReady = true;
            mListenFragment.initAudio(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mDownloadReceiver);
    }
}
