// Stand-in for the platform's operation service: runs the plug-in that operations.properties names for entity + key.
package kd.bos.servicehelper.operation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.IOperation;
import kd.bos.entity.operate.result.OperationResult;

public class OperationServiceHelper {
    public static OperationResult executeOperate(String operationKey, String entity, DynamicObject[] dataEntities,
                                                 OperateOption option) {
        OperationResult result = new OperationResult();
        Properties operations = new Properties();
        try (InputStream in = OperationServiceHelper.class.getResourceAsStream("/operations.properties")) {
            if (in != null) {
                operations.load(in);
            }
            String plugin = operations.getProperty(entity + "." + operationKey);
            if (plugin == null) {
                result.setSuccess(false);
                result.setMessage(String.format("实体%s没有操作%s。", entity, operationKey));
                return result;
            }
            return ((IOperation) Class.forName(plugin).newInstance()).execute(dataEntities, option);
        } catch (IOException | ReflectiveOperationException | RuntimeException e) {
            result.setSuccess(false);
            result.setMessage(e.getMessage());
            return result;
        }
    }
}
