/*
 * Connects a cash-withdrawal screen's fields to its inflated layout and later takes that link down
 * again. The constructor looks up each required view by id, casts it and stores it on the target.
 * It wires the back image and commit button to the target's onClick, and the money field's
 * after-text event to moneyEdtTextChange. The three views that carry listeners, and the text
 * watcher, are kept here so unbind can detach them. Unbind then clears every target field and the
 * target itself, so it can succeed only once.
 */
package com.selvatro.sample.ui.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvatro.sample.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;

public class CashWithdrawAtivity_ViewBinding<T extends CashWithdrawAtivity> implements Unbinder {
  /**
   * Set by the constructor and nulled as the last step of unbind; a null here is what makes a
   * second unbind throw.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener; the target's own field for this view is
   * cleared separately.
   */
  private View goBackImgView;

  private View commitButtonView;

  private View moneyEdtvView;

  /**
   * removeTextChangedListener needs this same watcher instance, so it is kept in a field rather
   * than created inline.
   */
  private TextWatcher moneyEdtvTextWatcher;

  @UiThread
  public CashWithdrawAtivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the quoted field and method, if the id is absent from
    // source, so every view looked up below must exist in the layout.
    view = Utils.findRequiredView(source, R.id.go_back_img, "field 'goBackImg' and method 'onClick'");
    target.goBackImg = Utils.castView(view, R.id.go_back_img, "field 'goBackImg'", ImageView.class);
    goBackImgView = view;
    // The debouncing listener suppresses rapid repeat clicks, then forwards the clicked view to
    // the target's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balanceTv'", TextView.class);
    target.withdrawableTv = Utils.findRequiredViewAsType(source, R.id.withdrawable_cash_tv, "field 'withdrawableTv'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitButton' and method 'onClick'");
    target.commitButton = Utils.castView(view, R.id.commit_btn, "field 'commitButton'", QMUIAlphaButton.class);
    commitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_money_edit, "field 'moneyEdtv' and method 'moneyEdtTextChange'");
    target.moneyEdtv = Utils.castView(view, R.id.input_money_edit, "field 'moneyEdtv'", EditText.class);
    moneyEdtvView = view;
    // Only afterTextChanged does any work; the other two callbacks are left empty.
    moneyEdtvTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // castParam passes the Editable on as a CharSequence, so moneyEdtTextChange receives the
        // field's full text after each edit.
        target.moneyEdtTextChange(Utils.<CharSequence>castParam(p0, "afterTextChanged", 0, "moneyEdtTextChange", 0));
      }
    };
    ((TextView) view).addTextChangedListener(moneyEdtvTextWatcher);
    target.actualMoneyTv = Utils.findRequiredViewAsType(source, R.id.actual_money_tv, "field 'actualMoneyTv'", TextView.class);
    target.nameEdtv = Utils.findRequiredViewAsType(source, R.id.input_full_name_edit, "field 'nameEdtv'", EditText.class);
    target.accountEdtv = Utils.findRequiredViewAsType(source, R.id.input_alipay_account_edit, "field 'accountEdtv'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goBackImg = null;
    target.balanceTv = null;
    target.withdrawableTv = null;
    target.tipsTv = null;
    target.commitButton = null;
    target.moneyEdtv = null;
    target.actualMoneyTv = null;
    target.nameEdtv = null;
    target.accountEdtv = null;

    // Detaching the listeners stops these views from calling back into a target whose fields have
    // just been cleared.
    goBackImgView.setOnClickListener(null);
    goBackImgView = null;
    commitButtonView.setOnClickListener(null);
    commitButtonView = null;
    ((TextView) moneyEdtvView).removeTextChangedListener(moneyEdtvTextWatcher);
    moneyEdtvTextWatcher = null;
    moneyEdtvView = null;

    this.target = null;
  }
}
