// Stand-in for the platform's long property of an entity.
package kd.bos.entity.property;

public class LongProp {
    private String name;
    private Boolean primaryKey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimaryKey(Boolean primaryKey) {
        this.primaryKey = primaryKey;
    }
}
