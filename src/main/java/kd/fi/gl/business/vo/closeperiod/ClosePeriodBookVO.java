/*
 * Immutable snapshot of a book's ids and current period for period close, built from one
 * gl_accountbook row, with every field fixed in the constructor.
 */
package kd.fi.gl.business.vo.closeperiod;

/**
 * 结账账簿
 */
public class ClosePeriodBookVO {

    private final long bookId;
    private final long orgId;
    private final long bookTypeId;
    private final long periodTypeId;
    /**
     * The book's current period at the time it was read; it is not refreshed if the book later
     * moves to another period.
     */
    private final long curPeriodId;

    public ClosePeriodBookVO(long bookId, long orgId, long bookTypeId, long periodTypeId, long curPeriodId) {
        this.bookId = bookId;
        this.orgId = orgId;
        this.bookTypeId = bookTypeId;
        this.periodTypeId = periodTypeId;
        this.curPeriodId = curPeriodId;
    }

    public long getBookId() {
        return bookId;
    }

    public long getOrgId() {
        return orgId;
    }

    public long getBookTypeId() {
        return bookTypeId;
    }

    public long getPeriodTypeId() {
        return periodTypeId;
    }

    public long getCurPeriodId() {
        return curPeriodId;
    }
}
