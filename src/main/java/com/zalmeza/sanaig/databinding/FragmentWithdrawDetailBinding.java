/*
 * Binds a withdraw-detail layout's views to final fields so callers can reach them without their
 * own lookups. Both inflate overloads inflate the layout resource and pass its root to bind, and
 * bind then calls the constructor. bind looks the views up by id in a fixed order and stops at the
 * first one that is absent, throwing a NullPointerException that names that id's resource. Some
 * lookups only check that a view exists and do not keep it, so the fields are a subset of the
 * views that are checked.
 */
package com.zalmeza.sanaig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.yunxin.nertc.ui.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Every field is final and is set once by the constructor, which bind reaches only after all of
 * its lookups have returned non-null views.
 */
public final class FragmentWithdrawDetailBinding implements ViewBinding {
    /**
     * Same object as the rootView handed to bind, cast to ConstraintLayout, and returned by
     * getRoot.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final Button button;

    @NonNull
    public final LinearLayout firstLayout;

    @NonNull
    public final LinearLayout secondLayout;

    @NonNull
    public final RadioButton firstRadio;

    @NonNull
    public final RadioButton secondRadio;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final CommonTitleBar titleBar;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;
    
    @NonNull
    public final TextView thirdText;
    
    @NonNull
    public final TextView fourthText;
    
    @NonNull
    public final TextView fifthText;
    
    @NonNull
    public final TextView sixthText;
    
    @NonNull
    public final TextView seventhText;
    
    @NonNull
    public final TextView eighthText;
    
    @NonNull
    public final TextView ninthText;
    
    @NonNull
    public final TextView tenthText;
    
    @NonNull
    public final TextView eleventhText;
    
    @NonNull
    public final TextView twelfthText;
    
    @NonNull
    public final CheckBox checkBox;

    public FragmentWithdrawDetailBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull Button button, @NonNull LinearLayout firstLayout,
            @NonNull LinearLayout secondLayout, @NonNull RadioButton firstRadio,
            @NonNull RadioButton secondRadio, @NonNull RadioGroup radioGroup,
            @NonNull CommonTitleBar titleBar, @NonNull TextView firstText, @NonNull TextView secondText,
            @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText, 
            @NonNull TextView sixthText, @NonNull TextView seventhText, @NonNull TextView eighthText, 
            @NonNull TextView ninthText, @NonNull TextView tenthText, @NonNull TextView eleventhText, 
            @NonNull TextView twelfthText, @NonNull CheckBox checkBox) {
        this.rootLayout = rootLayout;
        this.button = button;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.radioGroup = radioGroup;
        this.titleBar = titleBar;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.twelfthText = twelfthText;
        this.checkBox = checkBox;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the layout's root, which is the view that inflate produced or that the caller
        // passed to bind.
        return rootLayout;
    }

    @NonNull
    public static FragmentWithdrawDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflater has no container to build the root's layout params
        // from, so the view comes back detached and without them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWithdrawDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the inflated root itself rather
        // than parent, while a non-null parent still supplies layout params.
        View root = inflater.inflate(2131493015, parent, false);
        // Attaching is done by hand so that bind still receives the layout root. If attachToParent
        // is true, parent must not be null, because addView would then be called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any view that is missing from the inflated layout makes bind throw here, before a
        // binding is returned.
        return bind(root);
    }

    @NonNull
    public static FragmentWithdrawDetailBinding bind(@NonNull View rootView) {
        
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was missing.
        int id;
        // Every break leaves this block, skips the return, and falls through to the throw below.
        missingId: {
            // An existence check only: the view found is discarded, but if it is missing, binding
            // fails all the same.
            id = 2131296441;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            id = 2131296478;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // Like the next check, this confirms that a LinearLayout id is present without keeping
            // it; the two stored layouts come from later ids.
            id = 2131296916;
            if ((LinearLayout) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            id = 2131296919;
            if ((LinearLayout) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            id = 2131296922;
            LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = 2131296930;
            LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = 2131297252;
            RadioButton firstRadio = ViewBindings.findChildViewById(rootView, id);
            if (firstRadio == null) {
                break missingId;
            }

            id = 2131297255;
            RadioButton secondRadio = ViewBindings.findChildViewById(rootView, id);
            if (secondRadio == null) {
                break missingId;
            }

            id = 2131297281;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            // Unlike the numeric ids, this id comes from the R class of the imported UI library.
            id = R.id.titleBar;
            CommonTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = 2131297519;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = 2131297520;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = 2131297523;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = 2131297524;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = 2131297526;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = 2131297551;
            TextView sixthText = ViewBindings.findChildViewById(rootView, id);
            if (sixthText == null) {
                break missingId;
            }

            // This view must exist but is not passed on; the sixthText field gets the view from
            // the previous lookup.
            id = 2131297552;
            TextView sixthText1 = ViewBindings.findChildViewById(rootView, id);
            if (sixthText1 == null) {
                break missingId;
            }

            id = 2131297611;
            TextView seventhText = ViewBindings.findChildViewById(rootView, id);
            if (seventhText == null) {
                break missingId;
            }

            id = 2131297612;
            TextView eighthText = ViewBindings.findChildViewById(rootView, id);
            if (eighthText == null) {
                break missingId;
            }

            id = 2131297613;
            TextView ninthText = ViewBindings.findChildViewById(rootView, id);
            if (ninthText == null) {
                break missingId;
            }

            id = 2131297616;
            TextView tenthText = ViewBindings.findChildViewById(rootView, id);
            if (tenthText == null) {
                break missingId;
            }

            id = 2131297618;
            TextView eleventhText = ViewBindings.findChildViewById(rootView, id);
            if (eleventhText == null) {
                break missingId;
            }

            id = 2131297620;
            TextView twelfthText = ViewBindings.findChildViewById(rootView, id);
            if (twelfthText == null) {
                break missingId;
            }

            // Last check; if it passes, every required view has been found and id is no longer
            // needed.
            id = 2131297689;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            // rootView has to be a ConstraintLayout, or this cast throws ClassCastException even
            // though all the lookups succeeded.
            return new FragmentWithdrawDetailBinding((ConstraintLayout) rootView, button,
                    firstLayout, secondLayout, firstRadio, secondRadio,  radioGroup,
                    titleBar, firstText, secondText, thirdText, fourthText, fifthText, 
                    sixthText, seventhText, eighthText, ninthText, tenthText, eleventhText, twelfthText,
                    checkBox);
        }
        // getResourceName turns the numeric id into its full resource name, so the message names
        // the missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is thrown for a missing view, so callers see the same exception
        // type whichever view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
