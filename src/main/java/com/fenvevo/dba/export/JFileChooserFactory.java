/*
 * Builds Swing file choosers preset with an extension filter, and remembers the last export path
 * across runs in a one-line file in the JVM temp directory. The static block prepares fixed CSV,
 * XLSX and XLS filters and makes sure that file exists. saveTemporaryPath overwrites the file,
 * getTemporaryPath reads it back, and initMemoryPath points a chooser at the stored or given path.
 * Filters for other extensions are built on first request and then reused from a static map.
 */
package com.fenvevo.dba.export;

import com.fenvevo.anywhere.UniverFileFilter;
import com.fenvevo.anywhere.UniverLanguage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;

public class JFileChooserFactory {
    private static UniverFileFilter csvFileFilter = new UniverFileFilter();
    private static UniverFileFilter excel2007FileFilter = new UniverFileFilter();
    private static UniverFileFilter excel2003FileFilter = new UniverFileFilter();
    private static Map<String,UniverFileFilter> filterMap = new HashMap<String, UniverFileFilter>();

    /**
     * This is the file holding the remembered location, set once by the static block through
     * setMemoryFile.
     */
    private static File memoryFile = null;
    
    public static final String TMP_FILE = "fileChooserForTableStruct.tmp"; 

    static {
        csvFileFilter.setDescription("CSV "
                + UniverLanguage.getString("QA_FILE"));
        csvFileFilter.addExtension("csv");

        excel2007FileFilter.setDescription("EXCEL2007 "
                + UniverLanguage.getString("QA_FILE"));
        excel2007FileFilter.addExtension("xlsx");

        excel2003FileFilter.setDescription("EXCEL2003 "
                + UniverLanguage.getString("QA_FILE"));
        excel2003FileFilter.addExtension("xls");
        
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        if(!tmp.exists()){
            tmp.mkdirs();
        }
        // This local shadows the static field, which is why setMemoryFile below is what actually
        // stores it.
        File memoryFile = new File(tmp.getAbsolutePath() + File.separatorChar + TMP_FILE);
        // A failed create is only printed. The field is still set, and a later read that fails
        // prints its own IOException and yields null.
        if(!memoryFile.exists()){
            try {
                memoryFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setMemoryFile(memoryFile);
    }

    public static JFileChooser createCsvFileChooser() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(csvFileFilter);
        return fileChooser;
    }

    public static JFileChooser createExcel2007FileChooser() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(excel2007FileFilter);
        return fileChooser;
    }

    public static JFileChooser createExcel2003FileChooser() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(excel2003FileFilter);
        return fileChooser;
    }

    public static void setMemoryFile(File memoryFile) {
        JFileChooserFactory.memoryFile = memoryFile;
    }

    public static File getMemoryFile() {
        return memoryFile;
    }
    
    /**
     * 将临时地址保存到临时文件中
     * @param path
     */
    public static void saveTemporaryPath(String path) {
        FileWriter fw = null;
        try {
            // FileWriter truncates the file, so only the latest path is kept. Flush and close run
            // in finally even when the write fails.
            fw = new FileWriter(memoryFile);
            fw.write(path);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fw != null) {
                    fw.flush();
                    fw.close();
                }
                fw = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 从临时文件中获取临时地址
     */
    public static String getTemporaryPath(){
        String path = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(memoryFile));
            // Only the first line is read, and the empty if body just keeps that assignment.
            if ((path = br.readLine()) != null) {
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            br = null;
        }
        // A missing, empty or whitespace-only first line counts as no remembered path, so callers
        // get null.
        if(path == null || path.trim().equals("")){
            path = null;
        }
        return path;
    }
    
    /**
     * 获取临时文件
     */
    public static File getTemporaryFile(){
        String path = getTemporaryPath();
        if(path == null){
            return null;
        }
        return new File(path);
    }

    /**
     * 创建对应后缀名的fileChooser对象，后缀名区分大小写
     * 
     * @param extension
     *            后缀名
     * @return
     */
    public static JFileChooser createFileChooserByExtension(String extension) {
        JFileChooser fileChooser = new JFileChooser();
        
        // Lookup is case-sensitive, so "csv" and "CSV" get separate filters. For example, "xml"
        // yields the description "XML " plus the localized file word and accepts extension "xml".
        UniverFileFilter fileFilter = filterMap.get(extension);
        if(fileFilter == null){
            fileFilter = new UniverFileFilter();
            fileFilter.setDescription(extension.toUpperCase() + " " + UniverLanguage.getString("QA_FILE"));
            fileFilter.addExtension(extension);
            filterMap.put(extension, fileFilter);
        }
        fileChooser.setFileFilter(fileFilter);
        return fileChooser;
    }
    
    /**
     * 初始化记忆地址
     * @param fileChooser
     */
    public static void initMemoryPath(JFileChooser fileChooser){
        File memoryFile = getTemporaryFile();
        // A null from getTemporaryFile sends the chooser to its default directory. A stored path
        // naming a file makes the chooser open that file's parent and preselect it.
        fileChooser.setCurrentDirectory(memoryFile);
        if(memoryFile != null)
            fileChooser.setSelectedFile(memoryFile);
    }
    
    /**
     * 把导出的真实文件地址保存到在选择文件对话框中
     * @param fileChooser
     * @param actualFilePath
     */
    public static void initMemoryPath(JFileChooser fileChooser, String actualFilePath){
        // A null or blank path falls back to the remembered one. Otherwise the given path is used
        // and the stored file is not read.
        if (actualFilePath == null || actualFilePath.trim().length() == 0) {
            initMemoryPath(fileChooser);
        } else {
            File actualFile = new File(actualFilePath);
            fileChooser.setCurrentDirectory(actualFile);
            if(actualFile != null)
                fileChooser.setSelectedFile(actualFile);
        }
    }
}
