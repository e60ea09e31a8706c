// Small working replacement of the finance base-data module's common assist set-up item.
package kd.fi.bd.vo;

public class CommonAssist {
    public String number;
    public String key;
    public String valueSource;
}
