/*
 * Reverses reciprocal initialization for one account by deleting its t_gl_reciprocalendinit record
 * for the given org, book type, account and period, and always reports success.
 */
package kd.fi.gl.opplugin.reciprocal;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;

/**
 * 反结束初始化（antiendinit）：删除科目在该期间的结束初始化记录
 */
public class AntiEndInitOp extends ReciprocalInitOp {

    @Override
    protected String handleAccount(long orgId, long bookTypeId, DynamicObject dataEntity, OperateOption option) {
        SqlBuilder delete = new SqlBuilder();
        delete.append("delete from t_gl_reciprocalendinit where forgid = ? and fbooktypeid = ? and faccountid = ?"
                + " and fendinitperiodid = ?", orgId, bookTypeId, dataEntity.getLong("account"),
                dataEntity.getLong("period"));
        DB.execute(DBRoute.of("gl"), delete);
        // Null reports success even when no row matched the delete.
        return null;
    }
}
