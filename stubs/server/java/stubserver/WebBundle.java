// Stand-in for the trading SDK's page bundle, which is not in the project: the plain pages in
// stubs/server/bundle, zipped with the version manifest the SDK checks them against (each file's
// path and MD5), so that the SDK's own download, unzip, check and page load run.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class WebBundle {

	private static byte[] manifest, zip;

	private WebBundle() {
	}

	/** version.android.manifest as the bundle holds it. */
	static synchronized byte[] manifest() {
		build();
		return manifest;
	}

	static synchronized byte[] zip() {
		build();
		return zip;
	}

	static String digest(String algorithm, byte[] b) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance(algorithm).digest(b)) sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void build() {
		if (zip != null) return;
		Path dir = StubServer.root.resolve("server/bundle");
		try (Stream<Path> walk = Files.walk(dir)) {
			List<Path> files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
			List<Object> list = new ArrayList<>();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(out)) {
				for (Path f : files) {
					String name = dir.relativize(f).toString().replace('\\', '/');
					byte[] b = Files.readAllBytes(f);
					list.add(Data.m("Path", name, "MD5", digest("MD5", b)));
					z.putNextEntry(new ZipEntry(name));
					z.write(b);
				}
				int build = Data.misc.getAsJsonObject("sdkManifest").get("BuildNo").getAsInt();
				manifest = StubServer.GSON.toJson(Data.m("BuildNo", build, "PluginBundleVersion", 2, "SeparateWebView", 0, "FileMD5List", list))
						.getBytes(StandardCharsets.UTF_8);
				z.putNextEntry(new ZipEntry("version.android.manifest"));
				z.write(manifest);
			}
			zip = out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
