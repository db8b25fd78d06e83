/*
 * Typed entry point for the training video layout, carrying the video player and the list view as
 * fields. Every inflate overload and bind end in the library's inflateInternal or bind with this
 * layout id. Overloads without a component fill in DataBindingUtil's default component, so callers
 * mainly choose between inflating a new tree and wrapping an existing one.
 */
package com.pelratro.strong.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelratro.strong.learning.widget.NewsJzvdStd;

/**
 * Holds the views with ids from activity_train_video. Every field is final and set once by the
 * constructor.
 */
public abstract class ActivityTrainVideoBinding extends ViewDataBinding {
  @NonNull
  public final NewsJzvdStd jzVideo;

  @NonNull
  public final RecyclerView rcyView;

  /**
   * Parameters follow the field names in sorted order, not their order in the layout. The Impl
   * subclass picks array slots to match this order.
   */
  protected ActivityTrainVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NewsJzvdStd jzVideo,
      RecyclerView rcyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.jzVideo = jzVideo;
    this.rcyView = rcyView;
  }

  @NonNull
  public static ActivityTrainVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, the parent still sizes the root's layout params but
    // the root is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTrainVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTrainVideoBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_train_video, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTrainVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTrainVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given here, so the root's layout params from the XML are not resolved against a
    // container.
    return ViewDataBinding.<ActivityTrainVideoBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_train_video, null, false, component);
  }

  public static ActivityTrainVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTrainVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from this layout; the cast holds only for that layout's
    // binding.
    return (ActivityTrainVideoBinding)bind(component, view, com.pelratro.strong.learning.R.layout.activity_train_video);
  }
}
