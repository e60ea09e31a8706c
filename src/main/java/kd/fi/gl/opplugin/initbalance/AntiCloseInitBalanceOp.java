/*
 * Reverts end of initialization only for a book that has already ended it and is still in its
 * start period, then clears the flag.
 */
package kd.fi.gl.opplugin.initbalance;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;

/**
 * 科目余额反结束初始化：账簿已结束初始化，且当前期间仍是启用期间
 */
public class AntiCloseInitBalanceOp extends AbstractEndInitOp {

    @Override
    protected String validate(DynamicObject book) {
        if (!book.getBoolean("isendinit")) {
            return ResManager.loadKDString("账簿尚未结束初始化。", "AntiCloseInitBalanceOp_0", "fi-gl-common");
        }
        // Refused whenever the current and start period ids differ, for instance after the book
        // has moved on from its start period.
        if (book.getLong("curperiod") != book.getLong("startperiod")) {
            return ResManager.loadKDString("账簿当前期间已晚于启用期间，不能反结束初始化。", "AntiCloseInitBalanceOp_1", "fi-gl-common");
        }
        return null;
    }

    @Override
    protected boolean isEndInit() {
        return false;
    }
}
