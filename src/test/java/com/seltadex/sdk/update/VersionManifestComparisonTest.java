/*
 * Checks that the MD5 list SeltadexSdkFileUtil builds for a bundle folder covers a version
 * manifest until a listed file changes. The comparison relies on FileMD5Bean equality inside a
 * HashSet, so path and digest both have to agree.
 */
package com.seltadex.sdk.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.myjson.Gson;
import com.seltadex.sdk.data.bean.FileMD5Bean;
import com.seltadex.sdk.data.bean.VersionManifestBean;
import com.seltadex.sdk.utils.SeltadexSdkFileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;

public class VersionManifestComparisonTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void write(File f, String text) throws Exception {
		// Parent folders are created first so that nested paths such as html/a.html can be
		// written.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/** 本地文件的MD5清单包含版本清单中的全部文件（MD5不分大小写，.update目录不计）才算一致 */
	@Test
	public void localFilesMatchTheManifestOnlyWhileEveryListedFileIsUnchanged() throws Exception {
		File bundle = tmp.newFolder("demo");
		write(new File(bundle, "html/a.html"), "abc");
		// A file under .update is written so that the first check runs with an extra file present.
		write(new File(bundle, ".update/_x.zip"), "partial");
		VersionManifestBean manifest = new Gson().fromJson("{\"BuildNo\":3,\"FileMD5List\":"
				+ "[{\"Path\":\"html/a.html\",\"MD5\":\"900150983CD24FB0D6963F7D28E17F72\"}]}", VersionManifestBean.class);

		HashSet<FileMD5Bean> local = new HashSet<FileMD5Bean>(SeltadexSdkFileUtil.getDirectoryMD5ListWithoutUpdateFolder(bundle.getPath()));
		assertTrue(local.containsAll(manifest.getFileMD5List()));

		// Changing one byte of the listed file changes its digest, so the manifest is no longer
		// contained.
		write(new File(bundle, "html/a.html"), "abd");
		local = new HashSet<FileMD5Bean>(SeltadexSdkFileUtil.getDirectoryMD5ListWithoutUpdateFolder(bundle.getPath()));
		assertFalse(local.containsAll(manifest.getFileMD5List()));
	}
}
