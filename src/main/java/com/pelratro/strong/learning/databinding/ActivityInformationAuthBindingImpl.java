/*
 * Concrete binding for activity_information_auth, which declares no variables or expressions.
 * Construction gathers the LinearLayout root and eight id'd views and hands them to the base class
 * in its parameter order. It then schedules one binding pass, which does nothing but clear the
 * dirty flag.
 */
package com.pelratro.strong.learning.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelratro.strong.learning.R;

public class ActivityInformationAuthBindingImpl extends ActivityInformationAuthBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each key must equal the id of a view in the layout for mapBindings to fill its slot;
        // slot 0 stays reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.auth_UserName, 1);
        sViewsWithIds.put(R.id.auth_UserSex, 2);
        sViewsWithIds.put(R.id.auth_IDCard, 3);
        sViewsWithIds.put(2131361902, 4);
        sViewsWithIds.put(2131361903, 5);
        sViewsWithIds.put(R.id.auth_CertificateName, 6);
        sViewsWithIds.put(R.id.bt_affirm, 7);
        sViewsWithIds.put(R.id.tv_info_mistake, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityInformationAuthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array length: the root plus eight id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityInformationAuthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map by position to base parameters; for example, slot 4 becomes authAddress, slot
        // 5 authGraduate and slot 6 authCertificateName.
        super(bindingComponent, root, 0
            , (com.pelratro.strong.learning.widget.SongRegularStyleTextView) bindings[4]
            , (com.pelratro.strong.learning.widget.SongRegularStyleTextView) bindings[6]
            , (com.pelratro.strong.learning.widget.SongRegularStyleTextView) bindings[5]
            , (com.pelratro.strong.learning.widget.SongRegularStyleTextView) bindings[3]
            , (com.pelratro.strong.learning.widget.SongBoldTextView) bindings[1]
            , (com.pelratro.strong.learning.widget.SongRegularStyleTextView) bindings[2]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root loses its layout tag here, and setRootTag links this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 marks the whole binding dirty; requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, yet every id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The only binding work is resetting the flags, so hasPendingBindings returns false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
