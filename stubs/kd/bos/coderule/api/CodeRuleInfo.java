// Stand-in for the platform's code rule: an entity's numbering rule.
package kd.bos.coderule.api;

public class CodeRuleInfo {
    private String id;
    private boolean isNonBreak;

    public String getId() {
        return id;
    }

    public boolean getIsNonBreak() {
        return isNonBreak;
    }
}
