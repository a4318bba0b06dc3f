/*
 * Binds RecordFragment's two speaker panels (an avatar, a name and a SmoothCheckBox each), the
 * story list, the mic icon and the record label into its fields. Clicks on four layouts all go to
 * the single onViewClicked(View) with the clicked view, so the fragment has to tell them apart by
 * id. unbind nulls every field and detaches the four listeners, and it can run only once.
 */
package vn.prireza.conversation.ui.detail_story.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import de.hdodenhof.circleimageview.CircleImageView;
import vn.prireza.conversation.custom.checkbox.SmoothCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.prireza.conversation.R;

public class RecordFragment_ViewBinding implements Unbinder {
  private RecordFragment target;

  /**
   * The four clickable layouts have no field in the fragment, so they are kept here only so that
   * unbind can remove their listeners.
   */
  private View viewLlPersonOne;

  private View viewLlPersonTwo;

  private View viewLlSaveRecord;

  private View viewLlStartRecord;

  @UiThread
  public RecordFragment_ViewBinding(final RecordFragment target, View source) {
    this.target = target;

    View view;
    target.imgAvatarOne = Utils.findRequiredViewAsType(source, R.id.img_avatar_one, "field 'imgAvatarOne'", CircleImageView.class);
    target.tvNameOne = Utils.findRequiredViewAsType(source, R.id.tv_name_one, "field 'tvNameOne'", TextView.class);
    // The cast expects the custom SmoothCheckBox, so the layout must use that class for cb_one and
    // cb_two or binding throws.
    target.cbOne = Utils.findRequiredViewAsType(source, R.id.cb_one, "field 'cbOne'", SmoothCheckBox.class);
    target.imgAvatarTwo = Utils.findRequiredViewAsType(source, R.id.img_avatar_two, "field 'imgAvatarTwo'", CircleImageView.class);
    target.tvNameTwo = Utils.findRequiredViewAsType(source, R.id.tv_name_two, "field 'tvNameTwo'", TextView.class);
    target.cbTwo = Utils.findRequiredViewAsType(source, R.id.cb_two, "field 'cbTwo'", SmoothCheckBox.class);
    target.rvStory = Utils.findRequiredViewAsType(source, R.id.rv_story, "field 'rvStory'", RecyclerView.class);
    target.icMic = Utils.findRequiredViewAsType(source, R.id.ic_mic, "field 'icMic'", ImageView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    // findRequiredView throws if ll_person_one is missing; the string names the handler in that
    // error.
    view = Utils.findRequiredView(source, R.id.ll_person_one, "method 'onViewClicked'");
    viewLlPersonOne = view;
    // Each layout gets its own debouncing listener, but the debounce flag is shared by all of
    // them, so a tap on one layout also blocks taps on the others until the flag is reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_person_two, "method 'onViewClicked'");
    viewLlPersonTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save_record, "method 'onViewClicked'");
    viewLlSaveRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_start_record, "method 'onViewClicked'");
    viewLlStartRecord = view;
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
    RecordFragment target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views from a destroyed layout.
    target.imgAvatarOne = null;
    target.tvNameOne = null;
    target.cbOne = null;
    target.imgAvatarTwo = null;
    target.tvNameTwo = null;
    target.cbTwo = null;
    target.rvStory = null;
    target.icMic = null;
    target.tvRecord = null;

    // Each listener holds the fragment, so it is removed before the layout reference is dropped.
    viewLlPersonOne.setOnClickListener(null);
    viewLlPersonOne = null;
    viewLlPersonTwo.setOnClickListener(null);
    viewLlPersonTwo = null;
    viewLlSaveRecord.setOnClickListener(null);
    viewLlSaveRecord = null;
    viewLlStartRecord.setOnClickListener(null);
    viewLlStartRecord = null;
  }
}
