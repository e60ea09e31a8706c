// Stand-in for the platform's operation error message.
package kd.bos.entity.operate.result;

public class OperateErrorInfo extends OperateInfo {
    public OperateErrorInfo(String message) {
        super(message);
    }
}
