/*
 * Drives the certificate tool end to end. Each check starts a Java process running Run in the
 * temporary folder, then inspects the files it leaves with the openssl found on PATH. startFolder
 * builds that folder once for the class from classpath resources plus a symbolic link to openssl,
 * and removeLink deletes the link afterwards. tool builds the java command line from the running
 * JVM, while run starts any command in the folder, merges stderr into stdout and returns the exit
 * code and text as a Result. Both tests share the folder and its demoCA state, and each client run
 * relies on a server run having made the CA first.
 */
package com.ca.core.exec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The certificate tool runs ./openssl with ./openssl.cnf from its working folder, so each run is a Java
 * process started in a folder laid out as the program's start folder: the shipped openssl.cnf and
 * demoCA/index.txt, and a link to the machine's openssl.
 */
class CACmdTest {

    /**
     * Each password is sixteen characters mixing upper and lower case, digits and a symbol. A
     * client run must repeat SERVER_PASSWORD to sign, and the refusal test swaps it for another.
     * DATABASE_PASSWORD opens system.key, as the rsa check below shows.
     */
    private static final String SERVER_PASSWORD = "Srv#Key2026abcde";
    private static final String DATABASE_PASSWORD = "Db#Key2026abcdef";
    private static final String USER_PASSWORD = "Usr#Key2026abcde";

    @TempDir
    static Path folder;

    /** What CAMainFrame's buttons call, in a process whose working folder is the start folder. */
    public static class Run {
        /**
         * args[0] picks the kind of run. "server" passes the next four strings and false to CACm
         * and makes the database certificate; any other value makes a user certificate. Any
         * exception prints a FAILED line and exits with 1, otherwise the process exits with 0,
         * which the tests read as success.
         */
        public static void main(String[] args) {
            try {
                if ("server".equals(args[0])) {
                    new CACmd(args[1], args[2], args[3], args[4], false).toDataBaseCertificate();
                } else {
                    new CACmd(args[1], args[2], args[3], args[4]).toUserCertificate();
                }
            } catch (Exception e) {
                System.err.println("FAILED " + e.getMessage());
                System.exit(1);
            }
            System.exit(0);
        }
    }

    @BeforeAll
    static void startFolder() throws IOException {
        copyResource("/openssl.cnf", folder.resolve("openssl.cnf"));
        Files.createDirectories(folder.resolve("demoCA"));
        copyResource("/demoCA/index.txt", folder.resolve("demoCA/index.txt"));
        Path openssl = null;
        // Takes the first PATH entry that holds an executable named openssl, as a shell lookup
        // would.
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            if (Files.isExecutable(Paths.get(dir, "openssl"))) {
                openssl = Paths.get(dir, "openssl");
                break;
            }
        }
        // The link lets the tool's ./openssl resolve inside the working folder.
        Files.createSymbolicLink(folder.resolve("openssl"), openssl);
    }

    @AfterAll
    static void removeLink() throws IOException {
        // Files.delete removes the link itself, not the binary it points to.
        Files.delete(folder.resolve("openssl"));
    }

    private static void copyResource(String name, Path to) throws IOException {
        try (InputStream in = CACmdTest.class.getResourceAsStream(name)) {
            Files.copy(in, to);
        }
    }

    private static Result run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
        // Reads all output before waiting, so a process that fills its pipe cannot stall waitFor.
        // readAllBytes returns once the process closes its output.
        byte[] output = process.getInputStream().readAllBytes();
        // Fails if the process is still running after two minutes. exitValue would throw on a live
        // process.
        assertTrue(process.waitFor(120, TimeUnit.SECONDS));
        return new Result(process.exitValue(), new String(output, StandardCharsets.UTF_8));
    }

    private static Result tool(String... args) throws Exception {
        // Uses the same java binary and class path as the test, so Run finds CACmd and its
        // classes.
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Run.class.getName()));
        command.addAll(Arrays.asList(args));
        return run(command.toArray(new String[0]));
    }

    private record Result(int exit, String output) {
    }

    @Test
    void serverThenClientCertificatesAreSignedByTheNewCA() throws Exception {
        // The last two arguments become the OU and CN of system.crt, as the subject check below
        // confirms.
        Result server = tool("server", SERVER_PASSWORD, DATABASE_PASSWORD, "SYSTEM", "localhost");
        assertEquals(0, server.exit(), server.output());
        Path privateDir = folder.resolve("demoCA/private");
        // The five files a server run must leave non-empty in demoCA/private.
        for (String file : new String[] {"ca.key", "ca.crt", "system.key", "system.crt", "ca.crl"}) {
            assertTrue(Files.size(privateDir.resolve(file)) > 0, file);
        }
        Result verify = run("./openssl", "verify", "-CAfile", "demoCA/private/ca.crt", "demoCA/private/system.crt");
        assertEquals(0, verify.exit(), verify.output());
        String subject = run("./openssl", "x509", "-in", "demoCA/private/system.crt", "-noout", "-subject").output();
        assertTrue(subject.contains("OU = SYSTEM") && subject.contains("CN = localhost"), subject);
        // Passing -CAfile makes openssl check the CRL's signature, so exit 0 means the new CA
        // signed it.
        Result crl = run("./openssl", "crl", "-in", "demoCA/private/ca.crl", "-CAfile", "demoCA/private/ca.crt",
                "-noout");
        assertEquals(0, crl.exit(), crl.output());
        // Exit 0 shows the key opens with the database password and passes the RSA consistency
        // check.
        Result key = run("./openssl", "rsa", "-in", "demoCA/private/system.key", "-passin",
                "pass:" + DATABASE_PASSWORD, "-noout", "-check");
        assertEquals(0, key.exit(), key.output());

        // The arguments are the user name, the user key password, the OU and the CA password. The
        // CN appears in upper case, as SCOTT, in the subject.
        Result client = tool("client", "scott", USER_PASSWORD, "SYSTEM", SERVER_PASSWORD);
        assertEquals(0, client.exit(), client.output());
        verify = run("./openssl", "verify", "-CAfile", "demoCA/private/ca.crt", "demoCA/private/scott.crt");
        assertEquals(0, verify.exit(), verify.output());
        subject = run("./openssl", "x509", "-in", "demoCA/private/scott.crt", "-noout", "-subject").output();
        assertTrue(subject.contains("OU = SYSTEM") && subject.contains("CN = SCOTT"), subject);

        // the same server made again: a new CA, and the same names certified again
        server = tool("server", SERVER_PASSWORD, DATABASE_PASSWORD, "SYSTEM", "localhost");
        assertEquals(0, server.exit(), server.output());
        // The re-made system.crt verifies against the replaced ca.crt.
        verify = run("./openssl", "verify", "-CAfile", "demoCA/private/ca.crt", "demoCA/private/system.crt");
        assertEquals(0, verify.exit(), verify.output());
    }

    @Test
    void clientCertificateWithAWrongCAPasswordIsRefused() throws Exception {
        Result server = tool("server", SERVER_PASSWORD, DATABASE_PASSWORD, "SYSTEM", "localhost");
        assertEquals(0, server.exit(), server.output());
        // Passes a CA password other than the one the server run used.
        Result client = tool("client", "alice", USER_PASSWORD, "SYSTEM", "Wrong#Pass2026ab");
        assertNotEquals(0, client.exit(), client.output());
        assertTrue(client.output().contains("FAILED"), client.output());
        Path crt = folder.resolve("demoCA/private/alice.crt");
        // Accepts either no alice.crt at all or an empty one.
        assertFalse(Files.exists(crt) && Files.size(crt) > 0);
    }
}
