/*
 * Allocates a Cell array whose length depends on a type code. The codes and sizes come from a
 * numbers table that the static block builds from a byte array through decodeText and
 * decodeNumbers.
 */
package game18;

public final class CellGrid {

	public CellGrid(int i) {
		// The checks are independent, so a later match replaces an earlier array; a code that
		// matches none leaves cells null, and new slots start null.
		if(i == 0)
			cells = new Cell[numbers[0]];
		if(i == numbers[1])
			cells = new Cell[numbers[2]];
		if(i == numbers[3])
			cells = new Cell[numbers[4]];
		if(i == numbers[5])
			cells = new Cell[numbers[3]];
	}

	public Cell cells[];

	private static int numbers[];

	private static String encodedText;

	private static int opaque;

	private static void decodeNumbers() {
		if(opaque != opaque) {
		}
		int size = encodedText.length() / 4;
		numbers = new int[size];
		for(int i = 0; i < size; i++) {
			// Example: the characters 0, 0, 1, 2 give (1 << 8) | 2 = 258.
			numbers[i] = (encodedText.charAt(i * 4 + 0) << 24) | (encodedText.charAt(i * 4 + 1) << 16)
					| (encodedText.charAt(i * 4 + 2) << 8) | encodedText.charAt(i * 4 + 3);
		}
	}

	private static String decodeText(byte data[]) {
		if(opaque != opaque) {
		}
		int numbers[] = {13, 7, 3};
		int off = 0;
		int len = data.length;
		byte key[] = {};
		len -= 2;
		byte text[] = new byte[len];
		for(int i = off; i < len; i++)
			text[i] = (byte) (((data[i] & 0xFF) ^ ((i * numbers[0]) & 0xFF) ^ (key[(i * numbers[1] + numbers[2]) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);

		// Rolling hash h = h * 31 + byte, kept to 16 bits; the bytes 1, 2 give 1 and then 33.
		int checksum = 0;
		for(int i = 0; i < len; i++)
			checksum = checksum * 31 + (text[i] & 0xFF) & 0xFFFF;

		if(checksum == (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
			try {
				return new String(text, off, len, "UTF-8");
			} catch(Exception exception) {
				return "";
			}
		} else {
			return "";
		}
	}

	// Initialize our numbers and encoded string
	static {
		// Deobfuscate string
		byte data[] = {-5, 100, -33, -114, 3, 80, 4, -60, -59, 90, 1, 86, -37, -70, -2, 47, 43, -76, 47, 88, 51, 0, 84, -74, -56, 42};
		encodedText = decodeText(data);
		// Decode numbers
		decodeNumbers();
	}
}
