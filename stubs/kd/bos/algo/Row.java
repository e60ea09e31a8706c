// Stand-in for the platform's data set row: values by selected name.
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

public class Row {
    private final Map<String, Object> values;

    public Row(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public Long getLong(String name) {
        Object value = values.get(name);
        return value == null ? null : Long.valueOf(((Number) value).longValue());
    }

    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : String.valueOf(value);
    }

    public BigDecimal getBigDecimal(String name) {
        return (BigDecimal) values.get(name);
    }

    public Date getDate(String name) {
        return (Date) values.get(name);
    }
}
