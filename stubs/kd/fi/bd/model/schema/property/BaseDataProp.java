// Stand-in for the finance base-data module's base data property type.
package kd.fi.bd.model.schema.property;

public class BaseDataProp {
}
