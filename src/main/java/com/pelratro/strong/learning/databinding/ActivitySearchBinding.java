/*
 * Gives typed access to the seventeen id'd views of activity_search, plus static inflate and bind
 * factories. Among those views are a FlowLayout, a MagicIndicator with a ViewPager, and two
 * RecyclerViews. The factories without a component pass DataBindingUtil's default component to the
 * deprecated overloads, which inflate or bind through ViewDataBinding so the mapper returns the
 * Impl for this layout id. The Impl casts each mapped slot and passes it here. Many fields share a
 * type, so argument order is what keeps each view in its own field.
 */
package com.pelratro.strong.learning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelratro.strong.learning.widget.FlowLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the views with ids from activity_search. Every field is final and set once by the
 * constructor.
 */
public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  /**
   * Filled from bindings[10], the flow_layout slot, cast to the app's FlowLayout.
   */
  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final ImageView iconClrean;

  /**
   * One of five ImageViews; taken from bindings[2], the iv_back slot.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout lyMore;

  /**
   * One of five LinearLayout fields; this one comes from bindings[1], ly_search.
   */
  @NonNull
  public final LinearLayout lySearch;

  @NonNull
  public final LinearLayout lySearchBg;

  @NonNull
  public final LinearLayout lySerachResult;

  /**
   * Filled from bindings[15], placed just before view_pager in bindings[16].
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RecyclerView rcyHotSearch;

  /**
   * Taken from bindings[17], the last mapped slot; rcyHotSearch comes from slot 13.
   */
  @NonNull
  public final RecyclerView rcySearchSuggest;

  @NonNull
  public final TextView tvCancelSearch;

  /**
   * Comes from bindings[8]; its name sorts after tvCancelSearch, so it is the sixteenth argument.
   */
  @NonNull
  public final LinearLayout viewHistoryRecord;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameters follow the field names in sorted order, not their order in the layout. The Impl
   * subclass picks array slots to match this order.
   */
  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch,
      FlowLayout flowLayout,
      ImageView iconClrean,
      ImageView ivBack,
      ImageView ivDel,
      ImageView ivMore,
      ImageView ivSearch,
      LinearLayout lyMore,
      LinearLayout lySearch,
      LinearLayout lySearchBg,
      LinearLayout lySerachResult,
      MagicIndicator magicIndicator,
      RecyclerView rcyHotSearch,
      RecyclerView rcySearchSuggest,
      TextView tvCancelSearch,
      LinearLayout viewHistoryRecord,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.flowLayout = flowLayout;
    this.iconClrean = iconClrean;
    this.ivBack = ivBack;
    this.ivDel = ivDel;
    this.ivMore = ivMore;
    this.ivSearch = ivSearch;
    this.lyMore = lyMore;
    this.lySearch = lySearch;
    this.lySearchBg = lySearchBg;
    this.lySerachResult = lySerachResult;
    this.magicIndicator = magicIndicator;
    this.rcyHotSearch = rcyHotSearch;
    this.rcySearchSuggest = rcySearchSuggest;
    this.tvCancelSearch = tvCancelSearch;
    this.viewHistoryRecord = viewHistoryRecord;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and leaves the view unattached.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, com.pelratro.strong.learning.R.layout.activity_search, null, false, component);
  }

  public static ActivitySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding through the mapper by this layout id, so view should be the root of
    // activity_search.
    return (ActivitySearchBinding)bind(component, view, com.pelratro.strong.learning.R.layout.activity_search);
  }
}
