// Stand-in for the platform's SQL builder: statement text with its parameters.
package kd.bos.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SqlBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> params = new ArrayList<>();

    public SqlBuilder append(String text, Object... values) {
        sql.append(text).append(' ');
        params.addAll(Arrays.asList(values));
        return this;
    }

    public SqlBuilder appendIn(String prefix, Object[] values) {
        String marks = String.join(",", Collections.nCopies(values.length, "?"));
        return append(values.length == 0 ? prefix + " in (null)" : prefix + " in (" + marks + ")", values);
    }

    public String getSql() {
        return sql.toString();
    }

    public List<Object> getParams() {
        return params;
    }
}
