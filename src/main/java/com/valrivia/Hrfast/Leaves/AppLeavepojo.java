/*
 * Realm model for one leave type, keyed by leave_id, holding its name, its balance and the
 * min_leave and long_leave values, all kept as text. Realm allows at most one stored object per
 * leave_id. The empty constructor at the end lets Realm create instances itself when it reads them
 * back.
 */
package com.valrivia.Hrfast.Leaves;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AppLeavepojo extends RealmObject {

    @PrimaryKey
    private String leave_id;
    private String leave_name;
    private String leave_balance;
    private String min_leave;
    private String long_leave;

    /**
     * The name comes before the id here, unlike the field order, so callers must pass the
     * arguments in this order and not in declaration order.
     */
    public AppLeavepojo(String leave_name, String leave_id, String leave_balance, String min_leave, String long_leave) {
        this.leave_name = leave_name;
        this.leave_id = leave_id;
        this.leave_balance = leave_balance;
        this.min_leave = min_leave;
        this.long_leave = long_leave;
    }


    public String getLeave_name() {
        return leave_name;
    }

    public void setLeave_name(String leave_name) {
        this.leave_name = leave_name;
    }

    public String getLeave_id() {
        return leave_id;
    }

    public void setLeave_id(String leave_id) {
        this.leave_id = leave_id;
    }

    public String getLeave_balance() {
        return leave_balance;
    }

    public void setLeave_balance(String leave_balance) {
        this.leave_balance = leave_balance;
    }

    public String getMin_leave() {
        return min_leave;
    }

    public void setMin_leave(String min_leave) {
        this.min_leave = min_leave;
    }

    public String getLong_leave() {
        return long_leave;
    }

    public void setLong_leave(String long_leave) {
        this.long_leave = long_leave;
    }

    public AppLeavepojo() {
    }
}
