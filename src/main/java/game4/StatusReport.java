/*
 * Holds many public fields for a report, plus parseLines, which rebuilds report from text made of
 * newline-separated, comma-separated records. A static block decodes a packed string and packs it
 * into intTable. In parseLines, the entries of intTable serve as token positions, type codes and
 * indices into StringTable.labels. The constructor sets the text fields to "", so concatenating
 * them never meets null. It also creates a SyncVector that nothing keeps.
 */
package game4;

public final class StatusReport
{
	public String caption;

	public int drainRate;

	public int health;

	public int level;

	public int timeoutSeconds;

	public int quantity;

	public int itemCount;

	public Post[] slots;

	public int pageNumber;

	public int kind;

	public String title;

	public int maxDamage;

	public String note;

	public String hint;

	public String report;

	public int sortOrder;
	private static int opaqueGuard;

private static int[] intTable;

private static String encodedStrings;

// Packs every four characters of the decoded string into one int.
private static void initIntTable() {
	String s = encodedStrings;
	int i = s.length() / 4;
	intTable = new int[i];
	for (int idx = 0; idx < i; idx++) {
		intTable[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) | (s.charAt(idx * 4 + 2) << 8) | s.charAt(idx * 4 + 3);
	}
}

private static void initEncodedStrings() {
	byte[] bytes = new byte[]{  };
	encodedStrings = decodeUtf8(bytes);
}

static {
	// The decoded string must exist before initIntTable reads it.
	initEncodedStrings();
	initIntTable();
}

	public StatusReport()
	{
		this.caption = "";
		this.note = "";
		this.hint = "";
		this.report = "";
		this.title = "";
		new SyncVector();
	}

public final void parseLines(String s)
    {
        String[] lines = GameUtil.splitString(s, "\n");
        // report is cleared first, so each call replaces the earlier text instead of adding to it.
        this.report = "";
        try
        {
            // Parsing starts at the line index held in intTable[0].
            int i = intTable[0];
            for (; i < lines.length; i++)
            {
                String line = lines[i].trim();
                // Lines that are blank once trimmed are skipped and add nothing to report.
                if (line.equals("")) {
                    continue;
                }

                try
                {
                    String[] tokens = GameUtil.splitString(line, ",");
                    // Each output line starts with the token at intTable[0], and the token at
                    // intTable[1] is parsed as the record type.
                    String out = tokens[intTable[0]];
                    int type = Integer.parseInt(tokens[intTable[1]]);

                    // The six branches differ only in which label opens the text and whether a
                    // space comes before it. Each then adds the formatted amount token, label
                    // intTable[0] and the token at intTable[3].
                    if (type == 0)
                    {
                        out += StringTable.labels[intTable[1]] + " " + GameUtil.formatNumber(tokens[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + tokens[intTable[3]];
                    }
                    else if (type == intTable[1])
                    {
                        out += " " + StringTable.labels[intTable[2]] + " " + GameUtil.formatNumber(tokens[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + tokens[intTable[3]];
                    }
                    else if (type == intTable[2])
                    {
                        out += " " + StringTable.labels[intTable[3]] + " " + GameUtil.formatNumber(tokens[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + tokens[intTable[3]];
                    }
                    else if (type == intTable[3])
                    {
                        out += " " + StringTable.labels[intTable[4]] + " " + GameUtil.formatNumber(tokens[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + tokens[intTable[3]];
                    }
                    else if (type == intTable[4])
                    {
                        out += StringTable.labels[intTable[5]] + " " + GameUtil.formatNumber(tokens[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + tokens[intTable[3]];
                    }
                    else if (type == intTable[5])
                    {
                        out += " " + StringTable.labels[intTable[6]] + " " + GameUtil.formatNumber(tokens[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + tokens[intTable[3]];
                    }

                    // A type that matches no branch still adds a line that holds only the first
                    // token.
                    this.report += out + "\n";
                }
                catch (Exception ignored)
                {
                }
            }
        }
        catch (Exception ignored)
        {
        }
    }

// Decodes a packed byte string; returns "" when the trailing checksum does not match.
private static String decodeUtf8(byte[] data) {
	// The last two bytes are a big-endian checksum of the decoded payload, which is a rolling hash
	// times 31, kept to 16 bits.
	int len = data.length - 2;
	byte[] buffer = new byte[len];
	byte[] key = new byte[]{  };
	for (int i = 0; i < len; i++) {
		// Both key indices are masked to the range 0 to 15.
		buffer[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
	}
	int checksum = 0;
	for (int i = 0; i < len; i++) {
		checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
	}
	int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
	if (checksum != expected) {
		return "";
	}
	try {
		return new String(buffer, 0, len, "UTF-8");
	} catch (Exception e) {
		return "";
	}
}
}
