/*
 * Binds QuizFragment's views and colours from a root view, and undoes this in unbind. The
 * constructor looks up three text views and five buttons by id; each lookup fails with a message
 * naming the field when the id is missing or the view has the wrong type. The four answer buttons
 * send clicks to onViewClicked with the tapped view, and the next button sends them to onNext, all
 * through debouncing listeners. The five clickable views are kept here too, so unbind can remove
 * their listeners after it has nulled the fragment's fields; a second unbind throws.
 */
package vn.prireza.conversation.ui.detail_story.fragments;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.prireza.conversation.R;

public class QuizFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; null marks the bindings as cleared.
   */
  private QuizFragment target;

  /**
   * Kept apart from target.tvMean1 because unbind nulls the fragment's field first and still needs
   * this view to remove its listener.
   */
  private View viewTvMean1;

  private View viewTvMean2;

  private View viewTvMean3;

  private View viewTvMean4;

  private View viewBtnNext;

  @UiThread
  public QuizFragment_ViewBinding(final QuizFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn.
    View view;
    target.tvTotalQuestion = Utils.findRequiredViewAsType(source, R.id.tv_total_question, "field 'tvTotalQuestion'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
    // Throws with this description in its message when the id is absent from the source view.
    view = Utils.findRequiredView(source, R.id.tv_mean_1, "field 'tvMean1' and method 'onViewClicked'");
    target.tvMean1 = Utils.castView(view, R.id.tv_mean_1, "field 'tvMean1'", Button.class);
    viewTvMean1 = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
    // click's reset has run on the main thread, and that reset is shared by all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four answer buttons share this handler, which tells them apart by the view it is
        // given.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mean_2, "field 'tvMean2' and method 'onViewClicked'");
    target.tvMean2 = Utils.castView(view, R.id.tv_mean_2, "field 'tvMean2'", Button.class);
    viewTvMean2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mean_3, "field 'tvMean3' and method 'onViewClicked'");
    target.tvMean3 = Utils.castView(view, R.id.tv_mean_3, "field 'tvMean3'", Button.class);
    viewTvMean3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mean_4, "field 'tvMean4' and method 'onViewClicked'");
    target.tvMean4 = Utils.castView(view, R.id.tv_mean_4, "field 'tvMean4'", Button.class);
    viewTvMean4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNext'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the answers, onNext receives no view.
        target.onNext();
      }
    });

    // Both colours are resolved once, from the root view's context.
    Context context = source.getContext();
    target.gray = ContextCompat.getColor(context, R.color.gray);
    target.white = ContextCompat.getColor(context, R.color.white);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizFragment target = this.target;
    // Makes a second unbind fail instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalQuestion = null;
    target.tvTime = null;
    target.tvWord = null;
    target.tvMean1 = null;
    target.tvMean2 = null;
    target.tvMean3 = null;
    target.tvMean4 = null;
    target.btnNext = null;

    // Removing the listeners drops the views' references to the fragment, which the anonymous
    // listeners hold through target.
    viewTvMean1.setOnClickListener(null);
    viewTvMean1 = null;
    viewTvMean2.setOnClickListener(null);
    viewTvMean2 = null;
    viewTvMean3.setOnClickListener(null);
    viewTvMean3 = null;
    viewTvMean4.setOnClickListener(null);
    viewTvMean4 = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
