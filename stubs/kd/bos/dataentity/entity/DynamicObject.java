// Stand-in for the platform's data object: values by property; "a.b" walks a referenced object or reads a flat key.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityType;

public class DynamicObject {
    private final IDataEntityType type;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(IDataEntityType type) {
        this.type = type;
    }

    public IDataEntityType getDataEntityType() {
        return type;
    }

    public Object get(String name) {
        int dot = name.indexOf('.');
        if (values.containsKey(name) || dot < 0) {
            return values.get(name);
        }
        Object ref = values.get(name.substring(0, dot));
        if (ref instanceof DynamicObject) {
            return ((DynamicObject) ref).get(name.substring(dot + 1));
        }
        return "id".equals(name.substring(dot + 1)) ? ref : null;
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public Object getPkValue() {
        return values.get("id");
    }

    public long getLong(String name) {
        Object value = get(name);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof String) {
            return Long.parseLong((String) value);
        }
        return value == null ? 0L : ((Number) value).longValue();
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : String.valueOf(value);
    }

    public boolean getBoolean(String name) {
        Object value = get(name);
        return value instanceof Boolean ? (Boolean) value : "1".equals(value) || "true".equals(value);
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
    }

    public Date getDate(String name) {
        return (Date) get(name);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }
}
