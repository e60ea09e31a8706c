/*
 * Holds one entry of the formulaParamList that AcctBCMFormulaParam serializes, and flattens it
 * into an ordered list of strings through transToFormula. The inherited organization and book-type
 * numbers come first. Then come the account and assist-dimension filters, fetch type, year,
 * period, currency, reclassification type, the contra-account flag and the common-dimension
 * values. BuildParamUtil supplies both the combined account string and the common-dimension
 * string.
 */
package kd.fi.gl.api.formula.param;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.fi.gl.api.formula.util.BuildParamUtil;

@ApiModel
public class AcctFormulaParam extends BaseFormulaParam {

    @ApiParam(value = "科目编码", example = "【\"1001\", \"1002\"】", required = true)
    private Set<String> accountNumSet;
    @ApiParam(value = "核算维度", example = "{\"0001\":[\"01\",\"02\"]}")
    private Map<String, Set<String>> assgrpMap;
    @ApiParam(value = "取数类型", example = "Y", required = true)
    private String fetchType;

    @ApiParam(value = "年份", example = "2022")
    private int year;

    @ApiParam(value = "期间", example = "\"1\"")
    private String period;

    @ApiParam(value = "币别编码", example = "\"CYN\"")
    private String currencyNumber;

    @ApiParam(value = "重分类类型", example = "6")
    private int reClassType;

    /**
     * An unset flag is false, which transToFormula writes as "N".
     */
    @ApiParam(value = "科目抵消", example = "false")
    private boolean contraaccount;

    @ApiParam(value = "公共维度", example = "{\"comassist\":[\"01\",\"02\"]}")
    private Map<String, Set<String>> commonAssistMap;

    public Set<String> getAccountNumSet() {
        return accountNumSet;
    }

    public void setAccountNumSet(Set<String> accountNumSet) {
        this.accountNumSet = accountNumSet;
    }

    public Map<String, Set<String>> getAssgrpMap() {
        return assgrpMap;
    }

    public void setAssgrpMap(Map<String, Set<String>> assgrpMap) {
        this.assgrpMap = assgrpMap;
    }

    public String getFetchType() {
        return fetchType;
    }

    public void setFetchType(String fetchType) {
        this.fetchType = fetchType;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getCurrencyNumber() {
        return currencyNumber;
    }

    public void setCurrencyNumber(String currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public int getReClassType() {
        return reClassType;
    }

    public void setReClassType(int reClassType) {
        this.reClassType = reClassType;
    }

    public boolean isContraaccount() {
        return contraaccount;
    }

    public void setContraaccount(boolean contraaccount) {
        this.contraaccount = contraaccount;
    }

    public Map<String, Set<String>> getCommonAssistMap() {
        return commonAssistMap;
    }

    public void setCommonAssistMap(Map<String, Set<String>> commonAssistMap) {
        this.commonAssistMap = commonAssistMap;
    }

    /**
     * Returns 10 strings by position. Indexes 0 and 1 are org and book type, 2 is the
     * account/assist string, and 3 to 6 are fetch type, year, period and currency. Index 7 is the
     * reclass type, 8 the Y/N flag and 9 the common-dimension text.
     */
    @Override
    public List<String> transToFormula() {
        List<String> result = new ArrayList<>();
        result.add(getOrgNumber());
        result.add(getBookTypeNumber());
        result.add(BuildParamUtil.buildItemAndAssgrp(accountNumSet, assgrpMap));
        result.add(fetchType);
        // year is an int, so an unset year becomes "0", while period and currencyNumber are
        // strings and may be null at their indexes.
        result.add(String.valueOf(year));
        result.add(period);
        result.add(currencyNumber);
        result.add(String.valueOf(reClassType));
        result.add(contraaccount ? "Y" : "N");
        String comAssistValueStr = BuildParamUtil.getAssistValueStr(commonAssistMap);
        // The first character of a non-empty common-dimension string is dropped, so a
        // five-character result keeps its last four. An empty string is kept as is, which keeps
        // substring(1) from running on it.
        result.add(comAssistValueStr.length() > 0 ? comAssistValueStr.substring(1) : comAssistValueStr);
        return result;
    }
}
