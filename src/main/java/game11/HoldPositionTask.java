/*
 * Keeps the player's actor on a set target position while the map stays in the state this task was
 * created for. Each tick ends the task if the actor has no health left. Otherwise it moves the
 * actor back to Settings2's target when the actor has moved away, or repeats a warning message at
 * most once a minute. When TileMap's state no longer matches app and defaultFrame, it hands over
 * through transition with the stored next state and mode. toString returns a decoded label.
 */
package game11;

public class HoldPositionTask extends Task {
	private int nextState;
	private int nextMode;
	private static String encodedWarning;
    private static int opaqueInt;
    private static String encodedText;
    private static String encodedIntTable;
    private static int[] intTable;
    /**
     * Starts at 0, so the first tick spent at the target shows the warning at once.
     */
    private long lastWarnTime;

    static {
        initStrings();
        // Strings come first, because initIntTable reads the encodedIntTable string that
        // initStrings sets.
        initIntTable();
    }
	
    private static void initIntTable()
    {
        if (opaqueInt != opaqueInt) { opaqueInt--; }
        String encoded = encodedIntTable;
        // Four characters make one entry; a decoded string shorter than four gives an empty table.
        intTable = new int[encoded.length() / 4];
        for (int i = 0; i < intTable.length; i++)
        {
            int b0 = encoded.charAt(i * 4);
            int b1 = encoded.charAt(i * 4 + 1);
            int b2 = encoded.charAt(i * 4 + 2);
            int b3 = encoded.charAt(i * 4 + 3);
            // Big-endian packing; for example, characters 0, 0, 0, 5 give 5.
            intTable[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }
    
	@Override
	public String toString() {
		if (opaqueInt != opaqueInt) { opaqueInt--; }
		// Returns the decoded label, which is empty if its checksum failed.
		return encodedText;
	}
	
    private static void initStrings()
    {
        if (opaqueInt != opaqueInt) { opaqueInt--; }
        
        byte[] _hintBytes = new byte[57];
        _hintBytes[0] = 49;
        _hintBytes[1] = -76;
        _hintBytes[2] = 47;
        _hintBytes[3] = 66;
        _hintBytes[4] = -120;
        _hintBytes[5] = -88;
        _hintBytes[6] = 2;
        _hintBytes[7] = 104;
        _hintBytes[8] = 61;
        _hintBytes[9] = 65;
        _hintBytes[10] = 98;
        _hintBytes[11] = -46;
        _hintBytes[12] = -5;
        _hintBytes[13] = 92;
        _hintBytes[14] = 32;
        _hintBytes[15] = 87;
        _hintBytes[16] = 2;
        _hintBytes[17] = 112;
        _hintBytes[18] = -20;
        _hintBytes[19] = 40;
        _hintBytes[20] = -55;
        _hintBytes[21] = -90;
        _hintBytes[22] = -90;
        _hintBytes[23] = -108;
        _hintBytes[24] = 54;
        _hintBytes[25] = -76;
        _hintBytes[26] = -5;
        _hintBytes[27] = 80;
        _hintBytes[28] = 74;
        _hintBytes[29] = 119;
        _hintBytes[30] = -24;
        _hintBytes[31] = 116;
        _hintBytes[32] = 104;
        _hintBytes[34] = -117;
        _hintBytes[35] = 28;
        _hintBytes[36] = 42;
        _hintBytes[37] = 9;
        _hintBytes[38] = 83;
        _hintBytes[39] = -56;
        _hintBytes[40] = -20;
        _hintBytes[41] = 109;
        _hintBytes[42] = -123;
        _hintBytes[43] = -81;
        _hintBytes[44] = -123;
        _hintBytes[45] = -15;
        _hintBytes[46] = -56;
        _hintBytes[47] = 54;
        _hintBytes[48] = -2;
        _hintBytes[49] = 22;
        _hintBytes[50] = -2;
        _hintBytes[51] = 43;
        _hintBytes[52] = 123;
        _hintBytes[53] = 73;
        _hintBytes[54] = -55;
        _hintBytes[55] = -104;
        _hintBytes[56] = -80;
        encodedWarning = decodeString(_hintBytes);
        encodedText = decodeString(new byte[]{
        });
        byte[] _hintBytes2 = new byte[6];
        _hintBytes2[0] = 68;
        _hintBytes2[1] = 9;
        _hintBytes2[2] = -114;
        _hintBytes2[3] = 99;
        _hintBytes2[5] = 1;
        // Six bytes hold a four-byte payload and a two-byte checksum, so the table gets at most
        // one entry.
        encodedIntTable = decodeString(_hintBytes2);
    }

    private static String decodeString(byte[] data)
    {
        if (opaqueInt != opaqueInt) { opaqueInt--; }
        int payloadLen = data.length - 2;
        byte[] decoded = new byte[payloadLen];
        // Any position not set below keeps Java's default of 0.
        byte[] mask = new byte[16];
        mask[0] = 28;
        mask[1] = -26;
        mask[2] = 114;
        mask[3] = 88;
        mask[4] = 94;
        mask[5] = 110;
        mask[6] = 57;
        mask[8] = 29;
        mask[9] = -30;
        mask[10] = -30;
        mask[11] = -39;
        mask[12] = 6;
        mask[13] = 21;
        mask[14] = -115;
        mask[15] = 114;
        for (int i = 0; i < payloadLen; i++)
        {
            // Two mask bytes are picked per position: index (i*7+3) mod 16 for the XOR and i mod
            // 16 for the subtraction; for example, at i = 2 these are mask[1] and mask[2].
            decoded[i] = (byte)((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^
                (mask[(i * 7 + 3) & 0x0F] & 0xFF)) -
                (mask[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++)
        {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int storedChecksum = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        // On a mismatch the caller gets an empty string instead of an exception.
        if (checksum != storedChecksum)
        {
            return "";
        }
        try
        {
            return new String(decoded, 0, payloadLen, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

	@Override
	protected void tick() {
		if ( opaqueInt != opaqueInt) { opaqueInt--; }
		
		// The health check comes first, so the task ends for an actor with no health even while
		// the map state still matches.
		if (Actor.getInstance().health <= 0) {
			complete(intTable[0] != 0);
		} else if (app == TileMap.animState && defaultFrame == TileMap.mode) {
			if (Actor.getInstance().posX != Settings2.targetX 
					|| Actor.getInstance().posY != Settings2.targetY) {
				// Moves the actor back to the target, then asks GameRuntime to sleep for 500 ms.
				Actor.scrollTo(Settings2.targetX, Settings2.targetY);
				GameRuntime.sleepFor(500L);
			} else if (System.currentTimeMillis() - lastWarnTime >= 60000L) {
				Settings2.setNames(encodedWarning);
				// The timestamp is taken after setNames, so time spent in that call delays the
				// next warning.
				lastWarnTime = System.currentTimeMillis();
			}
		} else {
			// Once the map state has changed, control passes to transition with the stored next
			// state and mode.
			transition(app, defaultFrame, nextState, nextMode);
		}
	}
}
