/*
 * Looks up each payslip widget in an inflated view by resource id and stores it into the matching
 * field of a PaySlipDetailsFragment, then clears those same fields when unbind is called. The
 * constructor can only run once the fragment's layout is inflated, since every lookup is required.
 * Unbind reverses the constructor field for field and may succeed only once per binding object.
 */
package com.valrivia.Hrfast.navigationDraweritems.PayslipsScreens;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrivia.Hrfast.R;

/**
 * Holds the fragment only between construction and unbind; a null target marks a binding that has
 * already been cleared.
 */
public class PaySlipDetailsFragment_ViewBinding implements Unbinder {
  private PaySlipDetailsFragment target;

  /**
   * source is the root view searched for every id; Utils.findRequiredViewAsType throws when an id
   * is absent or the view has another class, and the quoted field name is what that error reports,
   * so a layout missing any of these views fails here rather than later as a null field.
   */
  public PaySlipDetailsFragment_ViewBinding(PaySlipDetailsFragment target, View source) {
    this.target = target;

    target.logoImage = Utils.findRequiredViewAsType(source, R.id.logo_image, "field 'logoImage'", ImageView.class);
    target.comName = Utils.findRequiredViewAsType(source, R.id.com_name, "field 'comName'", TextView.class);
    target.comAdd = Utils.findRequiredViewAsType(source, R.id.com_add, "field 'comAdd'", TextView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    target.id = Utils.findRequiredViewAsType(source, R.id.id, "field 'id'", TextView.class);
    target.empName = Utils.findRequiredViewAsType(source, R.id.emp_name, "field 'empName'", TextView.class);
    target.empDoj = Utils.findRequiredViewAsType(source, R.id.emp_doj, "field 'empDoj'", TextView.class);
    target.locName = Utils.findRequiredViewAsType(source, R.id.loc_name, "field 'locName'", TextView.class);
    target.designationType = Utils.findRequiredViewAsType(source, R.id.designation_type, "field 'designationType'", TextView.class);
    target.monthDays = Utils.findRequiredViewAsType(source, R.id.month_days, "field 'monthDays'", TextView.class);
    target.empPresentDays = Utils.findRequiredViewAsType(source, R.id.emp_present_days, "field 'empPresentDays'", TextView.class);
    target.empWeekOff = Utils.findRequiredViewAsType(source, R.id.emp_week_off, "field 'empWeekOff'", TextView.class);
    target.empCompOff = Utils.findRequiredViewAsType(source, R.id.emp_comp_off, "field 'empCompOff'", TextView.class);
    target.paidLeaves = Utils.findRequiredViewAsType(source, R.id.paid_leaves, "field 'paidLeaves'", TextView.class);
    target.empAbsentDay = Utils.findRequiredViewAsType(source, R.id.emp_absent_day, "field 'empAbsentDay'", TextView.class);
    target.empLatemarkDeduction = Utils.findRequiredViewAsType(source, R.id.emp_latemark_deduction, "field 'empLatemarkDeduction'", TextView.class);
    target.empActualPayable = Utils.findRequiredViewAsType(source, R.id.emp_actual_payable, "field 'empActualPayable'", TextView.class);
    // The earning, deduction and total tables, like reimbursmentTable below, are bound as
    // LinearLayout rather than TextView, so their layout ids must point at a LinearLayout or
    // subclass for the type check to pass.
    target.earningTable = Utils.findRequiredViewAsType(source, R.id.earning_table, "field 'earningTable'", LinearLayout.class);
    target.deductionTable = Utils.findRequiredViewAsType(source, R.id.deduction_table, "field 'deductionTable'", LinearLayout.class);
    target.totalTable = Utils.findRequiredViewAsType(source, R.id.total_table, "field 'totalTable'", LinearLayout.class);
    target.textmsg = Utils.findRequiredViewAsType(source, R.id.textmsg, "field 'textmsg'", TextView.class);
    target.bankOff = Utils.findRequiredViewAsType(source, R.id.bank_off, "field 'bankOff'", TextView.class);
    target.preparedmsg = Utils.findRequiredViewAsType(source, R.id.preparedmsg, "field 'preparedmsg'", TextView.class);
    target.note1msg = Utils.findRequiredViewAsType(source, R.id.note1msg, "field 'note1msg'", TextView.class);
    target.reimbursmentTable = Utils.findRequiredViewAsType(source, R.id.reimbursment_table, "field 'reimbursmentTable'", LinearLayout.class);
    target.leaveBalance = Utils.findRequiredViewAsType(source, R.id.leave_balance, "field 'leaveBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before any view is cleared, so a second
    // unbind finds null and throws instead of running again.
    PaySlipDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the fragment's references to the old view tree; any field
    // added to the constructor needs a matching line here or it keeps pointing at a destroyed
    // view.
    target.logoImage = null;
    target.comName = null;
    target.comAdd = null;
    target.month = null;
    target.id = null;
    target.empName = null;
    target.empDoj = null;
    target.locName = null;
    target.designationType = null;
    target.monthDays = null;
    target.empPresentDays = null;
    target.empWeekOff = null;
    target.empCompOff = null;
    target.paidLeaves = null;
    target.empAbsentDay = null;
    target.empLatemarkDeduction = null;
    target.empActualPayable = null;
    target.earningTable = null;
    target.deductionTable = null;
    target.totalTable = null;
    target.textmsg = null;
    target.bankOff = null;
    target.preparedmsg = null;
    target.note1msg = null;
    target.reimbursmentTable = null;
    target.leaveBalance = null;
  }
}
