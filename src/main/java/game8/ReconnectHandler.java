/*
 * A BaseHandler step that finishes when the player creature has no health and otherwise takes it
 * home and repeats a command. When the handler's phase and alpha differ from TileMap's current
 * animPhase and fadeAlpha, update calls navigate toward its target. When they match, update either
 * moves the creature toward Session's home tile and sleeps 500 ms, or, once on that tile, passes
 * encodedCommand to Session.names at most once per 60 seconds. toString returns the decoded label.
 */
package game8;

public class ReconnectHandler extends BaseHandler {

	/**
	 * Starting at 0 lets the first command go out as soon as the home tile is reached, since the
	 * elapsed time then far exceeds a minute.
	 */
	private long lastReconnect;
	private static String encodedCommand;
	private static String encodedLabel;
	private static String encodedIntTable;
	private static int[] constants;
	private static int opaqueZero = 0;

	static
	{
		// encodedIntTable must be set before initConstants reads it.
		initEncoded();
		initConstants();
	}

	// Packs every four chars of the decoded string into one int.
	private static void initConstants()
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		String table = encodedIntTable;

		constants = new int[(table.length() / 4)];
		for(int i = 0; i < constants.length; i++)
		{
			constants[i] = (((table.charAt((i * 4)) << 24) | (table.charAt(((i * 4) + 1)) << 16)) | (table.charAt(((i * 4) + 2)) << 8)) | table.charAt(((i * 4) + 3));
		}
	}

	@Override
	public String toString() {
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		return encodedLabel;
	}

	private static void initEncoded()
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		encodedCommand = decodeString((new byte[]{
	(49), (-76), (47), (66), (-120), (-88), 
	(2), (104), (61), (65), (98), (-46), 
	(-5), (92), (32), (87), (2), (112), 
	(-20), (40), (-55), (-90), (-90), (-108), 
	(54), (-76), (-5), (80), (74), (119), 
	(-24), (116), (104), (0), (-117), (28), 
	(42), (9), (83), (-56), (-20), (109), 
	(-123), (-81), (-123), (-15), (-56), (54), 
	(-2), (22), (-2), (43), (123), (73), 
	(-55), (-104), (-80)
}));

		encodedLabel = decodeString(new byte[]{});

		encodedIntTable = decodeString((new byte[]{
	(68), (9), (-114), (99), (0), (1)
}));
	}

	// Decodes a byte array whose last two bytes hold a checksum of the result.
	private static String decodeString(byte[] encoded)
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		int dataLen = (encoded.length - 2);
		byte[] out = new byte[dataLen];

		byte[] key = new byte[]{(28), (-26), (114), (88), (94), (110), (57), (0), (29), (-30), (-30), (-39), (6), (21), (-115), (114)};
		for(int i = 0; i < dataLen; i++)
		{
			int b = ((int)encoded[i] & 255);

			b ^= ((i * 13) & 255);

			b ^= ((int)key[((i * 7) + 3) & 15] & 255);

			b -= ((int)key[(i & 15)] & 255);
			out[i] = (byte)(b & 255);
		}

		int chk = 0;
		for(int i = 0; i < dataLen; i++)
		{
			chk = (((chk * 31) + ((int)out[i] & 255)) & 65535);
		}
		int expected = ((((int)encoded[dataLen] & 255) << 8) | ((int)encoded[(dataLen + 1)] & 255));
		if(chk != expected)
		{
			return "";
		}
		try
		{
			return new String(out, 0, dataLen, "UTF-8");
		}catch(Exception ex)
		{
			return "";
		}
	}

	@Override
	protected void update() {
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		// A health of zero or below ends the handler with the flag from table index 0, and nothing
		// else runs this update.
		if(Creature.getInstance().health <= 0)
		{
			complete((constants[0] != 0));
			return;
		}
		// Both phase and alpha must equal TileMap's values; any mismatch takes the navigate
		// branch.
		if((!((phase != TileMap.animPhase) || (alpha != TileMap.fadeAlpha))))
		{
			// Walk to the home tile, then resend the command at most once a minute.
			if((!((Creature.getInstance().posX != Session.homeX) || (Creature.getInstance().posY != Session.homeY))))
			{
				// For example, with the last send at 10000 ms, a check at 69999 ms gives 59999 and
				// skips; at 70000 ms the command goes out and the timer resets.
				if((!((System.currentTimeMillis() - lastReconnect) < 60000L)))
				{
					Session.names(encodedCommand);
					lastReconnect = System.currentTimeMillis();
				}
			}else
			{
				Creature.moveTo(Session.homeX, Session.homeY);
				// Returns after a 500 ms pause so the next update checks the position again before
				// sending.
				SessionManager.sleepFor(500L);
				return;
			}
		}else
		{
			navigate(phase, alpha, targetX, targetY);
		}
	}
}
