/*
 * Holds one entry of the formulaParamList that AcccurrentBCMFormulaParam serializes, and flattens
 * it into an ordered list of strings. Callers fill the fields through the setters and then call
 * transToFormula. That method appends the inherited organization and book-type numbers first, then
 * this class's values in a fixed sequence.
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
public class AcccurrentFormulaParam extends BaseFormulaParam {

    @ApiParam(value = "科目编码", example = "【\"1001\", \"1002\"】", required = true)
    private Set<String> accountNumSet;
    @ApiParam(value = "核算维度", example = "{\"0001\":[\"01\",\"02\"]}")
    private Map<String, Set<String>> assgrpMap;

    @ApiParam(value = "币别编码", example = "CYN")
    private String currencyNumber;
    @ApiParam(value = "截止日期", example = "2023-07-01")
    private String expireDate;
    /**
     * int fields left unset stay at 0 and are emitted as "0" by transToFormula, so an omitted
     * value cannot be told apart from an explicit zero.
     */
    @ApiParam(value = "账龄从..天", example = "1", required = true)
    private int agingDayFrom;

    @ApiParam(value = "到..天", example = "180", required = true)
    private int agingDayTo;
    @ApiParam(value = "账龄规则", example = "1", required = true)
    private int calculateByExpireDate;

    @ApiParam(value = "记账日期", example = "2020-07-01")
    private String bookedDate;
    @ApiParam(value = "账龄分类", example = "1", required = true)
    private int isUndue;

    @ApiParam(value = "金额取值类型", example = "1")
    private int isOriCurrency;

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

    public String getCurrencyNumber() {
        return currencyNumber;
    }

    public void setCurrencyNumber(String currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public int getAgingDayFrom() {
        return agingDayFrom;
    }

    public void setAgingDayFrom(int agingDayFrom) {
        this.agingDayFrom = agingDayFrom;
    }

    public int getAgingDayTo() {
        return agingDayTo;
    }

    public void setAgingDayTo(int agingDayTo) {
        this.agingDayTo = agingDayTo;
    }

    public int getCalculateByExpireDate() {
        return calculateByExpireDate;
    }

    public void setCalculateByExpireDate(int calculateByExpireDate) {
        this.calculateByExpireDate = calculateByExpireDate;
    }

    public String getBookedDate() {
        return bookedDate;
    }

    public void setBookedDate(String bookedDate) {
        this.bookedDate = bookedDate;
    }

    public int getIsUndue() {
        return isUndue;
    }

    public void setIsUndue(int isUndue) {
        this.isUndue = isUndue;
    }

    public int getIsOriCurrency() {
        return isOriCurrency;
    }

    public void setIsOriCurrency(int isOriCurrency) {
        this.isOriCurrency = isOriCurrency;
    }

    /**
     * Returns 11 strings in fixed positions: org number, book-type number, the combined
     * account/assist-dimension string, currency, expire date, aging from, aging to, the
     * calculate-by-expire-date value, booked date, the undue value and the original-currency
     * value. Inserting or reordering an add shifts every later index.
     */
    @Override
    public List<String> transToFormula() {
        List<String> result = new ArrayList<>();
        result.add(getOrgNumber());
        result.add(getBookTypeNumber());
        // Account numbers and assist dimensions are merged into a single element by
        // BuildParamUtil.buildItemAndAssgrp rather than taking two positions.
        result.add(BuildParamUtil.buildItemAndAssgrp(accountNumSet, assgrpMap));
        // String fields are added as they are, so an unset currency, expire date or booked date
        // leaves null at its index rather than an empty string.
        result.add(currencyNumber);
        result.add(expireDate);
        // Integer fields are turned into decimal text; for example, agingDayFrom 1 and agingDayTo
        // 180 give "1" and "180" at indexes 5 and 6.
        result.add(String.valueOf(agingDayFrom));
        result.add(String.valueOf(agingDayTo));
        result.add(String.valueOf(calculateByExpireDate));
        result.add(bookedDate);
        result.add(String.valueOf(isUndue));
        result.add(String.valueOf(isOriCurrency));
        return result;
    }
}
