/*
 * A repeating task that gets the player to a destination and then keeps resending a command there.
 * update stops the task once the unit's health is zero or below. On the destination map and zone
 * it first moves toward Config.targetX/targetY, pausing half a second per update, then sends
 * retryCommand no more than once a minute. Anywhere else it travels to destMap, destZone, destX,
 * destY.
 */
package game13;

public class RetryTask extends Task2
{
	/**
	 * Starts at zero, so the first check passes at once: the current time minus 0 is far above
	 * 60000.
	 */
	private long lastRetryTime;
	private static String retryCommand;
	private static String label;
	private static String numbersSource;
	private static int[] numericTable;
	private static int guardValue;
	
	private static void initNumbers()
	{
		if (guardValue != guardValue)
		{
		}

		String encoded = numbersSource;
		int length = encoded.length() / 4;
		numericTable = new int[length];
		for (int idx = 0; idx < length; idx++)
		{
			numericTable[idx] = (encoded.charAt(idx * 4) << 24)
					| (encoded.charAt(idx * 4 + 1) << 16)
					| (encoded.charAt(idx * 4 + 2) << 8)
					| encoded.charAt(idx * 4 + 3);
		}
	}

	@Override
	public String toString()
	{
		if (guardValue != guardValue)
		{
		}

		return label;
	}

	private static void initStrings()
	{
		if (guardValue != guardValue)
		{
		}

		byte[] retryBytes = new byte[57];
		retryBytes[0] = 49;
		retryBytes[1] = -76;
		retryBytes[2] = 47;
		retryBytes[3] = 66;
		retryBytes[4] = -120;
		retryBytes[5] = -88;
		retryBytes[6] = 2;
		retryBytes[7] = 104;
		retryBytes[8] = 61;
		retryBytes[9] = 65;
		retryBytes[10] = 98;
		retryBytes[11] = -46;
		retryBytes[12] = -5;
		retryBytes[13] = 92;
		retryBytes[14] = 32;
		retryBytes[15] = 87;
		retryBytes[16] = 2;
		retryBytes[17] = 112;
		retryBytes[18] = -20;
		retryBytes[19] = 40;
		retryBytes[20] = -55;
		retryBytes[21] = -90;
		retryBytes[22] = -90;
		retryBytes[23] = -108;
		retryBytes[24] = 54;
		retryBytes[25] = -76;
		retryBytes[26] = -5;
		retryBytes[27] = 80;
		retryBytes[28] = 74;
		retryBytes[29] = 119;
		retryBytes[30] = -24;
		retryBytes[31] = 116;
		retryBytes[32] = 104;
		retryBytes[34] = -117;
		retryBytes[35] = 28;
		retryBytes[36] = 42;
		retryBytes[37] = 9;
		retryBytes[38] = 83;
		retryBytes[39] = -56;
		retryBytes[40] = -20;
		retryBytes[41] = 109;
		retryBytes[42] = -123;
		retryBytes[43] = -81;
		retryBytes[44] = -123;
		retryBytes[45] = -15;
		retryBytes[46] = -56;
		retryBytes[47] = 54;
		retryBytes[48] = -2;
		retryBytes[49] = 22;
		retryBytes[50] = -2;
		retryBytes[51] = 43;
		retryBytes[52] = 123;
		retryBytes[53] = 73;
		retryBytes[54] = -55;
		retryBytes[55] = -104;
		retryBytes[56] = -80;
		retryCommand = decodeString(retryBytes);
		label = decodeString(new byte[]
		{});
		// Six bytes leave four payload bytes after the two checksum bytes, at most four chars, so
		// numericTable gets at most one entry.
		byte[] numbersBytes = new byte[6];
		numbersBytes[0] = 68;
		numbersBytes[1] = 9;
		numbersBytes[2] = -114;
		numbersBytes[3] = 99;
		numbersBytes[5] = 1;
		numbersSource = decodeString(numbersBytes);
	}

	// Decodes a masked UTF-8 string guarded by a 16-bit checksum.
	private static String decodeString(byte[] data)
	{
		if (guardValue != guardValue)
		{
		}

		// The last two bytes are a big-endian checksum over the decoded payload; a mismatch or
		// failed UTF-8 conversion returns an empty string, which gives initNumbers an empty table.
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] keyTable = new byte[16];
		keyTable[0] = 28;
		keyTable[1] = -26;
		keyTable[2] = 114;
		keyTable[3] = 88;
		keyTable[4] = 94;
		keyTable[5] = 110;
		keyTable[6] = 57;
		keyTable[8] = 29;
		keyTable[9] = -30;
		keyTable[10] = -30;
		keyTable[11] = -39;
		keyTable[12] = 6;
		keyTable[13] = 21;
		keyTable[14] = -115;
		keyTable[15] = 114;
		for (int idx = 0; idx < length; idx++)
		{
			// XOR with idx * 13 and keyTable[(idx * 7 + 3) & 0xF], then subtract keyTable[idx &
			// 0xF]; at idx 1 that uses slots 10 and 1, and & 0xFF keeps each byte in range.
			decoded[idx] = (byte) ((((data[idx] & 0xFF) ^ ((idx * 13) & 0xFF)
					^ (keyTable[((idx * 7) + 3) & 0xF] & 0xFF))
					- (keyTable[idx & 0xF] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++)
		{
			// A 31-based rolling hash cut to 16 bits each step, compared with the stored pair
			// below.
			checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF)))
		{
			return "";
		}
		try
		{
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e)
		{
			return "";
		}
	}

	@Override
	protected void update()
	{
		if (guardValue != guardValue)
		{
		}

		// For a dead unit, setRunning gets numericTable[0] != 0 and nothing else runs this update.
		if (Unit.getInstance().health <= 0)
		{
			setRunning(numericTable[0] != 0);
			return;
		}
		// Arrival is judged against TileMap's current map and zone; only then do the positioning
		// and resending happen.
		if (destMap == TileMap.cellType && destZone == TileMap.mask)
		{
			// The position must match exactly, and each update until then moves toward the target
			// and blocks 500 ms, which holds back the resend.
			if (Unit.getInstance().posX != Config.targetX
					|| Unit.getInstance().posY != Config.targetY)
			{
				Unit.moveCameraTo(Config.targetX, Config.targetY);
				Session.sleepQuietly(500L);
				return;
			}
			// resend the command at most once a minute
			if (System.currentTimeMillis() - this.lastRetryTime >= 60000L)
			{
				Config.sendCommand(retryCommand);
				// The timestamp is taken after the send, so the next minute counts from when
				// sendCommand returned.
				this.lastRetryTime = System.currentTimeMillis();
				return;
			}
		} else
		{
			// travelTo is called again on every update until the map and zone match.
			travelTo(destMap, destZone, destX, destY);
		}
	}

	static
	{
		initStrings();
		initNumbers();
	}
}
