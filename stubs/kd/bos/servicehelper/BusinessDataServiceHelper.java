// Stand-in for the platform's business data service: whole objects with their referenced objects (see kd.bos.orm.query.ORM).
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.ORM;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    /**
     * The fields argument is ignored, so whole objects load, where the platform loads only the
     * named properties.
     */
    public static DynamicObject[] load(String entity, String fields, QFilter[] filters) {
        return ORM.load(entity, filters).toArray(new DynamicObject[0]);
    }

    public static DynamicObject loadSingle(Object pk, String entity) {
        return loadSingleFromCache(entity, "id", new QFilter("id", "=", pk).toArray());
    }

    public static DynamicObject loadSingleFromCache(String entity, String fields, QFilter[] filters) {
        List<DynamicObject> objects = ORM.load(entity, filters);
        return objects.isEmpty() ? null : objects.get(0);
    }

    public static DynamicObject newDynamicObject(String entity) {
        return ORM.newObject(entity);
    }
}
