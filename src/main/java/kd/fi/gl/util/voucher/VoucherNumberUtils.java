/*
 * Tells from a code rule whether voucher numbers are assigned only on submit.
 */
package kd.fi.gl.util.voucher;

import kd.bos.coderule.api.CodeRuleInfo;

public class VoucherNumberUtils {

    /**
     * 编码规则是否仅在提交时生成凭证号（暂存凭证无号，不参与断号检查）
     */
    public static boolean isOnlyForSubmit(CodeRuleInfo codeRule) {
        return codeRule.isNumberOnSubmit();
    }
}
