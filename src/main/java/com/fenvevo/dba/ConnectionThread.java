/*
 * Background thread that loads a driver class by name and opens a JDBC connection with the given
 * credentials. Unless the user cancelled through ConnectionProcess, it reports success or failure
 * to the SlaveDialog. In every case it disposes the progress dialog at the end and closes any
 * opened connection.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverOptionPane;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * 连接线程
 */
class ConnectionThread extends Thread {
  /**
   * Volatile because the progress dialog's button sets it on the event thread while run reads it
   * on this thread.
   */
  private volatile boolean check = false;
  private SlaveDialog parent;
  private ConnectionProcess progress;
  private String url;
  private String userName;
  private String password;
  private Connection dbConnection;

  /**
   * 构造方法
   * @param parent        创建线程的对话框
   * @param progress      连接进度对话框
   * @param url           要连接的数据库URL
   * @param userName      用户名
   * @param password      用户密码
   */
  ConnectionThread(SlaveDialog parent, ConnectionProcess progress, String url,
						  String userName, String password){
    this.parent = parent;
    this.progress = progress;
    this.url = url;
    this.userName = userName;
    this.password = password;
    // Registers with the progress dialog so its cancel button can set the check flag.
    progress.setConnection(this);
  }

  public void run(){
	  try{
        Class.forName("com.fenvevo.Driver");
        dbConnection = DriverManager.getConnection(url, userName, password);
        // 连接成功后, 判断用户是否已经取消了连接
        if (!check){
   	    UniverOptionPane.println("\n\u5077\u5077\u8fde\u63a5 : SlaveDialog -> testConnection");
   	    parent.setConnected(true);
	}
      }catch(Exception e){
   	     // 连接数据库失败后, 判断用户是否已经取消了连接
   	     if (!check){
   	        // A failure is reported only while the progress dialog is still the active window.
   	        if (progress.isActive()){
              UniverOptionPane.printDebugMessage(e);
   		      parent.setConnected(false);
	    }
      }
    } finally{
   	   // 关闭进度对话框
   	   progress.dispose();
   	   if (dbConnection != null){
   	      try{ dbConnection.close(); }
   	      catch(Exception ex){}
	  }
    }
  }

  /**
   * 获取数据库连接
   * @return Connection 数据库连接
   */
  Connection getDbConnection(){
    // Once run has finished, any connection returned here has already been closed in the finally
    // block.
    return dbConnection;
  }

  /**
   * 设置用户是否已取消连接
   * @param check 是否已取消连接
   */
  void setCheck(boolean check){
    this.check = check;
  }
}
