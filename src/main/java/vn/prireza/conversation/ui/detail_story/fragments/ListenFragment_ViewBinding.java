/*
 * Binds ListenFragment's story list and audio check box into its fields, and routes clicks and
 * long clicks on cl_root to the fragment's handlers. unbind undoes all of this. It can run only
 * once, since the first call clears target.
 */
package vn.prireza.conversation.ui.detail_story.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.prireza.conversation.R;

public class ListenFragment_ViewBinding implements Unbinder {
  private ListenFragment target;

  private View viewClRoot;

  @UiThread
  public ListenFragment_ViewBinding(final ListenFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.rvStory = Utils.findRequiredViewAsType(source, R.id.rv_story, "field 'rvStory'", RecyclerView.class);
    target.cb_audio = Utils.findRequiredViewAsType(source, R.id.cb_audio, "field 'cb_audio'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.cl_root, "method 'onClick' and method 'onLongClick'");
    viewClRoot = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // has run, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The fragment's boolean tells Android whether the long press was consumed; true also
        // stops the ordinary click from firing.
        return target.onLongClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStory = null;
    target.cb_audio = null;

    // Removing the listeners drops their hold on the fragment, so the view no longer keeps it
    // reachable.
    viewClRoot.setOnClickListener(null);
    viewClRoot.setOnLongClickListener(null);
    viewClRoot = null;
  }
}
