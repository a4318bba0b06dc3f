/*
 * The main screen. It fetches the topic list as JSON, makes one StoryFragment page per topic in a
 * ViewPager, and sells a monthly or yearly subscription through Play Billing. A page asks for a
 * purchase through subscription, and the result comes back in onPurchasesUpdated, which saves a
 * preference flag and refreshes every page. The BillingClient is built in onCreate and its
 * connection is ended in onDestroy.
 */
package vn.prireza.conversation.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vn.prireza.conversation.R;
import vn.prireza.conversation.helper.PreferenceHelper;
import vn.prireza.conversation.network.APIHelper;
import vn.prireza.conversation.network.APIListener;
import vn.prireza.conversation.network.response.StoryForm;
import vn.prireza.conversation.ui.base.BaseActivity;
import vn.prireza.conversation.ui.main.fragments.StoryFragment;
import vn.prireza.conversation.utils.GsonUtils;

public class MainActivity extends BaseActivity implements StoryFragment.OnSelectSubscriptionListener, PurchasesUpdatedListener {
    private ViewPager mViewPager;
    private final List<StoryFragment> mFragments = new ArrayList<>();
    /**
     * Kept in the same order as mFragments: page i shows mFragments.get(i), and its title comes
     * from mTopics.get(i).
     */
    private List<StoryForm> mTopics = new ArrayList<>();
    private BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mViewPager = findViewById(R.id.view_pager);
        // The Billing library requires enablePendingPurchases before build, and setListener sends
        // every purchase result to onPurchasesUpdated in this activity.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        getTopic();
    }

    private void getTopic() {
        // The dialog stays until one of the two callbacks hides it.
        showLoading();
        APIHelper.getTopic(new APIListener() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                // An anonymous TypeToken subclass keeps the generic List<StoryForm> type, which
                // List.class would lose, so Gson builds StoryForm objects rather than maps.
                Type type = new TypeToken<List<StoryForm>>() {
                }.getType();
                mTopics = GsonUtils.getInstance().fromJson(json, type);
                for (int i = 0; i < mTopics.size(); i++) {
                    // Each fragment receives its topic and its page index.
                    mFragments.add(StoryFragment.newInstance(mTopics.get(i), i));
                }
                // The adapter is set only once the data has arrived, so until then the pager shows
                // no pages.
                mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return mFragments.get(position);
                    }

                    @Override
                    public int getCount() {
                        return mFragments.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return mTopics.get(position).getName();
                    }
                });
            }

            @Override
            public void onFailure(int code, String response, Throwable t) {
                hideLoading();
                showMessage("Can't load the topics");
            }
        });
    }

    // Buys the "month" or "year" subscription through Google Play Billing
    @Override
    public void subscription(final boolean isMonth, int position) {
        // Each purchase request opens a new billing connection. The product query and the purchase
        // flow run only inside the setup callback, once the connection is ready.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    showMessage("The purchase failed");
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(isMonth ? "month" : "year"))
                        .setType(BillingClient.SkuType.SUBS).build();
                mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                        // Only one product id was asked for, so details.get(0) is that product. A
                        // null or empty list means nothing came back and counts as a failure.
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null && !details.isEmpty()) {
                            mBillingClient.launchBillingFlow(MainActivity.this, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
                        } else {
                            showMessage("The purchase failed");
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The first purchase in the PURCHASED state is enough: it saves the flag and returns. Any
        // other response code, such as a cancel, a null list, or a list with nothing PURCHASED
        // falls through to the failure message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Stored as the int 1, so a getInt read of this key sees the subscription.
                    PreferenceHelper.INSTANCE.save("pref_is_subscription", 1);
                    for (StoryFragment fragment : mFragments) {
                        // Every page is refreshed, not just the one that started the purchase.
                        fragment.setView();
                    }
                    return;
                }
            }
        }
        showMessage("The purchase failed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBillingClient.endConnection();
    }
}
