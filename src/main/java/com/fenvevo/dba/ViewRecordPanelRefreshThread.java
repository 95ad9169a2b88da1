/*
 * Runs the owner panel's refreshSelect on its own thread, then re-enables the owner's button.
 */
package com.fenvevo.dba;

class ViewRecordPanelRefreshThread extends Thread
{
    final ViewRecordPanel owner;

    ViewRecordPanelRefreshThread(ViewRecordPanel owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.refreshSelect();
        owner.button.setEnabled(true);
    }
}
