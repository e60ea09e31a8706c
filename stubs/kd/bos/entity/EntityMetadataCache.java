// Stand-in for the platform's metadata cache: an entity's type read from its table (see kd.bos.orm.query.ORM).
package kd.bos.entity;

import kd.bos.orm.query.ORM;

public class EntityMetadataCache {
    public static MainEntityType getDataEntityType(String name) {
        return ORM.entityType(name);
    }
}
