package kd.fi.gl.business.dao.closeperiod;

import java.util.List;
import java.util.Map;

import kd.fi.gl.business.vo.closeperiod.ClosePeriodBookVO;

public class ClosePeriodDAO {

    public static Map<String, ClosePeriodBookVO> queryClosePeriodBooks(List<String> orgNumbers, String bookTypeNumber,
                                                                       long periodTypeId) {
        throw new UnsupportedOperationException("issue 6: ClosePeriodDAO");
    }
}
