package com.fenvevo.dba;

class ViewRecordPanelClosure7 extends Thread
{
    final ViewRecordPanel owner;

    ViewRecordPanelClosure7(ViewRecordPanel owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.refreshSelect();
        owner.button.setEnabled(true);
    }
}
