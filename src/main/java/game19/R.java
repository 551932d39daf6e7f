package game19;

public class R extends Task {
	private long lastRetry;
	private static int[] numericTable;
	static {
		initStrings();
		initNumbers();
	}
	// Packs each group of four characters into one int.
	private static void initNumbers() {
	
		String numStr = encodedStrings;
		numericTable = new int[numStr.length() / 4];
		int i = 0;
		int idx = 0;
		while(i < numericTable.length)
		{
			numericTable[i] = (numStr.charAt(idx++) << 24) | (numStr.charAt(idx++) << 16) | (numStr.charAt(idx++) << 8) | numStr.charAt(idx++);
			i++;
		}
}

	private static String encodedStrings;

	private static int opaqueFlag;

	private static String title;
	
	private static String periodicMessage;
 

	@Override
	public String toString() {
		return title;
	}

	private static void initStrings() {
		byte[] periodicMessageBuffer = new byte[57];
		periodicMessageBuffer[0] = (byte)49;
		periodicMessageBuffer[1] = (byte)180;
		periodicMessageBuffer[2] = (byte)47;
		periodicMessageBuffer[3] = (byte)66;
		periodicMessageBuffer[4] = (byte)136;
		periodicMessageBuffer[5] = (byte)168;
		periodicMessageBuffer[6] = (byte)2;
		periodicMessageBuffer[7] = (byte)104;
		periodicMessageBuffer[8] = (byte)61;
		periodicMessageBuffer[9] = (byte)65;
		periodicMessageBuffer[10] = (byte)98;
		periodicMessageBuffer[11] = (byte)210;
		periodicMessageBuffer[12] = (byte)251;
		periodicMessageBuffer[13] = (byte)92;
		periodicMessageBuffer[14] = (byte)32;
		periodicMessageBuffer[15] = (byte)87;
		periodicMessageBuffer[16] = (byte)2;
		periodicMessageBuffer[17] = (byte)112;
		periodicMessageBuffer[18] = (byte)236;
		periodicMessageBuffer[19] = (byte)40;
		periodicMessageBuffer[20] = (byte)201;
		periodicMessageBuffer[21] = (byte)166;
		periodicMessageBuffer[22] = (byte)166;
		periodicMessageBuffer[23] = (byte)148;
		periodicMessageBuffer[24] = (byte)54;
		periodicMessageBuffer[25] = (byte)180;
		periodicMessageBuffer[26] = (byte)251;
		periodicMessageBuffer[27] = (byte)80;
		periodicMessageBuffer[28] = (byte)74;
		periodicMessageBuffer[29] = (byte)119;
		periodicMessageBuffer[30] = (byte)232;
		periodicMessageBuffer[31] = (byte)116;
		periodicMessageBuffer[32] = (byte)104;
		periodicMessageBuffer[34] = (byte)139;
		periodicMessageBuffer[35] = (byte)28;
		periodicMessageBuffer[36] = (byte)42;
		periodicMessageBuffer[37] = (byte)9;
		periodicMessageBuffer[38] = (byte)83;
		periodicMessageBuffer[39] = (byte)200;
		periodicMessageBuffer[40] = (byte)236;
		periodicMessageBuffer[41] = (byte)109;
		periodicMessageBuffer[42] = (byte)133;
		periodicMessageBuffer[43] = (byte)175;
		periodicMessageBuffer[44] = (byte)133;
		periodicMessageBuffer[45] = (byte)241;
		periodicMessageBuffer[46] = (byte)200;
		periodicMessageBuffer[47] = (byte)54;
		periodicMessageBuffer[48] = (byte)254;
		periodicMessageBuffer[49] = (byte)22;
		periodicMessageBuffer[50] = (byte)254;
		periodicMessageBuffer[51] = (byte)43;
		periodicMessageBuffer[52] = (byte)123;
		periodicMessageBuffer[53] = (byte)73;
		periodicMessageBuffer[54] = (byte)201;
		periodicMessageBuffer[55] = (byte)152;
		periodicMessageBuffer[56] = (byte)176;
		periodicMessage = decodeString(periodicMessageBuffer);
		byte[] titleBuffer = new byte[]{};
		
		title = decodeString(titleBuffer);
		byte[] encoded = new byte[6];
		encoded[0] = (byte)68;
		encoded[1] = (byte)9;
		encoded[2] = (byte)142;
		encoded[3] = (byte)99;
		encoded[5] = (byte)1;
		encodedStrings = decodeString(encoded);
	}

	// Decodes an obfuscated string; yields an empty string if the checksum does not match.
	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] key = new byte[16];
		
		byte[] buffer = new byte[len];
		
		for(int i = 0; i < len; i++)
			buffer[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
		
		int checksum = 0;
		for(int i = 0; i < len; i++) 
			checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
		
		int expectedChecksum = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
		
		if(checksum != expectedChecksum)
			return "";
		
		try {
			return new String(buffer, 0, len, "UTF-8");
		} catch(Exception e) {
			return "";
		}
	}

	@Override
	protected void update() {
		if(Actor.getInstance().energy <= 0) {
			setActive(numericTable[0] != 0);
			return;
		}
		if(targetCell == TileMap.cellCode && targetDirection == TileMap.directionCode) {
			if(Actor.getInstance().posX != Settings.standX || Actor.getInstance().posY != Settings.standY) {
				Actor.moveTo(Settings.standX, Settings.standY);
				
				SessionManager.pause(500L);
				return;
			}
	
			// Sends the message at most once a minute while standing on the spot.
			if(System.currentTimeMillis() - lastRetry >= 60000L) {	
				Settings.sendText(periodicMessage);
				lastRetry = System.currentTimeMillis();
			}
	} else navigateTo(targetCell, targetDirection, targetX, targetY);
}

}
