/*
 * Dialog that teaches either a tap or a long press on its text, depending on setView. setView
 * switches between the two modes after a 200 ms delay by setting the text, the hand image and
 * isLongClick; a click counts only in tap mode and a long click only in long-press mode. An
 * accepted gesture records in PreferenceHelper that its tutorial has been seen, closes the dialog
 * and calls the matching listener method.
 */
package vn.prireza.conversation.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import vn.prireza.conversation.R;
import vn.prireza.conversation.helper.PreferenceHelper;

public class TutorialDialogFragment extends BaseDialog {
    @BindView(R.id.tv_tutorial)
    TextView tvTutorial;
    @BindView(R.id.iv_hand)
    ImageView ivHand;


    public void setOnTapListener(OnTapListener listener) {
        this.mListener = listener;
    }

    private OnTapListener mListener;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_tutorial_dialog;
    }

    @Override
    protected void initVariables(Bundle saveInstanceState, View rootView) {

    }

    /**
     * Selects which gesture completes the tutorial; it stays false until setView switches it.
     */
    boolean isLongClick = false;

    @Override
    protected void initData(Bundle saveInstanceState) {

    }


    /**
     * The update runs 200 ms later on the calling thread's looper and touches tvTutorial and
     * ivHand, so the dialog's view must exist by then; the strings come from the caller's context.
     */
    public void setView(boolean isTab, Context context) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isTab) {
                    isLongClick = false;
                    tvTutorial.setText(context.getResources().getString(R.string.tab_tutorial));
                    ivHand.setBackgroundResource(R.drawable.ic_tap);
                } else {
                    isLongClick = true;
                    tvTutorial.setText(context.getResources().getString(R.string.long_tab_tutorial));
                    ivHand.setBackgroundResource(R.drawable.ic_long_tap);
                }
            }
        }, 200);

    }


    @OnClick(R.id.tv_tutorial)
    public void onClicked() {
        // In long-press mode, or with no listener set, a tap does nothing.
        if (!isLongClick) {
            if (mListener != null) {
                PreferenceHelper.INSTANCE.save("pref_has_tab_tutorial", true);
                dismiss();
                mListener.onTab();
            }
        }

    }

    @OnLongClick(R.id.tv_tutorial)
    public boolean onLongClicked() {
        if (isLongClick) {
            if (mListener != null) {
                PreferenceHelper.INSTANCE.save("pref_has_long_tab_tutorial", true);
                dismiss();
                mListener.longTab();
            }
        }
        // Returns true in every case, so the long press is consumed and no click follows it.
        return true;
    }


    /**
     * onTab reports a finished tap tutorial and longTab a finished long-press tutorial.
     */
    public interface OnTapListener {
        void onTab();

        void longTab();
    }
}
