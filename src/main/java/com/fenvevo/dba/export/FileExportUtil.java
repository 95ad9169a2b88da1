/*
 * Turns the export settings in the shared system-info singleton into concrete values: the file
 * charset, the field separator and the line break. It also runs the save dialog that picks the
 * target file, and it can set a written file to owner read-only. Each getter reads the settings
 * again on every call.
 */
package com.fenvevo.dba.export;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class FileExportUtil {

    public static UniverSystemInfo systemInfo;

    static {
        systemInfo = UniverSystemInfo.getInstance();
    }

    /**
     * 得到导出数据存放文件的字符集
     */
    public static String getCharset() {
        String fileDefaultCharset = systemInfo.getResultFileCharset();
        // The value "default" in any case chooses by platform: an os.name containing "Windows"
        // gives GBK and any other gives UTF-8. Any other value is returned unchanged as the
        // charset name.
        if (fileDefaultCharset.toLowerCase().equals("default")) {
            if (System.getProperty("os.name").indexOf("Windows") != -1) {
                fileDefaultCharset = "GBK";
            } else {
                fileDefaultCharset = "UTF-8";
            }
        }
        return fileDefaultCharset;
    }

    /**
     * 得到导出数据的分隔符
     */
    public static char getResultSeparator() {
        String flag = systemInfo.getDefResultSeparator();
        char separator = ',';
        // A null or empty setting keeps the comma. A known keyword maps to its character, and any
        // other text uses only its first character, so "|x" yields '|'.
        if (flag != null && (!"".equals(flag))) {
            if ("comma".equals(flag)) {
                separator = ',';
            } else if ("tab".equals(flag)) {
                separator = '\t';
            } else if ("space".equals(flag)) {
                separator = ' ';
            } else if ("colon".equals(flag)) {
                separator = ';';
            } else {
                separator = flag.charAt(0);
            }
        }
        return separator;
    }

    /**
     * 根据默认参数设置得到导出数据所用的换行符
     * 
     */
    public static String getBrLine() {
        String defBrLine = systemInfo.getBrLine();
        String brLine = "";
        // "default" takes the running JVM's line separator, "Windows" in any case gives CRLF, and
        // every other value gives a bare LF.
        if (defBrLine.toLowerCase().equals("default")) {
            brLine = System.getProperty("line.separator");
        } else if ("Windows".equalsIgnoreCase(defBrLine)) {
            brLine = "\r\n";
        } else {
            brLine = "\n";
        }
        return brLine;
    }

    /**
     * 得到从界面选择的文件
     * 
     * @param parent
     * @param fileChooser
     * @param default_file
     * @param extal
     * @return 选择的文件，取消覆盖时返回null
     */
    public static File getChooseFile(Component parent, JFileChooser fileChooser, String default_file, String extal) {
        File file = new File(default_file);
        fileChooser.setSelectedFile(file);
        // Zero is JFileChooser.APPROVE_OPTION, so Cancel or closing the dialog returns null.
        if (0 == fileChooser.showSaveDialog(parent)) {
            File selectFile = fileChooser.getSelectedFile();
            if (selectFile == null) {
                return null;
            }
            String outputFileName = selectFile.getName();
            // 如果文件容错不带后缀，就加上
            if (outputFileName.indexOf(".") == -1) {
                outputFileName = outputFileName + extal;
            }
            file = new File(selectFile.getParent() + File.separator + outputFileName);
            if (file.exists()) {
                // Answering No to the overwrite prompt returns null, while Yes returns the
                // existing file so the caller overwrites it.
                if (JOptionPane
                        .showConfirmDialog(
                                parent,
                                MessageFormat.format(
                                        UniverLanguage.getString("DBA_MAINFRAME_MESSAGE_CONTNET_FILE_EXIST"),
                                        file.getName()),
                                UniverLanguage.getString("DBA_MAINFRAME_MESSAGE_TITLE_FILE_EXIST"),
                                JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                    return null;
                }
            }
        } else {
            return null;
        }
        return file;
    }
    
    /**
     * 修改文件权限
     * @param fileName
     */
    public static void modifyFilePermissions(String fileName) {
        Runtime runtime = Runtime.getRuntime();
        // Mode 400 leaves only the owner's read permission. waitFor blocks until chmod ends, and
        // any failure is only printed.
        String[] modifyCmd = {"chmod", "400", fileName};
        try {
            runtime.exec(modifyCmd).waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
