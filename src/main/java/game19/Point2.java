/*
 * Holds an x,y pair, three more public ints and a column offset that defaults to numbers[0]. The
 * static block decodes a byte table into a string and packs it into numbers when the class
 * initializes, before any instance exists. That lets the field initializer and the no-argument
 * constructor read numbers[0].
 */
package game19;

public final class Point2 {
	private static String encoded;
	private static int numbers[];
	public int x, y;
	public int rowOffset, layer, span;
	/**
	 * Instance initializers run before the constructor body on every construction, so both
	 * constructors start with this value already set.
	 */
	public int columnOffset = numbers[0];
	private static int guard;
public Point2(int sx, int sy) { x = sx; y = sy; } public Point2() { x = numbers[0]; y = numbers[0]; } static { initEncoded(); initNumbers(); }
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
	if (dropTotal != (((b[b.length - drop] & 0xFF)<<8) | (b[b.length - drop + 1] & 0xFF))) 
		return ""; 
	try {
		return new String(res, 0, res.length, "UTF-8");
	} catch(Exception e) {
		return "";
	}
		}
		private static void initEncoded() {
	if (guard != guard && guard == guard) { }
	// Only four payload bytes are set, and the two trailing slots that decode reads as the
	// checksum keep Java's default zero.
	byte b[] = new byte[6];
	b[0] = 17;
	b[1] = -68;
	b[2] = 89;
	b[3] = 26;
	encoded = decode(b);
		}
}
