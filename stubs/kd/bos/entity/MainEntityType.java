// Stand-in for the platform's main entity type: a name, a display name and named properties.
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.property.LongProp;

public class MainEntityType implements IDataEntityType {
    private String name;
    private String displayName;
    private final Map<String, Object> properties = new HashMap<>();

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void registerSimpleProperty(LongProp prop) {
        properties.put(prop.getName(), prop);
    }

    /**
     * Type, default and nullable are ignored; getProperty then returns a Class.
     */
    public void registerProperty(String name, Class<?> type, Object defaultValue, boolean nullable) {
        properties.put(name, type);
    }

    public Object createInstance() {
        return new DynamicObject(this);
    }
}
