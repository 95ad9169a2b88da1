/*
 * Accepts directories, so the chooser can still move between folders, and files ending in a dot
 * plus ext, ignoring case; for example, ext "OSR" accepts backup.osr.
 */
package com.fenvevo.dba.bkrs.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 按扩展名过滤的文件选择过滤器，目录总是显示。
 */
public class MyFileFilter extends FileFilter {

	private String ext;

	private String description;

	public MyFileFilter(String ext, String description) {
		this.ext = ext;
		this.description = description;
	}

	public String getExt() {
		return ext;
	}

	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith("." + ext.toLowerCase());
	}

	public String getDescription() {
		return description;
	}
}
