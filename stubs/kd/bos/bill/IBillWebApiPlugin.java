// Stand-in for the platform's marker interface of Web API plug-ins.
package kd.bos.bill;

public interface IBillWebApiPlugin {
}
