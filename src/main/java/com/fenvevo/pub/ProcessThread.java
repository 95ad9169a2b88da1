/*
 * Runs one program on a background daemon thread. run resolves the name, starts the process with
 * its error stream merged into its output, echoes and collects each output line, then waits for
 * the exit code. A failure to start counts as exit code -1, with the exception message as the
 * output. Any non-zero code posts an error dialog through the Swing event thread.
 */
package com.fenvevo.pub;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 在后台启动一个套件工具，不等待界面。程序名不带路径时先在安装目录的 bin 下查找，
 * 再按 PATH 查找。输出写到调试控制台；启动失败或非零退出时把输出显示给用户。
 */
public class ProcessThread extends Thread {

    private String program;

    public ProcessThread(String program) {
        this.program = program;
        // Daemon, so a tool that is still running does not keep the JVM alive at exit.
        setDaemon(true);
    }

    public void run() {
        StringBuilder output = new StringBuilder();
        int exitCode;
        try {
            // The whole string is one command element, so "tool -x" is looked up as a single file
            // name with no argument splitting.
            ProcessBuilder builder = new ProcessBuilder(resolve(program));
            // With the streams merged, one reader drains everything, and the child cannot stall on
            // an unread error pipe.
            builder.redirectErrorStream(true);
            Process process = builder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                UniverOptionPane.println(line);
                output.append(line).append('\n');
            }
            // Reached only after readLine hits end of stream, that is, once the child has closed
            // its output.
            exitCode = process.waitFor();
            UniverOptionPane.println(program + " exit " + exitCode);
        } catch (IOException e) {
            output.append(e.getMessage());
            exitCode = -1;
        } catch (InterruptedException e) {
            // An interrupted wait ends the thread without showing any dialog.
            return;
        }
        if (exitCode != 0) {
            final String message = program + ": " + output.toString().trim();
            // The dialog is built on the event thread because run executes on this background
            // thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(null, message, UniverLanguage.getString("ERROR"),
                            JOptionPane.ERROR_MESSAGE);
                }
            });
        }
    }

    static String resolve(String program) {
        // A name holding '/' or the platform separator is taken as a path and used unchanged.
        if (program.indexOf('/') >= 0 || program.indexOf(File.separatorChar) >= 0) {
            return program;
        }
        File installed = new File(LoginConnection.getInstallHomePath() + File.separator + "bin", program);
        // Otherwise the bare name is kept, and ProcessBuilder searches PATH; "tool" becomes the
        // bin entry only if that file exists.
        return installed.isFile() ? installed.getPath() : program;
    }
}
