// Small working replacement of the finance base-data module's account helper.
package kd.fi.bd.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AccountUtils {
    public static DataSet queryAccountDataSet(long orgId, long accountTableId, String fields, List<QFilter> filters) {
        return queryAccountDataSet(orgId, accountTableId, fields, filters, null);
    }

    /** Accounts of the account table that pass the filters. */
    public static DataSet queryAccountDataSet(long orgId, long accountTableId, String fields, List<QFilter> filters,
                                              String orderBy) {
        List<QFilter> all = new ArrayList<>(filters);
        all.add(new QFilter("accounttable", "=", accountTableId));
        return QueryServiceHelper.queryDataSet(AccountUtils.class.getName(), "bd_accountview", fields,
                all.toArray(new QFilter[0]), orderBy);
    }

    /** The account versions of the account table in force at the end of the period. */
    public static QFilter buildAccountBaseFilter(long periodId, long accountTableId) {
        DynamicObject period = QueryServiceHelper.queryOne("bd_period", "enddate",
                new QFilter("id", "=", periodId).toArray());
        QFilter filter = new QFilter("accounttable", "=", accountTableId);
        if (period != null) {
            filter.and("startdate", "<=", period.getDate("enddate")).and("enddate", ">=", period.getDate("enddate"));
        }
        return filter;
    }
}
