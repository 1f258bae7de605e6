/*
 * Builds zip archives in memory and unpacks them with SeltadexSdkZipUtil.unzip into a temporary
 * bundle folder. Entry paths must stay under that folder, and an entry that climbs out with .. has
 * to raise an IOException and leave no file outside.
 */
package com.seltadex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SeltadexSdkZipUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Arguments alternate between entry name and text content, so the count must be even or the
	 * loop reads past the end.
	 */
	private static byte[] zip(String... nameAndText) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		for (int i = 0; i < nameAndText.length; i += 2) {
			out.putNextEntry(new ZipEntry(nameAndText[i]));
			out.write(nameAndText[i + 1].getBytes("UTF-8"));
		}
		out.close();
		return bytes.toByteArray();
	}

	@Test
	public void bundleIsUnpackedIntoTheBundleFolderAndNothingEscapesIt() throws Exception {
		// The bundle folder does not exist yet, so unzip has to create it along with the html
		// subfolder.
		File bundle = new File(tmp.getRoot(), "fund123/demo");
		SeltadexSdkZipUtil.unzip(new ByteArrayInputStream(zip("html/a.html", "<p>", "version.android.manifest", "{}")),
				bundle.getPath());
		assertEquals("<p>", new String(Files.readAllBytes(new File(bundle, "html/a.html").toPath()), "UTF-8"));
		assertEquals("{}", new String(Files.readAllBytes(new File(bundle, "version.android.manifest").toPath()), "UTF-8"));

		try {
			SeltadexSdkZipUtil.unzip(new ByteArrayInputStream(zip("../evil.txt", "x")), bundle.getPath());
			fail("entry outside the bundle folder was accepted");
		} catch (IOException expected) {
			// The parent of the bundle folder is where ../evil.txt would have landed.
			assertFalse(new File(bundle.getParentFile(), "evil.txt").exists());
		}
	}
}
