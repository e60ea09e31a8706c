/*
 * Tests that the formula helpers build a call to fi.gl.ReClassBalanceService rather than computing
 * values, covering ACCT, ACCTCF and acctage. Each result's data is JSON naming the service, the
 * method and args. The first arg is the formula name and the second is the formula parameters as a
 * JSON string. Single calls use "dipatchCal" and float calls "dispatchBatchCal", exactly as
 * spelled. The class needs no database, so it does not extend GLTestBase.
 */
package kd.fi.gl.api.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.util.JSONUtils;
import kd.fi.gl.api.formula.helper.AcccurrentFormulaHelper;
import kd.fi.gl.api.formula.helper.AcctFormulaHelper;
import kd.fi.gl.api.formula.helper.AcctcfFormulaHelper;
import kd.fi.gl.api.formula.param.AcccurrentBCMFormulaParam;
import kd.fi.gl.api.formula.param.AcccurrentFormulaParam;
import kd.fi.gl.api.formula.param.AcctBCMFormulaParam;
import kd.fi.gl.api.formula.param.AcctFormulaParam;
import kd.fi.gl.api.formula.param.AcctcfBCMFormulaParam;
import kd.fi.gl.api.formula.param.AcctcfFormulaParam;
import kd.fi.gl.api.formula.param.BaseBCMFormulaParam;
import kd.fi.gl.api.formula.param.BaseFormulaParam;

class FormulaHelperTest {

    /** 服务收到的参数：[公式名, 参数JSON] */
    private static JsonNode call(CustomApiResult<String> result, String method, String formulaName) throws Exception {
        // Checks the service, method and formula name, then parses args[1], which is JSON text and
        // not a nested object.
        JsonNode call = JSONUtils.MAPPER.readTree(result.getData());
        assertEquals("fi.gl.ReClassBalanceService", call.get("service").asText());
        assertEquals(method, call.get("method").asText());
        assertEquals(formulaName, call.get("args").get(0).asText());
        return JSONUtils.MAPPER.readTree(call.get("args").get(1).asText());
    }

    /**
     * Settings shared by every formula call: org, year 2024, the period text, and scope periods 1
     * and 3.
     */
    private static <T extends BaseBCMFormulaParam> T common(T param, String period) {
        param.setOrgNumber("org-01");
        param.setYear(2024);
        param.setPeriod(period);
        param.setScopePeriods(Arrays.asList(1, 3));
        return param;
    }

    /**
     * Per-formula org and book type for the entries in formulaParamList.
     */
    private static <T extends BaseFormulaParam> T formula(T param) {
        param.setOrgNumber("org-01");
        param.setBookTypeNumber("100001");
        return param;
    }

    @Test
    void acctSendsAccountsWithAssistValuesAndReclass() throws Exception {
        AcctFormulaParam acct = formula(new AcctFormulaParam());
        acct.setAccountNumSet(new HashSet<>(Collections.singletonList("1122")));
        acct.setAssgrpMap(Collections.singletonMap("0001", new HashSet<>(Collections.singletonList("C001"))));
        acct.setFetchType("Y");
        acct.setPeriod("1");
        acct.setContraaccount(true);
        AcctBCMFormulaParam param = common(new AcctBCMFormulaParam(), "3");
        param.setAcctReClass(6);
        param.setFormulaParamList(Collections.singletonList(acct));

        JsonNode sent = call(new AcctFormulaHelper().acctFormulaGetBalance(param), "dipatchCal", "ACCT");
        assertEquals("ACCT", sent.get("formulaName").asText());
        // commParam takes period 3 from the common settings, not the formula's own period "1".
        assertEquals(3, sent.get("commParam").get("period").asInt());
        assertEquals(6, sent.get("commParam").get("accountreclass").asInt());
        // Formulas are keyed from "1" in list order, and each is a positional array. Index 2 joins
        // account, assist type and value as "1122|0001|C001", and index 8 holds the fetch type.
        JsonNode formula = sent.get("param").get("1");
        assertEquals("1122|0001|C001", formula.get(2).asText());
        assertEquals("Y", formula.get(8).asText());

        sent = call(new AcctFormulaHelper().acctFloatFormulaGetBalance(param), "dispatchBatchCal", "ACCT");
        // The float call sends the same single formula through the batch method.
        assertEquals(1, sent.get("param").size());
    }

    @Test
    void acctcfSendsCashflowFormulaAndTextPeriod() throws Exception {
        AcctcfFormulaParam acctcf = formula(new AcctcfFormulaParam());
        acctcf.setCashFlowNumSet(new HashSet<>(Arrays.asList("01", "02")));
        AcctcfBCMFormulaParam param = common(new AcctcfBCMFormulaParam(), "3T");
        param.setFormulaParamList(Collections.singletonList(acctcf));

        JsonNode sent = call(new AcctcfFormulaHelper().acctcfFormulaGetBalance(param), "dipatchCal", "ACCTCF");
        // A period with a letter suffix such as "3T" is passed through as text.
        assertEquals("3T", sent.get("commParam").get("period").asText());
        // Index 2 holds the cash-flow item numbers joined by commas, expected as "01,02".
        assertEquals("01,02", sent.get("param").get("1").get(2).asText());
    }

    @Test
    void acctageSendsAgingFormula() throws Exception {
        AcccurrentFormulaParam acctage = formula(new AcccurrentFormulaParam());
        acctage.setAccountNumSet(Collections.singleton("1122"));
        acctage.setAgingDayTo(30);
        AcccurrentBCMFormulaParam param = common(new AcccurrentBCMFormulaParam(), "3");
        param.setFormulaParamList(Collections.singletonList(acctage));

        JsonNode sent = call(new AcccurrentFormulaHelper().acccurrentFormulaGetBalance(param), "dipatchCal", "acctage");
        assertEquals("acctage", sent.get("formulaName").asText());
        // The aging upper bound is sent as the string "30" at index 6.
        assertEquals("30", sent.get("param").get("1").get(6).asText());
        // Only the service, method and formula name are checked for the float aging call.
        call(new AcccurrentFormulaHelper().acccurrentFloatFormulaGetBalance(param), "dispatchBatchCal", "acctage");
    }
}
