/*
 * Local-file helpers: they test for and create directories, copy single files and whole directory
 * trees, and build lists of FileMD5Bean entries that pair a path with its MD5 hash. The list
 * builders recurse through a tree into one shared accumulator list, hash each regular file with
 * SeltadexSdkMd5Util.getFileMD5String, and record it under its absolute path with backslashes
 * turned into slashes. The getDirectory variants then rewrite those paths so they are relative to
 * the base directory. One family walks every entry; the other skips any directory named ".update",
 * compared case-insensitively.
 */
package com.seltadex.sdk.utils;

import com.seltadex.sdk.data.bean.FileMD5Bean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：本地文件工具类
 */
public class SeltadexSdkFileUtil {

    /**
     * Size in bytes of the buffer that copyFile reads into.
     */
    private static final int BUFFER_LENGTH = 8192;

    /**
     * 检测指定文件夹是否存在
     *
     * @param folder
     *            要检测的文件夹绝对路径
     * @return true存在,false不存在
     */
    public static boolean isFolderExisted(String folder) {
        File file = new File(folder);
        // isDirectory already implies the path exists, so only an existing directory gives true; a
        // missing path or a regular file gives false.
        if (file.isDirectory() && file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 复制文件
     *
     * @param sourceFile
     *            java.io.File 源文件
     * @param targetFile
     *            java.io.File 目标文件
     * @throws IOException
     *             IO错误
     */

    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        // 新建文件输入流并对它进行缓冲
        FileInputStream input = new FileInputStream(sourceFile);
        // Nested finally blocks release the input even when creating or writing the target throws;
        // FileOutputStream creates the target or truncates it.
        BufferedInputStream inBuff = new BufferedInputStream(input);
        try {
            // 新建文件输出流并对它进行缓冲
            FileOutputStream output = new FileOutputStream(targetFile);
            BufferedOutputStream outBuff = new BufferedOutputStream(output);
            try {
                // 缓冲数组
                byte[] b = new byte[BUFFER_LENGTH];
                int len = 0;
                // read fills at most 8192 bytes and returns -1 at end of file; only len bytes are
                // written on each pass.
                while ((len = inBuff.read(b)) != -1) {
                    outBuff.write(b, 0, len);
                }
                // 刷新此缓冲的输出流
                outBuff.flush();
            } finally {
                // 关闭流
                outBuff.close();
                output.close();
            }
        } finally {
            inBuff.close();
            input.close();
        }
    }

    public static boolean makeDirectories(String dest) {
        File file = null;
        file = new File(dest);
        // Returns true only when mkdirs created the directory now; if it already existed or could
        // not be made, the result is false.
        return file.mkdirs();
    }

    /**
     * 复制文件夹
     *
     * @param sourceDir
     *            源文件夹
     * @param targetDir
     *            目标文件夹
     * @throws IOException
     *             异常错误
     */
    public static void copyDirectory(String sourceDir, String targetDir) throws IOException {
        // 如果目的路径不存在,则新建目的路径
        if (!isFolderExisted(targetDir)) {
            // mkdirs also creates any missing parent directories along the way.
            new File(targetDir).mkdirs();
        }
        // 仅当源文件夹存在时
        if (isFolderExisted(sourceDir)) {
            // 获取源文件夹

            File[] file = (new File(sourceDir)).listFiles();
            // Only direct entries are listed: files are copied into targetDir, and subdirectories
            // recurse with both paths extended by the entry name, so src/a/b.txt becomes
            // target/a/b.txt. If sourceDir is missing, nothing is copied, but targetDir is still
            // created.
            for (int i = 0; i < file.length; i++) {
                // 复制文件
                if (file[i].isFile()) {
                    // Prevents a doubled separator when the caller already ended targetDir with
                    // one.
                    if (!targetDir.endsWith(File.separator)) {
                        copyFile(file[i], new File(targetDir + File.separator + file[i].getName()));
                    } else {
                        copyFile(file[i], new File(targetDir + file[i].getName()));
                    }
                }

                if (file[i].isDirectory()) {
                    String subSourceDir = sourceDir + File.separator + file[i].getName();
                    String subTargetDir = targetDir + File.separator + file[i].getName();
                    copyDirectory(subSourceDir, subTargetDir);
                }
            }
        }
    }

    /**
     * 获取文件md5
     *
     * @param file
     *            要计算md5的文件File
     * @return FileMD5Bean 对象
     * @see FileMD5Bean
     */
    public static FileMD5Bean getFileMd5(File file) {
        // If the file is missing, or hashing throws IOException, md5 stays "" and the bean still
        // carries the path; unlike the list builders, this path keeps its native separators.
        String md5 = "";
        String path = file.getAbsolutePath();
        if (file.exists()) {
            try {
                md5 = SeltadexSdkMd5Util.getFileMD5String(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new FileMD5Bean(path, md5);
    }

    /**
     * 获取文件 md5列表
     *
     * @param file
     *            要计算md5的文件或文件夹的File
     * @return 文件列表
     * @see FileMD5Bean
     */
    public static List<FileMD5Bean> getFileMD5List(File file) {
        List<FileMD5Bean> md5List = new ArrayList<FileMD5Bean>();
        // Entries are appended in File.listFiles order, which is not guaranteed to be sorted.
        updateFileMD5List(file, md5List);
        return md5List;
    }

    /**
     * 获取文件md5列表，不包括.update目录下的文件
     *
     * @param file
     *            要计算md5的文件或文件夹的File
     * @return 文件列表
     * @see FileMD5Bean
     */
    public static List<FileMD5Bean> getFileMD5ListWithoutUpdateFolder(File file) {
        List<FileMD5Bean> md5List = new ArrayList<FileMD5Bean>();
        updateFileMD5ListWithoutUpdateFolder(file, md5List);
        return md5List;
    }

    /**
     * 递归获取文件md5列表
     *
     * @param file
     *            文件或者文件夹
     * @param list
     *            列表
     * @see FileMD5Bean
     */
    private static void updateFileMD5List(File file, List<FileMD5Bean> list) {
        // list不能为空，否则添加会失败
        if (list == null) {
            list = new ArrayList<FileMD5Bean>();
        }
        if (file.exists()) {
            if (file.isDirectory()) {
                // 获取子目录
                File[] files = file.listFiles();
                // Recurses into every child; an entry that is neither a file nor a directory adds
                // nothing.
                for (File f : files) {
                    updateFileMD5List(f, list);
                }

            } else if (file.isFile()) {
                // 获取文件md5
                String md5 = "";
                try {
                    // A file whose hashing throws IOException is still listed, with an empty md5
                    // string.
                    md5 = SeltadexSdkMd5Util.getFileMD5String(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File fileNew = file;

                list.add(new FileMD5Bean(formatPath(fileNew.getAbsolutePath()), md5));
            }
        }

    }

    /**
     * 递归获取文件md5列表，不包括.update目录下的文件
     * @param file
     *            文件或者文件夹
     * @param list
     *            列表
     * @see FileMD5Bean
     */
    private static void updateFileMD5ListWithoutUpdateFolder(File file, List<FileMD5Bean> list) {
        // list不能为空，否则添加会失败
        if (list == null) {
            list = new ArrayList<FileMD5Bean>();
        }

        if (file.exists()) {
            // 跳过.update目录
            if (file.isDirectory() && !file.getName().equalsIgnoreCase(".update")) {
                // 获取子目录
                File[] files = file.listFiles();
                // Only directories not named .update are descended into. A .update directory falls
                // through to the else branch, where isFile is false, so it and everything under it
                // are left out.
                for (File f : files) {
                    updateFileMD5ListWithoutUpdateFolder(f,list);

                }
            }
            else{
                if (file.isFile()) {
                    // 获取文件md5
                    String md5 = "";
                    try {
                        md5 = SeltadexSdkMd5Util.getFileMD5String(file.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    File fileNew = file;

                    list.add(new FileMD5Bean(formatPath(fileNew.getAbsolutePath()), md5));
                }
            }

        }

    }

    public static String formatPath(String f) {
        // Replaces every backslash with a forward slash and changes nothing else; for example
        // "a\b\c.txt" becomes "a/b/c.txt".
        return f.replace("\\", "/");
    }

    /**
     * 获取目录文件md5列表
     *
     * @param baseDir
     *            目录路径
     * @return 列表
     * @see FileMD5Bean
     */
    public static List<FileMD5Bean> getDirectoryMD5List(String baseDir) {
        File baseDirFile = new File(baseDir);
        List<FileMD5Bean> md5list = getFileMD5List(baseDirFile.getAbsoluteFile());
        // 改写相对路径
        if (baseDirFile.isDirectory()) {
            // A trailing "/" is added so the strip also removes the separator: with base
            // "/data/web", the entry "/data/web/html/index.html" becomes "html/index.html".
            String basePath = SeltadexSdkFileUtil.formatPath(baseDirFile.getAbsolutePath());
            if (!basePath.endsWith("/")) {
                basePath += "/";
            }
            for (FileMD5Bean bean : md5list) {
                String beanPath = bean.getPath();
                // Entries outside the base prefix keep their absolute path; when baseDir is a
                // plain file, no rewriting happens and its single entry stays absolute.
                if (beanPath.startsWith(basePath)) {
                    bean.setPath(beanPath.substring(basePath.length(), beanPath.length()));
                }
            }
        }
        return md5list;
    }

    /**
     * 获取目录文件md5列表，不包括.update目录下得列表
     *
     * @param baseDir
     *            目录路径
     * @return 列表
     * @see FileMD5Bean
     */
    public static List<FileMD5Bean> getDirectoryMD5ListWithoutUpdateFolder(String baseDir) {
        File baseDirFile = new File(baseDir);
        List<FileMD5Bean> md5list = getFileMD5ListWithoutUpdateFolder(baseDirFile.getAbsoluteFile());
        // 改写相对路径
        if (baseDirFile.isDirectory()) {
            // Same relative-path rewriting as getDirectoryMD5List, applied to the list that leaves
            // out .update contents.
            String basePath = SeltadexSdkFileUtil.formatPath(baseDirFile.getAbsolutePath());
            if (!basePath.endsWith("/")) {
                basePath += "/";
            }
            for (FileMD5Bean bean : md5list) {
                String beanPath = bean.getPath();
                if (beanPath.startsWith(basePath)) {
                    bean.setPath(beanPath.substring(basePath.length(), beanPath.length()));
                }
            }
        }
        return md5list;
    }
}
