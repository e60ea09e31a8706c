/*
 * Ends initialization for a book that has not ended it yet, provided the opening local balances
 * net to zero when summed over every gl_initbalance row for its org and book type; it then sets
 * the flag.
 */
package kd.fi.gl.opplugin.initbalance;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 科目余额结束初始化：账簿未结束初始化，且期初余额（本位币）借贷平衡
 */
public class CloseInitBalanceOp extends AbstractEndInitOp {

    @Override
    protected String validate(DynamicObject book) {
        if (book.getBoolean("isendinit")) {
            return ResManager.loadKDString("账簿已结束初始化。", "CloseInitBalanceOp_0", "fi-gl-common");
        }
        QFilter filter = new QFilter("org", QCP.equals, book.getLong("org"))
                .and("booktype", QCP.equals, book.getLong("bookstype"));
        // Rows are summed with their signs, so the balances are balanced when the total is zero:
        // 100 and -100 pass, while 100 and -90 leave 10 and are refused.
        BigDecimal diff = BigDecimal.ZERO;
        for (DynamicObject balance : QueryServiceHelper.query("gl_initbalance", "beginlocal", filter.toArray())) {
            diff = diff.add(balance.getBigDecimal("beginlocal"));
        }
        if (diff.signum() != 0) {
            // stripTrailingZeros followed by toPlainString shows 10.00 as "10" rather than "1E+1".
            return ResManager.loadKDString("期初余额试算不平衡，差额%1$s，不能结束初始化。", "CloseInitBalanceOp_1", "fi-gl-common",
                    diff.stripTrailingZeros().toPlainString());
        }
        return null;
    }

    @Override
    protected boolean isEndInit() {
        return true;
    }
}
