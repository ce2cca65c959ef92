/*
 * Plain holder for one month of the leave card. The fragment builds it from a response row and
 * LeaveCard_Adapter reads it when binding. It isn't a Realm object, so it lives only as long as
 * the list that holds it. All thirteen values are kept as the strings the server sent, with no
 * parsing or checks.
 */
package com.valrivia.Hrfast.Leaves;

public class LeaveCardPojo {

    /**
     * Package-private, so code in this package can also read them without the getters. Any value
     * may be a string such as "0" or "0.0", since none is checked.
     */
    String cleavepl, cleavesl, cleavecl, govt, govtj, masti, alevepl, alevesl, alevecl, leavegovt, leavegovtj, leavemasti, month;

    /**
     * The arguments are positional and all Strings, so swapping two of them still compiles and
     * quietly moves values between fields. The fragment passes the row's values for keys "1" to
     * "12" in key order, then the month.
     */
    public LeaveCardPojo(String cleavepl, String cleavesl, String cleavecl,
                         String govt, String govtj, String masti,
                         String alevepl, String alevesl, String alevecl,
                         String leavegovt, String leavegovtj, String leavemasti, String month) {
        this.cleavepl = cleavepl;
        this.cleavesl = cleavesl;
        this.cleavecl = cleavecl;
        this.govt = govt;
        this.govtj = govtj;
        this.masti = masti;
        this.alevepl = alevepl;
        this.alevesl = alevesl;
        this.alevecl = alevecl;
        this.leavegovt = leavegovt;
        this.leavegovtj = leavegovtj;
        this.leavemasti = leavemasti;
        this.month = month;
    }

    public String getCleavepl() {
        return cleavepl;
    }

    public void setCleavepl(String cleavepl) {
        this.cleavepl = cleavepl;
    }

    public String getCleavesl() {
        return cleavesl;
    }

    public void setCleavesl(String cleavesl) {
        this.cleavesl = cleavesl;
    }

    public String getCleavecl() {
        return cleavecl;
    }

    public void setCleavecl(String cleavecl) {
        this.cleavecl = cleavecl;
    }

    public String getGovt() {
        return govt;
    }

    public void setGovt(String govt) {
        this.govt = govt;
    }

    public String getGovtj() {
        return govtj;
    }

    public void setGovtj(String govtj) {
        this.govtj = govtj;
    }

    public String getMasti() {
        return masti;
    }

    public void setMasti(String masti) {
        this.masti = masti;
    }

    public String getAlevepl() {
        return alevepl;
    }

    public void setAlevepl(String alevepl) {
        this.alevepl = alevepl;
    }

    public String getAlevesl() {
        return alevesl;
    }

    public void setAlevesl(String alevesl) {
        this.alevesl = alevesl;
    }

    public String getAlevecl() {
        return alevecl;
    }

    public void setAlevecl(String alevecl) {
        this.alevecl = alevecl;
    }

    public String getLeavegovt() {
        return leavegovt;
    }

    public void setLeavegovt(String leavegovt) {
        this.leavegovt = leavegovt;
    }

    public String getLeavegovtj() {
        return leavegovtj;
    }

    public void setLeavegovtj(String leavegovtj) {
        this.leavegovtj = leavegovtj;
    }

    public String getLeavemasti() {
        return leavemasti;
    }

    public void setLeavemasti(String leavemasti) {
        this.leavemasti = leavemasti;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
