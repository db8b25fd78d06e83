/*
 * Typed entry point for the user representation layout. The layout has no views with ids, so the
 * binding exposes nothing beyond its root and the base class. Every inflate overload and bind
 * resolve to the library's inflateInternal or bind with this layout id, and the overloads without
 * a component supply DataBindingUtil's default.
 */
package com.pelratro.strong.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views with ids from activity_user_representation. Every field is final and set once by the
 * constructor.
 */
public abstract class ActivityUserRepresentationBinding extends ViewDataBinding {
  /**
   * Parameters follow the field names in sorted order, not their order in the layout. The Impl
   * subclass picks array slots to match this order.
   */
  protected ActivityUserRepresentationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // No view arguments reach this constructor, matching the Impl subclass, which passes only the
    // component, the root and a field count of 0.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityUserRepresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserRepresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding of the newly inflated root; with attachToRoot true the tree is also
    // added to the given parent.
    return ViewDataBinding.<ActivityUserRepresentationBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_user_representation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserRepresentationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserRepresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUserRepresentationBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_user_representation, null, false, component);
  }

  public static ActivityUserRepresentationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserRepresentationBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a tree built from this layout, since the result is cast to this binding
    // type.
    return (ActivityUserRepresentationBinding)bind(component, view, com.pelratro.strong.learning.R.layout.activity_user_representation);
  }
}
