/*
 * Resolves organization ids to their numbers with a single in-query.
 */
package kd.fi.gl.business.dao.org;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 组织查询
 */
public class OrgDAO {

    public static Map<Long, String> getNumberById(List<Long> orgIds) {
        // The capacity is sized to the requested ids; ids with no org row are left out of the
        // result rather than mapped to null.
        Map<Long, String> numberById = new HashMap<>(orgIds.size());
        for (DynamicObject org : QueryServiceHelper.query("bos_org", "id,number",
                new QFilter("id", QCP.in, orgIds).toArray())) {
            numberById.put(org.getLong("id"), org.getString("number"));
        }
        return numberById;
    }
}
