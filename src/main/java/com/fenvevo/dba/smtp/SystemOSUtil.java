/*
 * Static helpers that tell whether the JVM runs on Windows, find an IP address of this machine as
 * text, and decide whether a DBAConnection's login server refers to this machine. isLocaledServer
 * relies on getLocalIP, which picks its lookup method based on isWindowsOS.
 */
package com.fenvevo.dba.smtp;

import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.dba.util.DBAConnection;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class SystemOSUtil {
	public static boolean isWindowsOS(){
		boolean isWindowsOS = false;
        // Case-insensitive substring match on the os.name property, e.g. "Windows Server"
        // lowercased contains "windows".
        String osName = System.getProperty("os.name").toLowerCase();
        if(osName.indexOf("windows")>-1){
        	isWindowsOS = true;
        }
        return isWindowsOS;
	}
	
	public static String getLocalIP(){
		String strLocalIP = "";
		InetAddress ipAddr = null;
		try {
			if(isWindowsOS()){
				ipAddr = InetAddress.getLocalHost();
			}else{
				boolean bFindIP = false;
	            // Walks the interfaces looking for the first address that is site-local, not
	            // loopback and free of ':' (IPv4 text form); bFindIP lets the inner break also end
	            // the outer loop.
	            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
	            while (netInterfaces.hasMoreElements()) {
	                if (bFindIP) {
	                    break;
	                }
	                NetworkInterface ni = (NetworkInterface) netInterfaces.nextElement();
	                Enumeration<InetAddress> ips = ni.getInetAddresses();
	                while (ips.hasMoreElements()) {
	                    ipAddr = (InetAddress) ips.nextElement();
	                    if (ipAddr.isSiteLocalAddress() && !ipAddr.isLoopbackAddress() && ipAddr.getHostAddress().indexOf(":")==-1) {
	                        bFindIP = true;
	                        break;
	                    } 
	                }
	            }
			}
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" when no address was ever assigned, such as when an exception occurs first or
        // no interface is found.
        if(null != ipAddr){
        	strLocalIP = ipAddr.getHostAddress();
        }
		return strLocalIP;
	}
	
	public static boolean isLocaledServer(DBAConnection conn){
		boolean isYes = false;
		LoginRegister lr = conn.getLc().getLr();
		if(lr != null){
			if("localhost".equalsIgnoreCase(lr.getServer())||"127.0.0.1".equalsIgnoreCase(lr.getServer())||getLocalIP().equalsIgnoreCase(lr.getServer())){
				isYes = true;
			}
		}
		return isYes;
	}
}
