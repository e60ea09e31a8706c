// Stand-in's own interface of an operation plug-in: OperationServiceHelper calls the class that
// src/main/resources/operations.properties names for "entity.operationkey".
package kd.bos.entity.operate;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;

public interface IOperation {
    OperationResult execute(DynamicObject[] dataEntities, OperateOption option);
}
