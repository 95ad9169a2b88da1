package com.fenvevo.dba;

class ViewRecordPanelClosure6 extends Thread
{
    final ViewRecordPanel owner;

    ViewRecordPanelClosure6(ViewRecordPanel owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.refreshSelect();
        owner.button.setEnabled(true);
    }
}
