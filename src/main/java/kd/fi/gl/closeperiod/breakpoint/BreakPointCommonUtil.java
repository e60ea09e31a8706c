/*
 * Finds the voucher code rule for an organization among the gl_voucher rules stored in
 * bos_coderule.
 */
package kd.fi.gl.closeperiod.breakpoint;

import kd.bos.coderule.api.CodeRuleInfo;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BreakPointCommonUtil {

    /**
     * 组织的凭证编码规则：先取组织自己的规则，没有则取适用所有组织的规则
     */
    public static CodeRuleInfo getCodeRuleInfo(String orgId) {
        // Tries the org id first and then null for the org filter, stopping at the first rule
        // found; a non-numeric or null orgId makes Long.valueOf throw NumberFormatException.
        for (Long org : new Long[]{Long.valueOf(orgId), null}) {
            DynamicObject rule = QueryServiceHelper.queryOne("bos_coderule", "id,isnonbreak,numberonsubmit",
                    new QFilter("bizobject", "=", "gl_voucher").and("org", "=", org).toArray());
            if (rule != null) {
                return new CodeRuleInfo(rule.getString("id"), rule.getBoolean("isnonbreak"), rule.getBoolean("numberonsubmit"));
            }
        }
        // Reached when neither lookup found a rule.
        return null;
    }
}
