/*
 * Reports which reciprocal accounts of a book have or have not finished initialization. It
 * combines two sources: accounts from the account table, filtered by period, the accheck flag and
 * optionally leaf status, and the gl_reciprocalendinit records for the org and book type. Both
 * public methods first build the set of account ids with queryAcctIds and then query the state
 * rows for those ids through queryState.
 */
package kd.fi.gl.business.service.reciprocal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.bd.util.AccountUtils;
import kd.fi.gl.accsys.AccountBookInfo;
import kd.fi.gl.interfaces.service.reciprocal.IReciprocalService;

/**
 * 往来服务：科目的往来结束初始化状态（gl_reciprocalendinit）
 */
public class ReciprocalServiceImpl implements IReciprocalService {

    private static final String STATE_ENTITY = "gl_reciprocalendinit";

    @Override
    public DataSet queryNeedEndInitByBookInfo(AccountBookInfo bookInfo, long accountTableId, Set<Long> acctMIds,
                                              boolean onlyLeaf) {
        // The set is mutable and is trimmed below, leaving only the accounts that have no state
        // record.
        Set<Long> acctIds = queryAcctIds(bookInfo.getOrgId(), accountTableId, bookInfo.getCurPeriodId(), acctMIds, onlyLeaf);
        // The fields "account id" alias the account column as id, so each row names an account
        // that already has a record. The DataSet is closed after the removal pass. Example:
        // accounts {1, 2, 3} with a record for 2 yield rows for 1 and 3.
        try (DataSet ended = queryState(bookInfo.getOrgId(), bookInfo.getBookTypeId(), acctIds, "account id", null)) {
            ended.forEach(row -> acctIds.remove(row.getLong("id")));
        }
        // 未结束初始化的科目，结束初始化期间为空
        List<Row> rows = new ArrayList<>(acctIds.size());
        for (Long acctId : acctIds) {
            Map<String, Object> row = new LinkedHashMap<>(2);
            row.put("id", acctId);
            row.put("endinitperiod", null);
            rows.add(new Row(row));
        }
        return new DataSet(rows);
    }

    @Override
    public DataSet queryCurEndInitDataSet(String algoKey, long orgId, long bookTypeId, long accountTableId,
                                          long curPeriodId, Set<Long> acctMIds, String fields, String orderBy) {
        // Always restricted to leaf accounts; returns the state rows directly, with the caller's
        // fields and order.
        return queryState(orgId, bookTypeId, queryAcctIds(orgId, accountTableId, curPeriodId, acctMIds, true),
                fields, orderBy);
    }

    private DataSet queryState(long orgId, long bookTypeId, Set<Long> acctIds, String fields, String orderBy) {
        QFilter filter = new QFilter("org", "=", orgId).and("booktype", "=", bookTypeId)
                .and("account", "in", acctIds);
        // The class name serves as the algorithm key of the DataSet query.
        return QueryServiceHelper.queryDataSet(getClass().getName(), STATE_ENTITY, fields, filter.toArray(), orderBy);
    }

    /**
     * 科目表在期间内有效的往来科目，主键集合为空时取全部
     */
    private Set<Long> queryAcctIds(long orgId, long accountTableId, long periodId, Set<Long> acctMIds, boolean onlyLeaf) {
        List<QFilter> filters = new ArrayList<>(4);
        filters.add(AccountUtils.buildAccountBaseFilter(periodId, accountTableId));
        filters.add(new QFilter("accheck", "=", true));
        if (onlyLeaf) {
            filters.add(new QFilter("isleaf", "=", true));
        }
        // A null or empty acctMIds adds no master-id filter, so every qualifying account is
        // included.
        if (acctMIds != null && !acctMIds.isEmpty()) {
            filters.add(new QFilter("masterid", "in", acctMIds));
        }
        Set<Long> acctIds = new HashSet<>(8);
        try (DataSet accounts = AccountUtils.queryAccountDataSet(orgId, accountTableId, "id", filters)) {
            accounts.forEach(row -> acctIds.add(row.getLong("id")));
        }
        return acctIds;
    }
}
