// Stand-in for the platform's database access: runs the statement on the stand-in database (see kd.bos.orm.query.ORM).
package kd.bos.db;

import kd.bos.orm.query.ORM;

public class DB {
    public static boolean execute(DBRoute route, SqlBuilder sqlBuilder) {
        ORM.execute(sqlBuilder.getSql(), sqlBuilder.getParams());
        return true;
    }
}
