/*
 * Base for activities, with one shared progress dialog and toast messages; BaseFragment reaches
 * the dialog through its host activity.
 */
package vn.prireza.conversation.ui.base;

import android.app.ProgressDialog;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public abstract class BaseActivity extends FragmentActivity {
    private ProgressDialog mProgressDialog;

    public void showLoading() {
        // A null message gives a dialog with no text.
        showLoadingMessage(null);
    }

    public void showLoadingMessage(String message) {
        // Hiding first dismisses any dialog that is still showing before it is replaced, so at
        // most one is showing.
        hideLoading();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void hideLoadingMessage() {
        // Does the same as hideLoading; the message lives in the same dialog.
        hideLoading();
    }

    public void showMessage(@StringRes int resId) {
        showMessage(getString(resId));
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void handleApiError(Throwable error) {
        showMessage(error.getMessage());
    }
}
