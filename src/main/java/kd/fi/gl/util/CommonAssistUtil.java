package kd.fi.gl.util;

import java.util.List;

public class CommonAssistUtil {

    public static List<String> getComAssistValSource(long accountTableId) {
        throw new UnsupportedOperationException("issue 7: CommonAssistUtil.getComAssistValSource");
    }
}
