package kd.fi.gl.util;

import kd.bos.context.RequestContext;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 总账工具类
 */
public class GLUtil {

    /**
     * 当前用户在组织上是否有总账实体的权限项
     */
    public static boolean hasPermission(String permItemId, long orgId, String entity) {
        return PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), orgId, "gl", entity,
                permItemId) == 1;
    }

    /**
     * 核算维度组合id转为“核算维度类型编码:核算维度值编码”文本
     */
    public static String assgrpId2String(long assgrpId) {
        throw new UnsupportedOperationException("issue 3: GLUtil.assgrpId2String");
    }
}
