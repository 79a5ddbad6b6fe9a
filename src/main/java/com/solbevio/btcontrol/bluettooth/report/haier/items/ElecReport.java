/*
 * Holds an enabled flag and a list of ElecStandard entries behind plain getters and setters; the
 * setter keeps the caller's list reference as given.
 */
package com.solbevio.btcontrol.bluettooth.report.haier.items;

import java.util.List;

public class ElecReport {

    private boolean enabled;

    public List<ElecStandard> getElecStandards() {
        return elecStandards;
    }

    public void setElecStandards(List<ElecStandard> elecStandards) {
        this.elecStandards = elecStandards;
    }

    private List<ElecStandard> elecStandards;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

    }

    public boolean isEnabled() {
        return enabled;
    }
}
