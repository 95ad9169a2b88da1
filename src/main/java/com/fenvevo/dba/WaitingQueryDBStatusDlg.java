/*
 * Shows a progress dialog while a background thread asks RemoteCtrl to start or stop a database
 * service, or only to query it. The thread then polls the service status once a second until it
 * leaves a pending state. The constructor stores the connection values, then builds and starts the
 * thread, so all remote calls run off the calling thread. The thread writes each RemoteCtrl result
 * into ret and a localized message into status, and closes the dialog through disposeThreadSafe
 * when it finishes. Callers read these results through getReturn and the public status field.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.pub.component.ProgressDialog;
import com.fenvevo.remotectrl.RemoteCtrl;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Built with START, STOP or QUERY as the action; any other value gives an empty title and goes
 * straight to polling, like QUERY.
 */
class WaitingQueryDBStatusDlg extends ProgressDialog
  {
    /**
     * Localized text for the last outcome. It stays empty if startService or stopService fails,
     * because the thread returns before any query.
     */
    public String status;
    /**
     * Last RemoteCtrl result: negative on failure, otherwise a service state code (1 start
     * pending, 2 running, 3 stop pending, 4 stopped, as the log lines name them).
     */
    private int    ret ;
    private String serverIP = null;
    private String dbName   = null;
    private String port     = null;
    private String passwd   = null;
    
    /**
     * -1 until the constructor stores the requested action.
     */
    private int    action = -1;
    
    /**
     * Action codes, also reused inside the thread as values for phase.
     */
    final static  int START = 0;
    final static  int STOP  = 1;
    final static  int QUERY = 2;
    
    /**
     * Maps the action to the dialog title; an unknown action gives an empty string.
     */
    private static String convertInitString(int act)
    {
      String ret = "";
      switch(act)
      {
        case START: ret = UniverLanguage.getString("DBA_SERVINFOPANEL_2"); break;
        case STOP : ret = UniverLanguage.getString("DBA_SERVINFOPANEL_3"); break;
        case QUERY: ret = UniverLanguage.getString("DBA_SERVINFOPANEL_4"); break;
        default   : break;
      }
      return ret;
    }
    
    /**
     * Returns whatever the thread stored last, or 9 if read before the first RemoteCtrl call
     * returns.
     */
    public int getReturn()
    {
      return ret;
    }
    
    public WaitingQueryDBStatusDlg(final int action,final String serverIP,final String dbName,final String port,final String passwd)
    {
      // convertInitString is static, so it can build the title before the ProgressDialog
      // constructor runs.
      super((JFrame)DBAMainFrame.getDbaFrame(),convertInitString(action));
      this.status   = "";
      // 9 matches none of the status cases and marks that no result has arrived yet.
      this.ret      = 9;
      this.action   = action;
      this.serverIP = serverIP;
      this.dbName   = dbName;
      this.port     = port;
      this.passwd   = passwd;
      
      this.setSize(250,100);
      
      Thread th = new Thread()
               {
                 public void run()
                 {
                   // phase: 1 = start requested, 2 = stop requested
                   int phase = START;
                   // For a plain query, phase stays START (0), which none of the checks below
                   // test, so only the pending codes 1 and 3 keep the loop going.
                   if( WaitingQueryDBStatusDlg.this.action == START)
                   {
                     phase = STOP;
                     WaitingQueryDBStatusDlg.this.ret =
                               RemoteCtrl.startService(serverIP,dbName,port,passwd);
                     // A negative send result closes the dialog at once without any polling; ret
                     // keeps that negative value.
                     if( WaitingQueryDBStatusDlg.this.ret < 0)
                     {
                       System.err.println("send start failed");
                       disposeThreadSafe();
                       return;
                     }
                     else
                     {
                       System.err.println("send start succeeded");
                       // The first poll comes about 5 s after a successful start request (4 s here
                       // plus 1 s in the loop). Interrupts are ignored.
                       try{Thread.sleep(4000);}catch(Exception e){}
                     }
                   }
                   else if( WaitingQueryDBStatusDlg.this.action == STOP)
                   {
                     phase = QUERY;
                     WaitingQueryDBStatusDlg.this.ret =
                     RemoteCtrl.stopService(serverIP,dbName,port,passwd);
                     if( WaitingQueryDBStatusDlg.this.ret < 0)
                     {
                       System.err.println("send stop failed");
                       disposeThreadSafe();
                       return;
                     }
                     else
                     {
                       System.err.println("send stop succeeded");
                       // After a stop request, the first poll comes about 10 s later.
                       try{Thread.sleep(9000);}catch(Exception e){}
                     }
                   }
                   
                   // Each pass sleeps 1 s, queries the state and sets status; only the pending
                   // codes 1 and 3 survive to the next pass.
                   while( true)
                   {
                     try{Thread.sleep(1000);}catch(Exception e){}
                     
                     WaitingQueryDBStatusDlg.this.ret =
                          RemoteCtrl.queryServiceStatus(serverIP,dbName,port);
                     if( WaitingQueryDBStatusDlg.this.ret < 0)
                     {
                       System.err.print("send query failed : ");
                       // Codes -3, -6 and -1 get their own messages; for -6 the message wraps
                       // dbName. Any other negative code gets a generic message.
                       switch(WaitingQueryDBStatusDlg.this.ret)
                       {
                         case -3:
                          System.err.println("can not query");
                          WaitingQueryDBStatusDlg.this.status = UniverLanguage.getString("DBA_SERVINFOPANEL_13");
                         break;
                         
                         case -6:
                          System.err.println("wrong db name");
                          WaitingQueryDBStatusDlg.this.status = UniverLanguage.getString("DBA_SERVINFOPANEL_15")+dbName+UniverLanguage.getString("DBA_SERVINFOPANEL_16");
                         break;
                   
                         case -1 :
                          System.err.println("network error or server is not running");
                          WaitingQueryDBStatusDlg.this.status = UniverLanguage.getString("DBA_SERVINFOPANEL_11");
                         break;
                   
                         default:
                          WaitingQueryDBStatusDlg.this.status = UniverLanguage.getString("DBA_SERVINFOPANEL_17");
                         break;
                       }
                     }
                     else
                     {
                       //正确响应
                       System.err.print("current service status : ");
                       // Cases 1 and 2 show message 113 only when phase is QUERY (after a stop
                       // request), and cases 3 and 4 show message 114 only when phase is STOP
                       // (after a start request). In these cases the dialog is disposed first and
                       // the thread returns. For example, after a start request with results 1, 1,
                       // 2, the first two passes keep polling. The third pass sets the running
                       // status, skips the phase test and closes silently at the check below.
                       switch(WaitingQueryDBStatusDlg.this.ret)
                       {
                         case 1:
                          System.err.println("SERVICE_START_PENDING");
                          WaitingQueryDBStatusDlg.this.status = UniverLanguage.getString("DBA_SERVINFOPANEL_22");
                          if(phase == QUERY)
                          {
                            disposeThreadSafe();
                            String msg = UniverLanguage.getString("DBA_SERVINFOPANEL_113");
                            JOptionPane.showMessageDialog(rootPane,
                                                       msg,
                                                       UniverLanguage.getString("ui.OscarOptionPane.title"),
                                                       JOptionPane.PLAIN_MESSAGE);
                            return ;
                          }
                         break;
                         
                         case 3:
                          System.err.println("SERVICE_STOP_PENDING");
                          WaitingQueryDBStatusDlg.this.status = UniverLanguage.getString("DBA_SERVINFOPANEL_26");
                          if(phase == STOP)
                          {
                            disposeThreadSafe();
                            String msg =  UniverLanguage.getString("DBA_SERVINFOPANEL_114");
                            JOptionPane.showMessageDialog(rootPane,
                                                       msg,
                                                       UniverLanguage.getString("ui.OscarOptionPane.title"),
                                                       JOptionPane.PLAIN_MESSAGE);
                            return ;
                          }
                         break;
                         
                         case 2:
                          System.err.println("RUNNING");
                          WaitingQueryDBStatusDlg.this.status = UniverLanguage.getString("DBA_SERVINFOPANEL_20");
                          if(phase == QUERY)
                          {
                            disposeThreadSafe();
                            String msg = UniverLanguage.getString("DBA_SERVINFOPANEL_113");
                            JOptionPane.showMessageDialog(rootPane,
                                                       msg,
                                                       UniverLanguage.getString("ui.OscarOptionPane.title"),
                                                       JOptionPane.PLAIN_MESSAGE);
                            return ;
                          }
                         break;
                         
                         case 4:
                          System.err.println("STOPPED");
                          WaitingQueryDBStatusDlg.this.status = UniverLanguage.getString("DBA_SERVINFOPANEL_24");
                          if(phase == STOP)
                          {
                            disposeThreadSafe();
                            String msg = UniverLanguage.getString("DBA_SERVINFOPANEL_114");
                            JOptionPane.showMessageDialog(rootPane,
                                                       msg,
                                                       UniverLanguage.getString("ui.OscarOptionPane.title"),
                                                       JOptionPane.PLAIN_MESSAGE);
                            return ;
                          }
                         break;
                         
                         // An unknown non-negative code sets an undefined-status message and then
                         // ends the loop at the check below.
                         default:
                          System.err.println("UNDEFINE STATUS");
                          WaitingQueryDBStatusDlg.this.status = UniverLanguage.getString("DBA_SERVINFOPANEL_28");
                         break;
                       }
                     }
                     
                     // Ends the loop for running, stopped, undefined and every negative result;
                     // only the pending codes go on to the timeout check.
                     if( WaitingQueryDBStatusDlg.this.ret != 3 &&
                         WaitingQueryDBStatusDlg.this.ret != 1)
                     {
                       disposeThreadSafe();
                       return ;
                     }
                     
                     //停止或启动服务超过30s还不停止或开启，就会发生这种情况
                     if( getElapsedSecond() > 30)
                     {
                       // Once getElapsedSecond() exceeds 30 while still pending, status gets a
                       // timeout message for code 3 or code 1 and the dialog closes. ret keeps
                       // that pending code.
                       if( WaitingQueryDBStatusDlg.this.ret == 3)
                        WaitingQueryDBStatusDlg.this.status = UniverLanguage.getString("DBA_SERVINFOPANEL_29");
                       else if( WaitingQueryDBStatusDlg.this.ret == 1)
                        WaitingQueryDBStatusDlg.this.status = UniverLanguage.getString("DBA_SERVINFOPANEL_30");
                       disposeThreadSafe();
                       return ;
                     }
                     
                     // While still pending and within 30 s, the dialog shows the current status
                     // and the loop polls again.
                     setInfoTextAreaThreadSafe(UniverLanguage.getString("DBA_SERVINFOPANEL_31")+WaitingQueryDBStatusDlg.this.status);
                   }//end while
                 } 
               };
               
      // The thread is handed to setForceDisposed before it starts, with 30, the same limit the
      // loop checks.
      setForceDisposed(th,null,30);//30s       
      th.start();
    }
  }
