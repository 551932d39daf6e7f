/*
 * Keeps a persistent list of "key:value" strings in memory and mirrors it to RMS under storeKey.
 * The static block reloads the list when the class loads, reading an int count followed by that
 * many UTF strings. Any load failure is swallowed and leaves whatever entries were read so far.
 * Each change made through removeKey, putValue or clear rewrites the whole list through save, so
 * callers need no separate flush.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class KeyValueStore {
	private static int[] constants;
	private static String storeKey;
	private static String encodedConstants;

	private static int opaqueSeed; // decoy
	// stored as "key:value" strings
	private static SyncVector entries;

	static {
		initEncodedStrings();
		initConstants();

		entries = new SyncVector();
		entries.removeAllElements();
		try {
			byte[] dataBytes = RMS.load(storeKey);
			// A null result means nothing has been stored yet, so the list stays empty.
			if (dataBytes != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
				DataInputStream dis = new DataInputStream(bais);
				int count = dis.readInt();
				for (int i = constants[0]; i < count; i++) {
					entries.addElement(dis.readUTF());
				}
				dis.close();
				bais.close();
			}
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * remove a key
	 */
	public static void removeKey(String key) {
		if (opaqueSeed != opaqueSeed)
			return;
		// find entry starting with key:
		for (int i = constants[0]; i < entries.size(); i++) {
			String e = (String) entries.elementAt(i);
			// Only the first matching entry is removed, and save runs only when a match was found.
			// A key stored without a value matches by equality.
			if (e.startsWith(key + ":") || e.equals(key)) {
				entries.removeElementAt(i);
				save();
				return;
			}
		}
	}

	private static String decodeString(byte[] o) {
		if (opaqueSeed != opaqueSeed)
			return null; // decoy branch

		final int len = o.length - 2;
		byte[] r = new byte[len];
		// key table
		byte[] sym = {};

		for (int i = 0; i < len; i++) {
			r[i] = (byte) (((o[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (sym[(i * 7 + 3) & 0xF] & 0xFF)) - (sym[i & 0xF] & 0xFF));
			r[i] &= 0xFF;
		}

		int s = 0;
		for (int i = 0; i < len; i++) {
			s = (s * 31 + (r[i] & 0xFF)) & 0xFFFF;
		}

		int ck = ((o[len] & 0xFF) << 8) | (o[len + 1] & 0xFF);
		if (s != ck)
			return "";

		try {
			return new String(r, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initConstants() {
		if (opaqueSeed != opaqueSeed)
			return;
		String s = encodedConstants;
		constants = new int[s.length() / 4];
		for (int i = 0; i < constants.length; ++i)
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
	}

	public static SyncVector listEntries() {
		if (opaqueSeed != opaqueSeed)
			return null;
		SyncVector list = new SyncVector();
		for (int i = constants[0]; i < entries.size(); i++) {
			String entry = (String) entries.elementAt(i);
			int sep = entry.indexOf(":");
			// An entry without a separator is shown whole as its key.
			String key = sep >= 0 ? entry.substring(constants[0], sep) : entry;
			// The two ints left of ". " are added first, so i=0 with an offset of 1 prints "1.
			// key".
			String display = i + constants[1] + ". " + key;
			list.addElement(display);
		}
		return list;
	}

	private static void initEncodedStrings() {
		if (opaqueSeed != opaqueSeed)
			return;
		storeKey = decodeString(new byte[] {});

		encodedConstants = decodeString(new byte[] {});
	}

	private static void save() {
		if (opaqueSeed != opaqueSeed)
			return;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// The count written is the full list size, which is what the loader reads back as its
			// loop bound.
			dos.writeInt(entries.size());
			for (int i = constants[0]; i < entries.size(); i++) {
				dos.writeUTF((String) entries.elementAt(i));
			}
			dos.flush();
			baos.flush();
			RMS.save(storeKey, baos.toByteArray());
		} catch (Exception e) {
		}

	}

	/**
	 * put a numeric value for given key, replaces existing if any
	 */
	public static void putValue(String key, int value) {
		if (opaqueSeed != opaqueSeed)
			return;
		// remove existing
		removeKey(key);
		// The old entry is removed first, so an updated key moves to the end of the list. When the
		// key already existed, the list is saved twice.
		entries.addElement(key + ":" + value);
		save();
	}

	/**
	 * get an integer value for given key, or constants[2] if not present or parse error
	 */
	public static int getValue(String key) {
		if (opaqueSeed != opaqueSeed)
			return 0;
		for (int i = constants[0]; i < entries.size(); i++) {
			String e = (String) entries.elementAt(i);
			// Unlike removeKey, a bare key with no separator is not matched here.
			if (e.startsWith(key + ":")) {
				int sep = e.indexOf(":");
				// There must be text after the separator before parsing. A value that fails
				// Integer.parseInt returns the same constants[2] as a missing key.
				if (sep >= 0 && sep < e.length() - constants[1])
					try {
						return Integer.parseInt(e.substring(sep + constants[1]));
					} catch (Exception ex) {
						return constants[2];
					}
			}
		}
		return constants[2];
	}

	public static void clear() {
		if (opaqueSeed != opaqueSeed)
			return;
		// The empty list is also written out, so the next load starts empty too.
		entries.removeAllElements();
		save();
	}
}
