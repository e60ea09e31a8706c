package kd.fi.gl.closeperiod.breakpoint;

import kd.bos.coderule.api.CodeRuleInfo;

public class BreakPointCommonUtil {

    public static CodeRuleInfo getCodeRuleInfo(String orgId) {
        throw new UnsupportedOperationException("issue 5: BreakPointCommonUtil.getCodeRuleInfo");
    }
}
