package kd.fi.gl.business.dao.org;

import java.util.List;
import java.util.Map;

public class OrgDAO {

    public static Map<Long, String> getNumberById(List<Long> orgIds) {
        throw new UnsupportedOperationException("issue 6: OrgDAO");
    }
}
