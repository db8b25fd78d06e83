/*
 * Gives typed access to the three id'd views of activity_login_next and static ways to create the
 * binding. The inflate overloads without a component forward DataBindingUtil's default component
 * to their deprecated twins. Those inflate the layout through ViewDataBinding, so the data-binding
 * mapper builds the matching Impl subclass. bind wraps a view already inflated from this layout in
 * the same way.
 */
package com.pelratro.strong.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views with ids from activity_login_next. Every field is final and set once by the
 * constructor.
 */
public abstract class ActivityLoginNextBinding extends ViewDataBinding {
  @NonNull
  public final Button btNext;

  @NonNull
  public final EditText etCode;

  /**
   * Typed as TextView; the Impl casts bindings[1] to TextView to match.
   */
  @NonNull
  public final TextView ivBack;

  /**
   * Parameters follow the field names in sorted order, not their order in the layout. The Impl
   * subclass picks array slots to match this order.
   */
  protected ActivityLoginNextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btNext,
      EditText etCode,
      TextView ivBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btNext = btNext;
    this.etCode = etCode;
    this.ivBack = ivBack;
  }

  @NonNull
  public static ActivityLoginNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app has set one through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params for the new view.
    return ViewDataBinding.<ActivityLoginNextBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_login_next, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the inflated root gets no parent layout params and stays unattached.
    return ViewDataBinding.<ActivityLoginNextBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_login_next, null, false, component);
  }

  public static ActivityLoginNextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginNextBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper is asked for this layout id, so view should come from activity_login_next.
    return (ActivityLoginNextBinding)bind(component, view, com.pelratro.strong.learning.R.layout.activity_login_next);
  }
}
