/*
 * Sets system properties before each test class so the class gets an in-memory H2 database loaded
 * from the test data script, with user 1 as the current user.
 */
package kd.fi.gl;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInfo;

/**
 * 每个测试类使用一个新的内存库，装入测试数据；当前用户为1
 */
public abstract class GLTestBase {

    @BeforeAll
    static void freshDatabase(TestInfo info) {
        // Naming the database after the test class gives each class its own database.
        // DB_CLOSE_DELAY=-1 keeps it alive while no connection is open, so data changed by one
        // test is seen by later tests of the same class.
        System.setProperty("kd.db.url", "jdbc:h2:mem:" + info.getTestClass().get().getName() + ";DB_CLOSE_DELAY=-1");
        System.setProperty("kd.db.data", "src/test/resources/gl_testdata.sql");
        System.setProperty("kd.user.id", "1");
    }
}
