/*
 * Renumbers the vouchers of each org, book type and period so they run consecutively from 1. For
 * every data row it reads the org's code rule segments and loads the period's vouchers in serial
 * order. It then re-sorts them by the bookeddateorder option and builds the number for each
 * position i+1. Where that number differs from the stored one, it writes it straight to the
 * voucher table and reports the voucher id as a success.
 */
package kd.fi.gl.opplugin.voucher;

import java.util.HashMap;
import java.util.List;

import kd.bos.coderule.api.CodeRuleInfo;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.entity.operate.IOperation;
import kd.bos.entity.operate.result.OperationResult;
import kd.fi.gl.closeperiod.breakpoint.BreakPointCommonUtil;
import kd.fi.gl.util.GLBreakPointUtil;
import kd.fi.gl.util.voucher.VoucherNumberUtils;

/**
 * 凭证断号调整（gl_voucher.checkbreakpoint）：数据包含组织、账簿类型、期间，
 * 按选项 bookeddateorder（0 凭证号，1 记账日期，2 业务日期）的顺序把期间凭证从1起连续重新编号
 */
public class CheckBreakPointOp implements IOperation {

    @Override
    public OperationResult execute(DynamicObject[] dataEntities, OperateOption option) {
        OperationResult result = new OperationResult();
        // Parsed once for all rows. 0 keeps serial order, so only gaps are closed; 1 and 2 order
        // by booked or business date, with ties broken by serial.
        int orderType = Integer.parseInt(option.getVariableValue("bookeddateorder"));
        for (DynamicObject data : dataEntities) {
            long orgId = data.getLong("org");
            CodeRuleInfo codeRule = BreakPointCommonUtil.getCodeRuleInfo(String.valueOf(orgId));
            List<HashMap<String, String>> attributes = GLBreakPointUtil.getAttributeFromCodeRuleEntry(
                    GLBreakPointUtil.getCodeRuleEntry(codeRule));
            List<DynamicObject> vouchers = GLBreakPointUtil.queryVouchers(attributes, orgId, data.getLong("booktype"),
                    data.getLong("period"), VoucherNumberUtils.isOnlyForSubmit(codeRule));
            GLBreakPointUtil.sortVouchers(vouchers, orderType);
            for (int i = 0; i < vouchers.size(); i++) {
                // Example with order 0 and serials 1, 2, 4: the first two keep their numbers and
                // the third gets the number built for serial 3.
                String number = GLBreakPointUtil.format(attributes, i + 1);
                long voucherId = vouchers.get(i).getLong("id");
                // Only changed numbers are written and counted, so an already continuous period
                // yields no success ids.
                if (!number.equals(vouchers.get(i).getString("number"))) {
                    DB.execute(DBRoute.of("gl"), new SqlBuilder().append("update t_gl_voucher set fnumber = ? where fid = ?", number, voucherId));
                    result.getSuccessPkIds().add(voucherId);
                }
            }
        }
        return result;
    }
}
