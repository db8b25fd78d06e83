/*
 * Typed base binding for the activity_integral_old layout, exposing a RecyclerView, four TextViews
 * and an ImageView as final fields. Its static inflate and bind helpers pass the fixed layout id
 * to ViewDataBinding, using DataBindingUtil's default component when none is given.
 */
package com.pelratro.strong.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityIntegralOldBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView RlvIntegral;

  @NonNull
  public final TextView growupIntegral;

  @NonNull
  public final TextView growupText;

  @NonNull
  public final TextView integralAlert;

  @NonNull
  public final ImageView mineIv;

  @NonNull
  public final TextView mineUserName;

  /**
   * Invoked by the generated subclass with views it has already located. Four parameters share the
   * TextView type, so swapping two of them would compile but bind the wrong views.
   */
  protected ActivityIntegralOldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView RlvIntegral, TextView growupIntegral, TextView growupText,
      TextView integralAlert, ImageView mineIv, TextView mineUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.RlvIntegral = RlvIntegral;
    this.growupIntegral = growupIntegral;
    this.growupText = growupText;
    this.integralAlert = integralAlert;
    this.mineIv = mineIv;
    this.mineUserName = mineUserName;
  }

  /**
   * Default-component shorthand; root may be null, in which case attachToRoot has no effect.
   */
  @NonNull
  public static ActivityIntegralOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntegralOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding happen together, so the returned object already holds every view
    // reference.
    return ViewDataBinding.<ActivityIntegralOldBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_integral_old, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIntegralOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntegralOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no parent layout params are applied to the root.
    return ViewDataBinding.<ActivityIntegralOldBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_integral_old, null, false, component);
  }

  public static ActivityIntegralOldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIntegralOldBinding bind(@NonNull View view, @Nullable Object component) {
    // Requires the view to carry the layout's tag; otherwise the mapper throws before the cast.
    return (ActivityIntegralOldBinding)bind(component, view, com.pelratro.strong.learning.R.layout.activity_integral_old);
  }
}
