/*
 * Exposes the three id'd views of activity_set_pwd as typed fields, with static inflate and bind
 * factories. The variants without a component pass DataBindingUtil's default component to the
 * deprecated ones. Those reach ViewDataBinding, so the mapper builds the Impl for this layout id.
 * The two EditText parameters share a type, so passing them in the wrong order would still compile
 * and would swap the fields.
 */
package com.pelratro.strong.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views with ids from activity_set_pwd. Every field is final and set once by the
 * constructor.
 */
public abstract class ActivitySetPwdBinding extends ViewDataBinding {
  @NonNull
  public final Button btNext;

  @NonNull
  public final EditText etNewPwd;

  @NonNull
  public final EditText etReenterNewPwd;

  /**
   * Parameters follow the field names in sorted order, not their order in the layout. The Impl
   * subclass picks array slots to match this order.
   */
  protected ActivitySetPwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btNext,
      EditText etNewPwd,
      EditText etReenterNewPwd) {
    // _localFieldCount sets how many observable fields the base class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btNext = btNext;
    this.etNewPwd = etNewPwd;
    this.etReenterNewPwd = etReenterNewPwd;
  }

  @NonNull
  public static ActivitySetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app set one through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params.
    return ViewDataBinding.<ActivitySetPwdBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_set_pwd, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach the view.
    return ViewDataBinding.<ActivitySetPwdBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_set_pwd, null, false, component);
  }

  public static ActivitySetPwdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetPwdBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding by this layout id, so view should come from activity_set_pwd.
    return (ActivitySetPwdBinding)bind(component, view, com.pelratro.strong.learning.R.layout.activity_set_pwd);
  }
}
