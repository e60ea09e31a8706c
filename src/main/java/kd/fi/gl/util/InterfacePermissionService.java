/*
 * Resolves the current user's interface permissions in the gl app from a PermissionType's entity
 * and permission item.
 */
package kd.fi.gl.util;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 接口权限服务
 */
public class InterfacePermissionService {

    /**
     * 当前用户有该接口权限的全部组织
     */
    public static HasPermOrgResult getAllPermOrgs(PermissionType type) {
        return PermissionServiceHelper.getAllPermOrgs(RequestContext.get().getCurrUserId(), "gl", type.getEntity(),
                type.getPermId());
    }

    public static String getPermName(PermissionType type) {
        // The localized name is looked up under PermissionType_ plus the constant name, with the
        // enum's name text as the default.
        return ResManager.loadKDString(type.getPermName(), "PermissionType_" + type.name(), "fi-gl-common");
    }
}
