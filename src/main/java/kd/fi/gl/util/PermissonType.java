/*
 * Enum naming a permission item by its id; it has one constant.
 */
package kd.fi.gl.util;

/**
 * 功能权限项
 */
public enum PermissonType {
    // 查询
    VIEW("47150e89000000ac");

    private final String permId;

    PermissonType(String permId) {
        this.permId = permId;
    }

    public String getPermId() {
        return permId;
    }
}
