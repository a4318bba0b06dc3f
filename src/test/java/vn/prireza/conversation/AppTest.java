package vn.prireza.conversation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.ApiServer;
import vn.prireza.conversation.network.APIHelper;
import vn.prireza.conversation.network.response.StoryForm;
import vn.prireza.conversation.ui.detail_story.DetailActivity;

// The app under Robolectric against the stand-in API server, which the setting points it at
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One server serves every test in a class. It starts before the first test and stops after the
     * last.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ApiServer();
        System.setProperty("conversation.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void pointAtServer() {
        // Restored after each test, since serverGone and APIHelperTest point the property
        // elsewhere.
        System.setProperty("conversation.api.url", server.url());
    }

    // Points the app at a server that is gone, as with no network, until the test ends
    protected static void serverGone() throws IOException {
        // Starting and then stopping a server yields an address where nothing listens, so every
        // call fails to connect.
        ApiServer gone = new ApiServer();
        gone.stop();
        System.setProperty("conversation.api.url", gone.url());
        APIHelper.init();
    }

    // Runs the main looper until the condition holds: answers come on OkHttp's threads
    protected static void idleUntil(BooleanSupplier condition) {
        // Up to 100 rounds of 50 ms, about 5 s, before giving up.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle, then the assert, so a timeout fails here with the condition false.
        shadowOf(getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    // Answers the activity's last permission request as the system's dialog does
    protected static void answerPermissions(Activity activity, int result) {
        ShadowActivity shadow = shadowOf(activity);
        String[] names = shadow.getLastRequestedPermission().requestedPermissions;
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // Permissions are granted only on success, so later permission checks agree with the
        // answer given.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        // Robolectric records the permission request as a started activity. Its result carries the
        // names and the results.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    // DetailActivity on the first lesson, once its lines are loaded
    protected static DetailActivity openLesson() throws IOException {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, lesson(0)).setup().get();
        // Record's second name is filled only once the lesson's lines have reached the pages.
        idleUntil(() -> page(activity, 2).getView().<TextView>findViewById(R.id.tv_name_two).length() > 0);
        return activity;
    }

    // Listen, Quiz or Record
    protected static Fragment page(DetailActivity activity, int position) {
        // getItem reads the activity's list, which instantiateItem keeps in step with the attached
        // fragments, even after a recreate.
        return ((FragmentPagerAdapter) activity.<ViewPager>findViewById(R.id.view_pager).getAdapter()).getItem(position);
    }

    // The lesson's audio where DownloadManager puts it, its media known to the device
    protected static void placeAudio() throws IOException {
        // The package name is written out here: this must be the same path as
        // DetailActivity.audioFile.
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/vn.prireza.conversation/files/Download");
        // mkdirs and createNewFile fail if the folder or files already exist, so this runs at most
        // once per test.
        assertTrue(folder.mkdirs());
        for (String name : new String[]{"greetings_a.mp3", "greetings_b.mp3"}) {
            File file = new File(folder, name);
            assertTrue(file.createNewFile());
            // Each file gets a 20000 ms duration and no preparation delay, so empty files are
            // enough to play.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(20000, 0));
        }
    }

    // What a tap on lesson `index` of the first topic hands to DetailActivity
    protected static Intent lesson(int index) throws IOException {
        // The path is relative to the working directory. Only the first topic is used.
        StoryForm topic = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data/topics.json"))), StoryForm[].class)[0];
        // The position is set as a tap in the list would set it. DetailActivity sends it as the
        // lesson index.
        topic.getItems().get(index).setPosition(index);
        return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("KEY_STRORY", topic.getItems().get(index))
                .putExtra("KEY_NAME_STRORY", topic.getName());
    }
}
