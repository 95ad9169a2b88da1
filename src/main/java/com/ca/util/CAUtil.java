/*
 * Finds the CA directory named in openssl.cnf under the working directory and caches it.
 * getFileDir has readFileByLine return the first line starting with "dir" after the "[ CA_default
 * ]" header. It keeps the text after "=" and before any "#", appends a private subdirectory,
 * creates that directory if needed and stores the result in CA_DEFAULT_PATH.
 */
package com.ca.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CA 基本操作
 */
public class CAUtil {

    /**
     * Cache; once it is non-empty, getFileDir returns it without reading the file again.
     */
    public static String CA_DEFAULT_PATH = "";
    public static String PARAMTYPE = "[ CA_default ]";
    public static final Integer LINENUMBER = 37;

    public static String getFileDir(){
        if(!"".equals(CA_DEFAULT_PATH)){
            return CA_DEFAULT_PATH;
        }
        String rootPath = System.getProperty("user.dir");
        String filePath =  rootPath + File.separator + "openssl.cnf";
        File file = new File(filePath);
        String caPath = "";
        try {
            caPath = readFileByLine(file,PARAMTYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For "dir = ./demoCA # note" the lookbehind starts the match after "=" and [^#]* stops at
        // "#". Trimming gives "./demoCA", so the result is "./demoCA/private/" with a "/"
        // separator.
        String pathReg = "(?<==)([^#]*)";
        Pattern pattern = Pattern.compile(pathReg, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(caPath == null ? "" : caPath);
        String str = "";
        if (matcher.find()) {
            str = matcher.group().trim();
        }
        if ("".equals(str)) {
            throw new IllegalStateException("CA dir not found in " + filePath);
        }
        String path = str + File.separator + "private" + File.separator;
        File filedir =new File(path);
        if(!filedir.exists()){
            filedir.mkdirs();
        }
        CA_DEFAULT_PATH = path;
        return path;
    }

    //一次读一行
    public static String readFileByLine(File file,String paramType) throws Exception {
        FileReader fileReader = null;
        LineNumberReader lineNumberReader = null;
        String
                temlineTxt="";
        boolean isFlage = false;     //控制流程
        try {
            fileReader = new FileReader(file);
            lineNumberReader = new LineNumberReader(fileReader);
            // The header must match a whole line exactly. After it, the inner loop stops at the
            // first "dir" line or at end of file, so the method returns that line, null, or "" if
            // the file cannot be opened.
            while (temlineTxt != null) {
                temlineTxt = lineNumberReader.readLine();
                if(paramType.equals(temlineTxt)){
                    do{
                        temlineTxt = lineNumberReader.readLine();
                    }while (temlineTxt != null && !temlineTxt.startsWith("dir"));

                    isFlage=true;
                }
                if (isFlage){
                    break;
                }
            }
            fileReader.close();
            lineNumberReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return temlineTxt;


    }

    public static void main(String[] args) {
        System.out.println(getFileDir());
    }

}
