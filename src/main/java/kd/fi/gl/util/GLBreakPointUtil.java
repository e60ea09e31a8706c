package kd.fi.gl.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.coderule.api.CodeRuleInfo;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class GLBreakPointUtil {

    public static DynamicObjectCollection getCodeRuleEntry(CodeRuleInfo codeRule) {
        throw new UnsupportedOperationException("issue 5: GLBreakPointUtil");
    }

    public static List<HashMap<String, String>> getAttributeFromCodeRuleEntry(DynamicObjectCollection ruleEntry) {
        throw new UnsupportedOperationException("issue 5: GLBreakPointUtil");
    }

    public static String[] checkConsistent(String ruleId, List<HashMap<String, String>> attributes,
                                           Map<String, Object> paramMap, int orderType, boolean isNonBreak) {
        throw new UnsupportedOperationException("issue 5: GLBreakPointUtil");
    }
}
