/*
 * Typed base binding for the activity_bind_phone_number layout, holding final references to its
 * two buttons, two EditTextClear inputs, the ivBack TextView, the loginLine view and two labels.
 * Every inflate and bind overload ends in a ViewDataBinding call with that fixed layout id. The
 * concrete class returned is the one the app's mapper picks from the root's tag.
 */
package com.pelratro.strong.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelratro.strong.learning.widget.EditTextClear;
import com.pelratro.strong.learning.widget.SongRegularStyleTextView;

public abstract class ActivityBindPhoneNumberBinding extends ViewDataBinding {
  @NonNull
  public final Button btNext;

  @NonNull
  public final Button btSendCode;

  @NonNull
  public final EditTextClear etCode;

  @NonNull
  public final EditTextClear etUserPhone;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final View loginLine;

  @NonNull
  public final SongRegularStyleTextView tvCode;

  @NonNull
  public final SongRegularStyleTextView tvPhoneNumber;

  /**
   * Only subclasses call this, passing views already found by id; because the fields are final,
   * they stay fixed for the binding's lifetime.
   */
  protected ActivityBindPhoneNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btNext, Button btSendCode, EditTextClear etCode, EditTextClear etUserPhone,
      TextView ivBack, View loginLine, SongRegularStyleTextView tvCode,
      SongRegularStyleTextView tvPhoneNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btNext = btNext;
    this.btSendCode = btSendCode;
    this.etCode = etCode;
    this.etUserPhone = etUserPhone;
    this.ivBack = ivBack;
    this.loginLine = loginLine;
    this.tvCode = tvCode;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  /**
   * Shorthand that uses the default component; root may be null when attachToRoot is false, as
   * with LayoutInflater.
   */
  @NonNull
  public static ActivityBindPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBindPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding the mapper builds for it, cast
    // to this type.
    return ViewDataBinding.<ActivityBindPhoneNumberBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_bind_phone_number, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBindPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBindPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root gets no parent layout params.
    return ViewDataBinding.<ActivityBindPhoneNumberBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_bind_phone_number, null, false, component);
  }

  public static ActivityBindPhoneNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBindPhoneNumberBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view, which must carry the layout's _0 tag or the mapper throws.
    return (ActivityBindPhoneNumberBinding)bind(component, view, com.pelratro.strong.learning.R.layout.activity_bind_phone_number);
  }
}
