/*
 * Base for dialog fragments built from a layout: subclasses supply a layout and two init hooks,
 * which onCreateView calls after inflating the layout and binding views with ButterKnife,
 * initVariables first and initData second. The dialog has no title, a transparent background and
 * does not close on an outside touch, and onStart sizes it to nine tenths of the host window's
 * width. When attached to a BaseActivity it keeps that activity and forwards the loading, message
 * and error helpers to it; otherwise those helpers do nothing.
 */
package vn.prireza.conversation.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import vn.prireza.conversation.ui.base.BaseActivity;

public abstract class BaseDialog extends DialogFragment {
    /**
     * Set only when the host is a BaseActivity and null otherwise, so every helper checks it
     * first.
     */
    private BaseActivity mActivity;

    protected abstract int getLayoutResource();

    protected abstract void initVariables(Bundle saveInstanceState, View rootView);

    protected abstract void initData(Bundle saveInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            this.mActivity = (BaseActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the root view's own layout params are dropped and the size
        // comes from setSizeForDialog.
        View rootView = inflater.inflate(getLayoutResource(), null);
        if (getDialog().getWindow() != null) {
            // requestFeature must run before the dialog's content is set, so it is done here,
            // while the view is still being created.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(false);
        }
        ButterKnife.bind(this, rootView);
        initVariables(savedInstanceState, rootView);
        initData(savedInstanceState);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the 90% width is applied again each time the dialog becomes
        // visible.
        setSizeForDialog(9);
    }


    /**
     * @param weight is ratio / 10
     */
    protected void setSizeForDialog(int weight) {
        // Width is the decor width times weight over ten in integer math, e.g. 1080 px with weight
        // 9 gives 972 px; the height wraps the content. Does nothing when no BaseActivity is
        // attached.
        if (mActivity != null) {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow()
                        .setLayout(mActivity.getWindow().getDecorView().getWidth() * weight / 10,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Uses the full decor width and the parent's height; like setSizeForDialog, it needs an
     * attached BaseActivity.
     */
    protected void setFullScreenDialog() {
        if (mActivity != null) {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow()
                        .setLayout(mActivity.getWindow().getDecorView().getWidth(),
                                ViewGroup.LayoutParams.MATCH_PARENT);
            }

        }
    }

    public void showLoading() {
        if (mActivity != null) mActivity.showLoading();
    }

    public void hideLoading() {
        if (mActivity != null) mActivity.hideLoading();
    }

    public void showLoadingMessage(String message) {
        if (mActivity != null) mActivity.showLoadingMessage(message);
    }

    public void hideLoadingMessage() {
        if (mActivity != null) mActivity.hideLoadingMessage();
    }

    public BaseActivity getBaseActivity() {
        return mActivity;
    }

    public void showMessage(@StringRes int resId) {
        if (mActivity != null) mActivity.showMessage(resId);
    }

    public void handleApiError(Throwable error) {
        if (mActivity != null) mActivity.handleApiError(error);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
