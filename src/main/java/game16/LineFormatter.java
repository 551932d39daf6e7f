/*
 * Turns text made of newline-separated lines, each holding comma-separated fields, into display
 * lines collected in the output field. Static initialization fills strings through decode and then
 * packs it into intTable, so intTable exists before any instance formats anything. formatEntries
 * takes its starting row, its field positions, its entry-type codes and its word indexes from
 * intTable. For each line, the numeric type field picks a word from EncodedStrings.words, which is
 * joined with the first field, the third field run through GameUtil.formatWithDots, and the fourth
 * field. A line that fails to parse is dropped silently and the other lines are still produced.
 */
package game16;

public final class LineFormatter {

    public String name = "";
	public int rank;
	public int height;
	public Post[] items;
	public int step;
	public String text;
	public int kind;

    private static int opFlag;

	public String prefix = "";
    private static String strings;
    private static int[] intTable;

    public int index;

    public int limit;
	public int total;
	public String output;
	public int delay;
	public int flags;
	public int count;
    public String label = "";
    
    static {
    	// initStrings must run first, because initIntTable reads the strings field that it sets;
    	// with the calls swapped, initIntTable would call length() on null.
    	initStrings();
    	initIntTable();
    }
    // Decodes an obfuscated byte string; the last two bytes hold a checksum of the result
    private static String decode(final byte[] data) {
        if(opFlag != opFlag)
            opFlag*=4;
        // The last two bytes are the checksum, so n is the payload length, and data must hold at
        // least two bytes.
        int n = data.length - 2;
        final byte[] array = new byte[n];
        final byte[] array2 = {};
        for (int i = 0; i < n; ++i) {
            // Each payload byte is XORed with (i*13)&0xFF and with a key byte at index (i*7+3)&15,
            // then the key byte at i&15 is subtracted, and the result is masked back to 0..255.
            array[i] = (byte)((((data[i] & 0xFF) ^ i * 13 & 0xFF) ^ (array2[i * 7 + 3 & 0xF] & 0xFF)) - (array2[i & 0xF] & 0xFF) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            // This is a rolling 16-bit hash, n2 = (n2*31 + b) mod 65536; for example, bytes 1 and
            // 2 give 1*31+2 = 33.
            n2 = (n2 * 31 + (array[j] & 0xFF) & 0xFFFF);
        }
        // The stored checksum is big-endian, with data[n] as the high byte; on a mismatch the
        // method returns the empty string instead of throwing.
        if (n2 != (((data[n] & 0xFF)<<8) | (data[n+1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array, 0, n, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }
    
    private static void initStrings() {
    	if(opFlag != opFlag)
            opFlag*=4;
        strings = decode(new byte[] {  });
    }
    // Packs every four chars of the decoded string into one int
    private static void initIntTable() {
    	if(opFlag != opFlag)
            opFlag*=4;
        String string = strings;
        // Four chars make one int, and one to three trailing chars are ignored; for example, a
        // 10-char string yields 2 ints.
        intTable = new int[string.length() / 4];
    	int n = 0;
        int n2=0;
        while (n2 < intTable.length) {
        	// n advances three times inside this expression and once more after the store, so each
        	// pass consumes exactly four chars, the first going to the top byte.
        	intTable[n2] = ((string.charAt(n) << 24) | (string.charAt(++n) << 16) | (string.charAt(++n) << 8) | string.charAt(++n));
        	++n2;
        	++n;
        }
    }
	
	 public LineFormatter() {
        // All string fields start empty rather than null, so appending to output or comparing text
        // never hits null.
        this.label = "";
         this.name = ""; this.output = ""; this.text = ""; new SyncVector();
     }
	
	  public final void formatEntries(final String s) {
        if(opFlag != opFlag)
            opFlag*=4;
        // Each call rebuilds output from scratch, so calling twice does not accumulate lines from
        // the earlier input.
        final String[] split = GameUtil.split(s, "\n");
        this.output = "";
        try {
        	// The outer try means that any exception escaping the per-line handling leaves output
        	// with only the lines appended so far.
        	for (int i = intTable[0]; i < split.length; ++i) {
                final String trim = split[i].trim();
                // Blank or whitespace-only lines add nothing, not even a newline.
                if (!trim.equals("")) {
                	  try {
                          final String[] fields = GameUtil.split(trim, ",");
                          String s2 = fields[intTable[0]];
                          // A type field that is not numeric throws NumberFormatException, and the
                          // inner catch drops only this line.
                          final int entryType = Integer.parseInt(fields[intTable[1]]);
                          // Type 0 and the type held in intTable[4] append the word with no space
                          // before it, while the other four types insert a space first.
                          if (entryType == 0) {
                              s2 = new StringBuilder().append(s2).append(EncodedStrings.words[intTable[1]]).append(" ").append(GameUtil.formatWithDots(fields[intTable[2]])).append(" ").append(EncodedStrings.words[intTable[0]]).append(" ").append(fields[intTable[3]]).toString();
                          }
                          else if (entryType == intTable[1]) {
                              s2 = new StringBuilder().append(s2).append(" ").append(EncodedStrings.words[intTable[2]]).append(" ").append(GameUtil.formatWithDots(fields[intTable[2]])).append(" ").append(EncodedStrings.words[intTable[0]]).append(" ").append(fields[intTable[3]]).toString();
                          }
                          else if (entryType == intTable[2]) {
                              s2 = new StringBuilder().append(s2).append(" ").append(EncodedStrings.words[intTable[3]]).append(" ").append(GameUtil.formatWithDots(fields[intTable[2]])).append(" ").append(EncodedStrings.words[intTable[0]]).append(" ").append(fields[intTable[3]]).toString();
                          }
                          else if (entryType == intTable[3]) {
                              s2 = new StringBuilder().append(s2).append(" ").append(EncodedStrings.words[intTable[4]]).append(" ").append(GameUtil.formatWithDots(fields[intTable[2]])).append(" ").append(EncodedStrings.words[intTable[0]]).append(" ").append(fields[intTable[3]]).toString();
                          }
                          else if (entryType == intTable[4]) {
                              s2 = new StringBuilder().append(s2).append(EncodedStrings.words[intTable[5]]).append(" ").append(GameUtil.formatWithDots(fields[intTable[2]])).append(" ").append(EncodedStrings.words[intTable[0]]).append(" ").append(fields[intTable[3]]).toString();
                          }
                          else if (entryType == intTable[5]) {
                              s2 = new StringBuilder().append(s2).append(" ").append(EncodedStrings.words[intTable[6]]).append(" ").append(GameUtil.formatWithDots(fields[intTable[2]])).append(" ").append(EncodedStrings.words[intTable[0]]).append(" ").append(fields[intTable[3]]).toString();
                          }
                          // A type that matches none of the six branches is still appended,
                          // carrying only the raw first field.
                          this.output = new StringBuilder().append(this.output).append(s2).append("\n").toString();
                      }
                      catch (final Exception ex) {}
                }
            }
        }
        catch (final Exception ex2) {}
        
    }
}
