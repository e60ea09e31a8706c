/*
 * Mutable holder for one accounting book's ids and flags. It is filled setter by setter from a
 * gl_accountbook row and read by the parameter builders and services that need the book's org,
 * period type, current period, account table or base currency. All ids are primitive longs, so an
 * id that was never set reads as 0 and a flag that was never set reads as false.
 */
package kd.fi.gl.accsys;

/**
 * 会计账簿信息
 */
public class AccountBookInfo {

    /**
     * Primary key of the book row itself, distinct from the book type id.
     */
    private long bookId;

    private long orgId;

    private long bookTypeId;

    private long accountTableId;

    private long periodTypeId;

    private long startPeriodId;

    /**
     * Period the book is currently in; the reciprocal service uses it to pick the accounts that
     * are valid in that period.
     */
    private long curPeriodId;

    private long baseCurrencyId;

    /**
     * True once the book has finished initial-balance setup; it is exposed through isEndInit and
     * setEndInit.
     */
    private boolean isEndInit;

    private boolean isbizunit;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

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

    public long getAccountTableId() {
        return accountTableId;
    }

    public void setAccountTableId(long accountTableId) {
        this.accountTableId = accountTableId;
    }

    public long getPeriodTypeId() {
        return periodTypeId;
    }

    public void setPeriodTypeId(long periodTypeId) {
        this.periodTypeId = periodTypeId;
    }

    public long getStartPeriodId() {
        return startPeriodId;
    }

    public void setStartPeriodId(long startPeriodId) {
        this.startPeriodId = startPeriodId;
    }

    public long getCurPeriodId() {
        return curPeriodId;
    }

    public void setCurPeriodId(long curPeriodId) {
        this.curPeriodId = curPeriodId;
    }

    public long getBaseCurrencyId() {
        return baseCurrencyId;
    }

    public void setBaseCurrencyId(long baseCurrencyId) {
        this.baseCurrencyId = baseCurrencyId;
    }

    public boolean isEndInit() {
        return isEndInit;
    }

    public void setEndInit(boolean isEndInit) {
        this.isEndInit = isEndInit;
    }

    public boolean isIsbizunit() {
        return isbizunit;
    }

    public void setIsbizunit(boolean isbizunit) {
        this.isbizunit = isbizunit;
    }
}
