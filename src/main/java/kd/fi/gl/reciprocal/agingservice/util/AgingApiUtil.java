/*
 * Answers two reciprocal-account queries: whether reciprocal initialization has been ended, and
 * how much reciprocal detail falls in an aging band. getAgingData reads details up to the booked
 * date and keeps those whose dimension values match the request. It groups them by dimension
 * combination and takes, per detail, either its unverified amount or a share of the group balance.
 * That amount is added to the result when the day count from the detail date to the expire date
 * lies inside the band.
 */
package kd.fi.gl.reciprocal.agingservice.util;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.gl.accsys.AccountBookInfo;
import kd.fi.gl.common.CommonResult;
import kd.fi.gl.reciprocal.agingservice.AgingQueryParam;
import kd.fi.gl.reciprocal.agingservice.AgingServiceResult;
import kd.fi.gl.util.GLUtil;

/**
 * 账龄接口工具：往来明细（gl_acccurrent）按账龄段汇总
 */
public class AgingApiUtil {

    private static final String AMOUNT = "amount";

    /**
     * 科目是否已结束往来初始化，科目主键为0时看账簿是否有科目结束初始化
     */
    public static boolean isEndInit(AccountBookInfo bookInfo, long bookTypeId, long accountMasterId) {
        QFilter filter = new QFilter("org", "=", bookInfo.getOrgId()).and("booktype", "=", bookTypeId);
        // With master id 0, any ended account of the org and book type makes the result true.
        if (accountMasterId != 0) {
            filter.and("account.masterid", "=", accountMasterId);
        }
        return QueryServiceHelper.queryOne("gl_reciprocalendinit", "account", filter.toArray()) != null;
    }

    /**
     * 记账日期及以前的往来明细，按到期日（规则1）或业务日期（规则-1）到截止日期的天数落在账龄段内的金额：
     * 按余额显示时以各核算维度组合的余额从最近的明细往前分摊，否则取各明细的未核销金额
     */
    public static CommonResult<AgingServiceResult> getAgingData(AgingQueryParam param) {
        QFilter filter = new QFilter("org", "=", param.getOrgId()).and("booktype", "=", param.getBookTypeId())
                .and("bookeddate", "<=", param.getBookedDate());
        // 综合本位币（币别为0）：全部币别的往来按本位币金额计算
        String amountFields = "amount,unverifiedamount";
        if (param.getCurrencyId() != 0) {
            filter.and("currency", "=", param.getCurrencyId());
        } else {
            // The local columns are aliased to the same names, so the code below reads amount and
            // unverifiedamount in both cases.
            amountFields = "amountlocal amount,unverifiedamountlocal unverifiedamount";
        }
        if (param.getAccountMasterId() != 0) {
            filter.and("account.masterid", "=", param.getAccountMasterId());
        }
        DynamicObjectCollection items = QueryServiceHelper.query("gl_acccurrent",
                "assgrp,bizdate,duedate," + amountFields, filter.toArray(), "id");
        List<Long> assgrpIds = new ArrayList<>(items.size());
        items.forEach(item -> assgrpIds.add(item.getLong("assgrp")));
        Map<Long, Map<String, Long>> assgrpValues = GLUtil.queryAssgrpValues(assgrpIds);
        // Details are grouped per combination id in ascending order. A combination without
        // dimension rows is matched against an empty value map.
        Map<Long, List<DynamicObject>> groups = new TreeMap<>();
        for (DynamicObject item : items) {
            Map<String, Long> values = assgrpValues.getOrDefault(item.getLong("assgrp"), new HashMap<>(0));
            if (matches(param.getAssgrp(), values)) {
                groups.computeIfAbsent(item.getLong("assgrp"), id -> new ArrayList<>(8)).add(item);
            }
        }
        // Any rule other than 1, including -1, ages by business date.
        String dateField = param.getCaculateRule() == 1 ? "duedate" : "bizdate";
        LocalDate expireDay = toDay(param.getExpireDate());
        AgingServiceResult result = new AgingServiceResult();
        for (Map.Entry<Long, List<DynamicObject>> group : groups.entrySet()) {
            Map<DynamicObject, BigDecimal> amounts = param.isShowByAmount()
                    ? balanceOfLatest(group.getValue(), dateField) : unverified(group.getValue());
            for (Map.Entry<DynamicObject, BigDecimal> amount : amounts.entrySet()) {
                // Example: a detail dated 40 days before the expire date gives 40 and is counted
                // for a band of 31 to 60. A date after the expire date gives a negative count.
                long days = ChronoUnit.DAYS.between(toDay(amount.getKey().getDate(dateField)), expireDay);
                if (days >= param.getAgingDayFrom() && days <= param.getAgingDayTo()) {
                    result.add(group.getKey(), amount.getValue());
                }
            }
        }
        // The result is always successful with an empty message; an empty band leaves the total at
        // zero.
        return new CommonResult<>(true, "", result);
    }

    /**
     * 核算维度值在查询的维度值范围内（维度值为空的维度不限）
     */
    private static boolean matches(Map<String, Set<Long>> assgrp, Map<String, Long> values) {
        // A null filter accepts every combination.
        if (assgrp == null) {
            return true;
        }
        return assgrp.entrySet().stream()
                .allMatch(entry -> entry.getValue().isEmpty() || entry.getValue().contains(values.get(entry.getKey())));
    }

    private static Map<DynamicObject, BigDecimal> unverified(List<DynamicObject> items) {
        // Keyed by identity, so each row object is its own entry regardless of equals.
        Map<DynamicObject, BigDecimal> amounts = new IdentityHashMap<>(items.size());
        items.forEach(item -> amounts.put(item, item.getBigDecimal("unverifiedamount")));
        return amounts;
    }

    /**
     * 余额从日期最近的同方向明细往前分摊
     */
    private static Map<DynamicObject, BigDecimal> balanceOfLatest(List<DynamicObject> items, String dateField) {
        // Signed sum of the group. Only details with the same sign as this sum receive a share,
        // latest date first.
        BigDecimal balance = items.stream().map(item -> item.getBigDecimal(AMOUNT)).reduce(BigDecimal.ZERO, BigDecimal::add);
        List<DynamicObject> sameSide = new ArrayList<>(items.size());
        items.stream().filter(item -> item.getBigDecimal(AMOUNT).signum() == balance.signum()).forEach(sameSide::add);
        sameSide.sort(Comparator.comparing((DynamicObject item) -> item.getDate(dateField)).reversed());
        Map<DynamicObject, BigDecimal> amounts = new IdentityHashMap<>(sameSide.size());
        // Example: amounts +100, -30 and +50, dated oldest to newest, give balance 120. The +50
        // row takes 50 and the +100 row the remaining 70, while the -30 row gets nothing. A
        // negative balance yields negated shares, and a zero balance yields an empty map.
        BigDecimal rest = balance.abs();
        for (DynamicObject item : sameSide) {
            // Stops once the balance is used up, so older rows get no entry.
            if (rest.signum() == 0) {
                break;
            }
            BigDecimal part = item.getBigDecimal(AMOUNT).abs().min(rest);
            rest = rest.subtract(part);
            amounts.put(item, balance.signum() < 0 ? part.negate() : part);
        }
        return amounts;
    }

    private static LocalDate toDay(Date date) {
        // Goes through java.sql.Date to drop the time of day in the JVM default time zone, so day
        // counts are whole calendar days.
        return new java.sql.Date(date.getTime()).toLocalDate();
    }
}
