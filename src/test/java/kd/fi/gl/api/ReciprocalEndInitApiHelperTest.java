/*
 * Tests importing reciprocal opening items for org-02's account 1122 and ending and undoing
 * reciprocal initialization. It also tests refusals when items disagree with opening balances or
 * the operation type is invalid. All tests share one class database.
 */
package kd.fi.gl.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.gl.GLTestBase;

class ReciprocalEndInitApiHelperTest extends GLTestBase {

    private static DynamicObjectCollection org02(String entity, String fields, String orderBy) {
        // Rows of the given entity for org id 2, ordered by orderBy; null leaves the order unset.
        return QueryServiceHelper.query(entity, fields, new QFilter("org", "=", 2L).toArray(), orderBy);
    }

    @Test
    void importBalanceMakesItemsPerAssgrpAndCurrency() {
        // 1122 is imported and 1001 is refused because it does not meet the assist-balance
        // condition. The message reports both outcomes.
        assertEquals("成功1项。科目编码1001不符合导入核算维度余额条件。", new ReciprocalEndInitApiHelper()
                .importBalance("org-02", "100001", Arrays.asList("1122", "1001")).getMessage());
        // Ordering by assgrpid makes index i the row for assist group i + 1.
        DynamicObjectCollection items = org02("gl_initacccurrent", "account,assgrpid,currency,bizdate,amountlocal",
                "assgrpid");
        assertEquals(2, items.size());
        for (int i = 0; i < 2; i++) {
            DynamicObject item = items.get(i);
            assertEquals(1122L, item.getLong("account"));
            assertEquals(i + 1L, item.getLong("assgrpid"));
            assertEquals(1L, item.getLong("currency"));
            // Business date is the begin date of period 202401, and group 1 holds 1000 and group 2
            // holds 500 in local currency.
            assertEquals("2024-01-01", item.getString("bizdate"));
            assertEquals(0, new BigDecimal(i == 0 ? 1000 : 500).compareTo(item.getBigDecimal("amountlocal")));
        }
    }

    @Test
    void endInitThenUndo() {
        ReciprocalEndInitApiHelper helper = new ReciprocalEndInitApiHelper();
        // The import is done inside this test, so end-init here does not depend on the other
        // import test running first.
        assertEquals("操作成功。", helper.importBalance("org-02", "100001", Collections.singletonList("1122")).getData());
        assertEquals("成功1项。科目编码1001不符合结束往来初始条件。",
                helper.endinitOrAntiEndinit("org-02", "100001", Arrays.asList("1122", "1001"), "endinit").getMessage());
        DynamicObject state = org02("gl_reciprocalendinit", "account,endinitperiod", null).get(0);
        assertEquals(1122L, state.getLong("account"));
        // The state row records 202401 as the period in which reciprocal init ended for 1122.
        assertEquals(202401L, state.getLong("endinitperiod"));

        // With no account list, the undo removes org-02's end-init state; the next line checks
        // that no rows remain.
        assertEquals("操作成功。", helper.endinitOrAntiEndinit("org-02", "100001", null, "antiendinit").getData());
        assertTrue(org02("gl_reciprocalendinit", "account", null).isEmpty());
    }

    @Test
    void endInitRefusedWhenItemsDifferOrKeyIsWrong() {
        ReciprocalEndInitApiHelper helper = new ReciprocalEndInitApiHelper();
        assertEquals("成功0项。科目1122的往来期初明细与科目初始余额不一致，不能结束初始化。",
                helper.endinitOrAntiEndinit("org-41", "100001", Collections.singletonList("1122"), "endinit").getMessage());
        // Any operation type other than endinit or antiendinit is refused with "成功0项", without
        // touching org-02.
        assertEquals("成功0项。操作类型参数必须为endinit或antiendinit。",
                helper.endinitOrAntiEndinit("org-02", "100001", null, "close").getMessage());
    }
}
