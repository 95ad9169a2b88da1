/*
 * Lets a frame toggle a panel's controls and recheck them against a level.
 */
package com.fenvevo.dba.bkrs.panel;

public interface CallBackListener {
    void setComponentEnable(boolean enabled);

    void validateApplicationLevel(String level);
}
