/*
 * Carries the filters and options of an aging query; AgingApiUtil.getAgingData reads it as
 * described on the fields below.
 */
package kd.fi.gl.reciprocal.agingservice;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * 账龄查询参数
 */
public class AgingQueryParam {

    private long orgId;

    private long bookTypeId;

    private long periodType;

    private long accountTableId;

    /**
     * 0 means no account filter; otherwise details are limited to accounts with this master id.
     */
    private long accountMasterId;

    /**
     * 0 selects the combined base currency: all currencies are read, using the local amount
     * columns.
     */
    private long currencyId;

    /**
     * Maps each dimension field to its allowed value ids. A null map applies no filter, and an
     * empty set leaves that dimension unrestricted.
     */
    private Map<String, Set<Long>> assgrp;

    /**
     * Only details booked on or before this date are read.
     */
    private Date bookedDate;

    /**
     * Aging days are counted from each detail's date up to this date.
     */
    private Date expireDate;

    /**
     * Both bounds are inclusive whole days.
     */
    private int agingDayFrom;

    private int agingDayTo;

    /**
     * 1 ages by due date; any other value ages by business date.
     */
    private int caculateRule;

    /**
     * True spreads each combination's balance over its latest same-side details; false uses each
     * detail's unverified amount.
     */
    private boolean showByAmount;

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getBookTypeId() {
        return bookTypeId;
    }

    public void setBookTypeId(long bookTypeId) {
        this.bookTypeId = bookTypeId;
    }

    public long getPeriodType() {
        return periodType;
    }

    public void setPeriodType(long periodType) {
        this.periodType = periodType;
    }

    public long getAccountTableId() {
        return accountTableId;
    }

    public void setAccountTableId(long accountTableId) {
        this.accountTableId = accountTableId;
    }

    public long getAccountMasterId() {
        return accountMasterId;
    }

    public void setAccountMasterId(long accountMasterId) {
        this.accountMasterId = accountMasterId;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public Map<String, Set<Long>> getAssgrp() {
        return assgrp;
    }

    public void setAssgrp(Map<String, Set<Long>> assgrp) {
        this.assgrp = assgrp;
    }

    public Date getBookedDate() {
        return bookedDate;
    }

    public void setBookedDate(Date bookedDate) {
        this.bookedDate = bookedDate;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public int getAgingDayFrom() {
        return agingDayFrom;
    }

    public void setAgingDayFrom(int agingDayFrom) {
        this.agingDayFrom = agingDayFrom;
    }

    public int getAgingDayTo() {
        return agingDayTo;
    }

    public void setAgingDayTo(int agingDayTo) {
        this.agingDayTo = agingDayTo;
    }

    public int getCaculateRule() {
        return caculateRule;
    }

    public void setCaculateRule(int caculateRule) {
        this.caculateRule = caculateRule;
    }

    public boolean isShowByAmount() {
        return showByAmount;
    }

    public void setShowByAmount(boolean showByAmount) {
        this.showByAmount = showByAmount;
    }
}
