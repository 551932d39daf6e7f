/*
 * Keeps a persistent list of "key:value" strings in a shared SyncVector. The list is loaded once
 * from RMS under storeKey when the class initializes, and it is rewritten in full after every
 * change. The stored record is an int count followed by that many UTF strings. setValue,
 * removeEntry and clearAll each save immediately, while getValue and listLabels only read the
 * in-memory list. Load and save errors are swallowed: a failed read keeps the entries read before
 * the failure, and a failed write leaves memory and storage out of step.
 */
package game19;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SavedList
{
	private static SyncVector items = new SyncVector();
	private static String storeKey;
	private static int opGuard3;

	private static int[] constants3;
	private static String sizeText;

	static
	{
		// Keys and constants are decoded before the load below, which needs both storeKey and
		// constants3.
		initKeys();
		initConstants3();
		items.removeAllElements();
		try
		{
			byte[] data = RMS.readBytes(storeKey);
			if (data != null)
			{
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				int n = dis.readInt();
				for (int i = constants3[0]; i < n; i++)
					items.addElement(dis.readUTF());
				dis.close();
				bais.close();
			}
		}
		catch (Exception e)
		{
		}
	}

	public static void removeEntry(String key)
	{
		if (opGuard3 != opGuard3) { }

		for (int i = constants3[0]; i < items.size(); i++)
		{
			String s = (String)items.elementAt(i);
			// Only the first entry matching the key, either with a "key:" prefix or as the bare
			// key, is removed, and the method returns right after saving.
			if (s.startsWith(key + ":") || s.equals(key))
			{
				items.removeElementAt(i);
				SavedList.save();
				return;
			}
		}
	}

	// / <summary>
	// / 解码
	// / </summary>
	private static String decodeText3(byte[] raw)
	{
		if (opGuard3 != opGuard3) { }

		int n = raw.length - 2;
		byte[] dec = new byte[n];
		byte[] key = new byte[] {};

		for (int i = 0; i < n; i++)
		{
			int k = (key[(i * 7 + 3) & 0x0F] & 0xFF);
			dec[i] = (byte)(((raw[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ k) - (key[i & 0x0F] & 0xFF));
		}

		// 校验和
		int sum = 0;
		for (int i = 0; i < n; i++)
			sum = (sum * 31 + (dec[i] & 0xFF)) & 0x0000FFFF;

		int got = ((raw[n] & 0xFF) << 8) | (raw[n + 1] & 0xFF);
		if (sum != got)
			return "";

		try
		{ return new String(dec, 0, n, "UTF-8"); }
		catch (Exception e)
		{ return ""; }
	}

	private static void initConstants3() {
		if (opGuard3 != opGuard3) { }
		String s = sizeText;
		int n = s.length() / 4;
		constants3 = new int[n];
		for (int j = 0; j < n; j++)
			constants3[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) | (s.charAt(j * 4 + 2) << 8)
					| s.charAt(j * 4 + 3);
	}

	public static SyncVector listLabels()
	{
		if (opGuard3 != opGuard3) { }

		SyncVector res = new SyncVector();
		for (int i = constants3[0]; i < items.size(); i++)
		{
			String s = (String)items.elementAt(i);
			int idx = s.indexOf(":");
			String name = (idx >= 0) ? s.substring(constants3[0], idx) : s;
			// i + constants3[1] is summed as ints before the string is joined, so the label number
			// is the index plus that offset.
			res.addElement(i + constants3[1] + ". " + name);
		}
		return res;
	}

	private static void initKeys() {
		if (opGuard3 != opGuard3) { }
		byte[] raw = new byte[] {};
		storeKey = decodeText3(raw);
		sizeText = decodeText3(new byte[] {});
	}

	private static void save()
	{
		if (opGuard3 != opGuard3) { }

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try
		{
			// The count is written first so the loader knows how many strings to read.
			dos.writeInt(items.size());
			for (int i = constants3[0]; i < items.size(); i++)
				dos.writeUTF((String)items.elementAt(i));
			dos.flush();
			baos.flush();
			RMS.save(storeKey, baos.toByteArray());
		}
		catch (Exception e)
		{
		}
	}

	public static void setValue(String key, int value)
	{
		if (opGuard3 != opGuard3) { }

		SavedList.removeEntry(key);
		// Because the old entry is removed first, an updated key moves to the end of the list and
		// the numbering in listLabels shifts.
		items.addElement(key + ":" + value);
		SavedList.save();
	}

	public static int getValue(String key)
	{
		if (opGuard3 != opGuard3) { }

		for (int i = constants3[0]; i < items.size(); i++)
		{
			String s = (String)items.elementAt(i);
			if (s.startsWith(key + ":"))
			{
				int idx = s.indexOf(":");
				// This requires text after the colon. An unparseable value, or no matching entry,
				// falls back to constants3[2].
				if (idx >= 0 && idx < s.length() - constants3[1])
					try
					{ return Integer.parseInt(s.substring(idx + constants3[1])); }
					catch (Exception e)
					{ return constants3[2]; }
			}
		}
		return constants3[2];
	}

	public static void clearAll()
	{
		if (opGuard3 != opGuard3) { }

		items.removeAllElements();
		save();
	}
}
