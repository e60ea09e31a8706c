/*
 * Works with voucher numbers built from code-rule segments: constants written as they are, and a
 * zero-padded serial. queryVouchers loads a period's vouchers, derives each serial by stripping
 * the constant text around it, and sorts them by serial. checkConsistent then demands serials 1 to
 * n and, when asked, that serial order equals date order. format builds the number for a given
 * serial. Parsing and formatting both depend on the segment list staying in the rule's seq order.
 */
package kd.fi.gl.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.coderule.api.CodeRuleInfo;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 凭证断号：按编码规则的分段解析、生成凭证号，检查期间凭证号是否连续、是否按日期顺序
 */
public class GLBreakPointUtil {

    // 分段类型：1 常量，2 流水号
    private static final String SERIAL = "2";

    /**
     * 编码规则的分段，按顺序
     */
    public static DynamicObjectCollection getCodeRuleEntry(CodeRuleInfo codeRule) {
        // Sorted by seq so the segment order matches the layout of the number.
        return QueryServiceHelper.query("bos_coderuleentry", "attributetype,value,length",
                new QFilter("coderule", "=", Long.valueOf(codeRule.getId())).toArray(), "seq");
    }

    public static List<HashMap<String, String>> getAttributeFromCodeRuleEntry(DynamicObjectCollection ruleEntry) {
        // Copies each segment's type, value and length as strings; format and serialOf read these
        // three keys.
        List<HashMap<String, String>> attributes = new ArrayList<>(ruleEntry.size());
        for (DynamicObject entry : ruleEntry) {
            HashMap<String, String> attribute = new HashMap<>(4);
            attribute.put("attributetype", entry.getString("attributetype"));
            attribute.put("value", entry.getString("value"));
            attribute.put("length", entry.getString("length"));
            attributes.add(attribute);
        }
        return attributes;
    }

    /**
     * 检查期间凭证号：有断号，或（orderType 1/2）未按记账/业务日期排序时返回 {"0", 提示}，否则 {"1", ""}
     */
    public static String[] checkConsistent(String ruleId, List<HashMap<String, String>> attributes,
                                           Map<String, Object> paramMap, int orderType, boolean isNonBreak) {
        List<DynamicObject> vouchers = queryVouchers(attributes, paramMap.get("orgId"), paramMap.get("booktype"),
                paramMap.get("period"), (Boolean) paramMap.get("condition"));
        Object orgName = paramMap.get("orgName");
        // Vouchers arrive in serial order, so a gap or duplicate shows up as the first position
        // whose serial is not its position plus one; e.g. serials 1, 2, 4 fail at the third.
        for (int i = 0; i < vouchers.size(); i++) {
            if (vouchers.get(i).getLong("serial") != i + 1) {
                return new String[]{"0", ResManager.loadKDString("组织%1$s的凭证号存在断号。", "GLBreakPointUtil_0", "fi-gl-common", orgName)};
            }
        }
        // Sorts a copy by date, with ties broken by serial. Serials are already continuous here,
        // so a list that differs from serial order means some voucher is numbered out of date
        // order.
        if (orderType != 0 && !sortVouchers(new ArrayList<>(vouchers), orderType).equals(vouchers)) {
            String msg = orderType == 1
                    ? ResManager.loadKDString("组织%1$s的凭证号未按记账日期排序。", "GLBreakPointUtil_1", "fi-gl-common", orgName)
                    : ResManager.loadKDString("组织%1$s的凭证号未按业务日期排序。", "GLBreakPointUtil_2", "fi-gl-common", orgName);
            return new String[]{"0", msg};
        }
        return new String[]{"1", ""};
    }

    /**
     * 期间的凭证（id、number、bookeddate、bizdate、流水号 serial），按流水号排序；onlySubmitted 时不含暂存凭证
     */
    public static List<DynamicObject> queryVouchers(List<HashMap<String, String>> attributes, Object orgId,
                                                    Object bookTypeId, Object periodId, boolean onlySubmitted) {
        QFilter filter = new QFilter("org", "=", orgId).and("booktype", "=", bookTypeId).and("period", "=", periodId);
        if (onlySubmitted) {
            filter.and("billstatus", "<>", "A");
        }
        List<DynamicObject> vouchers = QueryServiceHelper.query("gl_voucher", "id,number,bookeddate,bizdate", filter.toArray());
        for (DynamicObject voucher : vouchers) {
            // serial is stored on each queried row so the sort and the continuity check can read
            // it with getLong.
            voucher.set("serial", serialOf(attributes, voucher.getString("number")));
        }
        return sortVouchers(vouchers, 0);
    }

    /**
     * 排序：0 按流水号，1 按记账日期，2 按业务日期（同日按流水号）
     */
    public static List<DynamicObject> sortVouchers(List<DynamicObject> vouchers, int orderType) {
        // Sorts in place and returns the same list; any order type other than 1 or 2 sorts by
        // serial only.
        Comparator<DynamicObject> order = Comparator.comparingLong(v -> v.getLong("serial"));
        if (orderType == 1 || orderType == 2) {
            String dateField = orderType == 1 ? "bookeddate" : "bizdate";
            order = Comparator.comparing((DynamicObject v) -> v.getDate(dateField)).thenComparing(order);
        }
        vouchers.sort(order);
        return vouchers;
    }

    /**
     * 按分段生成凭证号：常量照写，流水号补零到规定位数
     */
    public static String format(List<HashMap<String, String>> attributes, int serial) {
        StringBuilder number = new StringBuilder();
        for (HashMap<String, String> attribute : attributes) {
            number.append(SERIAL.equals(attribute.get("attributetype"))
                    ? String.format("%0" + attribute.get("length") + "d", serial) : attribute.get("value"));
        }
        return number.toString();
    }

    // 凭证号去掉流水号前后的常量，余下为流水号
    private static int serialOf(List<HashMap<String, String>> attributes, String number) {
        // Constants before the serial segment move the start right, and constants after it move
        // the end left. For JZ0007 with JZ first, begin is 2 and end is 6, leaving 0007, which
        // parses as 7. Integer.parseInt throws NumberFormatException when the remaining text is
        // not a number.
        int begin = 0;
        int end = number.length();
        boolean beforeSerial = true;
        for (HashMap<String, String> attribute : attributes) {
            if (SERIAL.equals(attribute.get("attributetype"))) {
                beforeSerial = false;
            } else if (beforeSerial) {
                begin += attribute.get("value").length();
            } else {
                end -= attribute.get("value").length();
            }
        }
        return Integer.parseInt(number.substring(begin, end));
    }
}
