/*
 * Holds an account table's common assist settings. Each row of gl_comassisttable becomes a
 * CommonAssist with its key, number and value source, and get builds a fresh table on every call.
 */
package kd.fi.gl.comassist.model;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.bd.vo.CommonAssist;

/**
 * 科目表的通用核算项设置
 */
public class ComAssistTable {

    private final List<CommonAssist> commonAssists = new ArrayList<>();

    /**
     * 读取科目表的通用核算项设置，按key排序
     */
    public static ComAssistTable get(long accountTableId) {
        ComAssistTable table = new ComAssistTable();
        // Rows come back ordered by key, so both getters list the assists in key order.
        for (DynamicObject row : QueryServiceHelper.query("gl_comassisttable", "key,number,valuesource.number",
                new QFilter("accounttable", "=", accountTableId).toArray(), "key")) {
            CommonAssist assist = new CommonAssist();
            assist.key = row.getString("key");
            assist.number = row.getString("number");
            // 值来源实体编码
            assist.valueSource = row.getString("valuesource.number");
            table.commonAssists.add(assist);
        }
        return table;
    }

    /**
     * Returns the backing list itself, so changes a caller makes are seen by later calls on this
     * table.
     */
    public List<CommonAssist> getCommonAssists() {
        return commonAssists;
    }

    public List<String> getAllCommonAssistKeys() {
        return commonAssists.stream().map(assist -> assist.key).collect(Collectors.toList());
    }
}
