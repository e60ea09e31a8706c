/*
 * Records reciprocal initialization as finished for one account once its opening detail in
 * gl_initacccurrent matches its opening balance in gl_initbalance for every currency, in both
 * foreign and local amounts. addUp adds the detail amounts and subtracts the balance amounts into
 * one map keyed by currency and amount kind. Any nonzero entry blocks the insert into
 * t_gl_reciprocalendinit.
 */
package kd.fi.gl.opplugin.reciprocal;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 结束初始化（endinit）：往来期初明细与科目初始余额按币别一致时，记录科目在该期间结束初始化
 */
public class EndInitOp extends ReciprocalInitOp {

    @Override
    protected String handleAccount(long orgId, long bookTypeId, DynamicObject dataEntity, OperateOption option) {
        DynamicObject account = dataEntity.getDynamicObject("account");
        QFilter filter = new QFilter("org", "=", orgId).and("booktype", "=", bookTypeId)
                .and("account", "=", account.getLong("id"));
        // Keys are the currency id followed by "for" or "local", e.g. "7for"; a currency that
        // appears on only one side keeps a nonzero total.
        Map<String, BigDecimal> diff = new HashMap<>(8);
        addUp(diff, "gl_initacccurrent", "amountfor", "amountlocal", filter, BigDecimal.ONE);
        // Example for currency 7: detail amounts 50 and 30 add up to 80, and the balance of 80 is
        // subtracted, so "7for" ends at 0; a balance of 70 would leave 10 and the operation would
        // be refused.
        addUp(diff, "gl_initbalance", "beginfor", "beginlocal", filter, BigDecimal.ONE.negate());
        if (diff.values().stream().anyMatch(amount -> amount.signum() != 0)) {
            return ResManager.loadKDString("科目%1$s的往来期初明细与科目初始余额不一致，不能结束初始化。", "EndInitOp_0",
                    "fi-gl-common", account.getString("number"));
        }
        SqlBuilder insert = new SqlBuilder();
        // Only reached when every total is zero; the period is taken from the entity.
        insert.append("insert into t_gl_reciprocalendinit (forgid, fbooktypeid, faccountid, fendinitperiodid)"
                + " values (?, ?, ?, ?)", orgId, bookTypeId, account.getLong("id"), dataEntity.getLong("period"));
        DB.execute(DBRoute.of("gl"), insert);
        return null;
    }

    private static void addUp(Map<String, BigDecimal> diff, String entity, String forField, String localField,
                              QFilter filter, BigDecimal sign) {
        for (DynamicObject row : QueryServiceHelper.query(entity, "currency," + forField + "," + localField,
                filter.toArray())) {
            // 按币别比较原币与本位币
            diff.merge(row.getLong("currency") + "for", row.getBigDecimal(forField).multiply(sign), BigDecimal::add);
            diff.merge(row.getLong("currency") + "local", row.getBigDecimal(localField).multiply(sign), BigDecimal::add);
        }
    }
}
