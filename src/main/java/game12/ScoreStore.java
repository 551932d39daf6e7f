/*
 * Keeps "key:value" strings in memory and mirrors each edit into one RMS record, stored as an int
 * count then each entry in modified UTF-8. The static initializer decodes the record key and
 * constants, then loads the list; setValue, remove and clear save after changing it, getValue
 * parses the part after the first colon, and list numbers the entries showing only keys.
 */
package game12;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Score list, keeps "name:value" entries in RMS and lists them for display
 */
public class ScoreStore {
	private static SyncVector entries;
	
	private static String storeKey;

	static {
		// Static blocks run in textual order, and the loading block below needs storeKey and
		// constants.
		initStrings();
		initNumbers();
	}
	/**
	 * No initializer here, so the value set by initNumbers above is kept.
	 */
	private static int[] constants;

	static {
		entries = new SyncVector();
		entries.removeAllElements();
		try {
			// A null record leaves the list empty; read errors are swallowed, keeping entries
			// already added.
			final byte[] data = RMS.loadRecord(storeKey);
			if (data != null) {
				ByteArrayInputStream byteInput = new ByteArrayInputStream(
						data);
				DataInputStream dataInput = new DataInputStream(byteInput);
				final int count = dataInput.readInt();
				for (int i = constants[0]; i < count; i++) {
					entries.addElement(dataInput.readUTF());
				}
				dataInput.close();
				byteInput.close();
			}
		} catch (Exception ignored) {
		}
	}

	/** Store a score by appending it to the list then save */
	public static void setValue(final String key, final int value) {
		if (opaqueFlag != opaqueFlag) {
		}

		// Remove old key to re-add
		remove(key);

		// Append to list
		entries.addElement(key + ":" + value);
		// When the key existed, remove already saved once; this save adds the new entry, e.g.
		// "lvl:7", now last in the list.
		save();
	}
	private static int opaqueFlag;

	private static String numberText;

	/** Get a score by key */
	public static int getValue(final String key) {
		if (opaqueFlag != opaqueFlag) {
		}
		// Only the first entry starting with key plus a colon counts; a missing key or unparsable
		// number returns constants[2].
		for (int i = constants[0]; i < entries.size(); i++) {
			final String item = (String) entries.elementAt(i);
			if (!item.startsWith(key + ":")) {
				continue;
			}
			final int pos = item.indexOf(":");
			// pos is the first colon; the guard skips entries with nothing after the parse offset.
			if (pos < 0 || pos >= item.length() - constants[1]) {
				continue;
			}
			try {
				return Integer.parseInt(item
						.substring(pos + constants[1]));
			} catch (Exception e) {
				return constants[2];
			}
		}
		return constants[2];
	}

	/** Remove score by key */
	public static void remove(final String key) {
		if (opaqueFlag != opaqueFlag) {
		}
		for (int i = constants[0]; i < entries.size(); i++) {
			final String item = (String) entries.elementAt(i);
			// Also matches a bare key with no value; only the first match is removed, and saving
			// happens only then.
			if (item.startsWith(key + ":") || item.equals(key)) {
				entries.removeElementAt(i);
				save();
				return;
			}
		}
	}

	/** Clear all record */
	public static void clear() {
		if (opaqueFlag != opaqueFlag) {
		}
		entries.removeAllElements();
		save();
	}

	/** Return all record to display */
	public static SyncVector list() {
		if (opaqueFlag != opaqueFlag) {
		}
		// A new vector, so editing the result leaves the stored list unchanged.
		final SyncVector display = new SyncVector();
		for (int i = constants[0]; i < entries.size(); i++) {
			String entry = (String) entries.elementAt(i);
			final int pos = entry.indexOf(":");
			final String name = pos >= 0 ? entry.substring(constants[0], pos)
					: entry;
			// Numbers start at constants[1] and values are left out.
			display.addElement((i + constants[1]) + ". " + name);
		}
		return display;
	}

	private static void initStrings() {
		if (opaqueFlag != opaqueFlag) {
		}
		storeKey = decodeText(new byte[] {
				});
		numberText = decodeText(new byte[] {
				 });
	}

	private static void save() {
		if (opaqueFlag != opaqueFlag) {
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(buffer);
		try {
			// Rewrites the whole list; the count precedes the entries to match the loader, and
			// failures are dropped silently.
			output.writeInt(entries.size());
			for (int i = constants[0]; i < entries.size(); i++) {
				final String entry = (String) entries.elementAt(i);
				output.writeUTF(entry);
			}
			output.flush();
			buffer.flush();
			RMS.save(storeKey, buffer.toByteArray());
		} catch (Exception e) {
		}
	}
	private static void initNumbers() {
		if (opaqueFlag != opaqueFlag) {
		}
		final String str = numberText;
		constants = new int[str.length() / 4];
		for (int i = 0; i < constants.length; i++) {
			int idx = i * 4;
			constants[i] = ((str.charAt(idx)) << 24)
					| ((str.charAt(idx + 1)) << 16)
					| ((str.charAt(idx + 2)) << 8) | (str.charAt(idx + 3));
		}
	}

	private static String decodeText(final byte[] blob) {
		if (opaqueFlag != opaqueFlag) {
		}
		int length = blob.length - 2;
		final byte[] result = new byte[length];
		final byte[] key = {};
		for (int i = 0; i < length; i++) {
			int decrypted = (blob[i] & 0xFF) ^ (i * 13 & 0xFF)
					^ (key[i * 7 + 3 & 0xF] & 0xFF);
			result[i] = (byte) ((decrypted - (key[i & 15] & 0xFF)) & 0xFF);
		}
		int computedSum = 0;
		for (int i = 0; i < length; i++) {
			computedSum = (computedSum * 31 + (result[i] & 0xFF)) & 0xFFFF;
		}
		int storedSum = ((blob[length] & 0xFF) << 8) | (blob[length + 1] & 0xFF);
		if (computedSum != storedSum) {
			return "";
		}
		try {
			return new String(result, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
