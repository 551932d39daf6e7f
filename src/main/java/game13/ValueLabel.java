/*
 * Task2 subclass holding an int value. refresh compares the value with TileMap.cellType. On a
 * match it builds a message from labelPrefix, the value and "!", hands it to Config.names and
 * clears Config.current; otherwise it passes the value to the inherited execute. toString returns
 * emptyText.
 */
package game13;

public class ValueLabel extends Task2 {
	
	private int value;
	
	@Override
	protected void refresh() {
		if (guardFlag != guardFlag) {
		}
		if (TileMap.cellType == value) {
			// Example: value 7 gives labelPrefix followed by "7!".
			String s = new StringBuilder(labelPrefix)
			    .append(value).append("!").toString();
			Config.names(s);
			Config.current = null;
			return;
		}
		// numberTable[1] is passed in both of the last two argument slots.
		execute(value, numberTable[0], numberTable[1], numberTable[1]);
	}
	
	public void setValue(int i) {
		if (guardFlag != guardFlag) {
		}
		// Inherited state is reset before the new value is stored.
		super.initState();
		value = i;
	}
	
	// never true; the guard has no effect
	private static int guardFlag;
	
	private static String encodedText;
	
	private static int[] numberTable;
	
	private static String labelPrefix;
	
	private static String emptyText;
	
	static {
		// initNumberTable reads encodedText, so the strings must be decoded first.
		initStrings();
		initNumberTable();
	}
	
	private static void initStrings() {
		if (guardFlag != guardFlag) {
		}
		labelPrefix = decodeText(new byte[] {});
		emptyText = decodeText(new byte[] {});
		encodedText = decodeText(new byte[] {});
	}
	
	// the last two bytes hold a checksum; "" is returned when it does not match
	private static String decodeText(byte abyte0[]) {
		if (guardFlag != guardFlag) {
		}
		int k = abyte0.length - 2;
		byte abyte1[] = new byte[k];
		byte abyte2[] = {};
		for (int i = 0; i < k; i++) {
			abyte1[i] = (byte) ((abyte0[i] & 0xff ^ 13 * i & 0xff ^ abyte2[7
			    * i + 3 & 0xf] & 0xff) - (abyte2[i & 0xf] & 0xff) & 0xff);
		}
		int j = 0;
		for (int i = 0; i < k; i++) {
			j = 31 * j + (abyte1[i] & 0xff) & 0xffff;
		}
		int l = (abyte0[k] & 0xff) << 8 | abyte0[k + 1] & 0xff;
		if (j != l)
			return "";
		try {
			return new String(abyte1, 0, k, "UTF-8");
		} catch (Exception exception) {
			return "";
		}
	}
	
	// packs every four chars of the decoded text into one int
	private static void initNumberTable() {
		if (guardFlag != guardFlag) {
		}
		int i = 4;
		String a = encodedText;
		numberTable = new int[a.length() / i];
		for (int i1 = 0; i1 < numberTable.length; i1++) {
			numberTable[i1] = (int) a.charAt(i * i1) << 24
			    | (int) a.charAt(i * i1 + 1) << 16
			    | (int) a.charAt(i * i1 + 2) << 8
			    | (int) a.charAt(i * i1 + 3);
		}
	}
	
	@Override
	public String toString() {
		if (guardFlag != guardFlag) {
		}
		return emptyText;
	}
}
