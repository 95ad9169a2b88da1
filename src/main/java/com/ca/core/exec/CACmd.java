/*
 * Builds a certificate authority and issues certificates signed by it by running the openssl
 * command-line tool as child processes. Each public entry point runs a fixed series of openssl
 * steps. Every step starts through startProcess, which moves "pass:" arguments into environment
 * variables. Helpers then answer prompts on standard input and scan standard error for error text.
 * Key, certificate and CRL files go under CAUtil.getFileDir, while newreq.pem and openssl.cnf are
 * named relative to the working directory, so each new request overwrites the last one.
 */
package com.ca.core.exec;

import com.ca.util.CAUtil;
import com.fenvevo.anywhere.UniverLanguage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

public class CACmd{
	private String serverPW;
	private String databasePW;
	private String databaseName;
	private String host;
	private String userName;
	private String userPW;
	private String userDBName;
	private String userCAPassword;
	
	/**
	 * Fills only the fields that toDataBaseCertificate reads; the user fields stay null.
	 */
	public CACmd(String serverPW,String databasePW,String databaseName,String host,boolean forDataBase){
		this.serverPW = serverPW;
		this.databasePW = databasePW;
		this.databaseName = databaseName;
		this.host = host;
	}
	
	/**
	 * Fills only the fields that toUserCertificate reads; calling toDataBaseCertificate on such an
	 * instance throws NullPointerException at databaseName.toLowerCase().
	 */
	public CACmd(String userName,String userPW,String userDBName,String userCAPassword){
		this.userName = userName;
		this.userPW = userPW;
		this.userDBName = userDBName;
		this.userCAPassword = userCAPassword;
	}
	
	/**
	 * Splits on whitespace, so an argument containing a space cannot pass through the String
	 * overloads; "openssl rand -out x" gives four elements.
	 */
	private static String[] tokenize(String cmdStr){
		StringTokenizer st = new StringTokenizer(cmdStr);
		String[] cmd = new String[st.countTokens()];
		for (int i = 0; st.hasMoreTokens(); i++) {
			cmd[i] = st.nextToken();
		}
		return cmd;
	}
	
	private static Process startProcess(String[] cmd) throws IOException{
		// Rewrites a copy so the caller's array keeps its original values.
		String[] args = cmd.clone();
		ProcessBuilder pb = new ProcessBuilder();
		for (int i = 0; i < args.length; i++) {
			// An argument "pass:S" at index 3 becomes "env:CA_PASS_3", and S goes into the child's
			// environment, where openssl reads it instead of the command line.
			if(args[i].startsWith("pass:")){
				String var = "CA_PASS_" + i;
				pb.environment().put(var, args[i].substring(5));
				args[i] = "env:" + var;
			}
		}
		pb.command(args);
		return pb.start();
	}
	
	private static String fileInDir(String name) throws IOException{
		String dir = CAUtil.getFileDir();
		// Both paths are made canonical, and the target must lie strictly below the base
		// directory, so a name such as "../x" is rejected before any file is written.
		File base = new File(dir).getCanonicalFile();
		File target = new File(dir + name).getCanonicalFile();
		if(!target.getPath().startsWith(base.getPath() + File.separator)){
			throw new IOException(UniverLanguage.getString("DBA_CA_ERROR"));
		}
		// Returns the plain joined path, not the canonical one used only for the check.
		return dir + name;
	}
	
	private void certificateKey(String cmdStr) throws IOException, InterruptedException{
		certificateKey(tokenize(cmdStr));
	}
	
	/**
	 * Used for steps that need no prompt answers: it drains standard error to end of stream,
	 * throwing on error text, before waiting for exit.
	 */
	private void certificateKey(String[] cmd) throws IOException, InterruptedException{
		byte[] buf = new byte[1024];
		int readByte = 0;
		Process proc = startProcess(cmd);
		dealProcessErrorStream(proc);
		proc.waitFor();
	}
	
	// Answers the interactive prompts of "openssl req"; for a non-CA request the
	// fifth and sixth answers are the database name and the host name.
	private void certificate(String cmdStr,boolean iscaSet,String dbName,String hostName) throws IOException, InterruptedException{
		certificate(tokenize(cmdStr),iscaSet,dbName,hostName);
	}
	
	private void certificate(String[] cmd,boolean iscaSet,String dbName,String hostName) throws IOException, InterruptedException{
		byte[] buf = new byte[1024];
		int readByte = 0;
		int index = 0;
		Process proc = startProcess(cmd);
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(proc.getOutputStream()));
		// A CA request takes seven empty answers, accepting every default; otherwise nine answers
		// go out, with index 4 carrying dbName and index 5 hostName.
		if(iscaSet){
			for (int i = 0; i < 7; i++) {
				out.write("\n");
				out.flush();
			}		
		}else{
			for (int i = 0; i < 9; i++) {
				if(i == 4){
					out.write(dbName+"\n");
				}else if(i == 5){
					out.write(hostName+"\n");
				}else{
					out.write("\n");
				}
				out.flush();
			}
		}
		// Standard error is read to its end before waitFor, so the child cannot stall on a full
		// pipe while this thread waits.
		dealProcessErrorStream(proc);
		proc.waitFor();
		out.close();
	}
	
	private void registered(String cmdStr) throws IOException, InterruptedException{
		registered(tokenize(cmdStr));
	}
	
	private void registered(String[] cmd) throws IOException, InterruptedException{
		byte[] buf = new byte[1024];
		int readByte = 0;
		String error = "";
		Process proc = startProcess(cmd);
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(proc.getOutputStream()));
		// The two "y" lines answer the sign and commit questions of "openssl ca".
		out.write("y\n");
		out.flush();
		out.write("y\n");
		out.flush();
		try {
			while ((readByte = proc.getErrorStream().read(buf, 0, 1024)) > -1) {
				String msg = new String(buf, 0, readByte);
				System.out.println(msg);
				// Only ":error:" aborts here, which is narrower than the check in
				// dealProcessErrorStream.
				if (msg.indexOf(":error:") != -1) {
					throw new IOException(UniverLanguage.getString("DBA_CA_ERROR"));
				}
			}
		} catch (IOException e) {
			throw e;
		}finally{
			while ((readByte = proc.getErrorStream().read(buf, 0, 1024)) > -1) {
				String msg = new String(buf, 0, readByte);
				System.out.println(msg);
			}	
			out.close();
			proc.waitFor();
		}
		
	}
	
	private void dealProcessErrorStream(Process proc) throws IOException, InterruptedException{
		byte[] buf = new byte[1024];
		int readByte = 0;
		String error = "";
		try {
			while ((readByte = proc.getErrorStream().read(buf, 0, 1024)) > -1) {
				String msg = new String(buf, 0, readByte);
				System.out.println(msg);
				// Any chunk containing "error:" aborts, and the chunk becomes the exception
				// message.
				if (msg.indexOf(":error:") != -1 || msg.indexOf("error:") != -1) {
					throw new IOException(msg);
				}
			}	
		} catch (IOException e) {
			throw e;
		}finally{
			// Drains what is left even when an exception is leaving, so the child is not left
			// blocked on output.
			while ((readByte = proc.getErrorStream().read(buf, 0, 1024)) > -1) {
				String msg = new String(buf, 0, readByte);
				System.out.println(msg);
			}	
		}
	}
	
	private void createCRL(String cmdStr) throws IOException, InterruptedException{
		createCRL(tokenize(cmdStr));
	}
	
	private void createCRL(String[] cmd) throws IOException, InterruptedException{
		byte[] buf = new byte[1024];
		int readByte = 0;
		Process proc = startProcess(cmd);
		dealProcessErrorStream(proc);
		proc.waitFor();
	}

	public void toDataBaseCertificate() throws IOException,InterruptedException {
		// The seed file is created once and reused by every later genrsa call, including those in
		// toUserCertificate, which never creates it.
		if(!new File(CAUtil.getFileDir()+".rnd").exists()){
			certificateKey(new String[]{"./openssl","rand","-out",CAUtil.getFileDir()+".rnd"});
		}
		// Names are checked before any process runs, so a bad database name fails before ca.key is
		// replaced.
		String dbKey = fileInDir(this.databaseName.toLowerCase()+".key");
		String dbCrt = fileInDir(this.databaseName.toLowerCase()+".crt");
		// The CA key is 2048-bit RSA encrypted with triple DES under serverPW, then self-signed
		// for 3650 days.
		certificateKey(new String[]{"./openssl","genrsa","-passout","pass:"+this.serverPW,"-out",CAUtil.getFileDir()+"ca.key","-rand",CAUtil.getFileDir()+".rnd","-des3","2048"});
		certificate(new String[]{"./openssl","req","-passin","pass:"+this.serverPW,"-new","-x509","-days","3650","-key",CAUtil.getFileDir()+"ca.key","-out",CAUtil.getFileDir()+"ca.crt","-config","openssl.cnf"},true,"","");
		certificateKey(new String[]{"./openssl","genrsa","-passout","pass:"+this.databasePW,"-out",dbKey,"-rand",CAUtil.getFileDir()+".rnd","-des3","2048"});
		// The subject answers are databaseName and host, and the CA signs the request with
		// serverPW, followed by a fresh CRL.
		certificate(new String[]{"./openssl","req","-passin","pass:"+this.databasePW,"-new","-days","365","-key",dbKey,"-out","newreq.pem","-config","openssl.cnf"},false,this.databaseName,this.host);
		registered(new String[]{"./openssl","ca","-passin","pass:"+this.serverPW,"-in","newreq.pem","-config","openssl.cnf","-policy","policy_anything","-out",dbCrt});
		createCRL(new String[]{"./openssl","ca","-gencrl","-passin","pass:"+this.serverPW,"-out",CAUtil.getFileDir()+"ca.crl","-config","openssl.cnf"});
	}
	
	public void toUserCertificate() throws IOException,InterruptedException{
		String userKey = fileInDir(this.userName+".key");
		String userCrt = fileInDir(this.userName+".crt");
		certificateKey(new String[]{"./openssl","genrsa","-passout","pass:"+this.userPW,"-out",userKey,"-rand",CAUtil.getFileDir()+".rnd","-des3","2048"});
		// The upper-cased user name fills the host prompt, and signing uses userCAPassword as the
		// CA key passphrase.
		certificate(new String[]{"./openssl","req","-passin","pass:"+this.userPW,"-new","-days","365","-key",userKey,"-out","newreq.pem","-config","openssl.cnf"},false,this.userDBName,this.userName.toUpperCase());
		registered(new String[]{"./openssl","ca","-passin","pass:"+this.userCAPassword,"-in","newreq.pem","-config","openssl.cnf","-policy","policy_anything","-out",userCrt});
	}
}
