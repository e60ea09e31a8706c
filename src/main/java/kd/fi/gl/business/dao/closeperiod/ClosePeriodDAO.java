/*
 * Loads the books of several organizations in one query and indexes them by organization number
 * for period close. A book is included only if it matches the book type code and the period type
 * and has finished initialization.
 */
package kd.fi.gl.business.dao.closeperiod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.gl.business.vo.closeperiod.ClosePeriodBookVO;

/**
 * 结账账簿查询
 */
public class ClosePeriodDAO {

    /**
     * 组织编码 -> 该组织、账簿类型、期间类型下已结束初始化的账簿
     */
    public static Map<String, ClosePeriodBookVO> queryClosePeriodBooks(List<String> orgNumbers, String bookTypeNumber,
                                                                       long periodTypeId) {
        QFilter filter = new QFilter("org.number", QCP.in, orgNumbers)
                .and("bookstype.number", QCP.equals, bookTypeNumber)
                .and("periodtype", QCP.equals, periodTypeId)
                .and("isendinit", QCP.equals, true);
        // Organizations with no matching book are absent from the map; if two rows share an org
        // number, the later row overwrites the earlier one.
        Map<String, ClosePeriodBookVO> books = new HashMap<>();
        for (DynamicObject book : QueryServiceHelper.query("gl_accountbook",
                "id,org,org.number,bookstype,periodtype,curperiod", filter.toArray())) {
            books.put(book.getString("org.number"), new ClosePeriodBookVO(book.getLong("id"), book.getLong("org"),
                    book.getLong("bookstype"), book.getLong("periodtype"), book.getLong("curperiod")));
        }
        return books;
    }
}
