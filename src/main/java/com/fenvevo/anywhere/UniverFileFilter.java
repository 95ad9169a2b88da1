/*
 * Swing file-chooser filter. Directories always pass. A file passes only when the text after its
 * last dot matches one of the extensions added through addExtension, ignoring case.
 */
package com.fenvevo.anywhere;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * 按扩展名过滤的文件选择过滤器; 目录总是显示.
 */
public class UniverFileFilter extends FileFilter {
    private final List<String> extensions = new ArrayList<String>();

    private String description = "";

    /**
     * A leading dot is dropped and the rest lower-cased, so ".SQL" and "sql" both store "sql".
     * Adding the same extension twice keeps both copies.
     */
    public void addExtension(String extension) {
        if (extension.startsWith(".")) {
            extension = extension.substring(1);
        }
        extensions.add(extension.toLowerCase());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 rejects names with no dot and names like ".profile" whose only dot is the first
        // character; "a.Sql" yields "sql" and matches an added "SQL".
        return dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
    }

    public String getDescription() {
        return description;
    }
}
