// Stand-in for the platform ORM's filter: property, compare operator and value, and-ed with others; ORM turns it into SQL.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.List;

public class QFilter {
    final String property;
    final String cp;
    final Object value;
    final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }
}
