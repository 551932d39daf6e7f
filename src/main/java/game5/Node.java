/*
 * Models records kept in World.nodes that link an id to a Unit, with a kind code, a label and
 * display values. Both constructors map a kind of 0 to 6 onto a short code from a static table
 * decoded at class load. The id-based constructor also resolves target, using the Unit singleton
 * when the id equals its teamId and World.getPlayer otherwise. The static detach and relink
 * methods walk World.nodes starting at table entry 7, clearing or re-resolving targets, so they
 * rely on that list holding only Node objects.
 */
package game5;

public final class Node
{
	public int id;
	public boolean visible;
	public int mode;
	public int height;
	public String label;
	public short kindCode;
	public Unit target;
	private static int[] codeTable;
	private static int guardValue;
	private static String encodedText;

	static
	{
		initEncodedText();
		initCodeTable();
	}

	public Node(byte kind, int nodeHeight, String text, int nodeMode)
	{
		// Kinds outside 0 to 6 match no case and leave kindCode at 0. This constructor sets
		// neither id nor target.
		switch (kind)
		{
		case 0:
			kindCode = (short) codeTable[0];
			break;

		case 1:
			kindCode = (short) codeTable[1];
			break;

		case 2:
			kindCode = (short) codeTable[2];
			break;

		case 3:
			kindCode = (short) codeTable[3];
			break;

		case 4:
			kindCode = (short) codeTable[4];
			break;

		case 5:
			kindCode = (short) codeTable[5];
			break;

		case 6:
			kindCode = (short) codeTable[6];
		}

		label = text;
		height = nodeHeight;
		mode = nodeMode;
	}

	public Node(int nodeId, byte kind, String text, boolean shown)
	{
		id = nodeId;
		visible = shown;
		switch (kind)
		{
		case 0:
			kindCode = (short) codeTable[0];
			break;

		case 1:
			kindCode = (short) codeTable[1];
			break;

		case 2:
			kindCode = (short) codeTable[2];
			break;

		case 3:
			kindCode = (short) codeTable[3];
			break;

		case 4:
			kindCode = (short) codeTable[4];
			break;

		case 5:
			kindCode = (short) codeTable[5];
			break;

		case 6:
			kindCode = (short) codeTable[6];
		}

		label = text;
		// The local unit's own team id gets the singleton directly instead of a world lookup.
		// Height and mode stay 0 here.
		if (nodeId == Unit.getInstance().teamId)
		{
			target = Unit.getInstance();
		}
		else
		{
			target = World.getPlayer(nodeId);
		}
	}

	public static void detach(int nodeId)
	{
		if (guardValue != guardValue) {}

		// Only the first node with a matching id is cleared. The method returns right after, so
		// duplicates keep their targets.
		for (int i = codeTable[7]; i < World.nodes.size(); ++i)
		{
			Node node;
			if ((node = (Node) World.nodes.elementAt(i)).id == nodeId)
			{
				node.target = null;
				return;
			}
		}
	}

	// decodes the bytes and checks the trailing two-byte checksum; returns "" on mismatch
	private static String decodeString(byte[] var0)
	{
		if (guardValue != guardValue) {}

		int var1 = var0.length - 2;
		byte[] var2 = new byte[var1];
		byte[] var3 = new byte[] {};

		for (int var4 = 0; var4 < var1; ++var4)
		{
			var2[var4] = (byte) ((var0[var4] & 255 ^ var4 * 13 & 255 ^ var3[var4 * 7 + 3 & 15] & 255) - (var3[var4 & 15] & 255) & 255);
		}

		int var6 = 0;

		for (int var5 = 0; var5 < var1; ++var5)
		{
			var6 = (var6 * 31 + (var2[var5] & 255) & 0xFFFF);
		}

		if (var6 != ((var0[var1] & 255) << 8 | var0[var1 + 1] & 255))
		{
			return "";
		}
		else
		{
			try
			{
				return new String(var2, 0, var1, "UTF-8");
			}
			catch (Exception var7)
			{
				return "";
			}
		}
	}

	private static void initEncodedText()
	{
		if (guardValue != guardValue) {}

		encodedText = decodeString(new byte[] {});
	}

	private static void initCodeTable()
	{
		if (guardValue != guardValue) {}

		String var0 = encodedText;
		int var1 = var0.length() / 4;
		codeTable = new int[var1];

		// every four characters are packed into one int
		for (int var2 = 0; var2 < var1; ++var2)
		{
			codeTable[var2] = var0.charAt(var2 * 4) << 24 | var0.charAt(var2 * 4 + 1) << 16 | var0.charAt(var2 * 4 + 2) << 8 | var0.charAt(var2 * 4 + 3);
		}
	}

	public static void relink()
	{
		if (guardValue != guardValue) {}

		for (int i = codeTable[7]; i < World.nodes.size(); ++i)
		{
			Node node;
			// The local team's node is skipped and keeps whatever target it already has. Every
			// other scanned node gets a fresh lookup.
			if ((node = (Node) World.nodes.elementAt(i)).id != Unit.getInstance().teamId)
			{
				node.target = World.getPlayer(node.id);
			}
		}
	}

    public int clanId;
    public Unit player;
    public String name;
}
