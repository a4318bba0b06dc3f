/*
 * Exercises the home screen: topics from the server become ViewPager pages whose lessons are laid
 * out in rows of two and then three, a failed load shows a toast, a lesson on the second page asks
 * for a subscription, a purchase unlocks it, and a free lesson asks for storage and then opens the
 * detail screen. The helpers share `activity` and `pages`, so start() or an equivalent build must
 * run before them. tapLesson always taps the first tile of a page's first row, and payment() finds
 * the payment dialog only while it is added.
 */
package vn.prireza.conversation.ui.main;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Collections;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import vn.prireza.conversation.AppTest;
import vn.prireza.conversation.R;
import vn.prireza.conversation.helper.PreferenceHelper;
import vn.prireza.conversation.network.response.StoryForm;
import vn.prireza.conversation.ui.detail_story.DetailActivity;
import vn.prireza.conversation.ui.dialogs.PaymentDialogFragment;

public class MainActivityTest extends AppTest {
    private MainActivity activity;
    private FragmentPagerAdapter pages;

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager gets its adapter only once the topics have loaded.
        idleUntil(() -> pager.getAdapter() != null);
        pages = (FragmentPagerAdapter) pager.getAdapter();
    }

    private ViewGroup row(int page, int row) {
        RecyclerView rows = pages.getItem(page).getView().findViewById(R.id.rv_story);
        // Each child of rv_story is one row, whose own children are the lesson tiles.
        return (ViewGroup) rows.getChildAt(row);
    }

    private void tapLesson(int page) {
        // Advances Robolectric's clock a second before every tap, so successive taps are a second
        // apart.
        SystemClock.sleep(1000);
        row(page, 0).getChildAt(0).performClick();
        // Runs the work the click posted to the main looper before the test looks at the result.
        shadowOf(getMainLooper()).idle();
    }

    private PaymentDialogFragment payment() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PaymentDialogFragment && fragment.isAdded()) {
                return (PaymentDialogFragment) fragment;
            }
        }
        // Null when the dialog was never shown or has been dismissed.
        return null;
    }

    @Test
    public void topicsBecomePagesOfLessonsInRowsOfTwoAndThree() {
        start();
        assertEquals(2, pages.getCount());
        assertEquals("Daily life", pages.getPageTitle(0));
        assertEquals("Travel", pages.getPageTitle(1));
        assertEquals(2, row(0, 0).getChildCount());
        // The first row holds two lessons and the second three, so Shopping is the third lesson of
        // the first topic.
        assertEquals(3, row(0, 1).getChildCount());
        assertEquals("Shopping", ((TextView) row(0, 1).getChildAt(0).findViewById(R.id.tv_title)).getText());
        assertEquals("At the hotel", ((TextView) row(1, 0).getChildAt(1).findViewById(R.id.tv_title)).getText());
    }

    @Test
    public void failedLoadShowsMessage() throws Exception {
        serverGone();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for any toast, then checks its text.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Can't load the topics", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedLessonAsksForSubscriptionThatNoStoreSells() {
        start();
        tapLesson(1);
        // Choosing the monthly plan fails because no store sells it here, which closes the dialog
        // with a toast.
        payment().getDialog().findViewById(R.id.ll_month).performClick();
        idleUntil(() -> "The purchase failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(payment());
        // The subscription flag stays at its default 0.
        assertEquals(0, PreferenceHelper.INSTANCE.getInt("pref_is_subscription", 0));
        tapLesson(1);
        // A failed purchase does not stop the dialog from opening again.
        assertNotNull(payment());
    }

    @Test
    public void purchaseUnlocksEveryPage() throws JSONException {
        start();
        // Calls the billing listener directly with an OK result and a purchase in state 0, which
        // stores the subscription flag as 1.
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"productId\":\"month\",\"purchaseState\":0}", "signature")));
        assertEquals(1, PreferenceHelper.INSTANCE.getInt("pref_is_subscription", 0));
        tapLesson(1);
        assertNull(payment());
        // Once subscribed, the locked lesson goes straight to the storage request, as a free
        // lesson does.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void freeLessonAsksForStorageThenOpensDetail() {
        start();
        tapLesson(0);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        // A denial only toasts, and the next tap asks again.
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        tapLesson(0);
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());

        // With permission granted, the third tap opens the detail screen.
        tapLesson(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Daily life", detail.getStringExtra("KEY_NAME_STRORY"));
        // The topic's name and the lesson, as a parcelable StoryForm.Items, travel as extras under
        // these keys.
        assertEquals("Greetings", detail.<StoryForm.Items>getParcelableExtra("KEY_STRORY").getLessonTitle());
    }
}
