package kd.fi.gl.opplugin.reciprocal;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.IOperation;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ValidateResult;

/**
 * 往来初始化（gl_initacccurrent）操作：逐个科目处理，成功的科目id记为成功主键
 */
public abstract class ReciprocalInitOp implements IOperation {

    @Override
    public OperationResult execute(DynamicObject[] dataEntities, OperateOption option) {
        long orgId = Long.parseLong(option.getVariableValue("org"));
        long bookTypeId = Long.parseLong(option.getVariableValue("bookstype"));
        OperationResult result = new OperationResult();
        for (DynamicObject dataEntity : dataEntities) {
            String error = handle(orgId, bookTypeId, dataEntity, option);
            if (error == null) {
                result.getSuccessPkIds().add(dataEntity.getLong("account"));
            } else {
                ValidateResult validateResult = new ValidateResult();
                validateResult.addErrorInfo(new OperateErrorInfo(error));
                result.getValidateResult().addValidateError(validateResult);
                result.setSuccess(false);
            }
        }
        return result;
    }

    /**
     * 处理一个科目，返回错误信息，成功时为null
     */
    protected abstract String handle(long orgId, long bookTypeId, DynamicObject dataEntity, OperateOption option);
}
