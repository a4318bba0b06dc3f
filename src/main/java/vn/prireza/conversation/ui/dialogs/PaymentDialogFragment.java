/*
 * Dialog offering a monthly or a yearly subscription and reporting the choice to a listener set by
 * the host. Tapping a plan calls subscription with true for monthly and false for yearly, then
 * closes the dialog; taps are ignored while no listener is set. The back key closes the dialog and
 * calls onBack, again only when a listener is present.
 */
package vn.prireza.conversation.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import vn.prireza.conversation.R;

public class PaymentDialogFragment extends BaseDialog {

    public void setOnSelectSubscriptionListener(OnSelectSubscriptionListener listener) {
        this.mListener = listener;
    }

    /**
     * subscription(true) means the monthly plan and false the yearly one; onBack follows a
     * back-key dismissal.
     */
    public interface OnSelectSubscriptionListener {
        void subscription(boolean month);

        void onBack();
    }

    private OnSelectSubscriptionListener mListener;

    @BindView(R.id.ll_month)
    LinearLayout llMonth;
    @BindView(R.id.ll_year)
    LinearLayout llYear;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_pyment_dialog;
    }

    @Override
    protected void initVariables(Bundle saveInstanceState, View rootView) {
    }

    @Override
    protected void initData(Bundle saveInstanceState) {

    }

    @OnClick({R.id.ll_month, R.id.ll_year})
    public void onViewClicked(View view) {
        if (mListener != null) {
            switch (view.getId()) {
                case R.id.ll_month:
                    mListener.subscription(true);
                    break;
                case R.id.ll_year:
                    mListener.subscription(false);
                    break;
            }
            // The dialog closes only after a listener has been told, so without a listener it
            // stays open.
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener is set again on each resume; returning false leaves the key to the
        // dialog's default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mListener != null) {
                        dismiss();
                        mListener.onBack();
                    }
                }
                return false;
            }
        });
    }
}
