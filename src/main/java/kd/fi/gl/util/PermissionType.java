/*
 * Each constant binds the entity and permission item that InterfacePermissionService checks, plus
 * the default text of the permission name.
 */
package kd.fi.gl.util;

/**
 * 接口权限类型：权限控制的实体、权限项及名称
 */
public enum PermissionType {
    // WebApi查询
    API("gl_webapi", "47150e89000000ac", "WebApi查询");

    private final String entity;

    private final String permId;

    private final String permName;

    PermissionType(String entity, String permId, String permName) {
        this.entity = entity;
        this.permId = permId;
        this.permName = permName;
    }

    public String getEntity() {
        return entity;
    }

    public String getPermId() {
        return permId;
    }

    public String getPermName() {
        return permName;
    }
}
