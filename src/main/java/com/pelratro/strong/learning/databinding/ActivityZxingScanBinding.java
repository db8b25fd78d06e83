/*
 * Typed entry point for the scan screen's layout, exposing ivBack and the text view for the scan
 * result as fields. Inflation and binding all go through the library with this layout id.
 * Overloads lacking a component pass DataBindingUtil's default, and the deprecated ones let a
 * caller supply its own.
 */
package com.pelratro.strong.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views with ids from activity_zxing_scan. Every field is final and set once by the
 * constructor.
 */
public abstract class ActivityZxingScanBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView tvScanResult;

  /**
   * Parameters follow the field names in sorted order, not their order in the layout. The Impl
   * subclass picks array slots to match this order.
   */
  protected ActivityZxingScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ivBack,
      TextView tvScanResult) {
    // The field count comes from the Impl, which passes 0 because nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvScanResult = tvScanResult;
  }

  @NonNull
  public static ActivityZxingScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZxingScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityZxingScanBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_zxing_scan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityZxingScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityZxingScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates a detached tree with no parent, so the caller must add the root itself.
    return ViewDataBinding.<ActivityZxingScanBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_zxing_scan, null, false, component);
  }

  public static ActivityZxingScanBinding bind(@NonNull View view) {
    // Binds an existing view with the default component; the view should be the root of this
    // layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityZxingScanBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityZxingScanBinding)bind(component, view, com.pelratro.strong.learning.R.layout.activity_zxing_scan);
  }
}
