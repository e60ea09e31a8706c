/*
 * Looks up period-type ids and period ids by number and returns Optional.empty instead of null
 * when no row matches; both lookups go through idOf.
 */
package kd.fi.gl.business.dao.period;

import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 期间类型、会计期间查询
 */
public class PeriodDAO {

    public static Optional<Long> getPeriodTypeIdByNumber(String periodTypeNumber) {
        return idOf(QueryServiceHelper.queryOne("bd_periodtype", "id",
                new QFilter("number", QCP.equals, periodTypeNumber).toArray()));
    }

    public static Optional<Long> getPeriodIdByNumber(long periodTypeId, String periodNumber) {
        // A period number is matched only inside the given period type, so the same number under
        // another type is not picked up.
        return idOf(QueryServiceHelper.queryOne("bd_period", "id",
                new QFilter("periodtype", QCP.equals, periodTypeId).and("number", QCP.equals, periodNumber).toArray()));
    }

    private static Optional<Long> idOf(DynamicObject row) {
        return row == null ? Optional.empty() : Optional.of(row.getLong("id"));
    }
}
