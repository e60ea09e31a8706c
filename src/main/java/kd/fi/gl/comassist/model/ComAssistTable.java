package kd.fi.gl.comassist.model;

import java.util.List;

import kd.fi.bd.vo.CommonAssist;

public class ComAssistTable {

    public static ComAssistTable get(long accountTableId) {
        throw new UnsupportedOperationException("issue 7: ComAssistTable");
    }

    public List<CommonAssist> getCommonAssists() {
        throw new UnsupportedOperationException("issue 7: ComAssistTable");
    }

    public List<String> getAllCommonAssistKeys() {
        throw new UnsupportedOperationException("issue 7: ComAssistTable");
    }
}
