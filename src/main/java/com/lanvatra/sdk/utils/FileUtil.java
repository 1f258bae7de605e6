/*
 * Static file helpers: directory checks, buffered copying of single files and whole trees, and
 * lists of FileMD5Bean entries (path plus MD5 from MD5Util) for every file under a path. The MD5
 * listers recurse depth-first through private helpers that append to one shared list. The
 * WithoutUpdateFolder variants skip any directory named .update in any letter case.
 * getDirectoryMD5List and its variant then strip the base directory prefix, so the paths become
 * relative with forward slashes. main drives UpdateManager's check and update against a fixed base
 * directory.
 */
package com.lanvatra.sdk.utils;

import com.lanvatra.sdk.data.bean.FileMD5Bean;
import com.lanvatra.sdk.update.UpdateManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
	private static final int BUFFER_LENGTH = 8192;

	/**
	 * Returns true only for an existing directory; a regular file or a missing path gives false.
	 */
	public static boolean isFolderExisted(String folder) {
		File f = new File(folder);
		if (!f.isDirectory()) {
			return false;
		} else
			return f.exists();
	}

	/**
	 * Copies byte for byte through an 8 KB buffer and replaces targetFile's contents; the target's
	 * parent directory must already exist. The finally blocks close both file streams even when
	 * reading or writing throws.
	 */
	public static void copyFile(File sourceFile, File targetFile)
			throws IOException {
		// 新建文件输入流并对它进行缓冲
		FileInputStream input = new FileInputStream(sourceFile);
		try {

		BufferedInputStream inBuff = new BufferedInputStream(input);

		// 新建文件输出流并对它进行缓冲
		FileOutputStream output = new FileOutputStream(targetFile);
		try {
		BufferedOutputStream outBuff = new BufferedOutputStream(output);

		// 缓冲数组
		byte[] b = new byte[BUFFER_LENGTH];
		int len;
		while ((len = inBuff.read(b)) != -1) {
			outBuff.write(b, 0, len);
		}
		// 刷新此缓冲的输出流
		outBuff.flush();

		// 关闭流
		inBuff.close();
		outBuff.close();
		output.close();
		input.close();
		} finally {
			output.close();
		}
		} finally {
			input.close();
		}
	}

	/**
	 * Returns false when the directory already exists or could not be created.
	 */
	public static boolean makeDirectories(String dir) {
		return new File(dir).mkdirs();
	}

	/**
	 * Creates targetDir first, so an empty target appears even when sourceDir is missing. It then
	 * copies the files and recurses into subdirectories. Example: a/x.txt and a/sub/y.txt copied
	 * to b give b/x.txt and b/sub/y.txt. Existing target files are overwritten.
	 */
	public static void copyDirectory(String sourceDir, String targetDir)
			throws IOException {
		if (!isFolderExisted(targetDir)) {
			new File(targetDir).mkdirs();
		}
		if (!isFolderExisted(sourceDir)) {
			return;
		}
		File[] file = (new File(sourceDir)).listFiles();
		for (int i = 0; i < file.length; i++) {
			if (file[i].isFile()) {
				// Source file

				if (!targetDir.endsWith(File.separator)) {
					// A trailing separator on targetDir is not doubled when the file name is
					// appended.
					copyFile(file[i], new File(targetDir + File.separator
							+ file[i].getName()));
				} else {
					copyFile(file[i],
							new File(targetDir + file[i].getName()));
				}
			}
			if (file[i].isDirectory()) {
				// source
				String sourceDir1 = sourceDir + File.separator
						+ file[i].getName();
				// target
				String targetDir1 = targetDir + File.separator
						+ file[i].getName();
				// Subdirectory paths are joined with a separator without checking for a trailing
				// one.
				copyDirectory(sourceDir1, targetDir1);

			}

		}
	}

	/**
	 * 返回给定父文件下的所有子文件的文件名及其Md5的List
	 * 
	 * @param file
	 * @return List<FileMD5Bean>
	 */
	@Deprecated
	public static List<FileMD5Bean> getAllFileMD5(File file) {
		// Unlike getFileMD5List, it keeps raw absolute paths, backslashes included, and silently
		// leaves the MD5 empty when hashing fails.
		List<FileMD5Bean> md5List = new ArrayList<FileMD5Bean>();

		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File f : files) {
					md5List.addAll(getAllFileMD5(f));
				}
			} else if (file.isFile()) {
				String md5 = "";
				try {
					md5 = MD5Util.getFileMD5String(file.getAbsolutePath());
				} catch (IOException e) {
				}

				md5List.add(new FileMD5Bean(file.getAbsolutePath(), md5));
			}
		}
		return md5List;
	}

	/**
	 * 获取文件的路径以及md5
	 * 
	 * @param file
	 * @return
	 */
	public static FileMD5Bean getFileMd5(File file) {
		// A missing file still yields a bean with its absolute path and an empty MD5; a hashing
		// failure also leaves the MD5 empty.
		String md5 = "";
		String path = file.getAbsolutePath();
		if (file.exists()) {
			try {
				md5 = MD5Util.getFileMD5String(file.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return new FileMD5Bean(path, md5);
	}

	/**
	 * 传入文件
	 * 
	 * @param file
	 * @return
	 */
	public static List<FileMD5Bean> getFileMD5List(File file) {

		List<FileMD5Bean> md5List = new ArrayList<FileMD5Bean>();
		FileUtil.updateFileMD5List(file, md5List);
		return md5List;
	}
	
	public static List<FileMD5Bean> getFileMD5ListWithoutUpdateFolder(File file) {

		List<FileMD5Bean> md5List = new ArrayList<FileMD5Bean>();
		FileUtil.updateFileMD5ListWithoutUpdateFolder(file, md5List);
		return md5List;
	}

	/**
	 * Public callers pass a fresh list, which collects one entry per regular file in listFiles
	 * order. A path that does not exist adds nothing.
	 */
	private static void updateFileMD5List(File file, List<FileMD5Bean> list) {
		if (list == null) {
			list = new ArrayList<FileMD5Bean>();
		}
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File f : files) {
					updateFileMD5List(f, list);
				}
			} else if (file.isFile()) {
				String md5 = "";
				try {
					md5 = MD5Util.getFileMD5String(file.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Paths are stored absolute with forward slashes, so getDirectoryMD5List can strip
				// its own prefix from them.
				list.add(new FileMD5Bean(formatPath(file.getAbsolutePath()), md5));
			}
		}
	}
	
	private static void updateFileMD5ListWithoutUpdateFolder(File file, List<FileMD5Bean> list) {
		if (list == null) {
			list = new ArrayList<FileMD5Bean>();
		}
		if (file.exists()) {
			// A directory named .update in any case is neither descended into nor listed, because
			// the else branch accepts only regular files.
			if (file.isDirectory() && !file.getName().equalsIgnoreCase(".update")) {
				File[] files = file.listFiles();
				for (File f : files) {
					updateFileMD5ListWithoutUpdateFolder(f, list);
				}
			} else if (file.isFile()) {
				String md5 = "";
				try {
					md5 = MD5Util.getFileMD5String(file.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}

				list.add(new FileMD5Bean(formatPath(file.getAbsolutePath()), md5));
			}
		}
	}
	
	/**
	 * Only converts backslashes; for example a\b/c becomes a/b/c.
	 */
	public static String formatPath(String f){
		return f.replace("\\", "/");
	}
	
	/**
	 * Example: base /sdk/res with file /sdk/res/js/app.js yields Path "js/app.js". If baseDir is a
	 * plain file, its single entry keeps its absolute path.
	 */
	public static List<FileMD5Bean> getDirectoryMD5List(String baseDir){
		File baseDirFile = new File(baseDir);
		List<FileMD5Bean> md5list = FileUtil.getFileMD5List(baseDirFile.getAbsoluteFile());
		if(baseDirFile.isDirectory()){
			
			String basePath = formatPath(baseDirFile.getAbsolutePath());
			
			if(!basePath.endsWith("/")){
				basePath = (basePath + "/");
			}
			// Beans are rewritten in place; an entry that does not start with basePath keeps its
			// absolute form.
			for(FileMD5Bean bean:md5list){
				if(bean.Path.startsWith(basePath)){
					bean.Path = bean.Path.substring(basePath.length(), bean.Path.length());
				}
			}
		}
		
		return md5list;
	}
	
	/**
	 * Strips the prefix the same way as getDirectoryMD5List, but over the listing that skips
	 * .update folders.
	 */
	public static List<FileMD5Bean> getDirectoryMD5ListWithoutUpdateFolder(String baseDir){
		File baseDirFile = new File(baseDir);
		List<FileMD5Bean> md5list = FileUtil.getFileMD5ListWithoutUpdateFolder(baseDirFile.getAbsoluteFile());
		if(baseDirFile.isDirectory()){
			
			String basePath = formatPath(baseDirFile.getAbsolutePath());
			
			if(!basePath.endsWith("/")){
				basePath = (basePath + "/");
			}
			for(FileMD5Bean bean:md5list){
				if(bean.Path.startsWith(basePath)){
					bean.Path = bean.Path.substring(basePath.length(), bean.Path.length());
				}
			}
		}
		
		return md5list;
	}
	
	/**
	 * Points UpdateManager at a fixed base directory, then checks for and applies an update. Any
	 * exception is printed and swallowed.
	 */
	private static void checkUpdate() {
		try {
			UpdateManager.getInstance().setBaseDirPath("c:\\target");
			UpdateManager.getInstance().doCheckUpdate();
			UpdateManager.getInstance().doUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
 
	}
	
	public static void main(String[] args) {
		FileUtil.checkUpdate();
	}
}
