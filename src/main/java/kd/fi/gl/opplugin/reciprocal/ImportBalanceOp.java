/*
 * Rebuilds the reciprocal opening items of one account. It deletes the account's rows in
 * t_gl_initacccurrent for the org and book type. It then inserts one row per assist group and
 * currency, summing foreign and local opening amounts from t_gl_initbalance. Each row is dated
 * with the begin date of the period given in the operation option "period".
 */
package kd.fi.gl.opplugin.reciprocal;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;

/**
 * 引入余额（importbal）：按科目初始余额生成往来期初明细，每个核算维度组合、币别一条，业务日期与到期日为期间首日
 */
public class ImportBalanceOp extends ReciprocalInitOp {

    @Override
    protected String handleAccount(long orgId, long bookTypeId, DynamicObject dataEntity, OperateOption option) {
        long accountId = dataEntity.getLong("account");
        SqlBuilder delete = new SqlBuilder();
        // Deleting first lets a repeated import replace the account's items instead of adding a
        // second set.
        delete.append("delete from t_gl_initacccurrent where forgid = ? and fbooktypeid = ? and faccountid = ?",
                orgId, bookTypeId, accountId);
        DB.execute(DBRoute.of("gl"), delete);
        SqlBuilder insert = new SqlBuilder();
        insert.append("insert into t_gl_initacccurrent (fid, forgid, fbooktypeid, faccountid, fassgrpid, fcurrencyid,"
                + " fbizdate, fduedate, famountfor, famountlocal)");
        // New ids continue from the table's current maximum, or 0 when it is empty, plus a row
        // number ordered by assist group and currency. With a maximum of 10 and two groups, the
        // rows get ids 11 and 12.
        insert.append("select (select coalesce(max(fid), 0) from t_gl_initacccurrent)"
                + " + row_number() over (order by b.fassgrpid, b.fcurrencyid), ?, ?, ?, b.fassgrpid, b.fcurrencyid,"
                + " p.fbegindate, p.fbegindate, sum(b.fbeginfor), sum(b.fbeginlocal)", orgId, bookTypeId, accountId);
        insert.append("from t_gl_initbalance b, t_bd_period p where b.forgid = ? and b.fbooktypeid = ?"
                + " and b.faccountid = ? and p.fid = ?", orgId, bookTypeId, accountId,
                Long.parseLong(option.getVariableValue("period")));
        // Since p is filtered to one period id, grouping by its begin date does not split any
        // assist group/currency pair.
        insert.append("group by b.fassgrpid, b.fcurrencyid, p.fbegindate");
        // 主键取当前最大值递增，逐个插入以免同时引入时主键重复
        synchronized (ImportBalanceOp.class) {
            DB.execute(DBRoute.of("gl"), insert);
        }
        return null;
    }
}
