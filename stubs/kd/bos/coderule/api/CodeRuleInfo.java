// Stand-in for the platform's code rule: an entity's numbering rule (table t_bos_coderule).
package kd.bos.coderule.api;

public class CodeRuleInfo {
    private String id;
    private boolean isNonBreak;
    private boolean numberOnSubmit;

    public CodeRuleInfo(String id, boolean isNonBreak, boolean numberOnSubmit) {
        this.id = id;
        this.isNonBreak = isNonBreak;
        this.numberOnSubmit = numberOnSubmit;
    }

    public String getId() {
        return id;
    }

    public boolean getIsNonBreak() {
        return isNonBreak;
    }

    public boolean isNumberOnSubmit() {
        return numberOnSubmit;
    }
}
