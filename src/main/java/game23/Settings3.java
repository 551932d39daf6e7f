/*
 * Keeps a persistent list of "key:value" strings: the static block loads it from RMS under the
 * record name in F, and each change rewrites the whole list through save. Stored data is an int
 * count followed by that many UTF strings, the same form the loader reads. Loop starts, the offset
 * past the colon and the getInt fallback come from the packed constants in C.
 */
package game23;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Settings3 {
	private static SyncVector records;
	private static int[] C;
	private static String F;
	private static int T;
	private static String N;

	static {
		initStrings();
		initConstants();
		records = new SyncVector();
		records.removeAllElements();
		try {
			byte[] raw;
			// When load returns null the list stays empty; any read error is swallowed, keeping
			// the entries read so far.
			if ((raw = RMS.load(F)) != null) {
				ByteArrayInputStream bin = new ByteArrayInputStream(raw);
				DataInputStream din = new DataInputStream(bin);
				int n = din.readInt();
				for (int idx = C[0]; idx < n; idx++) {
					records.addElement(din.readUTF());
				}
				din.close();
				bin.close();
			}
		} catch (Exception e) {
		}
	}

	public static void removeKey(String key) {
		for (int idx = C[0]; idx < records.size(); idx++) {
			String entry;
			// The appended colon stops key "ab" from matching "abc:1"; only the first match is
			// removed before saving.
			if ((entry = (String) records.elementAt(idx)).startsWith(key + ":") || entry.equals(key)) {
				records.removeElementAt(idx);
				save();
				return;
			}
		}
	}

	// The last two bytes of the source hold a checksum of the decoded text.
	private static String decodeText(byte[] source) {
		int len = source.length - 2;
		byte[] out = new byte[len];
		byte[] key = new byte[] {};
		for (int idx = 0; idx < len; idx++) {
			out[idx] = (byte) (((source[idx] & 0xFF) ^ (idx * 13 & 0xFF)
					^ (key[(idx * 7 + 3) & 0xF] & 0xFF)) - (key[idx & 0xF] & 0xFF));
		}
		int actualCrc = 0;
		for (int k = 0; k < len; k++) {
			actualCrc = actualCrc * 31 + (out[k] & 0xFF);
			actualCrc &= 0xFFFF;
		}
		int expectedCrc = ((source[len] & 0xFF) << 8) | (source[len + 1] & 0xFF);
		if (actualCrc != expectedCrc) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Packs every four chars of the decoded string into one constant.
	private static void initConstants() {
		String joined = N;
		int count = joined.length() / 4;
		C = new int[count];
		for (int idx = 0; idx < count; idx++) {
			C[idx] = (joined.charAt(idx * 4) << 24) | (joined.charAt(idx * 4 + 1) << 16)
					| (joined.charAt(idx * 4 + 2) << 8) | joined.charAt(idx * 4 + 3);
		}
	}

	public static SyncVector list() {
		SyncVector out = new SyncVector();
		for (int idx = C[0]; idx < records.size(); idx++) {
			String name;
			String entry;
			int colon;
			if ((colon = (entry = (String) records.elementAt(idx)).indexOf(":")) < 0) {
				name = entry;
			} else {
				// The name is the text before the first colon, or the whole entry when there is
				// none.
				name = entry.substring(C[0], colon);
			}
			// idx + C[1] is summed as ints before the string concatenation, giving a numbered
			// label.
			out.addElement(idx + C[1] + ". " + name);
		}
		return out;
	}

	private static void initStrings() {
		F = decodeText(
				new byte[] {});
		N = decodeText(
				new byte[] {});
	}

	private static void save() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try {
			dout.writeInt(records.size());
			for (int idx = C[0]; idx < records.size(); idx++) {
				dout.writeUTF(((String) records.elementAt(idx)));
			}
			dout.flush();
			bout.flush();
			// Write errors are swallowed, so memory and storage can then differ.
			RMS.save(F, bout.toByteArray());
		} catch (Exception e) {
		}
	}

	public static void put(String key, int value) {
		// Replacing moves the key's entry to the end; storage is rewritten by removeKey if the key
		// existed and again here.
		removeKey(key);
		records.addElement(key + ":" + value);
		save();
	}

	public static int getInt(String key) {
		for (int idx = C[0]; idx < records.size(); idx++) {
			String entry;
			int colon;
			if ((entry = (String) records.elementAt(idx)).startsWith(key + ":")
					&& (colon = entry.indexOf(":")) >= 0 && colon < entry.length() - C[1]) {
				try {
					return Integer.parseInt(entry.substring(colon + C[1]));
				} catch (Exception e) {
					return C[2];
				}
			}
		}
		return C[2];
	}

	public static void clear() {
		records.removeAllElements();
		save();
	}
}
