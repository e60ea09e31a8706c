// Stand-in for the platform's base data service: base data is visible to the org that created it.
package kd.bos.servicehelper.basedata;

import kd.bos.orm.query.QFilter;

public class BaseDataServiceHelper {
    /**
     * This stub admits only data the org created; the platform also admits data shared or assigned
     * to it.
     */
    public static QFilter getBaseDataFilter(String entity, Long orgId) {
        return new QFilter("createorg", "=", orgId);
    }
}
