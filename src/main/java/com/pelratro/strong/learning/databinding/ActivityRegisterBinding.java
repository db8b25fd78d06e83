/*
 * Offers typed fields for the five id'd views of activity_register, plus static inflate and bind
 * factories. Calls without a component pass DataBindingUtil's default component on to the
 * deprecated overloads. Those go through ViewDataBinding, which asks the mapper for the Impl
 * registered for this layout id. There are two Buttons and two EditTexts, so the constructor's
 * argument order is what keeps each view in its own field.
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
 * Holds the views with ids from activity_register. Every field is final and set once by the
 * constructor.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {
  @NonNull
  public final Button btRegister;

  /**
   * Filled from bindings[4], the bt_send_code slot, while btRegister takes slot 5.
   */
  @NonNull
  public final Button btSendCode;

  @NonNull
  public final EditText etCode;

  /**
   * Filled from bindings[2], the et_user_phone slot; etCode takes slot 3.
   */
  @NonNull
  public final EditText etUserPhone;

  @NonNull
  public final TextView ivBack;

  /**
   * Parameters follow the field names in sorted order, not their order in the layout. The Impl
   * subclass picks array slots to match this order.
   */
  protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btRegister,
      Button btSendCode,
      EditText etCode,
      EditText etUserPhone,
      TextView ivBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btRegister = btRegister;
    this.btSendCode = btSendCode;
    this.etCode = etCode;
    this.etUserPhone = etUserPhone;
    this.ivBack = ivBack;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component stays null unless the app set one through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // An attachToRoot of true adds the view to root; false uses root only for layout params.
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_register, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the view is neither attached nor given parent layout params.
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_register, null, false, component);
  }

  public static ActivityRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRegisterBinding)bind(component, view, com.pelratro.strong.learning.R.layout.activity_register);
  }
}
