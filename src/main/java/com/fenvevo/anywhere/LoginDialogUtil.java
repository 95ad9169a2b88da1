/*
 * Finds the service name for a host, port and database in services.properties under the home path,
 * where each entry maps a name to host:port/database; it returns null when there is no match or no
 * readable file.
 */
package com.fenvevo.anywhere;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 网络服务名: 设置目录下的 services.properties, 每行 服务名=主机:端口/数据库.
 */
public class LoginDialogUtil {

	/** 服务器对应的网络服务名; 没有时为 null. */
	public static String finServiceName(String server, String port, String database) {
		// The home path is concatenated directly, so it must already end with a separator.
		File file = new File(UniverSystemInfo.getInstance().getHomePath() + "services.properties");
		if (!file.isFile()) {
			return null;
		}
		Properties services = new Properties();
		try {
			InputStream in = new FileInputStream(file);
			try {
				services.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			UniverOptionPane.printDebugMessage(e);
			return null;
		}
		// Values are trimmed and compared ignoring case, so db1:5000/TEST matches an entry of
		// DB1:5000/test; if several entries match, property iteration order decides which name is
		// returned.
		String target = server + ":" + port + "/" + database;
		for (String name : services.stringPropertyNames()) {
			if (services.getProperty(name).trim().equalsIgnoreCase(target)) {
				return name;
			}
		}
		return null;
	}
}
