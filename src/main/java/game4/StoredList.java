/*
 * Keeps a persistent list of strings in RMS under one storage key, loaded once at class
 * initialisation and rewritten in full after every change. An entry is either a bare name or
 * "name:value": set replaces the entry for a name and appends the new pair, get parses the int
 * after the colon, remove drops the first match, and list builds numbered labels. Storage holds an
 * int count followed by that many UTF strings, written by save and read back by the loading block.
 * All methods are static and share the entries vector.
 */
package game4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class StoredList {
	private static SyncVector entries;

	private static int opaqueFlag;
	
	private static String s;
	private static int[] n; 
	private static String storageKey;

	static {  
		// Static blocks run in source order, and the loading block below needs storageKey and n,
		// so this block must stay above it.
		initStrings();  
		initNumbers();
	}

	static {
		entries = new SyncVector();
		entries.removeAllElements();
		try {
			// A null result means nothing is stored yet, so the list stays empty.
			byte[] data = RMS.load(storageKey);
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				  
				int count = dis.readInt();
				for (int i = n[0]; i < count; i++) {
					entries.addElement(dis.readUTF());
				}
				 
				// The streams are closed only on success; any read error jumps to the empty catch
				// and keeps whatever entries were read before it.
				dis.close();
				bais.close();
			}
		} catch (Exception e) {
		}
	}

	public static void remove(String itemName) {
		for (int i = n[0]; i < entries.size(); ++i) {
			String entry = (String) entries.elementAt(i);
			// Only the first match is removed and saved; the colon in the prefix keeps "ab" from
			// matching "abc:1".
			if (entry.startsWith(itemName + ":") || entry.equals(itemName)) {
				entries.removeElementAt(i);
				save(); 
				break;
			}
		} 
	}

	// Decodes an embedded string; returns "" when its trailing 16-bit checksum does not match.
	private static String decodeString(byte[] b) {
		int len = b.length - 2;
		byte[] d = new byte[len];
		byte[] k = new byte[] {};
		for (int i = 0; i < len; i++) {
			d[i] = (byte) (((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF));
			d[i] = (byte) (d[i] & 0xFF);
		}
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum = (sum * 31 + (d[i] & 0xFF)) & 0xFFFF;
		}
		int storedSum = ((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF);
		if (sum != storedSum) {
			return "";
		}
		try {
			return new String(d, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Unpacks the decoded string into ints, four chars per value.
	private static void initNumbers() { 
		String str = s;
		int numCount = str.length() / 4;
		n = new int[numCount]; 
		for(int i = 0; i < numCount; ++i) {
			n[i] = (str.charAt(i * 4) << 24) | (str.charAt(i * 4 + 1) << 16) | (str.charAt(i * 4 + 2) << 8) | (str.charAt(i * 4 + 3));
		} 
	}

	public static SyncVector list() {
		SyncVector names = new SyncVector();
		for (int i = n[0]; i < entries.size(); ++i) {
			String entry = (String) entries.elementAt(i), name;
			// Splits at the first colon, so a bare name is shown whole.
			int colonIndex = entry.indexOf(":");
			if (colonIndex >= 0) {
				name = entry.substring(n[0], colonIndex);
			} else {
				name = entry;
			}
			// i + n[1] is added as ints before string concatenation, because both operands left of
			// ". " are ints.
			names.addElement(i + n[1] + ". " + name);
		}
		return names;
	}
 
	private static void initStrings() {
		byte[] data = new byte[]{};
		// storageKey is decoded first, then s, which initNumbers reads.
		storageKey = decodeString(data);
 
		data = new byte[]{};
		s = decodeString(data);
	}

	/**
	 * Rewrites the whole list; write errors are swallowed, so memory and storage can differ
	 * afterwards.
	 */
	private static void save() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(entries.size());
			for (int i = n[0]; i < entries.size(); i++) {
				String entry = (String) entries.elementAt(i);
				dos.writeUTF(entry);
			}
			dos.flush();
			baos.flush();
			byte[] data = baos.toByteArray();
			RMS.save(storageKey, data);
		} catch (Exception e) {
		}
	}

	public static void set(String itemName, int value) {
		// The old entry is removed and saved before the new pair is appended and saved, so a set
		// name moves to the end: set("a", 5) on ["a:1", "b:2"] gives ["b:2", "a:5"].
		remove(itemName);
		entries.addElement(itemName + ":" + value);
		save(); 
	}

	public static int get(String itemName) {
		for (int i = n[0]; i < entries.size(); ++i) {
			String entry = (String) entries.elementAt(i);
			// Bare-name entries fail this prefix test and are skipped.
			if (entry.startsWith(itemName + ":")) {
				int colonIndex = entry.indexOf(":");
				if (colonIndex >= 0 && colonIndex < entry.length() - n[1]) {
					try {
						return Integer.parseInt(entry.substring(colonIndex + n[1]));
					} catch (Exception e) {
						// A parse failure returns the same value as a missing entry, so callers
						// cannot tell the two apart.
						return n[2];
					}
				}
			}
		}
		return n[2];
	}

	public static void clear() {
		// Saving the empty list writes a count of zero.
		entries.removeAllElements();
		save();
	}
}
