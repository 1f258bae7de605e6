// Stand-in for the maker's update download: the package the update record names (misc.json "update"),
// made once from the data as an unsigned APK holding only its compiled manifest (the record's package,
// version and name), so that the update library's own download and package check run on it.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class UpdateApk {
	private static byte[] apk;

	private UpdateApk() {
	}

	static synchronized byte[] apk() {
		if (apk == null) {
			com.google.gson.JsonObject u = Data.misc.getAsJsonObject("update");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(out)) {
				z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				z.write(manifest(u.get("package").getAsString(), u.get("version").getAsInt(), u.get("name").getAsString()));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			apk = out.toByteArray();
		}
		return apk;
	}

	/** Android's binary XML of <manifest package=".." android:versionCode=".." android:versionName=".."/>. */
	private static byte[] manifest(String pkg, int code, String name) {
		String[] s = {"versionCode", "versionName", "android", "http://schemas.android.com/apk/res/android", "package", "manifest", pkg, name};
		ByteBuffer pool = le(8192);
		int data = 28 + 4 * s.length;
		pool.position(data);
		for (int i = 0; i < s.length; i++) {
			pool.putInt(28 + 4 * i, pool.position() - data);
			pool.putShort((short) s[i].length());
			for (char c : s[i].toCharArray()) pool.putChar(c);
			pool.putShort((short) 0);
		}
		while (pool.position() % 4 != 0) pool.put((byte) 0);
		int poolSize = pool.position();
		pool.putShort(0, (short) 1).putShort(2, (short) 28).putInt(4, poolSize).putInt(8, s.length).putInt(12, 0).putInt(16, 0).putInt(20, data).putInt(24, 0);
		ByteBuffer x = le(poolSize + 512);
		x.putShort((short) 3).putShort((short) 8).putInt(0);
		x.put(pool.array(), 0, poolSize);
		x.putShort((short) 0x180).putShort((short) 8).putInt(16).putInt(0x0101021b).putInt(0x0101021c); // resource ids of the first two names
		x.putShort((short) 0x100).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
		x.putShort((short) 0x102).putShort((short) 16).putInt(36 + 3 * 20).putInt(1).putInt(-1).putInt(-1).putInt(5)
				.putShort((short) 20).putShort((short) 20).putShort((short) 3).putShort((short) 0).putShort((short) 0).putShort((short) 0);
		x.putInt(3).putInt(0).putInt(-1).putShort((short) 8).put((byte) 0).put((byte) 0x10).putInt(code); // android:versionCode, an int
		x.putInt(3).putInt(1).putInt(7).putShort((short) 8).put((byte) 0).put((byte) 0x03).putInt(7); // android:versionName, a string
		x.putInt(-1).putInt(4).putInt(6).putShort((short) 8).put((byte) 0).put((byte) 0x03).putInt(6); // package
		x.putShort((short) 0x103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(5);
		x.putShort((short) 0x101).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
		x.putInt(4, x.position());
		byte[] b = new byte[x.position()];
		System.arraycopy(x.array(), 0, b, 0, b.length);
		return b;
	}

	private static ByteBuffer le(int n) { return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN); }
}
