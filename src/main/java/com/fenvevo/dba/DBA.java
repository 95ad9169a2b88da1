/*
 * Starts the tool: shows a splash screen, applies the look and feel, then builds the main frame,
 * keeps it in a static field, shows it maximised and hides the splash.
 */
package com.fenvevo.dba;

import com.fenvevo.help.OscarContextSetting;
import com.fenvevo.help.OscarSplashWindow;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class DBA {
  private static DBAMainFrame frame;

  public DBA() {
  }

  public static void main(String[] args) {
  	// 添加启动画面
  OscarSplashWindow splash = new OscarSplashWindow();
  splash.showSplash();
  // 设置界面风格,将风格设置放在oscar中
  OscarContextSetting.useOscarLookAndFeel();
  frame = new DBAMainFrame();
  	Toolkit kit = Toolkit.getDefaultToolkit(); //定义工具包
  Dimension screenSize = kit.getScreenSize(); //获取屏幕的尺寸
  int screenWidth = screenSize.width; //获取屏幕的宽
  int screenHeight = screenSize.height; //获取屏幕的高
  // Normal bounds for when the window is not maximised, for example 1920x1080 gives 1920x1052.
  frame.setBounds(0, 0, screenWidth - 2*0, screenHeight - 28);
  	frame.setExtendedState(JFrame.MAXIMIZED_BOTH);	
  frame.setVisible(true);
  splash.hideSplash();
	}
  
  public static DBAMainFrame getMainFrame() {
		return frame;
	}
}
