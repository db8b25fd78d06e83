/*
 * Typed base binding for the activity_information_auth layout, exposing five
 * SongRegularStyleTextView fields, one SongBoldTextView, a Button and a TextView as final
 * references. The overloads without a component argument fill in DataBindingUtil's default
 * component. All of them end in ViewDataBinding with the same layout id.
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

import com.pelratro.strong.learning.widget.SongBoldTextView;
import com.pelratro.strong.learning.widget.SongRegularStyleTextView;

public abstract class ActivityInformationAuthBinding extends ViewDataBinding {
  @NonNull
  public final SongRegularStyleTextView authAddress;

  @NonNull
  public final SongRegularStyleTextView authCertificateName;

  @NonNull
  public final SongRegularStyleTextView authGraduate;

  @NonNull
  public final SongRegularStyleTextView authIDCard;

  @NonNull
  public final SongBoldTextView authUserName;

  @NonNull
  public final SongRegularStyleTextView authUserSex;

  @NonNull
  public final Button btAffirm;

  @NonNull
  public final TextView tvInfoMistake;

  /**
   * The generated subclass supplies each view after looking it up by id; _localFieldCount is
   * passed straight to the superclass.
   */
  protected ActivityInformationAuthBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SongRegularStyleTextView authAddress,
      SongRegularStyleTextView authCertificateName, SongRegularStyleTextView authGraduate,
      SongRegularStyleTextView authIDCard, SongBoldTextView authUserName,
      SongRegularStyleTextView authUserSex, Button btAffirm, TextView tvInfoMistake) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authAddress = authAddress;
    this.authCertificateName = authCertificateName;
    this.authGraduate = authGraduate;
    this.authIDCard = authIDCard;
    this.authUserName = authUserName;
    this.authUserSex = authUserSex;
    this.btAffirm = btAffirm;
    this.tvInfoMistake = tvInfoMistake;
  }

  /**
   * Default-component shorthand; attachToRoot only has an effect when root is non-null, as with
   * LayoutInflater.
   */
  @NonNull
  public static ActivityInformationAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInformationAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so callers cannot inflate a different layout through this type.
    return ViewDataBinding.<ActivityInformationAuthBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_information_auth, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInformationAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component to the parentless overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInformationAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root view unattached.
    return ViewDataBinding.<ActivityInformationAuthBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_information_auth, null, false, component);
  }

  public static ActivityInformationAuthBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInformationAuthBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the mapper returning ActivityInformationAuthBindingImpl for this layout
    // id; a view with a different or missing tag makes the mapper throw.
    return (ActivityInformationAuthBinding)bind(component, view, com.pelratro.strong.learning.R.layout.activity_information_auth);
  }
}
