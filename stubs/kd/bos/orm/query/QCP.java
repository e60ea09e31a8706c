// Stand-in for the platform ORM's compare operators.
package kd.bos.orm.query;

public class QCP {
    public static final String equals = "=";
    public static final String in = "in";
}
