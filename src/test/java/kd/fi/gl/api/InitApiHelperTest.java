/*
 * Tests ending and undoing initialization of books through the API, plus querying and deleting
 * initial cash-flow items. All tests share one class database. closeThenUndo leaves org-01
 * reopened, as it started. The helpers return a message that counts the orgs processed and names
 * each failed org with its reason.
 */
package kd.fi.gl.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.openapi.common.result.CustomApiResult;
import kd.fi.gl.GLTestBase;
import kd.fi.gl.accsys.AccSysUtil;
import kd.fi.gl.exception.GLException;

class InitApiHelperTest extends GLTestBase {

    private static boolean endInit(long orgId) {
        // Reads the isendinit flag of the book for the given org id and book type id 1.
        return AccSysUtil.loadSingleBook(orgId, 1L, "isendinit").getBoolean("isendinit");
    }

    private static String close(String... orgs) {
        return new CloseInitBalanceApiHelper().closeInitBalance(Arrays.asList(orgs), "100001").getMessage();
    }

    private static String antiClose(String... orgs) {
        return new AntiCloseInitBalanceApiHelper().antiCloseInitBalance(Arrays.asList(orgs), "100001").getMessage();
    }

    @Test
    void closeThenUndoEndsAndReopensBook() {
        // org-32 has no book, while org-01 ends its initialization in the same call.
        assertEquals("共操作2项，成功1项，失败1项。org-32:请维护账簿信息。", close("org-01", "org-32"));
        assertTrue(endInit(1));
        // Ending a book that is already ended is refused rather than repeated.
        assertEquals("共操作1项，成功0项，失败1项。org-01:账簿已结束初始化。", close("org-01"));
        assertEquals("共操作2项，成功1项，失败1项。org-32:请维护账簿信息。", antiClose("org-01", "org-32"));
        assertFalse(endInit(1));
        assertEquals("共操作1项，成功0项，失败1项。org-01:账簿尚未结束初始化。", antiClose("org-01"));
    }

    @Test
    void unbalancedBookAndBookPastStartPeriodAreRefused() {
        // org-31's opening balances are off by 500, so its flag stays false.
        assertEquals("共操作1项，成功0项，失败1项。org-31:期初余额试算不平衡，差额500，不能结束初始化。", close("org-31"));
        assertFalse(endInit(31));
        // org-33's current period is past its start period, so the undo is refused and the flag
        // stays true.
        assertEquals("共操作1项，成功0项，失败1项。org-33:账簿当前期间已晚于启用期间，不能反结束初始化。", antiClose("org-33"));
        assertTrue(endInit(33));
    }

    @Test
    void queryShowsAssistGroupAndDeleteHidesDeletedItem() {
        InitCashflowApiHelper helper = new InitCashflowApiHelper();
        String rows = helper.queryInitCashflow("org-01", "100001").getData();
        // Rows come back as JSON text. Item 01 carries assist group "0001:C001" and item 02 an
        // empty assgrp.
        assertTrue(rows.contains("\"cfitem.number\":\"01\"") && rows.contains("\"assgrp\":\"0001:C001\""), rows);
        assertTrue(rows.contains("\"cfitem.number\":\"02\"") && rows.contains("\"assgrp\":\"\""), rows);
        List<String> items = new ArrayList<>(Arrays.asList("01", "99"));
        CustomApiResult<String> deleted = helper.deleteInitCashflow("org-01", "100001", items);
        // Deleting 01 succeeds and 99 does not exist. Any failed item makes the status false, and
        // the message counts both.
        assertFalse(deleted.isStatus());
        assertEquals("成功1项；失败1项：[现金流量项目：99不存在。]。", deleted.getMessage());
        rows = helper.queryInitCashflow("org-01", "100001").getData();
        assertFalse(rows.contains("\"cfitem.number\":\"01\""), rows);
        assertTrue(rows.contains("\"cfitem.number\":\"02\""), rows);
        // An org without a book throws a GLException instead of returning a failed result.
        GLException noBook = assertThrows(GLException.class,
                () -> helper.deleteInitCashflow("org-32", "100001", new ArrayList<>(Collections.singletonList("01"))));
        assertEquals("请维护账簿信息。", noBook.getMessage());
    }
}
