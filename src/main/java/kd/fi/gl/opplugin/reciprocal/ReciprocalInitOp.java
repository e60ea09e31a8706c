/*
 * Adapts the general-ledger operation base to per-account work: handle reads the org and book type
 * ids from the option variables and passes them with the row to handleAccount, and the row's
 * account id is reported as the success key.
 */
package kd.fi.gl.opplugin.reciprocal;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.gl.opplugin.AbstractGLOp;

/**
 * 往来初始化（gl_initacccurrent）操作：逐个科目处理，成功的科目id记为成功主键
 */
public abstract class ReciprocalInitOp extends AbstractGLOp {

    @Override
    protected String handle(DynamicObject dataEntity, OperateOption option) {
        // Long.parseLong throws NumberFormatException when either variable is absent or not
        // numeric.
        return handleAccount(Long.parseLong(option.getVariableValue("org")),
                Long.parseLong(option.getVariableValue("bookstype")), dataEntity, option);
    }

    @Override
    protected Object getSuccessPkId(DynamicObject dataEntity) {
        return dataEntity.getLong("account");
    }

    /**
     * 处理一个科目，返回错误信息，成功时为null
     */
    protected abstract String handleAccount(long orgId, long bookTypeId, DynamicObject dataEntity, OperateOption option);
}
