/*
 * Exposes the four id'd views of activity_login_pwd as typed fields and offers static inflate and
 * bind factories. The factories without a component argument supply DataBindingUtil's default
 * component and defer to the deprecated overloads. Those call ViewDataBinding, so the mapper
 * returns the concrete Impl for this layout id. Both EditTexts share one type, so only their order
 * in the constructor tells them apart.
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
 * Holds the views with ids from activity_login_pwd. Every field is final and set once by the
 * constructor.
 */
public abstract class ActivityLoginPwdBinding extends ViewDataBinding {
  @NonNull
  public final Button btLogin;

  /**
   * Filled from bindings[2], the et_user_id slot.
   */
  @NonNull
  public final EditText etUserId;

  /**
   * Filled from bindings[3]; swapping the two EditText arguments would still compile but mix up
   * the fields.
   */
  @NonNull
  public final EditText etUserPwd;

  @NonNull
  public final TextView ivBack;

  /**
   * Parameters follow the field names in sorted order, not their order in the layout. The Impl
   * subclass picks array slots to match this order.
   */
  protected ActivityLoginPwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btLogin,
      EditText etUserId,
      EditText etUserPwd,
      TextView ivBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btLogin = btLogin;
    this.etUserId = etUserId;
    this.etUserPwd = etUserPwd;
    this.ivBack = ivBack;
  }

  @NonNull
  public static ActivityLoginPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root.
    return ViewDataBinding.<ActivityLoginPwdBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_login_pwd, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach the view.
    return ViewDataBinding.<ActivityLoginPwdBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_login_pwd, null, false, component);
  }

  public static ActivityLoginPwdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginPwdBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding by this layout id, so view should come from activity_login_pwd.
    return (ActivityLoginPwdBinding)bind(component, view, com.pelratro.strong.learning.R.layout.activity_login_pwd);
  }
}
