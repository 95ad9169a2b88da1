/*
 * Base dialog that adjusts its own title once, on the first setVisible call, before handing
 * visibility to OscarDialog.
 */
package com.fenvevo.dba.asyncupdate;

import com.fenvevo.entity.server.OscarHost;

import java.awt.Dialog;
import java.awt.Frame;

public abstract class OemDialog extends OscarDialog {

    private boolean isAddTitle = false;

    public OemDialog() {
    }

    public OemDialog(Dialog owner) {
        super(owner);
    }

    public OemDialog(Frame owner) {
        super(owner);
    }

    /**
     * isAddTitle makes the title step run only on the first call, whether showing or hiding; later
     * calls go straight to the superclass.
     */
    public void setVisible(boolean b) {
        if (isAddTitle == false) {
            String title = getTitle();
            OscarHost host = null;
            if (host != null) {
                title += " \uff0d " + host.getDbName() + "@" + host.getHostName();
            }
            setTitle(title);
            isAddTitle = true;
        }
        super.setVisible(b);
    }
}
