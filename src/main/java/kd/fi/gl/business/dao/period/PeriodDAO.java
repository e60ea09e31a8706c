package kd.fi.gl.business.dao.period;

import java.util.Optional;

public class PeriodDAO {

    public static Optional<Long> getPeriodTypeIdByNumber(String periodTypeNumber) {
        throw new UnsupportedOperationException("issue 6: PeriodDAO");
    }

    public static Optional<Long> getPeriodIdByNumber(long periodTypeId, String periodNumber) {
        throw new UnsupportedOperationException("issue 6: PeriodDAO");
    }
}
