// Small working replacement of the finance base-data module's period helper.
package kd.fi.bd.util;

import java.util.Calendar;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class PeriodUtil {
    /** The period of the period type that holds the day of the date. */
    public static DynamicObject getPeriodByDate(Date date, long periodTypeId) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        QFilter filter = new QFilter("periodtype", "=", periodTypeId)
                .and("begindate", "<=", day.getTime()).and("enddate", ">=", day.getTime());
        return QueryServiceHelper.queryOne("bd_period", "id,number,periodyear,periodnumber,begindate,enddate",
                filter.toArray());
    }
}
