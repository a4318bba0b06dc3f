/*
 * Base for fragments that inflate a layout, bind its views with ButterKnife, and then let the
 * subclass set itself up. onCreateView fixes the order: layout, binding, initData, then
 * initVariables. Both hooks therefore already see bound views, and data is ready before the
 * variables are set.
 */
package vn.prireza.conversation.ui.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    private static final long DOUBLE_CLICK_TIME = 500;
    private long mLastClickTime = 0;

    protected abstract int getLayoutResource();

    protected abstract void initVariables(Bundle saveInstanceState, View rootView);

    protected abstract void initData(Bundle saveInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResource(), container, false);
        // Binding must come before the hooks, because the bound view fields stay null until it
        // runs.
        ButterKnife.bind(this, rootView);
        initData(savedInstanceState);
        initVariables(savedInstanceState, rootView);
        return rootView;
    }

    // True when the last tap was less than DOUBLE_CLICK_TIME ago
    protected boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: taps at 1000 ms and 1300 ms give true on the second (300 < 500), and a third
        // tap at 1900 ms gives false (600 ms). The very first tap is never a double, because
        // mLastClickTime starts at 0.
        boolean isDouble = mLastClickTime != 0 && now - mLastClickTime < DOUBLE_CLICK_TIME;
        mLastClickTime = now;
        return isDouble;
    }

    public void showLoading() {
        // Does nothing when the fragment is detached (getActivity is null) or when the host is not
        // a BaseActivity.
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showLoading();
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).hideLoading();
    }
}
