/*
 * Holds one record's public fields and formats multi-line text into the parsed field. parseLines
 * splits the input on newlines, trims each line, skips blanks and splits the rest on commas.
 * Column numTable[0] is the name, and column numTable[1] is an integer type code. That code picks
 * one StringTable.labels entry, which is appended with the formatted amount from column
 * numTable[2], labels[numTable[0]] and column numTable[3]. The numTable indexes come from
 * dataString in the static initialiser, which must run before any parse.
 */
package game8;

public final class RecordParser {
	final private static String dataString = decodeString(new byte[]{});

	public int index;
	public String label = "";
	public String text = "";
	public String parsed = "";
	public String title = "";
	public String name = "";
	public int startTime;

	public int lives;
	public int mana;
	public int count;
	public int extra;
	public int damage;
	public int level;
	public int kind;
	public int rate;

	public Reminder[] slots;

	static {
		initData();
		initNumTable();
	}

	public RecordParser() {
		new SyncVector();
	}

	/**
	 * Declared without an initialiser, so the table filled by the earlier static block is not
	 * reset here.
	 */
	private static int[] numTable;

	private static void initData() {
		if (opaqueFlag != opaqueFlag) {
		}
	}

	private static void initNumTable() {
		if (opaqueFlag != opaqueFlag) {
		}
		String data = dataString;
		int length = data.length() / 4;
		numTable = new int[length];
		for(int i = 0 ; i < length ; i++) {

			numTable[i] = ((data.charAt(i*4) << 24) | (data.charAt((i*4)+1) << 16) | (data.charAt((i*4)+2) << 8) | (data.charAt((i*4)+3)));
		}
	}

	public final void parseLines(String text) {
		if (opaqueFlag != opaqueFlag) {
		}
		String[] tokens = GameUtils.split(text, "\n");

		// Cleared first, so each call replaces earlier output instead of adding to it.
		parsed = "";

		try {
			// Starts at line numTable[0], so that many leading lines are not read.
			for (int i = numTable[0]; i < tokens.length; i++) {
				String tk = tokens[i].trim();

				if (tk.equals("")) {
					continue;
				}
				// A line with too few columns or a non-numeric type throws here and is dropped
				// alone; the outer try keeps other failures from escaping the method.
				try {
					String[] t = GameUtils.split(tk, ",");
					String name = t[numTable[0]];
					int type = Integer.parseInt(t[numTable[1]]);
					// Type 0 and the numTable[4] case append their label straight after the name;
					// the other cases put a space between them.
					if (type == 0) {
						name += StringTable.labels[numTable[1]] + " " + GameUtils.formatNumber(t[numTable[2]]) + " " + StringTable.labels[numTable[0]] + " " + t[numTable[3]];
					} else if (type == numTable[1]) {
						name += " " + StringTable.labels[numTable[2]] + " " + GameUtils.formatNumber(t[numTable[2]]) + " " + StringTable.labels[numTable[0]] + " " + t[numTable[3]];
					} else if (type == numTable[2]) {
						name += " " + StringTable.labels[numTable[3]] + " " + GameUtils.formatNumber(t[numTable[2]]) + " " + StringTable.labels[numTable[0]] + " " + t[numTable[3]];
					} else if (type == numTable[3]) {
						name += " " + StringTable.labels[numTable[4]] + " " + GameUtils.formatNumber(t[numTable[2]]) + " " + StringTable.labels[numTable[0]] + " " + t[numTable[3]];
					} else if (type == numTable[4]) {
						name += StringTable.labels[numTable[5]] + " " + GameUtils.formatNumber(t[numTable[2]]) + " " + StringTable.labels[numTable[0]] + " " + t[numTable[3]];
					} else if (type == numTable[5]) {
						name += " " + StringTable.labels[numTable[6]] + " " + GameUtils.formatNumber(t[numTable[2]]) + " " + StringTable.labels[numTable[0]] + " " + t[numTable[3]];
					}


					// A line whose type matches no case still adds the bare name and a newline.
					parsed += name + "\n";
				} catch(Exception e) {}
			}
		} catch(Exception e) {}
	}

	private static int opaqueFlag;
	private static String decodeString(byte[] data) {
		if (opaqueFlag != opaqueFlag) {
		}
		int size = data.length - 2;
		byte[] buffer = new byte[size];
		byte[] key = new byte[] {};
		for (int i = 0; i < buffer.length; i++) {

			int k1 = (data[i] & 0xFF) ^ ((13 * i) & 0xFF);
			int k2 = key[(7 * i + 3) & 0x0F] & 0xFF;
			int k3 = key[i & 0x0F] & 0xFF;
			int purged = (k1 ^ k2) - k3;
			purged = purged & 0xFF;
			buffer[i] = (byte) purged;
		}
		int total = 0;
		for (int i = 0; i < buffer.length; i++) {
			total = (total * 31);
			total += buffer[i] & 0xFF;
			total = total & 0xFFFF;
		}
		int check = ((data[data.length - 2] & 0xFF) << 8) | (data[data.length - 1] & 0xFF);
		if (total != check) {
			return "";
		}
		try {
			return new String(buffer, 0, buffer.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
