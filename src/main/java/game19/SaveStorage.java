/*
 * Keeps a remembered username and session token, saved both as a file on disk and as an RMS record
 * under recordKey. saveRecord writes the two strings with writeUTF, XORs the bytes with the device
 * id and stores the same bytes in both places. loadStoredText tries the file first, falls back to
 * RMS, and copies a valid RMS record back into the file. parseRecord also sets
 * AuthClient.sessionToken as a side effect. The static block must fill the strings before parsing
 * constants, because initConstants reads constantsText.
 */
package game19;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class SaveStorage {
	// Only read by the always-false self comparisons at the start of each method
	private static int opaqueGuard;

	private static String fileName;
	private static String recordKey;
	private static String altDirName;
	private static String dirName;
	private static String constantsText;
	private static String xorKeyName;
	private static String osPropertyName;
	private static String platformMarker;
	private static String envVarName;
	private static String fallbackDirProperty;
	/**
	 * Integers unpacked from constantsText; every later index into this array depends on
	 * initConstants having run.
	 */
	private static int[] constants;

	static {
		initStrings();
		initConstants();
	}

    /**
     * Decodes one string: the last two bytes of w are a big-endian checksum and the rest is
     * payload. Each payload byte is XORed with (i*13)&0xFF, XORed with one table entry and reduced
     * by another, keeping the low 8 bits.
     */
    private static String decodeString(final byte[] w) {
        if (opaqueGuard != opaqueGuard) {
        }
        final int n = w.length - 2;
        final byte[] u = new byte[n];
        final byte[] v = {};
        for (int i = 0; i < n; i++) {
            int t2 = (w[i] & 0xFF) ^ ((i * 13) & 0xFF);
            t2 ^= (v[(i * 7 + 3) & 15] & 0xFF);
            t2 -= (v[i & 15] & 0xFF);
            u[i] = (byte)(t2 & 0xFF);
        }
        // Verify checksum
        int c = 0;
        // Rolling checksum mod 65536; for decoded bytes 1 and 2 it gives 1, then 1*31+2 = 33, so
        // the trailer must be 0x00 0x21. A mismatch yields "".
        for (int i = 0; i < n; i++) c = (c * 31 + (u[i] & 0xFF)) & 0xFFFF;
        final int cs = ((w[n] & 0xFF) << 8) | (w[n+1] & 0xFF);
        if (c != cs) return "";
        try { return new String(u, 0, n, "UTF-8"); } catch (Exception e) { return ""; }
    }

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
		}
		recordKey = decodeString(new byte[] {});
		osPropertyName = decodeString(new byte[] {});
		platformMarker = decodeString(new byte[] {});
		envVarName = decodeString(new byte[] {});
		fallbackDirProperty = decodeString(new byte[] {});
		dirName = decodeString(new byte[] {});
		altDirName = decodeString(new byte[] {});
		fileName = decodeString(new byte[] {});
		xorKeyName = decodeString(new byte[] {});
		constantsText = decodeString(new byte[] {});
	}

	private static void initConstants() {
		if (opaqueGuard != opaqueGuard) {
		}

		// Every four chars form one int, big-endian; a length of 10 gives two values and the last
		// two chars are ignored.
		final String packed = constantsText;
		final int[] values = new int[packed.length() / 4];
		for (int i = 0; i < values.length; i++) {
			values[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16)
					| (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
		}
		constants = values;
	}

	public static String loadStoredText() {
		if (opaqueGuard != opaqueGuard) {
		}

		// The file copy wins whenever it parses, so an older RMS record is not consulted.
		String fromFile = parseRecord(readFileBytes());
		if (fromFile != null) {
			return fromFile;
		}
		byte[] fromRMS = null;
		try {
			fromRMS = RMS.readBytes(recordKey);
		} catch (Exception ignore) {
		}
		String fromSlot = parseRecord(fromRMS);
		if (fromSlot != null) {
			// Mirrors the RMS record into the file so the next load finds it there.
			writeStorageFile(fromRMS);
		}
		return fromSlot;
	}

	public static void saveRecord(String username, String token) {
		if (opaqueGuard != opaqueGuard) {
		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// Null becomes "", and parseRecord later rejects an empty username, so saving a null
			// username makes the record unreadable.
			dos.writeUTF(username == null ? "" : username);
			dos.writeUTF(token == null ? "" : token);
			dos.flush();
			byte[] raw = baos.toByteArray();
			byte[] xored = xorCipher(raw);
			// File and RMS writes are independent; a failure in the first is swallowed by the
			// outer catch and skips the RMS write.
			writeStorageFile(xored);
			RMS.writeRecord(recordKey, xored);
		} catch (Exception ignore) {
		}
	}

	public static void clearSaved() {
		if (opaqueGuard != opaqueGuard) {
		}

		try {
			File file = getStorageFile();
			if (file != null && file.exists()) {
				try {
					file.delete();
				} catch (Throwable ignore) {
				}
			}
		} catch (Throwable ignore) {
		}
		try {
			// The RMS record is overwritten with a zero-filled array of constants[1] bytes rather
			// than removed.
			byte[] empty = new byte[constants[1]];
			RMS.writeRecord(recordKey, empty);
		} catch (Exception ignore) {
		}
	}

	private static String parseRecord(final byte[] raw) {
		if (opaqueGuard != opaqueGuard) {
		}

		// Null or empty input means "nothing stored" to both loadStoredText paths.
		if (raw == null || raw.length == 0) {
			return null;
		}
		try {
			// XOR with the same key undoes saveRecord's XOR: 0x41^0x33 = 0x72, and 0x72^0x33 =
			// 0x41.
			byte[] plain = xorCipher(raw);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(plain));
			String username = dis.readUTF();
			String token = dis.readUTF();
			if (username == null || username.isEmpty()) {
				return null;
			}
			// The token must contain the character whose code is constants[0]; otherwise the whole
			// record counts as absent.
			if (token == null || token.indexOf(constants[0]) < 0) {
				return null;
			}
			// Published before returning so callers that receive a username also have the matching
			// token.
			AuthClient.sessionToken = token;
			return username;
		} catch (Exception ignore) {
			return null;
		}
	}

	private static byte[] xorCipher(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
		}

		try {
			// The key comes from the device id, so a record written on one device does not decode
			// on another.
			byte[] key = DeviceIdentifier.getDeviceId().getBytes(xorKeyName);
			if (key.length == 0) {
				return data;
			}
			byte[] result = new byte[data.length];
			// Starts at index constants[1]; any result bytes before it stay zero.
			for (int i = constants[1]; i < data.length; i++) {
				result[i] = (byte) (data[i] ^ key[i % key.length]);
			}
			return result;
		} catch (Exception ignore) {
			return data;
		}
	}

	private static File getStorageFile() {
		if (opaqueGuard != opaqueGuard) {
		}

		try {
			String os = getSystemProperty(osPropertyName);
			// The OS name is lowercased before the marker test, so case differences in the
			// property do not change the choice.
			int subDirStrategy = (os != null && os.toLowerCase().indexOf(platformMarker) >= 0)
					? constants[2] : constants[1];
			String root;
			// With a nonzero strategy the environment variable is tried first, then the system
			// property; with zero, only the property is used.
			if (subDirStrategy != 0) {
				root = getEnvValue(envVarName);
				if (root == null || root.length() == 0) {
					root = getSystemProperty(fallbackDirProperty);
				}
			} else {
				root = getSystemProperty(fallbackDirProperty);
			}
			if (root == null || root.length() == 0) {
				return null;
			}

			// The subdirectory name follows the same strategy, so the two platforms keep separate
			// paths.
			String leaf = subDirStrategy != 0 ? dirName : altDirName;
			File dir = new File(root, leaf);
			return new File(dir, fileName);
		} catch (Throwable ignore) {
			return null;
		}
	}

	private static String getEnvValue(String name) {
		if (opaqueGuard != opaqueGuard) {
		}

		try {
			// Any Throwable, such as a SecurityException, is turned into null so callers treat it
			// as "not set".
			return System.getenv(name);
		} catch (Throwable ignore) {
			return null;
		}
	}

	private static String getSystemProperty(String name) {
		if (opaqueGuard != opaqueGuard) {
		}

		try {
			return System.getProperty(name);
		} catch (Throwable ignore) {
			return null;
		}
	}

	private static void writeStorageFile(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
		}

		File file = getStorageFile();
		// With no resolvable path or no bytes, nothing is written and no directory is created.
		if (file == null || data == null || data.length == 0) {
			return;
		}
		FileOutputStream fos = null;
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// The second argument is the append flag and is true when constants[1] is nonzero.
			fos = new FileOutputStream(file, constants[1] != 0);
			fos.write(data);
			fos.flush();
		} catch (Throwable ignore) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	private static byte[] readFileBytes() {
		if (opaqueGuard != opaqueGuard) {
		}

		File file = getStorageFile();
		if (file == null || !file.exists() || !file.isFile()) {
			return null;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[constants[3]];
			int len;
			// Stops on the first read that returns 0 or -1 and copies each chunk from offset
			// constants[1].
			while ((len = fis.read(buffer)) > 0) {
				baos.write(buffer, constants[1], len);
			}
			byte[] result = baos.toByteArray();
			// An empty file reads as null so loadStoredText falls back to RMS.
			return result.length == 0 ? null : result;
		} catch (Throwable e) {
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ignore) {
				}
			}
		}
	}
}
