/*
 * Tests voucher gap adjustment for book type 100001 in period 202401. The type codes exercised are
 * "1", ordered by booking date; "2", ordered by business date; "0", which reports that no gap
 * exists; and an invalid "3". Results come back per org in a map, and overall status is false when
 * any org fails.
 */
package kd.fi.gl.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.gl.GLTestBase;

class BreakNumberAdjustmentApiHelperTest extends GLTestBase {

    private static CustomApiResult<Map<String, String>> adjust(String type, String... orgs) {
        return new BreakNumberAdjustmentApiHelper().adjustment(Arrays.asList(orgs), "100001", "202401", type);
    }

    /** org-01 凭证 5001..5004 的凭证号 */
    private static List<String> numbers() {
        // Vouchers of org id 1 in id order. The list positions stay fixed while the numbers
        // change, and the staged voucher keeps a null number.
        return QueryServiceHelper.query("gl_voucher", "number", new QFilter("org", "=", 1L).toArray(), "id")
                .stream().map(v -> v.getString("number")).collect(Collectors.toList());
    }

    @Test
    void adjustmentRenumbersInAskedOrder() {
        CustomApiResult<Map<String, String>> result = adjust("1", "org-01", "org-99");
        // Status is false because org-99 is not found, even though org-01 succeeded.
        assertFalse(result.isStatus());
        assertEquals("断号自动调整成功。", result.getData().get("org-01"));
        assertEquals("找不到组织数据“org-99”。", result.getData().get("org-99"));
        // 按记账日期；暂存凭证不参与
        assertEquals(Arrays.asList("0002", "0001", "0003", null), numbers());

        // 已连号但未按业务日期排序
        assertTrue(adjust("2", "org-01").isStatus());
        // The numbers were already consecutive; type 2 only reorders them, so 5002 and 5003 move
        // ahead of 5001.
        assertEquals(Arrays.asList("0002", "0003", "0001", null), numbers());

        result = adjust("0", "org-01", "org-02");
        // After the earlier adjustments both orgs have no gaps, so type 0 reports that for each.
        assertEquals("当前期间不存在断号。", result.getData().get("org-01"));
        assertEquals("当前期间不存在断号。", result.getData().get("org-02"));
    }

    @Test
    void badAdjustmentType() {
        CustomApiResult<Map<String, String>> result = adjust("3", "org-01");
        assertFalse(result.isStatus());
        // An invalid type fails the whole call with a top-level message instead of per-org
        // entries.
        assertEquals("请指定合适的调整类型。", result.getMessage());
    }
}
