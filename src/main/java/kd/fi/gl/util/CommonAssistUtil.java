/*
 * Lists the value-source entity of each common assist item of an account table, placed by its slot
 * number.
 */
package kd.fi.gl.util;

import java.util.ArrayList;
import java.util.List;

import kd.fi.bd.vo.CommonAssist;
import kd.fi.gl.comassist.model.ComAssistTable;

/**
 * 通用核算项工具类
 */
public class CommonAssistUtil {

    /**
     * 科目表通用核算项的值来源实体：第N-1位为comassistN的值来源，未设置的为null
     */
    public static List<String> getComAssistValSource(long accountTableId) {
        List<String> valSources = new ArrayList<>();
        for (CommonAssist assist : ComAssistTable.get(accountTableId).getCommonAssists()) {
            // The digits after the prefix give a 1-based slot: a key ending in 3 fills index 2.
            // The loop pads with null up to that index, so items can arrive in any order and
            // unused slots stay null.
            int index = Integer.parseInt(assist.key.substring(AsstUtil.COM_ASSIST_PRE.length())) - 1;
            while (valSources.size() <= index) {
                valSources.add(null);
            }
            valSources.set(index, assist.valueSource);
        }
        return valSources;
    }
}
