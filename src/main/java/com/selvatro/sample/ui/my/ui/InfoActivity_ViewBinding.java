/*
 * Wires the views of an InfoActivity layout to the activity's fields and routes their clicks to
 * one handler, then undoes that wiring on request. The constructor looks up twenty-eight views
 * under the given source view and stores each in a field of the target. For fourteen of them it
 * also installs a click listener that calls target.onViewClicked with the clicked view. Those
 * fourteen views are kept in private fields here so that unbind can later remove their listeners.
 * The constructor must run first; unbind then clears the target's fields, the listeners and this
 * object's references, and may be called only once.
 */
package com.selvatro.sample.ui.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.selvatro.sample.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * The type parameter lets the same binding serve InfoActivity or any subclass of it, since every
 * field and handler it touches is reached through T.
 */
public class InfoActivity_ViewBinding<T extends InfoActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind finishes; unbind treats null here as the sign that
     * the bindings were already cleared.
     */
    protected T target;
    /**
     * Each of these fourteen fields holds one clickable view found in the constructor, the one
     * that received a listener; they exist only so unbind can detach those listeners and drop the
     * references.
     */
    private View view2131755452;
    private View view2131755453;
    private View view2131755457;
    private View view2131755459;
    private View view2131755461;
    private View view2131755463;
    private View view2131755465;
    private View view2131755467;
    private View view2131755469;
    private View view2131755471;
    private View view2131755473;
    private View view2131755475;
    private View view2131755455;
    private View view2131755450;

    /**
     * Must run on the main thread, as it touches views. A missing id or a view of the wrong class
     * makes the lookup throw, so the source layout must contain every view listed here. The quoted
     * strings name the field and method involved and appear in that error.
     */
    @UiThread
    public InfoActivity_ViewBinding(final T target, View source) {
        // Stored before any lookup, so the listeners below and unbind both work against the same
        // target.
        this.target = target;

        // Reused scratch variable: each clickable view is looked up once, then cast into its
        // field, saved for unbind and given a listener, in that order.
        View view;
        view = Utils.findRequiredView(source, R.id.item_nickname, "field 'itemNickname' and method 'onViewClicked'");
        // castView checks the found view against SuperTextView; a different class in the layout
        // throws here instead of failing later where the field is used.
        target.itemNickname = Utils.castView(view, R.id.item_nickname, "field 'itemNickname'", SuperTextView.class);
        view2131755452 = view;
        // The debouncing listener drops a click that arrives while an earlier click is still
        // pending, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All fourteen listeners call the same method, passing the clicked view, so
                // onViewClicked must tell the sources apart itself, for example by the view's id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_birthday, "field 'itemBirthday' and method 'onViewClicked'");
        target.itemBirthday = Utils.castView(view, R.id.item_birthday, "field 'itemBirthday'", SuperTextView.class);
        view2131755453 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are found and type-checked in one call and are not kept in
        // this object, since unbind has no listener to remove from them.
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
        // Each key label is bound just before its value view; only the value views, tvInfoValue0
        // to tvInfoValue10, get a click listener.
        target.tvInfoKey0 = Utils.findRequiredViewAsType(source, R.id.tv_info_key_0, "field 'tvInfoKey0'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_info_value_0, "field 'tvInfoValue0' and method 'onViewClicked'");
        target.tvInfoValue0 = Utils.castView(view, R.id.tv_info_value_0, "field 'tvInfoValue0'", TextView.class);
        view2131755457 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvInfoKey1 = Utils.findRequiredViewAsType(source, R.id.tv_info_key_1, "field 'tvInfoKey1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_info_value_1, "field 'tvInfoValue1' and method 'onViewClicked'");
        target.tvInfoValue1 = Utils.castView(view, R.id.tv_info_value_1, "field 'tvInfoValue1'", TextView.class);
        view2131755459 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvInfoKey2 = Utils.findRequiredViewAsType(source, R.id.tv_info_key_2, "field 'tvInfoKey2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_info_value_2, "field 'tvInfoValue2' and method 'onViewClicked'");
        target.tvInfoValue2 = Utils.castView(view, R.id.tv_info_value_2, "field 'tvInfoValue2'", TextView.class);
        view2131755461 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvInfoKey3 = Utils.findRequiredViewAsType(source, R.id.tv_info_key_3, "field 'tvInfoKey3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_info_value_3, "field 'tvInfoValue3' and method 'onViewClicked'");
        target.tvInfoValue3 = Utils.castView(view, R.id.tv_info_value_3, "field 'tvInfoValue3'", TextView.class);
        view2131755463 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvInfoKey4 = Utils.findRequiredViewAsType(source, R.id.tv_info_key_4, "field 'tvInfoKey4'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_info_value_4, "field 'tvInfoValue4' and method 'onViewClicked'");
        target.tvInfoValue4 = Utils.castView(view, R.id.tv_info_value_4, "field 'tvInfoValue4'", TextView.class);
        view2131755465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvInfoKey5 = Utils.findRequiredViewAsType(source, R.id.tv_info_key_5, "field 'tvInfoKey5'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_info_value_5, "field 'tvInfoValue5' and method 'onViewClicked'");
        target.tvInfoValue5 = Utils.castView(view, R.id.tv_info_value_5, "field 'tvInfoValue5'", TextView.class);
        view2131755467 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvInfoKey6 = Utils.findRequiredViewAsType(source, R.id.tv_info_key_6, "field 'tvInfoKey6'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_info_value_6, "field 'tvInfoValue6' and method 'onViewClicked'");
        target.tvInfoValue6 = Utils.castView(view, R.id.tv_info_value_6, "field 'tvInfoValue6'", TextView.class);
        view2131755469 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvInfoKey7 = Utils.findRequiredViewAsType(source, R.id.tv_info_key_7, "field 'tvInfoKey7'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_info_value_7, "field 'tvInfoValue7' and method 'onViewClicked'");
        target.tvInfoValue7 = Utils.castView(view, R.id.tv_info_value_7, "field 'tvInfoValue7'", TextView.class);
        view2131755471 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvInfoKey8 = Utils.findRequiredViewAsType(source, R.id.tv_info_key_8, "field 'tvInfoKey8'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_info_value_8, "field 'tvInfoValue8' and method 'onViewClicked'");
        target.tvInfoValue8 = Utils.castView(view, R.id.tv_info_value_8, "field 'tvInfoValue8'", TextView.class);
        view2131755473 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvInfoKey9 = Utils.findRequiredViewAsType(source, R.id.tv_info_key_9, "field 'tvInfoKey9'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_info_value_9, "field 'tvInfoValue9' and method 'onViewClicked'");
        target.tvInfoValue9 = Utils.castView(view, R.id.tv_info_value_9, "field 'tvInfoValue9'", TextView.class);
        view2131755475 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvInfoKey10 = Utils.findRequiredViewAsType(source, R.id.tv_info_key_10, "field 'tvInfoKey10'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_info_value_10, "field 'tvInfoValue10' and method 'onViewClicked'");
        target.tvInfoValue10 = Utils.castView(view, R.id.tv_info_value_10, "field 'tvInfoValue10'", TextView.class);
        // unbind removes this view's listener through this same field, so any rename or reorder
        // must change both places together.
        view2131755455 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The top bar is bound by type only and gets no listener here.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
        // The large image is the only ImageView with a listener; a click on it reaches the same
        // onViewClicked as the text items.
        view = Utils.findRequiredView(source, R.id.iv_big_img, "field 'ivBigImg' and method 'onViewClicked'");
        target.ivBigImg = Utils.castView(view, R.id.iv_big_img, "field 'ivBigImg'", ImageView.class);
        view2131755450 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound last; after this line every field that unbind clears on the target has been set.
        target.rvListAvator = Utils.findRequiredViewAsType(source, R.id.rv_list_avator, "field 'rvListAvator'", RecyclerView.class);
    }

    /**
     * Subclasses that override unbind must call this version, as CallSuper marks, or the target
     * keeps its view references and the listeners stay attached.
     */
    @CallSuper
    @Override
    public void unbind() {
        // Read into a local so the check and every clearing step use one reference.
        T target = this.target;
        // A second call fails fast here rather than hitting a null view further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing all twenty-eight target fields stops the activity from holding its views after
        // unbind; code in the activity that reads these fields afterwards sees null.
        target.itemNickname = null;
        target.itemBirthday = null;
        target.etRemark = null;
        target.tvInfoKey0 = null;
        target.tvInfoValue0 = null;
        target.tvInfoKey1 = null;
        target.tvInfoValue1 = null;
        target.tvInfoKey2 = null;
        target.tvInfoValue2 = null;
        target.tvInfoKey3 = null;
        target.tvInfoValue3 = null;
        target.tvInfoKey4 = null;
        target.tvInfoValue4 = null;
        target.tvInfoKey5 = null;
        target.tvInfoValue5 = null;
        target.tvInfoKey6 = null;
        target.tvInfoValue6 = null;
        target.tvInfoKey7 = null;
        target.tvInfoValue7 = null;
        target.tvInfoKey8 = null;
        target.tvInfoValue8 = null;
        target.tvInfoKey9 = null;
        target.tvInfoValue9 = null;
        target.tvInfoKey10 = null;
        target.tvInfoValue10 = null;
        target.mTopBar = null;
        target.ivBigImg = null;
        target.rvListAvator = null;

        // Each saved view has its listener removed before its reference is dropped; the listeners
        // hold the target, so leaving them on a view that lives on would keep the activity
        // reachable.
        view2131755452.setOnClickListener(null);
        view2131755452 = null;
        view2131755453.setOnClickListener(null);
        view2131755453 = null;
        view2131755457.setOnClickListener(null);
        view2131755457 = null;
        view2131755459.setOnClickListener(null);
        view2131755459 = null;
        view2131755461.setOnClickListener(null);
        view2131755461 = null;
        view2131755463.setOnClickListener(null);
        view2131755463 = null;
        view2131755465.setOnClickListener(null);
        view2131755465 = null;
        view2131755467.setOnClickListener(null);
        view2131755467 = null;
        view2131755469.setOnClickListener(null);
        view2131755469 = null;
        view2131755471.setOnClickListener(null);
        view2131755471 = null;
        view2131755473.setOnClickListener(null);
        view2131755473 = null;
        view2131755475.setOnClickListener(null);
        view2131755475 = null;
        view2131755455.setOnClickListener(null);
        view2131755455 = null;
        view2131755450.setOnClickListener(null);
        view2131755450 = null;

        // Set last, so any later unbind call hits the check above and throws.
        this.target = null;
    }
}
