/*
 * Turns an organization permission check into a user-facing message: an empty string when orgId is
 * among the permitted orgs, otherwise a localized text naming the org number and the permission.
 */
package kd.fi.gl.acct;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.permission.api.HasPermOrgResult;

/**
 * 科目工具类
 */
public class AcctUtil {

    /**
     * 校验组织权限
     *
     * @return 无权限时的提示信息，有权限时为空
     */
    public static String checkPermByOrgId(String orgNumber, String permName, long orgId, HasPermOrgResult permOrgResult) {
        if (permOrgResult.getHasPermOrgs().contains(orgId)) {
            return "";
        }
        return ResManager.loadKDString("没有组织%1$s的“%2$s”权限，请联系管理员。", "AcctUtil_0", "fi-gl-common", orgNumber, permName);
    }
}
