/*
 * Runs an external command with its error output merged into standard output. A reader thread
 * drains the output while run waits for the process to exit, optionally keeping it in a buffer
 * that getRawStdout copies under the same lock. Each call to run clears the previous output and
 * exit code.
 */
package com.fenvevo.pub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 运行一个外部程序并等待其结束，标准输出与错误输出合并读取，可选择保存下来。
 * 等待的线程被中断时结束该程序及其子进程。
 */
public class OscarRunner {

    private boolean storageEnabled = false;

    /**
     * Stays -1 when waiting for the process is interrupted.
     */
    private int exitCode = -1;

    private final ByteArrayOutputStream stdout = new ByteArrayOutputStream();

    public void setStorageEnabled(boolean storageEnabled) {
        this.storageEnabled = storageEnabled;
    }

    public void run(String[] command) throws IOException, InterruptedException {
        stdout.reset();
        exitCode = -1;
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.redirectErrorStream(true);
        final Process process = builder.start();
        Thread reader = new Thread() {
            public void run() {
                InputStream in = process.getInputStream();
                byte[] buffer = new byte[4096];
                int n;
                try {
                    // Output is read even when storage is off, so the process does not stall on a
                    // full pipe.
                    while ((n = in.read(buffer)) != -1) {
                        if (storageEnabled) {
                            synchronized (stdout) {
                                stdout.write(buffer, 0, n);
                            }
                        }
                    }
                } catch (IOException e) {
                    // 进程被结束时输出流随之关闭
                }
            }
        };
        reader.start();
        try {
            exitCode = process.waitFor();
            // Joining after the exit ensures all output is in the buffer before run returns.
            reader.join();
        } finally {
            // The process is still alive here when waiting was interrupted. Its children are
            // destroyed first, while the process can still list them.
            if (process.isAlive()) {
                process.descendants().forEach(ProcessHandle::destroy);
                process.destroy();
            }
        }
    }

    public int getExitCode() {
        return exitCode;
    }

    public byte[] getRawStdout() {
        synchronized (stdout) {
            return stdout.toByteArray();
        }
    }
}
