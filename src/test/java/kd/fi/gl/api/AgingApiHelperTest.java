/*
 * Tests the aging API on org-02's receivable account 1122, filtered to customers C001 and C002 of
 * assist type 0001. The tests use booked date 2024-01-31 and expiry 2024-03-31, and compare
 * per-group amounts and the total. In the expectations, rule 1 ages by due date and rule -1 by
 * business date. showByAmount true spreads the balance over items, and false uses their unverified
 * amounts.
 */
package kd.fi.gl.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.util.JSONUtils;
import kd.fi.gl.GLTestBase;

class AgingApiHelperTest extends GLTestBase {

    /**
     * Runs once for the class. Import and end-init must succeed, or every aging call would be
     * refused like the org-41 case below.
     */
    @BeforeAll
    static void endInitOrg02() {
        ReciprocalEndInitApiHelper helper = new ReciprocalEndInitApiHelper();
        helper.importBalance("org-02", "100001", Collections.singletonList("1122"));
        assertEquals("操作成功。", helper.endinitOrAntiEndinit("org-02", "100001", null, "endinit").getData());
    }

    /**
     * Book type, account, assist filter and dates are fixed; the org, currency, rule, amount mode
     * and aging-day range vary per call.
     */
    private static CustomApiResult<String> aging(String orgNumber, String currencyNumber, int rule, boolean showByAmount, int from, int to) {
        AgingApiQueryParam param = new AgingApiQueryParam();
        param.setOrgNumber(orgNumber);
        param.setBookTypeNumber("100001");
        param.setAccountNumber("1122");
        param.setCurrencyNumber(currencyNumber);
        param.setAssgrp(Collections.singletonMap("0001", Arrays.asList("C001", "C002")));
        param.setBookedDate(Date.valueOf("2024-01-31"));
        param.setExpireDate(Date.valueOf("2024-03-31"));
        param.setCaculateRule(rule);
        param.setShowByAmount(showByAmount);
        param.setAgingDayFrom(from);
        param.setAgingDayTo(to);
        return new AgingApiHelper().getAging(param);
    }

    /** 账龄结果：{"1": C001的金额, ..., "total": 合计} */
    private static String amounts(String currencyNumber, int rule, boolean showByAmount, int from, int to) throws Exception {
        // getData is a JSON string whose "data" node holds "assgrpAmounts" and "total".
        JsonNode data = JSONUtils.MAPPER.readTree(aging("org-02", currencyNumber, rule, showByAmount, from, to).getData()).get("data");
        StringBuilder text = new StringBuilder();
        // Trailing zeros are stripped, so {"1": 600.00} with total 600.00 becomes "1=600 600",
        // listed in the order the JSON gives the fields.
        data.get("assgrpAmounts").fields().forEachRemaining(e -> text.append(e.getKey()).append('=')
                .append(e.getValue().decimalValue().stripTrailingZeros().toPlainString()).append(' '));
        return text.append(data.get("total").decimalValue().stripTrailingZeros().toPlainString()).toString();
    }

    @Test
    void dueDateAndBizDateFallInDifferentBands() throws Exception {
        // 0..30天：到期日3-05的600在内（2月记账的一笔不计），按业务日期都超过30天
        assertEquals("1=600 600", amounts("CNY", 1, false, 0, 30));
        // By business date no item falls within 0..30 days, so only the total "0" appears, with no
        // group entries.
        assertEquals("0", amounts("CNY", -1, false, 0, 30));
        // 综合本位币：另计到期日3-08的美元应收（本位币700）
        assertEquals("1=1300 1300", amounts("basecurrency", 1, false, 0, 30));
    }

    @Test
    void byBalanceDiffersFromByUnverifiedAmount() throws Exception {
        // 按业务日期60..80天：C001余额700先摊给1-20的400，其未核销仅100，收款未核销为0
        assertEquals("1=400 400", amounts("CNY", -1, true, 60, 80));
        assertEquals("1=100 100", amounts("CNY", -1, false, 60, 80));
        // 81..90天：C001人民币余额700摊到1-05的仅300，综合本位币余额1400摊到1-08的美元700与1-05的300
        assertEquals("1=300 2=500 800", amounts("CNY", -1, true, 81, 90));
        assertEquals("1=1000 2=500 1500", amounts("basecurrency", -1, true, 81, 90));
    }

    @Test
    void accountNotEndedAnswersError() {
        // org-41 has not ended reciprocal init for account 1122. The call returns a failed status
        // and a message rather than throwing.
        CustomApiResult<String> result = aging("org-41", "CNY", 1, true, 0, 30);
        assertFalse(result.isStatus());
        assertEquals("科目未结束往来余额初始化。", result.getMessage());
    }
}
