package game14;

public class GameConfig {

	private static GameConfig instance;

	public int startSlot = constTable[0];
	public int endSlot = constTable[1];

	public int routeLength = constTable[2];
	public int routeStep = constTable[3];
	public int pauseMillis = constTable[4];

	public int scrollLimit = constTable[5];

	public int tickRate = constTable[6];

	public int maxDepth = constTable[7];

	public int minDepth = constTable[8];

	private static String textTable;
	private static int[] constTable;

	static {
		initTextTable();
		initConstTable();
		instance = new GameConfig();
	}

	/* Keyed stream decoder; returns "" when the trailing 16-bit checksum does not match. */
	private static String decodeText(byte[] encoded) {

		int originalLength = encoded.length - 2;
		byte[] output = new byte[originalLength];

		byte[] key1 = { 
		};

		int i = 0;

		while (i < originalLength) {
			int mixed = encoded[i] & 0xFF;
			mixed ^= (i * 13) & 0xFF;
			mixed ^= (int) key1[(i * 7 + 3) & 0xF] & 0xFF;
			mixed -= (int) key1[i & 0xF] & 0xFF;
			output[i] = (byte) (mixed & 0xFF);
			i++;
		}

		int checksum = 0;
		int idx = 0;
		while (idx < originalLength) {
			checksum = ((checksum * 31) + (output[idx] & 0xFF)) & 0xFFFF;
			idx++;
		}

		int decodedChecksum = ((encoded[originalLength] & 0xFF) << 8)
				| (encoded[originalLength + 1] & 0xFF);
		if (checksum != decodedChecksum) {
			return "";
		}

		try {
			return new String(output, 0, originalLength, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initTextTable() {

		textTable = decodeText(new byte[] {
		});
	}

	private static void initConstTable() {

		String src = textTable;
		int count = src.length() / 4;
		constTable = new int[count];
		int i = 0;
		while (i < count) {
			constTable[i] = (src.charAt(i * 4) << 24)
					| (src.charAt(i * 4 + 1) << 16)
					| (src.charAt(i * 4 + 2) << 8)
					| src.charAt(i * 4 + 3);
			i++;
		}
	}

	public GameConfig() {

	}

	public static GameConfig getInstance() {
		return instance;
	}
}
