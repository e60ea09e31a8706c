/*
 * Shared ledger helpers: a permission check for the current user, a readable text form of a
 * dimension combination, and a batch lookup from combination ids to their dimension values. Both
 * dimension methods read gl_assgrp rows, one row per dimension of a combination.
 */
package kd.fi.gl.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 总账工具类
 */
public class GLUtil {

    /**
     * 当前用户在组织上是否有总账实体的权限项
     */
    public static boolean hasPermission(String permItemId, long orgId, String entity) {
        // Only a result of 1 counts as granted.
        return PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), orgId, "gl", entity,
                permItemId) == 1;
    }

    /**
     * 核算维度组合id转为“核算维度类型编码:核算维度值编码”文本
     */
    public static String assgrpId2String(long assgrpId) {
        List<String> texts = new ArrayList<>();
        // Dimensions are read in flexfield order so the text is stable; a dimension whose type is
        // not found is skipped.
        for (DynamicObject asst : QueryServiceHelper.query("gl_assgrp", "flexfield,valueid",
                new QFilter[]{new QFilter("id", QCP.equals, assgrpId)}, "flexfield")) {
            DynamicObject asstType = QueryServiceHelper.queryOne("bd_asstacttype", "number,valuetype,valuesource.number",
                    new QFilter[]{new QFilter("flexfield", QCP.equals, asst.getString("flexfield"))});
            if (asstType == null) {
                continue;
            }
            // 值来源：基础资料实体，或辅助资料明细；有masterid时按masterid取值
            String entity = "1".equals(asstType.getString("valuetype"))
                    ? asstType.getString("valuesource.number") : "bos_assistantdata_detail";
            // Entities with a masterid property are matched on it, all others on id.
            String idField = EntityMetadataCache.getDataEntityType(entity).getProperty("masterid") == null ? "id" : "masterid";
            DynamicObject value = QueryServiceHelper.queryOne(entity, "number",
                    new QFilter[]{new QFilter(idField, QCP.equals, asst.getLong("valueid"))});
            // A missing value still emits its type code, with an empty value after the colon; the
            // parts are joined with semicolons.
            texts.add(asstType.getString("number") + ":" + (value == null ? "" : value.getString("number")));
        }
        return String.join(";", texts);
    }

    /**
     * 核算维度组合id → {核算维度字段: 维度值id}
     */
    public static Map<Long, Map<String, Long>> queryAssgrpValues(Collection<Long> assgrpIds) {
        Map<Long, Map<String, Long>> values = new HashMap<>(16);
        for (DynamicObject row : QueryServiceHelper.query("gl_assgrp", "id,flexfield,valueid",
                new QFilter[]{new QFilter("id", QCP.in, assgrpIds)})) {
            // Rows sharing a combination id are merged into one map. Ids with no rows are absent,
            // so callers fall back to an empty map.
            values.computeIfAbsent(row.getLong("id"), id -> new HashMap<>(4))
                    .put(row.getString("flexfield"), row.getLong("valueid"));
        }
        return values;
    }
}
