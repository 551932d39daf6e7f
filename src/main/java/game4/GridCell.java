/*
 * Keeps one grid cell's state: the constructor copies its column bound into maxX and its row count
 * into both maxY and remaining, while index and visible come from a static int table. The static
 * block runs initStrings before initConstants, because the table is unpacked from the string the
 * first step decodes. Both steps finish before any instance exists, so the field initializer and
 * the constructor can read the table.
 */
package game4;

public final class GridCell {
	public int index = constants[0];
	public int maxY;
	public int maxX;
	public boolean visible;
	public int remaining;
	private static final int unused = Integer.MIN_VALUE;

	private static int constants[];
	private static String encodedStrings;
	
	static {
		initStrings();
		initConstants();
	}
	
	/**
	 * visible is true only when the second table entry is nonzero, and remaining starts equal to
	 * maxY, the full row count.
	 */
	public GridCell(int row, int rowsTotal ) {
		this.maxX= row;
		this.maxY= rowsTotal;
		this.remaining= rowsTotal;
		this.visible= constants[1] != 0;
	}

	// decodes an obfuscated string; returns "" when the trailing checksum does not match
	private static final String decodeString(byte[] data) {
		// The last two input bytes hold a big-endian 16-bit checksum, so only the bytes before
		// them are decoded: a 5-byte input yields 3 output bytes.
		int dataLen = data.length - 2;
		byte[] output = new byte[dataLen];
		byte[] KEY = new byte[16];
		
		for (int i = 0; i < dataLen; i++) {
			int keyByte1 = data[i] & 0xFF;           
			int keyByte2 = (i * 13) & 0xFF;          
			int keyByte3 = KEY[(i * 7 + 3) & 0x0F] & 0xFF; 

			int decryptedByte = ((keyByte1 ^ keyByte2 ^ keyByte3) - (KEY[i & 0x0F] & 0xFF)) & 0xFF;
			output[i] = (byte) decryptedByte;
		}
		
		int checksum = 0;
		for (int i = 0; i < dataLen; i++) {
			// Rolling hash kept to 16 bits: for bytes 65 and 66 it goes 65, then 65*31+66 = 2081.
			checksum = (checksum * 31 + (output[i] & 0xFF)) & 0xFFFF;
		}

		int expectedChecksum = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);
		if (checksum != expectedChecksum) {
			return "";
		}

		try {
			return new String(output, 0, dataLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// unpacks four chars per int from the decoded constant string
	private static final void initConstants()
	{
		String encoded = encodedStrings;
		int count = encoded.length() / 4;
		constants = new int[count];
		for(int i = 0;i < count;i++) {
			constants[i] = (encoded.charAt(i*4) << 24) |
						(encoded.charAt(i*4+1) << 16) |
						(encoded.charAt(i*4+2) << 8) |
						encoded.charAt(i*4+3);
		}
	}

	private static final void initStrings()
	{
		byte[] encoded = new byte[] {};
		encodedStrings = decodeString(encoded);
	}
}
