/*
 * Looks up the accounting book for an organization and book type in gl_accountbook and copies its
 * columns into an AccountBookInfo. getBookFromAccSys calls loadSingleBook with the fixed field
 * list, so both methods use the same filter and both return null when no book matches.
 */
package kd.fi.gl.accsys;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 会计核算体系工具类：组织 + 账簿类型对应的会计账簿
 */
public class AccSysUtil {

    /**
     * Column list read by getBookFromAccSys; org.isbizunit is reached through the org reference
     * and is read back under that same dotted name.
     */
    private static final String BOOK_FIELDS = "id,org,bookstype,accounttable,periodtype,startperiod,curperiod,"
            + "basecurrency,isendinit,org.isbizunit";

    /**
     * 查询会计账簿信息，账簿不存在时返回null
     */
    public static AccountBookInfo getBookFromAccSys(long orgId, long bookTypeId) {
        DynamicObject book = loadSingleBook(orgId, bookTypeId, BOOK_FIELDS);
        if (book == null) {
            return null;
        }
        AccountBookInfo bookInfo = new AccountBookInfo();
        bookInfo.setBookId(book.getLong("id"));
        bookInfo.setOrgId(book.getLong("org"));
        bookInfo.setBookTypeId(book.getLong("bookstype"));
        bookInfo.setAccountTableId(book.getLong("accounttable"));
        bookInfo.setPeriodTypeId(book.getLong("periodtype"));
        bookInfo.setStartPeriodId(book.getLong("startperiod"));
        bookInfo.setCurPeriodId(book.getLong("curperiod"));
        bookInfo.setBaseCurrencyId(book.getLong("basecurrency"));
        bookInfo.setEndInit(book.getBoolean("isendinit"));
        bookInfo.setIsbizunit(book.getBoolean("org.isbizunit"));
        return bookInfo;
    }

    /**
     * 查询会计账簿的指定字段，账簿不存在时返回null
     */
    public static DynamicObject loadSingleBook(Object orgId, long bookTypeId, String fields) {
        // orgId is an Object, so a boxed id or another value type can be passed; queryOne yields a
        // single row or null.
        QFilter filter = new QFilter("org", "=", orgId).and("bookstype", "=", bookTypeId);
        return QueryServiceHelper.queryOne("gl_accountbook", fields, filter.toArray());
    }
}
