/*
 * Binds TutorialDialogFragment's tv_tutorial to tvTutorial, with a debounced click to onClicked
 * and a long click to onLongClicked, and binds iv_hand to ivHand. unbind nulls both fields,
 * removes the two listeners from the saved view and throws if it is called twice.
 */
package vn.prireza.conversation.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.prireza.conversation.R;

public class TutorialDialogFragment_ViewBinding implements Unbinder {
  private TutorialDialogFragment target;

  private View viewTvTutorial;

  @UiThread
  public TutorialDialogFragment_ViewBinding(final TutorialDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_tutorial, "field 'tvTutorial', method 'onClicked', and method 'onLongClicked'");
    target.tvTutorial = Utils.castView(view, R.id.tv_tutorial, "field 'tvTutorial'", TextView.class);
    viewTvTutorial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // If onLongClicked returns true, Android treats the press as consumed and onClicked does
        // not run for it.
        return target.onLongClicked();
      }
    });
    // All the lookups finish inside the constructor, so every field is set by the time binding
    // returns.
    target.ivHand = Utils.findRequiredViewAsType(source, R.id.iv_hand, "field 'ivHand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTutorial = null;
    target.ivHand = null;

    // The saved viewTvTutorial is used here because tvTutorial was nulled just above.
    viewTvTutorial.setOnClickListener(null);
    viewTvTutorial.setOnLongClickListener(null);
    viewTvTutorial = null;
  }
}
