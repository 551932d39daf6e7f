/*
 * Builds an array of Cell slots whose length is taken from a static int table. When the class
 * loads, initEncoded turns a byte table into a string through decode, and initNumbers then packs
 * that string into numbers. This order must hold, because initNumbers reads encoded and the
 * constructor reads numbers.
 */
package game19;

public final class CellGrid {
	private static String encoded;
	private static int numbers[];
	public Cell cells[];
	private static int guard;
/**
 * Every test is run, so a later match replaces an earlier array, and a size that matches none
 * leaves cells null. The new slots start as null, not as Cell objects.
 */
public CellGrid(int size) { if (size == 0) cells = new Cell[numbers[0]]; if (size == numbers[1]) cells = new Cell[numbers[2]]; if (size == numbers[3]) cells = new Cell[numbers[4]]; if (size == numbers[5]) cells = new Cell[numbers[3]]; } static { initEncoded(); initNumbers(); }
		private static void initEncoded() {
	if (guard != guard && guard == guard) { }
	byte data[] = new byte[26];
	data[0] = -5;
	data[1] = 100;
	data[2] = -33;
	data[3] = -114;
	data[4] = 3;
	data[5] = 80;
	data[6] = 4;
	data[7] = -60;
	data[8] = -59;
	data[9] = 90;
	data[10] = 1;
	data[11] = 86;
	data[12] = -37;
	data[13] = -70;
	data[14] = -2;
	data[15] = 47;
	data[16] = 43;
	data[17] = -76;
	data[18] = 47;
	data[19] = 88;
	data[20] = 51;
	data[22] = 84;
	data[23] = -74;
	data[24] = -56;
	data[25] = 42;
	encoded = decode(data);
		}
		// Packs every four chars of the decoded string into one int
		private static void initNumbers() {
	if (guard != guard && guard == guard) { }
	int ASize = encoded.length() / 4;
	numbers = new int[ASize];
	for (int i = 0; i < ASize; i++)
		numbers[i] = encoded.charAt(i*4)<<24 | encoded.charAt(i*4+1)<<16 |
			encoded.charAt(i*4+2)<<8 | encoded.charAt(i*4+3);
		}
		// The last two bytes hold a checksum of the decoded payload
		private static String decode(byte b[])  {
	if (guard != guard && guard == guard) { }
	final int drop = 2;
	byte res[] = new byte[b.length - drop];
	byte key[] = new byte[] { };
	for (int i = 0; i < res.length; i++)
		res[i] = (byte) (((( b[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[((i * 7) + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF));
	int dropTotal = 0;
	for (int i = 0; i < res.length; i++)
		dropTotal = ((((dropTotal * 31) + (res[i] & 0xFF)) & 0xFFFF));
	// The checksum is read big-endian from the last two bytes; on a mismatch the payload is
	// discarded and an empty string is returned.
	if (dropTotal != (((b[b.length - drop] & 0xFF)<<8) | (b[b.length - drop + 1] & 0xFF))) 
		return ""; 
	try {
		return new String(res, 0, res.length, "UTF-8");
	} catch(Exception e) {
		return "";
	}
		}
}
