/*
 * Sets or clears a book's end-of-initialization flag. handle re-reads the book by the entity's id
 * and lets the subclass validate it. Only if validation passes does it write isEndInit() into
 * t_gl_accountbook with SQL on the gl route. The validation message, or null, is returned so that
 * AbstractGLOp records a failure or a success.
 */
package kd.fi.gl.opplugin.initbalance;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.gl.opplugin.AbstractGLOp;

/**
 * 科目余额（反）结束初始化：校验账簿后改写账簿的结束初始化标识
 */
public abstract class AbstractEndInitOp extends AbstractGLOp {

    /**
     * 校验账簿（org, bookstype, startperiod, curperiod, isendinit），不通过时返回提示
     */
    protected abstract String validate(DynamicObject book);

    /**
     * 操作后账簿的结束初始化标识
     */
    protected abstract boolean isEndInit();

    @Override
    protected String handle(DynamicObject dataEntity, OperateOption option) {
        long bookId = dataEntity.getLong("id");
        // Read fresh from the database rather than from dataEntity, so validation sees the stored
        // flag and periods.
        DynamicObject book = QueryServiceHelper.queryOne("gl_accountbook",
                "org,bookstype,startperiod,curperiod,isendinit", new QFilter("id", QCP.equals, bookId).toArray());
        String error = validate(book);
        if (error == null) {
            SqlBuilder sql = new SqlBuilder();
            // Written directly with a parameterized update keyed by the book id.
            sql.append("update t_gl_accountbook set fisendinit = ? where fid = ?", isEndInit(), bookId);
            DB.execute(DBRoute.of("gl"), sql);
        }
        return error;
    }

    @Override
    protected Object getSuccessPkId(DynamicObject dataEntity) {
        return dataEntity.getLong("id");
    }
}
