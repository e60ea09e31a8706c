// Stand-in for the platform's permission service: answers from the permission table perm_userperm of the host schema.
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;

public class PermissionServiceHelper {
    /**
     * The appId argument is ignored here, unlike the platform, which checks within the app.
     */
    public static int checkPermission(long userId, long orgId, String appId, String entity, String permItem) {
        QFilter filter = new QFilter("user", "=", userId).and("org", "=", orgId);
        return QueryServiceHelper.queryOne("perm_userperm", "id", new QFilter[] {filter, itemFilter(entity, permItem)}) == null ? 0 : 1;
    }

    /**
     * The appId argument is ignored here as well.
     */
    public static HasPermOrgResult getAllPermOrgs(long userId, String appId, String entity, String permItem) {
        List<Long> orgIds = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("perm_userperm", "org",
                new QFilter[] {new QFilter("user", "=", userId), itemFilter(entity, permItem)})) {
            orgIds.add(row.getLong("org"));
        }
        return new HasPermOrgResult(orgIds);
    }

    private static QFilter itemFilter(String entity, String permItem) {
        return new QFilter("entity", "=", entity).and("permitem", "=", permItem);
    }
}
