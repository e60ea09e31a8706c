/*
 * Accumulates aging amounts per dimension combination, with ids kept in ascending order by the
 * TreeMap, plus a running total of every amount added.
 */
package kd.fi.gl.reciprocal.agingservice;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

/**
 * 账龄结果：各核算维度组合落在账龄段内的金额及合计
 */
public class AgingServiceResult {

    private final Map<Long, BigDecimal> assgrpAmounts = new TreeMap<>();

    private BigDecimal total = BigDecimal.ZERO;

    public void add(long assgrpId, BigDecimal amount) {
        // Repeated ids are summed, not replaced.
        assgrpAmounts.merge(assgrpId, amount, BigDecimal::add);
        total = total.add(amount);
    }

    public Map<Long, BigDecimal> getAssgrpAmounts() {
        return assgrpAmounts;
    }

    public BigDecimal getTotal() {
        return total;
    }
}
