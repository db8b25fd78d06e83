/*
 * Turns this app's layout resource ids and root-view tags into the generated binding objects the
 * data binding runtime asks for. A static table maps each of eleven R.layout ids to a private
 * index from 1 to 11. getDataBinder looks that index up, checks that the root view's tag names the
 * same layout, and constructs the matching binding class. getLayoutId runs the reverse path from
 * tag string to resource id, convertBrIdToString turns numeric binding ids into names, and
 * collectDependencies supplies the mappers of two library modules. The lookup tables are filled
 * once in static initializers and are only read by the methods here.
 */
package com.pelratro.strong.learning;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelratro.strong.learning.databinding.ActivityBindPhoneNumberBindingImpl;
import com.pelratro.strong.learning.databinding.ActivityInformationAuthBindingImpl;
import com.pelratro.strong.learning.databinding.ActivityIntegralOldBindingImpl;
import com.pelratro.strong.learning.databinding.ActivityLoginNextBindingImpl;
import com.pelratro.strong.learning.databinding.ActivityLoginPwdBindingImpl;
import com.pelratro.strong.learning.databinding.ActivityRegisterBindingImpl;
import com.pelratro.strong.learning.databinding.ActivitySearchBindingImpl;
import com.pelratro.strong.learning.databinding.ActivitySetPwdBindingImpl;
import com.pelratro.strong.learning.databinding.ActivityTrainVideoBindingImpl;
import com.pelratro.strong.learning.databinding.ActivityUserRepresentationBindingImpl;
import com.pelratro.strong.learning.databinding.ActivityZxingScanBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for a missing key, which leaves 0 free
   * to mean a layout this mapper does not know.
   */
  private static final int LAYOUT_ACTIVITYBINDPHONENUMBER = 1;

  private static final int LAYOUT_ACTIVITYINFORMATIONAUTH = 2;

  private static final int LAYOUT_ACTIVITYINTEGRALOLD = 3;

  private static final int LAYOUT_ACTIVITYLOGINNEXT = 4;

  private static final int LAYOUT_ACTIVITYLOGINPWD = 5;

  private static final int LAYOUT_ACTIVITYREGISTER = 6;

  private static final int LAYOUT_ACTIVITYSEARCH = 7;

  private static final int LAYOUT_ACTIVITYSETPWD = 8;

  private static final int LAYOUT_ACTIVITYTRAINVIDEO = 9;

  private static final int LAYOUT_ACTIVITYUSERREPRESENTATION = 10;

  private static final int LAYOUT_ACTIVITYZXINGSCAN = 11;

  /**
   * Keys are R.layout ids and values are the indices above; the initial capacity of 11 fits every
   * entry.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // A layout bound here needs three things: an entry in this table, a key in InnerLayoutIdLookup
    // and a case in getDataBinder. Leaving out the case would let a known index fall through to
    // the null return.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelratro.strong.learning.R.layout.activity_bind_phone_number, LAYOUT_ACTIVITYBINDPHONENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelratro.strong.learning.R.layout.activity_information_auth, LAYOUT_ACTIVITYINFORMATIONAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelratro.strong.learning.R.layout.activity_integral_old, LAYOUT_ACTIVITYINTEGRALOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelratro.strong.learning.R.layout.activity_login_next, LAYOUT_ACTIVITYLOGINNEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelratro.strong.learning.R.layout.activity_login_pwd, LAYOUT_ACTIVITYLOGINPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelratro.strong.learning.R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelratro.strong.learning.R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelratro.strong.learning.R.layout.activity_set_pwd, LAYOUT_ACTIVITYSETPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelratro.strong.learning.R.layout.activity_train_video, LAYOUT_ACTIVITYTRAINVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelratro.strong.learning.R.layout.activity_user_representation, LAYOUT_ACTIVITYUSERREPRESENTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelratro.strong.learning.R.layout.activity_zxing_scan, LAYOUT_ACTIVITYZXINGSCAN);
  }

  /**
   * Builds the binding for one inflated root. The layout id picks a case, and that case only
   * succeeds if the tag is its exact string. For example, activity_register maps to index 6 and
   * needs the tag "layout/activity_register_0"; any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0, skips the whole block and ends at the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root with no tag at all fails with a RuntimeException before any layout-specific
      // comparison.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the _0 tag of its own layout; a tag belonging to another layout
      // also throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBINDPHONENUMBER: {
          if ("layout/activity_bind_phone_number_0".equals(tag)) {
            return new ActivityBindPhoneNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_phone_number is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINFORMATIONAUTH: {
          if ("layout/activity_information_auth_0".equals(tag)) {
            return new ActivityInformationAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_information_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTEGRALOLD: {
          if ("layout/activity_integral_old_0".equals(tag)) {
            return new ActivityIntegralOldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_integral_old is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINNEXT: {
          if ("layout/activity_login_next_0".equals(tag)) {
            return new ActivityLoginNextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_next is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINPWD: {
          if ("layout/activity_login_pwd_0".equals(tag)) {
            return new ActivityLoginPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETPWD: {
          if ("layout/activity_set_pwd_0".equals(tag)) {
            return new ActivitySetPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRAINVIDEO: {
          if ("layout/activity_train_video_0".equals(tag)) {
            return new ActivityTrainVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_train_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERREPRESENTATION: {
          if ("layout/activity_user_representation_0".equals(tag)) {
            return new ActivityUserRepresentationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_representation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYZXINGSCAN: {
          if ("layout/activity_zxing_scan_0".equals(tag)) {
            return new ActivityZxingScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_zxing_scan is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids not in the table, since every index from 1 to 11 either returns
    // a binding or throws.
    return null;
  }

  /**
   * Variant for a layout with several root views. A null or empty array gives null, and a known
   * layout whose first view has no tag throws. Every other path returns null, because no case here
   * builds a binding from several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The array check above runs first, so views[0] always exists here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Also returned for known layouts whose first view is tagged.
    return null;
  }

  /**
   * Reverse lookup from a root tag to its R.layout id. For example, "layout/activity_search_0"
   * gives R.layout.activity_search; a null or unrecognised tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A miss returns a null Integer, which the next line turns into 0 instead of unboxing it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks a binding id up in InnerBrLookup, so 2 gives "name"; any id other than 0, 1 or 2 gives
   * null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns new instances of the two library mappers on each call, in a list sized for exactly
   * those two.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the same id-to-name pairs as the BR classes; if BR gains or renumbers ids, this table
   * has to follow.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "id");
      sKeys.put(2, "name");
    }
  }

  /**
   * Inverse of the tag check in getDataBinder: each "layout/<name>_0" key maps to that layout's
   * R.layout id. A tag accepted there therefore resolves here to the id the layout table knows.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_bind_phone_number_0", com.pelratro.strong.learning.R.layout.activity_bind_phone_number);
      sKeys.put("layout/activity_information_auth_0", com.pelratro.strong.learning.R.layout.activity_information_auth);
      sKeys.put("layout/activity_integral_old_0", com.pelratro.strong.learning.R.layout.activity_integral_old);
      sKeys.put("layout/activity_login_next_0", com.pelratro.strong.learning.R.layout.activity_login_next);
      sKeys.put("layout/activity_login_pwd_0", com.pelratro.strong.learning.R.layout.activity_login_pwd);
      sKeys.put("layout/activity_register_0", com.pelratro.strong.learning.R.layout.activity_register);
      sKeys.put("layout/activity_search_0", com.pelratro.strong.learning.R.layout.activity_search);
      sKeys.put("layout/activity_set_pwd_0", com.pelratro.strong.learning.R.layout.activity_set_pwd);
      sKeys.put("layout/activity_train_video_0", com.pelratro.strong.learning.R.layout.activity_train_video);
      sKeys.put("layout/activity_user_representation_0", com.pelratro.strong.learning.R.layout.activity_user_representation);
      sKeys.put("layout/activity_zxing_scan_0", com.pelratro.strong.learning.R.layout.activity_zxing_scan);
    }
  }
}
