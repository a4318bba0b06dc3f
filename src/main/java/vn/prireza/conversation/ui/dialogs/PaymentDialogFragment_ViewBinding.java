/*
 * Binds PaymentDialogFragment's month and year layouts into its fields, and sends a click on
 * either one to onViewClicked with the clicked view. unbind clears the fields and the listeners,
 * and throws if it is called a second time.
 */
package vn.prireza.conversation.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.prireza.conversation.R;

public class PaymentDialogFragment_ViewBinding implements Unbinder {
  private PaymentDialogFragment target;

  /**
   * Kept apart from target.llMonth because unbind nulls that field first and still needs the view
   * to remove its listener.
   */
  private View viewLlMonth;

  private View viewLlYear;

  @UiThread
  public PaymentDialogFragment_ViewBinding(final PaymentDialogFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener: findRequiredView throws if ll_month is
    // absent, and castView throws if it is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_month, "field 'llMonth' and method 'onViewClicked'");
    target.llMonth = Utils.castView(view, R.id.ll_month, "field 'llMonth'", LinearLayout.class);
    viewLlMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Month and year both call onViewClicked; the id of the view passed in tells them apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_year, "field 'llYear' and method 'onViewClicked'");
    target.llYear = Utils.castView(view, R.id.ll_year, "field 'llYear'", LinearLayout.class);
    viewLlYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentDialogFragment target = this.target;
    // The first unbind sets target to null, so a repeated call fails here instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMonth = null;
    target.llYear = null;

    viewLlMonth.setOnClickListener(null);
    viewLlMonth = null;
    viewLlYear.setOnClickListener(null);
    viewLlYear = null;
  }
}
