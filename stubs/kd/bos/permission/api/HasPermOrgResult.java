// Stand-in for the platform's answer of which orgs a user holds a permission on.
package kd.bos.permission.api;

import java.util.List;

public class HasPermOrgResult {
    private final List<Long> hasPermOrgs;

    public HasPermOrgResult(List<Long> hasPermOrgs) {
        this.hasPermOrgs = hasPermOrgs;
    }

    public List<Long> getHasPermOrgs() {
        return hasPermOrgs;
    }
}
