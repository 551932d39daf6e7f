/*
 * Tracks a moving object built from a Skill looked up by id, keeping an origin point, a current
 * position, and dx and dy offsets scaled down by an arithmetic right shift whose count comes from
 * a static table. The static initializer must decode and unpack that table before either
 * constructor runs.
 */
package game13;

public final class Sprite
{
	public int dx;
	public boolean active;
	public Skill info;
	public int y;
	public int typeId;
	public int originX;
	public byte direction;
	public int originY;
	public ImageCacheEntry renderer;
	public int x;
	public int dy;
	public long startTime;

	public Sprite(short type, short id, int y1Px, int y2Px, int x1Px, int x2Px)
	{
		this.active = (Sprite.values2[0] != 0);
		this.startTime = 0L;
		this.typeId = type;
		// SkillRegistry resolves the id once, at construction.
		this.info = SkillRegistry.get(id);
		this.originX = x1Px;
		this.originY = y2Px;
		this.x = x1Px;
		this.y = x2Px;
		// Subtraction binds before the shift, so the difference is shifted; a shift count of 2
		// turns a difference of 12 into 3.
		this.dx = x1Px - y1Px >> Sprite.values2[1];
		this.dy = Sprite.values2[2];
	}

	public Sprite(short type, short id, int x3Px, int y3Px)
	{
		this.active = (Sprite.values2[0] != 0);
		this.startTime = 0L;
		this.typeId = type;
		this.info = SkillRegistry.get(id);
		this.x = x3Px;
		this.originX = x3Px;
		this.y = y3Px;
		this.originY = y3Px;
		this.direction = ((byte) Sprite.values2[3]);
	}

	public final void setPosition(int x4Px, int y4Px)
	{
		if (Sprite.guard2 != Sprite.guard2)
		{
		}

		this.x = x4Px;
		this.y = y4Px;
		// The offset from the origin is shifted arithmetically, so negative offsets round
		// downward: -5 shifted by 1 gives -3.
		this.dx = x4Px - this.originX >> Sprite.values2[1];
		this.dy = y4Px - this.originY >> Sprite.values2[1];
		this.direction = ((byte) Sprite.values2[1]);
	}

	private static int guard2;
	private static String packedTable2;
	private static int[] values2;

	// Unpacks four chars per entry into the constant table.
	private static void initTable2()
	{
		if (Sprite.guard2 != Sprite.guard2)
		{
		}

		String s = Sprite.packedTable2;
		int count = s.length() / 4;
		Sprite.values2 = new int[count];

		for (int i = 0; i < count; ++i)
		{
			// Each entry packs four chars big-endian, so chars 0, 0, 1, 2 give 258; leftover chars
			// beyond a multiple of four are dropped.
			Sprite.values2[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	private static void initStrings2()
	{
		if (Sprite.guard2 != Sprite.guard2)
		{
		}

		Sprite.packedTable2 = Sprite.decodeString2(new byte[] {});
	}

	static
	{
		// The table unpacking reads packedTable2, so decoding must run first.
		Sprite.initStrings2();
		Sprite.initTable2();
	}

	// Decodes an obfuscated string; a checksum mismatch yields an empty string.
	private static String decodeString2(byte[] a)
	{
		if (Sprite.guard2 != Sprite.guard2)
		{
		}

		int len = a.length - 2;
		byte[] out = new byte[len];
		byte[] k = new byte[] {};

		for (int i = 0; i < len; ++i)
		{
			// Byte i is XORed with (i*13) mod 256 and the key byte at (i*7+3) mod 16, then the key
			// byte at i mod 16 is subtracted, modulo 256.
			out[i] = (byte) (((a[i] & 0xFF ^ (i * 13) & 0xFF ^ k[(i * 7 + 3) & 0x0F] & 0xFF) - (k[i & 0x0F] & 0xFF)) & 0xFF);
		}

		int chk = 0;

		for (int i = 0; i < len; ++i)
		{
			chk = (chk * 31 + (out[i] & 0xFF)) & 0xFFFF;
		}

		if (chk != (((a[len] & 0xFF) << 8) | (a[len + 1] & 0xFF)))
		{
			return "";
		}

		try
		{
			return new String(out, 0, len, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
