/*
 * Turns newline-separated rows of comma-separated fields into one description string, with one
 * formatted line per non-blank row. For each row, parse takes a label field and an integer effect
 * field, then appends StringTable labels, a number formatted by GameUtils.formatNumber and another
 * field. The effect codes, field positions, label indices and starting row all come from the
 * numbers table, which the static block builds from a decoded string before any instance is made.
 * The other public fields hold display state, with the text ones starting as empty strings.
 */
package game5;

public final class RecordParser {

	public String text;
	public String caption = "";
	private static int[] numbers;
	private static String encodedNumbers;
	public Message[] messages;
	public String description;
	public int startIndex;
	public int endIndex;
	public int total;
	public String title;
	public int cursor;
	public int pageSize;
	public int level;
	public int typ;
	public int numLevels;
	public int duration;
	public String label;
	public int money;
	/**
	 * The SyncVector built here is not stored, so construction only leaves the text fields set to
	 * empty strings.
	 */
	public RecordParser() {
		this.title = "";
		this.label = "";
		this.description = "";
		this.text = "";
		new SyncVector();
	}

	static {
		initStrings();
		init();
	}
	// Unpacks the encoded string into ints, four chars per value
	private static void init() {
		if( (-1773138193) != -1773138193 ) { return; }
		String encoded = encodedNumbers;
		int count = encoded.length() / 4;
		numbers = new int[count];
		for( int i = 0; i < count; i++ ) {
			numbers[i] = (encoded.charAt(4 * i) << 24)
			     | (encoded.charAt(4 * i + 1) << 16)
			     | (encoded.charAt(4 * i + 2) << 8)
			     | encoded.charAt(4 * i + 3);
		}
	}
	/**
	 * description is cleared first, so each call replaces the previous result rather than adding
	 * to it. Each row has its own try, so a row with too few fields or a non-integer effect value
	 * is dropped while later rows still run.
	 */
	public final void parse( String data ) {
		if( (-1773138193) != -1773138193 ) { return; }
		String[] rows = GameUtils.splitString( data, "\n" );
		this.description = "";
		try {
			int row = numbers[0];
			while( row < rows.length ) {
				String rec = rows[row].trim();
				// Rows are trimmed first, so lines holding only whitespace are skipped like empty
				// ones.
				if( !rec.equals("") ) {
					try {
						String[] fields = GameUtils.splitString( rec, "," );
						String rowLabel = fields[numbers[0]];
						int effect = Integer.parseInt( fields[numbers[1]] );
						// Effect 0 is tested against a literal and the other cases against numbers
						// entries; an effect matching no branch keeps the bare label. The branches
						// for 0 and numbers[4] join the label with no leading space, while the
						// others add one.
						if( effect == 0 ) {
							rowLabel = rowLabel + StringTable.labels[numbers[1]]
							         + " " + GameUtils.formatNumber( fields[numbers[2]] )
							         + " " + StringTable.labels[numbers[0]] + " " + fields[numbers[3]];
						} else if( effect == numbers[1] ) {
							rowLabel = rowLabel + " " + StringTable.labels[numbers[2]]
							         + " " + GameUtils.formatNumber( fields[numbers[2]] )
							         + " " + StringTable.labels[numbers[0]] + " " + fields[numbers[3]];
						} else if( effect == numbers[2] ) {
							rowLabel = rowLabel + " " + StringTable.labels[numbers[3]]
							         + " " + GameUtils.formatNumber( fields[numbers[2]] )
							         + " " + StringTable.labels[numbers[0]] + " " + fields[numbers[3]];
						} else if( effect == numbers[3] ) {
							rowLabel = rowLabel + " " + StringTable.labels[numbers[4]]
							         + " " + GameUtils.formatNumber( fields[numbers[2]] )
							         + " " + StringTable.labels[numbers[0]] + " " + fields[numbers[3]];
						} else if( effect == numbers[4] ) {
							rowLabel = rowLabel + StringTable.labels[numbers[5]]
							         + " " + GameUtils.formatNumber( fields[numbers[2]] )
							         + " " + StringTable.labels[numbers[0]] + " " + fields[numbers[3]];
						} else if( effect == numbers[5] ) {
							rowLabel = rowLabel + " " + StringTable.labels[numbers[6]]
							         + " " + GameUtils.formatNumber( fields[numbers[2]] )
							         + " " + StringTable.labels[numbers[0]] + " " + fields[numbers[3]];
						}
						// Every kept row ends with a line break, so a non-empty description always
						// ends with one.
						this.description += rowLabel + "\n";
					} catch( Exception ignored ) {
					}
				}
				row++;
			}
		} catch( Exception ignored ) {
		}
	}

	private static String decode( byte[] data ) {
		if( (-1773138193) != -1773138193 ) { return null; }
		int len = data.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = new byte[]{};
		for( int i = 0; i < len; i++ ) {
			int k = 0xFF & ((i * 13) ^ (0xFF & data[i]))
			            ^ (0xFF & key[((i * 7) + 3) & 15]);
			decoded[i] = (byte)((k - (0xFF & key[i & 15])) & 0xFF);
		}
		// last two bytes hold a checksum of the decoded text
		int check = 0;
		for( int i = 0; i < len; i++ ) {
			check = ((check * 31) + (0xFF & decoded[i])) & 0xFFFF;
		}
		int expected = ((0xFF & data[len]) << 8) | (0xFF & data[len + 1]);
		if( check != expected ) {
			return "";
		}
		try {
			return new String( decoded, 0, len, "UTF-8" );
		} catch( Exception ignored ) {
			return "";
		}
	}

	private static void initStrings() {
		if( (-1773138193) != -1773138193 ) {
			return;
		}
		encodedNumbers = decode( new byte[]{} );
	}
}
