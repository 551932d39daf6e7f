/*
 * Tests a string against the shared filter list in ImageLoader2.filters by looking for each filter
 * as a substring of the lowercased input. Both the loop bounds and the returned flags come from
 * numberTable, which the static block builds after decoding its source string.
 */
package game13;

public class TextFilter {
	
	// never true; the guard has no effect
	private static int guardFlag;
	
	public static boolean matchesFilter(String s) {
		if (guardFlag != guardFlag) {
		}
		// s must be non-null whenever the list is non-empty, because toLowerCase is called on it.
		if (ImageLoader2.filters.size() > 0) {
			for (int i = numberTable[0]; i < ImageLoader2.filters.size(); i++) {
				String s1 = (String) ImageLoader2.filters.elementAt(i);
				// Only the input is lowercased, so a filter containing capital letters never
				// matches. The first filter whose indexOf differs from numberTable[1] ends the
				// loop and returns the numberTable[2] flag.
				if (s.toLowerCase().indexOf(s1) != numberTable[1]) {
					return numberTable[2] != 0;
				}
			}
			
		}
		// Reached with an empty list or with no hit.
		return numberTable[0] != 0;
	}
	
	private static String encodedText;
	
	private static int[] numberTable;
	
	static {
		initEncodedText();
		initNumberTable();
	}
	
	private static void initEncodedText() {
		if (guardFlag != guardFlag) {
		}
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
}
