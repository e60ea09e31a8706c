package kd.fi.gl.util.voucher;

import kd.bos.coderule.api.CodeRuleInfo;

public class VoucherNumberUtils {

    public static boolean isOnlyForSubmit(CodeRuleInfo codeRule) {
        throw new UnsupportedOperationException("issue 5: VoucherNumberUtils.isOnlyForSubmit");
    }
}
