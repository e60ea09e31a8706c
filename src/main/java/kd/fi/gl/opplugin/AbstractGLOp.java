/*
 * Runs an operation over a batch of entities by calling handle on each one in turn. A null reply
 * adds the entity's key from getSuccessPkId to the success ids; any other reply becomes a
 * validation error and marks the whole result failed. Entities are handled independently, so one
 * failure does not stop the rest, and earlier successes stay recorded.
 */
package kd.fi.gl.opplugin;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.IOperation;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ValidateResult;

/**
 * 总账操作插件：逐个数据处理，不通过的提示记为校验错误，通过的记为成功主键
 */
public abstract class AbstractGLOp implements IOperation {

    @Override
    public OperationResult execute(DynamicObject[] dataEntities, OperateOption option) {
        OperationResult result = new OperationResult();
        for (DynamicObject dataEntity : dataEntities) {
            String error = handle(dataEntity, option);
            if (error == null) {
                result.getSuccessPkIds().add(getSuccessPkId(dataEntity));
            } else {
                ValidateResult validateResult = new ValidateResult();
                validateResult.addErrorInfo(new OperateErrorInfo(error));
                result.getValidateResult().addValidateError(validateResult);
                // Nothing in this loop sets it back to true, so a single failing entity fails the
                // result for the whole batch.
                result.setSuccess(false);
            }
        }
        return result;
    }

    /**
     * 处理一个数据，返回不通过的提示，通过时为null
     */
    protected abstract String handle(DynamicObject dataEntity, OperateOption option);

    protected abstract Object getSuccessPkId(DynamicObject dataEntity);
}
