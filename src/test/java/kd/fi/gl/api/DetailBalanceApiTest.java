/*
 * Tests the detail balance API for org-01, book type 100001 and period 202401 in the combined base
 * currency. It queries account 1001 with no assist filter and a second account restricted to
 * customer C001 of assist type 0001. The second test covers an unknown account and a badly formed
 * period number.
 */
package kd.fi.gl.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.util.JSONUtils;
import kd.fi.gl.GLTestBase;

class DetailBalanceApiTest extends GLTestBase {

    /** 查询1001（不限核算维度）及科目account的客户C001 */
    private static CustomApiResult<String> call(String periodNumber, String account) {
        DetailBalanceQueryParamApi model = new DetailBalanceQueryParamApi();
        model.setOrgNumber("org-01");
        model.setBookTypeNumber("100001");
        model.setPeriodNumber(periodNumber);
        model.setCurrencyNumber("basecurrency");
        Map<String, List<Map<String, String>>> accountAssgrp = new HashMap<>();
        // A null assist list asks for the account's balance without any assist filter.
        accountAssgrp.put("1001", null);
        accountAssgrp.put(account, Collections.singletonList(Collections.singletonMap("0001", "C001")));
        model.setAccountAssgrp(accountAssgrp);
        return new DetailBanlanceServiceApiHelper().getDetailBalance(model);
    }

    @Test
    void balancesOfCashAndOfReceivableFromC001() throws Exception {
        Map<String, JsonNode> balances = new HashMap<>();
        // Rows are indexed by account number, so each account is expected to appear at most once
        // in "balances".
        JSONUtils.MAPPER.readTree(call("202401", "1122").getData()).get("balances")
                .forEach(b -> balances.put(b.get("account").asText(), b));
        JsonNode cash = balances.get("1001");
        assertEquals("CNY", cash.get("currency").asText());
        // 综合本位币：人民币1000/500/200/1300加美元本位币700/70/0/770
        assertEquals(1700, cash.get("beginlocal").asInt());
        assertEquals(570, cash.get("debitlocal").asInt());
        assertEquals(200, cash.get("creditlocal").asInt());
        assertEquals(2070, cash.get("endlocal").asInt());
        assertEquals(2070, cash.get("endfor").asInt());
        JsonNode receivable = balances.get("1122");
        assertEquals("C001", receivable.get("assgrp").get("0001").asText());
        assertEquals(200, receivable.get("debitlocal").asInt());
        // Only C001's part of account 1122 is returned, as the assist node shows.
        assertEquals(400, receivable.get("endlocal").asInt());
    }

    @Test
    void unknownAccountOrBadPeriodFails() {
        CustomApiResult<String> result = call("202401", "9999");
        // One unknown account fails the whole call, and the 1001 balance is not returned either.
        assertFalse(result.isStatus());
        assertEquals("科目编码9999有误。", result.getMessage());
        // Period numbers are expected in the form 202401, so "2024-01" is refused by name.
        assertEquals("期间编码2024-01有误。", call("2024-01", "1122").getMessage());
    }
}
