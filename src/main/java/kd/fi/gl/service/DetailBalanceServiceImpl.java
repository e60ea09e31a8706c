/*
 * Builds one balance line per requested item from the gl_balance rows of an org, book type and
 * period. It loads all rows for the requested accounts once and maps each row's dimension
 * combination to its field and value ids. Then, for every item, it sums the amount columns of the
 * rows on the same account whose combination covers the item's dimensions. Items with no matching
 * rows report zero amounts.
 */
package kd.fi.gl.service;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.gl.util.GLUtil;

/**
 * 科目余额查询
 */
public class DetailBalanceServiceImpl {

    /** 本位币与原币的期初、借方、贷方、期末 */
    private static final String[] AMOUNTS = {"beginlocal", "debitlocal", "creditlocal", "endlocal",
            "beginfor", "debitfor", "creditfor", "endfor"};

    /**
     * 查询期间余额，每个查询项一行；查询项未限定核算维度时汇总科目的全部核算维度组合
     *
     * @param param org、booktype、period、currency为id（currency为0时为综合本位币：汇总全部币别的本位币金额，原币金额同本位币），currencyNumber为币别编码；items为查询项列表，
     *              每项有account（科目编码）、accountId、assgrp（核算维度编码:值编码）、flex（核算维度字段:值id，null为不限值）
     * @return balances：每个查询项的account、assgrp、currency（编码）及各金额
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getDetailBalanceData(Map<String, Object> param) {
        List<Map<String, Object>> items = (List<Map<String, Object>>) param.get("items");
        // Distinct account ids let one query cover every item; items on the same account reuse the
        // same rows.
        Set<Object> accountIds = items.stream().map(item -> item.get("accountId")).collect(Collectors.toSet());
        QFilter filter = new QFilter("org", "=", param.get("org")).and("booktype", "=", param.get("booktype"))
                .and("period", "=", param.get("period")).and("account", "in", accountIds);
        // Only a Long zero counts as base currency; then no currency filter is applied and all
        // currencies are summed.
        boolean baseCurrency = Long.valueOf(0L).equals(param.get("currency"));
        if (!baseCurrency) {
            filter.and("currency", "=", param.get("currency"));
        }
        DynamicObjectCollection rows = QueryServiceHelper.query("gl_balance",
                "account,assgrp," + String.join(",", AMOUNTS), filter.toArray());
        // 核算维度组合id → {核算维度字段: 维度值id}
        Map<Long, Map<String, Long>> groups = GLUtil.queryAssgrpValues(
                rows.stream().map(row -> row.getLong("assgrp")).collect(Collectors.toSet()));
        List<Map<String, Object>> balances = new ArrayList<>(items.size());
        for (Map<String, Object> item : items) {
            Map<String, Object> balance = new LinkedHashMap<>();
            balance.put("account", item.get("account"));
            balance.put("assgrp", item.get("assgrp"));
            balance.put("currency", param.get("currencyNumber"));
            for (String amount : AMOUNTS) {
                // Each amount starts at zero, so an item without matching rows still reports every
                // column.
                balance.put(amount, BigDecimal.ZERO);
            }
            Map<String, Long> flex = (Map<String, Long>) item.get("flex");
            // Every row is tested against every item. A row matches when it has the item's account
            // and its combination holds each dimension in flex, with an equal value unless the
            // flex value is null. An empty flex matches every combination of the account, so they
            // are all summed together.
            for (DynamicObject row : rows) {
                Map<String, Long> group = groups.getOrDefault(row.getLong("assgrp"), Collections.emptyMap());
                // 同一科目，且组合含查询项的每个核算维度（指定值时值相同）
                if (item.get("accountId").equals(row.getLong("account")) && flex.entrySet().stream().allMatch(e ->
                        group.containsKey(e.getKey()) && (e.getValue() == null || e.getValue().equals(group.get(e.getKey()))))) {
                    for (String amount : AMOUNTS) {
                        // In base currency the original-currency columns read the local ones, e.g.
                        // beginfor reads beginlocal, so both sets of totals are equal.
                        String field = baseCurrency ? amount.replace("for", "local") : amount;
                        balance.put(amount, ((BigDecimal) balance.get(amount)).add(row.getBigDecimal(field)));
                    }
                }
            }
            balances.add(balance);
        }
        Map<String, Object> result = new HashMap<>(2);
        result.put("balances", balances);
        return result;
    }
}
