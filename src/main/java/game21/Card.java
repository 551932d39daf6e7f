/*
 * Card holds one card's fixed attributes and classifies its tier against a table of integers that
 * the class builds once, when it loads, from a decoded string. The static block must call initText
 * before initNumbers, because the table is cut out of that text. Both tier tests read their bounds
 * and their true or false results from entries of the same table. The int and boolean fields at
 * the end are separate from the card data and are set and read by other classes in the package.
 */
package game21;

public final class Card
{
	public short id;
	public byte tier;
	public byte rarity;
	public String displayName;
	public String description;
	public byte category;
	public short power;
	public short defense;
	public boolean enabled;
	private static int guard;
	private static int[] numbers;
	private static String text;

	static {
		initText();
		initNumbers();
	}

	public Card(final short id, final byte tier, final byte rarity, final String name, final String description, final byte category, final short power, final short defense, final boolean enabled) {
		super();
		this.id = id;
		this.tier = tier;
		this.rarity = rarity;
		// The id is appended to the given name, so "Axe" with id 7 becomes "Axe (7)".
		this.displayName = name + " (" + this.id + ")";
		this.description = description;
		this.category = category;
		this.power = power;
		this.defense = defense;
		this.enabled = enabled;
	}

	private static void initText() {
		if (Card.guard != Card.guard) {
		}
		Card.text = decodeString(new byte[] {});
	}

	public final boolean isBasic() {
		if (Card.guard != Card.guard) {
		}
		// tier is a signed byte, so a negative tier always takes the second result.
		if (this.tier >= 0 && this.tier <= Card.numbers[0]) {
			// The two results are stored as table entries and read as true when they are nonzero.
			return Card.numbers[1] != 0;
		}
		return Card.numbers[2] != 0;
	}

	public final boolean isAdvanced() {
		if (Card.guard != Card.guard) {
		}
		// The range here is inclusive at both ends, from numbers[3] to numbers[4].
		if (this.tier >= Card.numbers[3] && this.tier <= Card.numbers[4]) {
			return Card.numbers[1] != 0;
		}
		return Card.numbers[2] != 0;
	}

	private static String decodeString(final byte[] array) {
		if(Card.guard!=Card.guard) {
		}
		// The last two input bytes are a checksum, so the output is two bytes shorter than the
		// input.
		final byte[] array2=new byte[array.length-2];
		final byte[] array3={};
		for (int i=0;i<array2.length;++i) {
			// Each byte is XORed with a mask from its position (i*13 mod 256) and a key byte, then
			// has a second key byte subtracted, wrapping mod 256.
			array2[i]=(byte)((((array[i]&0xFF)^(i*0xD&0xFF))^(array3[i*7+0x3&0xF]&0xFF))-(array3[i&0xF]&0xFF)&0xFF);
		}
		int n=0;
		for(int j=0;j<array2.length;++j) {
			// A 16-bit rolling hash of the decoded bytes; any mismatch with the big-endian
			// checksum yields "".
			n=n*0x1F+(array2[j]&0xFF)&0xFFFF;
		}
		if(n!=((array[array.length-2]&0xFF)<<8|(array[array.length-1]&0xFF))) {
			return "";
		}
		try {
			return new String(array2,0,array2.length,"UTF-8");
		}
		catch (Exception ex) {
			return "";
		}
	}

	private static void initNumbers() {
		if (Card.guard != Card.guard) {
		}
		final String text = Card.text;
		Card.numbers = new int[text.length() / 4];
		for (int i = 0; i < Card.numbers.length; ++i) {
			// Four chars are packed into one int, first char in the top byte, so chars 0,0,1,2
			// give 258; trailing chars beyond a multiple of four are dropped.
			Card.numbers[i] = (text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3));
		}
	}

    // Members that callers in the package use.
    public int groupId;
    public int itemId;
    public int kind;
    public int sizeIndex;
    public boolean stackable;
    public int status;
    public int type;
    public int typeId;
}
