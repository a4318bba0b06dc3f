/*
 * Shows one story category as a list whose items are grouped alternately into rows of two and
 * three. newInstance packs the category as JSON with a tab position into the arguments. initData
 * builds the adapter and the payment dialog; initVariables decodes the JSON, prepares each item,
 * and lets convertList hand the rows to the adapter. The subscription preference decides what
 * setTabFree receives, and is re-read on visibility changes and in setView. Taps open
 * DetailActivity once storage permission is held, and plan choices from the dialog go to the host
 * activity with the tab position.
 */
package vn.prireza.conversation.ui.main.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import vn.prireza.conversation.R;
import vn.prireza.conversation.helper.PreferenceHelper;
import vn.prireza.conversation.model.ParentType1Model;
import vn.prireza.conversation.network.response.StoryForm;
import vn.prireza.conversation.ui.adapter.StoryAdapter;
import vn.prireza.conversation.ui.base.BaseFragment;
import vn.prireza.conversation.ui.detail_story.DetailActivity;
import vn.prireza.conversation.ui.dialogs.PaymentDialogFragment;
import vn.prireza.conversation.ui.interfaces.OnClickItemOneListener;
import vn.prireza.conversation.utils.GsonUtils;
import vn.prireza.conversation.utils.SetupRvUtils;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class StoryFragment extends BaseFragment implements OnClickItemOneListener, PaymentDialogFragment.OnSelectSubscriptionListener {

    private static final String TAG = StoryFragment.class.getSimpleName();
    private static final String KEY_STORY = "STORY";
    private static final String KEY_POSITION = "KEY_POSITION";
    @BindView(R.id.rv_story)
    RecyclerView rvStory;
    private StoryForm storyForm;
    private StoryAdapter mAdapter;
    /**
     * Flat item list that convertList consumes from the front; it is empty once grouping ends.
     */
    private List<StoryForm.Items> storyModels = new ArrayList<>();
    /**
     * Lets only the first convertList call that finds no items left flush the partial rows and set
     * the adapter data.
     */
    private boolean isFirst = true;
    boolean isActive = false;
    private PaymentDialogFragment dialogFragment = null;
    int mPosition = 0;
    /**
     * Buffers for the row being filled: story1 takes up to two items, story2 up to three.
     */
    List<StoryForm.Items> story1 = new ArrayList<>();
    List<StoryForm.Items> story2 = new ArrayList<>();
    /**
     * Finished rows in display order; two-item rows have type true, three-item rows type false.
     */
    List<ParentType1Model> parentType1Models = new ArrayList<>();
    private OnSelectSubscriptionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement this fragment's OnSelectSubscriptionListener, or
            // attaching throws ClassCastException.
            listener = (OnSelectSubscriptionListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement onFragmentChangeListener");
        }
    }

    public interface OnSelectSubscriptionListener {
        void subscription(boolean isMonth, int position);
    }


    public static StoryFragment newInstance(StoryForm storyForm, int position) {
        Bundle args = new Bundle();
        // The category travels as JSON in the arguments and is decoded in initVariables, so it
        // survives fragment recreation.
        args.putString(KEY_STORY, GsonUtils.getInstance().toJson(storyForm));
        args.putInt(KEY_POSITION, position);
        StoryFragment fragment = new StoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mark this fragment as active
        isActive = true;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_story;
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        mPosition = getArguments().getInt(KEY_POSITION, 0);
        SetupRvUtils.setupLinearLayoutRecyclerView(getContext(), rvStory);
        mAdapter = new StoryAdapter(new ArrayList<>());
        // With no stored value the user counts as unsubscribed (0) and the adapter gets this tab's
        // position; any other value passes 0.
        int active = (PreferenceHelper.INSTANCE.getInt("pref_is_subscription", 0));
        if (active == 0) {
            mAdapter.setTabFree(mPosition);
        } else {
            mAdapter.setTabFree(0);
        }
        mAdapter.setOnClickItemListener(this);
        rvStory.setAdapter(mAdapter);
        // One dialog is built here and reused by showPayment; until initData runs it is null and
        // showPayment does nothing.
        dialogFragment = new PaymentDialogFragment();
        dialogFragment.setOnSelectSubscriptionListener(this);
    }

    @Override
    protected void initVariables(Bundle saveInstanceState, View rootView) {
        String json = getArguments().getString(KEY_STORY);
        storyForm = GsonUtils.getInstance().fromJson(json, StoryForm.class);
        for (int i = 0; i < storyForm.getItems().size(); i++) {
            StoryForm.Items items = storyForm.getItems().get(i);
            // Records each item's original index before convertList regroups the items into rows.
            items.setPosition(i);
            // Stored image names become full addresses by prefixing a fixed base path.
            items.setLessonImage("https://app-host.example/english%20conversation/images/" + items.getLessonImage());
            items.setLessonFirstImage("https://app-host.example/english%20conversation/images/" + items.getLessonFirstImage());
            storyModels.add(items);
        }
        // convertList ends by calling mAdapter.setDataSet, so mAdapter must already exist from
        // initData when this runs.
        convertList();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // This can run before initData has built the adapter, hence the null check; re-reading the
        // preference shows a new subscription without recreating the fragment.
        if (mAdapter != null) {
            int active = (PreferenceHelper.INSTANCE.getInt("pref_is_subscription", 0));
            if (active == 0) {
                mAdapter.setTabFree(mPosition);
            } else {
                mAdapter.setTabFree(0);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same refresh as setMenuVisibility, for callers outside the fragment.
     */
    public void setView() {
        if (mAdapter != null) {
            int active = (PreferenceHelper.INSTANCE.getInt("pref_is_subscription", 0));
            if (active == 0) {
                mAdapter.setTabFree(mPosition);
            } else {
                mAdapter.setTabFree(0);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    // Groups the stories into alternating rows of two and three items
    private void convertList() {
        // Each recursive call moves one item from the front of storyModels into story1 until it
        // holds two, then into story2 until it holds three, then both rows are appended and fresh
        // buffers started. With items a to e: a and b fill story1, c, d and e fill story2, rows
        // [a,b] and [c,d,e] are added, and the next call finds nothing left. With a to d the rows
        // are [a,b] and [c,d]; with a to f a last row [f] follows.
        if (story1.size() < 2) {
            if (storyModels.size() > 0) {
                story1.add(storyModels.get(0));
                storyModels.remove(0);
                convertList();
            }
        }

        if (story2.size() < 3) {
            if (storyModels.size() > 0) {
                story2.add(storyModels.get(0));
                storyModels.remove(0);
                convertList();
            }
        } else {
            ParentType1Model model = new ParentType1Model();
            model.setStoryModels(story1);
            model.setType(true);
            parentType1Models.add(model);

            ParentType1Model model2 = new ParentType1Model();
            model2.setStoryModels(story2);
            model2.setType(false);
            parentType1Models.add(model2);
            story1 = new ArrayList<>();
            story2 = new ArrayList<>();
            convertList();
        }

        // Only the deepest call reaches this with isFirst still true, so leftovers are added once
        // and unwinding calls skip it. story2 only holds items once story1 has two, which is why
        // it is flushed only then. An empty item list gives an empty data set.
        if (storyModels.size() == 0 && isFirst) {
            if (story1.size() > 0) {
                ParentType1Model model = new ParentType1Model();
                model.setStoryModels(story1);
                model.setType(true);
                parentType1Models.add(model);
            }
            if (story1.size() == 2) {
                if (story2.size() > 0) {
                    ParentType1Model model2 = new ParentType1Model();
                    model2.setStoryModels(story2);
                    model2.setType(false);
                    parentType1Models.add(model2);
                }
            }
            isFirst = false;
            mAdapter.setDataSet(parentType1Models);
        }
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onClick(StoryForm.Items model) {
        if (!isDoubleClick()) {
            // Without storage write permission the tap only asks for it;
            // onRequestPermissionsResult just shows a toast, so the user must tap again to open
            // the story.
            if (checkPermission()) {
                Intent i = new Intent(getActivity(), DetailActivity.class);
                // DetailActivity must read these exact extra keys.
                i.putExtra("KEY_STRORY", model);
                i.putExtra("KEY_NAME_STRORY", storyForm.getName());
                startActivity(i);
            } else {
                requestPermission();
            }
        }
    }

    @Override
    public void showPayment() {
        if (dialogFragment != null) {
            dialogFragment.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, RequestPermissionCode);
    }

    public static final int RequestPermissionCode = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // An empty result array, as given when the request is interrupted, shows no toast.
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission) {
                        Toast.makeText(getContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void subscription(boolean isMonth) {
        // Passes the plan choice with this fragment's tab position to the host listener from
        // onAttach; the tap is ignored when isDoubleClick returns true.
        if (!isDoubleClick()) {
            if (listener != null) {
                listener.subscription(isMonth, mPosition);
            }
        }
    }
}
