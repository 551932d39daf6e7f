package game16;

public final class HitZone {

	public int	state = intConstants[0];
	public byte	flags = (byte) intConstants[0];
	public int	posX;			// compared against the horizontal view bounds
	public int	posY;			// compared against the vertical view bounds
	public int	pad;

	public static Actor	target;		// last actor of the wanted kind found on construction

	static {
		initStrings();
		initIntConstants();
	}
	
	public HitZone(int x, int y) {
		posX = x;
		posY = y;
		for (int i = intConstants[0]; i < World.actors.size(); i++) {
			Actor p = (Actor)World.actors.elementAt(i);
			if (p.kind == intConstants[4]) {
				target = p;
			}
		}
	}
	


	// true while the position lies inside the view (with extra room below) and the target is not in the excluded state
	public final boolean contains() {
		if (posX < World.viewX)			return intConstants[0] != 0;
		if (posX > World.viewX + World.viewWidth)	return intConstants[0] != 0;
		if (posY < World.viewY)			return intConstants[0] != 0;
		if (posY > World.viewY + World.viewHeight + intConstants[1])	return intConstants[0] != 0;
		if (target != null && target.state == intConstants[2])	return intConstants[0] != 0;
		return intConstants[3] != 0;
	}



	// decodes an obfuscated string, empty on checksum mismatch
	private static String decodeString(byte[] enc) {
			int len = enc.length - 2;
			byte[] out = new byte[len];
			byte[] key = {};
			for (int i = 0; i < len; i++)
					out[i] = (byte)((((enc[i]&0xFF)^(i*13&0xFF)^(key[(i*7+3)&0xF]&0xFF))
							-(key[i&0xF]&0xFF))&0xFF);
			int chk = 0;
			for (int i = 0; i < len; i++)
					chk = (chk*31+(out[i]&0xFF))&0xFFFF;
			if (chk != ((enc[len]&0xFF)<<8|(enc[len+1]&0xFF))) return "";
			try { return new String(out, 0, len, "UTF-8"); }
			catch (Exception ex) { return ""; }
	}

private static void initIntConstants() {
	String src = intConstantsSource;
	int n = src.length() / 4;
	intConstants = new int[n];
	for (int i = 0; i < n; i++) {
		intConstants[i] = (src.charAt(i * 4) << 24)
				  | (src.charAt(i * 4 + 1) << 16)
				  | (src.charAt(i * 4 + 2) << 8)
				  |  src.charAt(i * 4 + 3);
	}
}
private static void initStrings() {
		intConstantsSource = decodeString(new byte[]{});
}

private static String intConstantsSource;
private static int[] intConstants;
    public static Actor owner;
}
