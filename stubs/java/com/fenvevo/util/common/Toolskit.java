package com.fenvevo.util.common;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Oscar suite's registry of installed tools: the suite tools whose programs are present in
 * the bin folder of the install home on this machine, with their names and { icon, program } paths.
 */
public class Toolskit {

    /** program, language key of its name */
    private static final String[][] SUITE_TOOLS = { { "sysviewer", "DAB_DB_CONFIG" } };

    private static Toolskit instance;

    private List partNames = new ArrayList();

    private List installPaths = new ArrayList();

    private Toolskit() {
        String windows = System.getProperty("os.name").toLowerCase().startsWith("win") ? ".exe" : "";
        File bin = new File(LoginConnection.getInstallHomePath(), "bin");
        for (String[] tool : SUITE_TOOLS) {
            File program = new File(bin, tool[0] + windows);
            if (program.isFile()) {
                partNames.add(UniverLanguage.getString(tool[1]));
                installPaths.add(new String[] { new File(bin, tool[0] + ".ico").getPath(), program.getPath() });
            }
        }
    }

    public static synchronized Toolskit getInstance() {
        if (instance == null) {
            instance = new Toolskit();
        }
        return instance;
    }

    public static List getPartNames() {
        return getInstance().partNames;
    }

    public static List getInstallPaths() {
        return getInstance().installPaths;
    }
}
