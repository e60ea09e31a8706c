// Stand-in for the platform's account property type.
package kd.bos.ext.fi.entity.property;

public class AccountProp {
}
