package com.fenvevo.anywhere;

/**
 * 登录方式的选择: 按主机和端口, 或按网络服务名 (军用版).
 * LoginDialog 只按主机和端口连接.
 */
public class LoginDialogChoose {

	public static boolean isServiceConnection() {
		return false;
	}
}
