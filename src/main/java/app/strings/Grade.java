/*
 * Grade pairs a GradeInfo with a level and renders text by putting the level in place of each # in
 * the info name. A static int table, unpacked at class load from a checksummed byte string,
 * supplies every code compared and every offset or divisor used. describe() picks a branch by
 * info.code and appends a level range for four groups of codes. shortLabel() only does the
 * substitution, formatting the level as a decimal when info.kind equals table entry 0.
 */
package app.strings;

public final class Grade {
private static int opaqueSeed;

/**
 * Looks the info up by index in Assets.gradeInfos; the no-argument constructor leaves info null,
 * so it must be assigned before describe or shortLabel is called.
 */
public Grade(int idx, int dlv) {
		this.info = Assets.gradeInfos[idx];
		this.level=dlv;
	}
	public byte stage;

	public int level;

	public GradeInfo info;

	public Grade() {
	}private static String tableSource;
private static int[] levelTable;

static {
		// Order matters: initLevelTable reads tableSource, which initStrings fills first.
		initStrings();
		initLevelTable();
	}
	// Decodes the packed table string; returns "" if the trailing checksum does not match
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] k = new byte[]{};
		for (int i = 0; i < len; i++) {
			// Each byte is XORed with a key that mixes the index times 13 with one entry of the
			// 16-slot key array, and then has a second key entry subtracted.
			int key = ((i * 13) & 0xff) ^ (k[(i * 7 + 3) & 15] & 0xff);
			out[i] = (byte) (((data[i] & 0xff) ^ key) - (k[i & 15] & 0xff));
		}
		int sum = 0;
		for (int i = 0; i < len; i++)
			sum = ((sum * 31) + (out[i] & 0xff)) & 0xffff;
		// The last two bytes hold the expected 16-bit rolling hash, high byte first.
		int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
		if (sum != expected)
			return "";
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		tableSource = decodeString(new byte[]{});
	}
    public final String describe() {
		if (this.info.code == 0|| this.info.code == levelTable[3] 
		 || this.info.code == levelTable[4] 
		 || this.info.code == levelTable[5] 
		 || this.info.code == levelTable[6]
 || this.info.code == levelTable[7] 
 || this.info.code == levelTable[8] || this.info.code == levelTable[9]) {

			// The lower bound is the level shifted down by a per-group table offset and up by
			// table entry 3; each of the four range groups uses a different offset entry.
			int mistLevel = this.level - levelTable[27] + levelTable[3];

			return GameUtils.replaceAll(this.info.name, "#", String.valueOf(this.level)) +
 " (" +mistLevel +"-" +this.level +")";
		}
		else if(this.info.code ==levelTable[10] || 

 this.info.code ==levelTable[11]|| this.info.code ==levelTable[12]|| this.info.code ==levelTable[0]|| this.info.code ==levelTable[13] ){

			int mistLevel = this.level - levelTable[2] + levelTable[3];

			return GameUtils.replaceAll(this.info.name, "#", String.valueOf(this.level)) +
 " (" +mistLevel +"-" +this.level +")";
		}	
		else if(this.info.code ==levelTable[14] || 
this.info.code == levelTable[15]||
 this.info.code == levelTable[16]|| 
this.info.code == levelTable[17]|| 
this.info.code == levelTable[2] || 
this.info.code == levelTable[18] ||
 this.info.code == levelTable[19]||
 this.info.code == levelTable[20]|| 
this.info.code == levelTable[21]|| 
this.info.code == levelTable[22]|| 
this.info.code == levelTable[23]|| 
this.info.code == levelTable[24]|| 
this.info.code == levelTable[25]){

			int mistLevel = this.level - levelTable[17] + levelTable[3];

			return GameUtils.replaceAll(this.info.name, "#", String.valueOf(this.level)) +
 " (" +mistLevel +"-" +this.level +")";
		}else if(this.info.code ==levelTable[26]){

			int mistLevel = this.level - levelTable[15] + levelTable[3];

			return GameUtils.replaceAll(this.info.name, "#", String.valueOf(this.level)) +
 " (" +mistLevel +"-" +this.level +")";
		} else if (this.info.kind == levelTable[0]) {
			String s1 = formatLevel(this.level);
			return GameUtils.replaceAll(this.info.name, "#", s1);
		} else {
			return GameUtils.replaceAll(this.info.name, "#", String.valueOf(this.level));
		}
	}
	// Unpacks the decoded string into ints, four chars per value
private static void initLevelTable() {
		String s = tableSource;
		// Chars left over beyond a multiple of four are ignored.
		int count = s.length() / 4;
		levelTable = new int[count];
		for (int i = 0; i < count; i++)
			levelTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
					(s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
	}

private static String formatLevel(int l) {

		// A level divisible by entry 1 prints as a whole number, and one divisible by entry 2 gets
		// one digit after the point. Otherwise the remainder modulo entry 2 is appended as further
		// digits by string concatenation.
		if (l % levelTable[1] == 0) {
			return String.valueOf(l / levelTable[1]);
		} else if (l % levelTable[2] == 0) {
			 return l / levelTable[1]+"."+ (l % levelTable[1]) / levelTable[2];
		} else {
			 return l / levelTable[1] + "." + (l % levelTable[1]) / levelTable[2] + l % levelTable[2];
		} 
	}
public final String shortLabel() {
		if (this.info.kind == levelTable[0]) {
			String s = formatLevel(this.level);
			return GameUtils.replaceAll(this.info.name, "#", s);
		} else {
			return GameUtils.replaceAll(this.info.name, "#", String.valueOf(this.level));
		}
	}

}
