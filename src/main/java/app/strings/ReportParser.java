/*
 * Turns a newline-separated report into display text held in output. Each non-blank line is split
 * on commas. The first field starts the result and the second field, parsed as an int, is compared
 * against entries of intTable to choose a label from StringTable.reportLabels. The third field,
 * formatted by Delay.formatNumber, and the fourth field follow that label. The public fields other
 * than output are not touched by the code here.
 */
package app.strings;

public final class ReportParser {

	/**
	 * All text fields start as empty strings rather than null, so callers can append to or print
	 * them straight away.
	 */
	public ReportParser() {
		this.text = "";
		this.caption = "";
		this.output = "";
		this.detail = "";
		new SyncVector();
	}
	
	/**
	 * output is rebuilt from scratch on each call, not appended to across calls.
	 */
	public final void parseReport(String report) {
		if (obf != obf) obf = obf;

		String[] lines = Console.split(report, "\n");

		// Clearing output before parsing means a report with no usable lines leaves output empty.
		this.output = "";
			try {
				// Iteration starts at intTable[0], not necessarily at the first line.
				for (int i = intTable[0]; i < lines.length; i++) {
					String line;
					// Lines that are empty after trimming are skipped and add nothing to output,
					// not even a newline.
					if ((line = lines[i].trim()).equals("")) {
						continue;
					}

					try {						
						String[] parts;
						// parts[intTable[0]] becomes the start of the output line, and the
						// remaining fields are read by index from the same array.
						line = (parts = Console.split(line, ","))[intTable[0]];
						int type;
						// A non-numeric type field throws here, and the inner catch drops just
						// that line. The same happens when a line has too few comma fields.
						if ((type = Integer.parseInt(parts[intTable[1]])) == 0) {
							// Type 0 and the type equal to intTable[4] append the label directly,
							// with no leading space. The other branches insert a space first.
							line = line + StringTable.reportLabels[intTable[1]] + " " + Delay.formatNumber(parts[intTable[2]]) + " " + StringTable.reportLabels[intTable[0]] + " " + parts[intTable[3]];
						} else if (type == intTable[1]) {
							line = line + " " + StringTable.reportLabels[intTable[2]] + " " + Delay.formatNumber(parts[intTable[2]]) + " " + StringTable.reportLabels[intTable[0]] + " " + parts[intTable[3]];
						} else if (type == intTable[2]) {
							line = line + " " + StringTable.reportLabels[intTable[3]] + " " + Delay.formatNumber(parts[intTable[2]]) + " " + StringTable.reportLabels[intTable[0]] + " " + parts[intTable[3]];
						} else if (type == intTable[3]) {
							line = line + " " + StringTable.reportLabels[intTable[4]] + " " + Delay.formatNumber(parts[intTable[2]]) + " " + StringTable.reportLabels[intTable[0]] + " " + parts[intTable[3]];
						} else if (type == intTable[4]) {
							line = line + StringTable.reportLabels[intTable[5]] + " " + Delay.formatNumber(parts[intTable[2]]) + " " + StringTable.reportLabels[intTable[0]] + " " + parts[intTable[3]];
						} else if (type == intTable[5]) {
							line = line + " " + StringTable.reportLabels[intTable[6]] + " " + Delay.formatNumber(parts[intTable[2]]) + " " + StringTable.reportLabels[intTable[0]] + " " + parts[intTable[3]];
						}

						// Each accepted line ends with a newline, so output ends with one whenever
						// it is not empty.
						this.output += line + "\n";
					} catch (Exception e) {
					}
				}

			} catch (Exception e) {
			}
	}
	
	public int depth;
	public String detail;
	public int level;
	public int unitCount;
	public String text;
	public String caption;
	public String lastText = "";
	public int lineOffset;
	public Post[] pending;
	public int kind;
	public int pos;
	public int lastX;
	public String output;
	public int lastY;
	public int lineCount;
	public int index;

	private static int[] intTable;
	private static String strTable;
	private static int obf;

	static {
		// obfB depends on strTable, so obfA has to run first.
		obfA();
		obfB();
	}

	private static String obfDecode(byte[] blob) {
		if (obf != obf) obf = obf;

		int len = blob.length - 2;
		byte[] raw = new byte[len];
		byte[] xorMask = new byte[0];

		for (int i = 0; i < len; i++) {
			int b = (blob[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (xorMask[((i * 7) + 3) & 0xF] & 0xFF);
			b = (b - (xorMask[i & 0xF] & 0xFF)) & 0xFF;
			raw[i] = (byte) b;
		}

		int check = 0;
		for (int i = 0; i < len; i++) {
			check = ((check * 31) + (raw[i] & 0xFF)) & 0xFFFF;
		}

		int expected = ((blob[len] & 0xFF) << 8) | (blob[len + 1] & 0xFF);
		if (check != expected) return "";

		try {
			return new String(raw, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void obfA() {
		if (obf != obf) obf = obf;

		strTable = /* obfuscated string 0 */ obfDecode(new byte[]{});
	}

	private static void obfB() {
		if (obf != obf) obf = obf;

		String raw = strTable;
		// A string shorter than four chars yields an empty intTable.
		int cnt = raw.length() / 4;
		intTable = new int[cnt];
		for (int i = 0; i < cnt; i++)
			intTable[i] = (raw.charAt(i * 4) << 24)
						| (raw.charAt(i * 4 + 1) << 16)
						| (raw.charAt(i * 4 + 2) << 8)
						|  raw.charAt(i * 4 + 3);
	}
	
}
