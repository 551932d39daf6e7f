/*
 * Wraps an MIDP Graphics so callers work in logical units. Each call that takes coordinates
 * multiplies them by the shared static scale before passing them on, and the offset and image-size
 * getters divide by scale to convert back. The static initializer sets scale and a table of ints:
 * it decodes a byte payload into text, packs every four characters into one int, then reads scale
 * from the third entry. drawArc takes its angles from the first two table entries. Instances need
 * graphics assigned before any drawing call.
 */
package game10;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {
	/**
	 * Shared by every instance and set once in the static block from codeTable[2]; with scale 2,
	 * fillRect(3, 4, 10, 5) becomes fillRect(6, 8, 20, 10), and a zero here would make the getters
	 * throw ArithmeticException.
	 */
	public static int scale;
	/**
	 * Null after the no-arg constructor, so it must be assigned before any drawing or offset call.
	 */
	public Graphics graphics;
	/**
	 * Filled by unpackCodes; entries 0 and 1 are drawArc angles, entry 2 is scale, and the rest
	 * are indexes and values used in the static block.
	 */
	private static int[] codeTable;
	/**
	 * Result of decodeText, read once by unpackCodes.
	 */
	private static String packedText;
	
	
	public ScaledGraphics(Graphics g)	{	graphics = g; }
	
	public ScaledGraphics()	{	super();	}
	
	/**
	 * Graphics.translate is cumulative, so repeated calls add up; with scale 2, translate(5, 3)
	 * shifts the device origin by (10, 6).
	 */
	public final void translate(int x, int y)	{
		final int sx = x * scale;
		final int sy = y * scale;
		graphics.translate(sx, sy);
	}
	
	public final void drawRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight)	{
		final int sx = x * scale;
		final int sy = y * scale;
		final int sw = w * scale;
		final int sh = h * scale;
		final int saw = arcWidth * scale;
		final int sah = arcHeight * scale;
		graphics.drawRoundRect(sx, sy, sw, sh, saw, sah);
	}
	
	public final void fillRect(int x, int y, int w, int h)	{
		final int sx = x * scale;
		final int sy = y * scale;
		final int sw = w * scale;
		final int sh = h * scale;
		graphics.fillRect(sx, sy, sw, sh);
	}
	
	public final void setColor(int rgbColor)	{
		graphics.setColor(rgbColor);
	}
	
	/**
	 * Must run after initPackedText; a null packedText would throw here. Four characters form one
	 * int, most significant first, and any trailing characters beyond a multiple of four are
	 * dropped. For example, characters 0, 0, 1, 2 give 258. A character above 0xFF would overlap
	 * the bits of its neighbour.
	 */
	private static void unpackCodes() {
		String src = packedText;
		int count = src.length() / 4;
		codeTable = new int[count];
		for (int i = 0; i < count; i++) {
			codeTable[i] = (src.charAt(i * 4) << 24)
					| (src.charAt(i * 4 + 1) << 16)
					| (src.charAt(i * 4 + 2) << 8)
					| src.charAt(i * 4 + 3);
		}
	}
	
	
	/**
	 * Integer division truncates, so a device translation of 7 at scale 2 reports 3.
	 */
	public final int getOffsetY()	{
		return graphics.getTranslateY() / scale;
	}
	
	// the angle arguments are ignored; the arc angles come from the code table
	public final void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle)	{
		final int sx = x * scale;
		final int sy = y * scale;
		final int sw = w * scale;
		final int sh = h * scale;
		graphics.drawArc(sx,sy,sw,sh,codeTable[0],codeTable[1]);
	}
	
	/**
	 * Converts pixel width to logical units with truncation; width 15 at scale 2 gives 7.
	 */
	public static int getImageWidth(Image img)	{
		return img.getWidth() / scale;
	}
	
	/**
	 * Fills a fixed 254-byte blob whose last two bytes are a checksum, then stores the decoded
	 * text for unpackCodes.
	 */
	private static void initPackedText() {
		byte[] payload = new byte[254];
		payload[0]=(byte)129;payload[1]=(byte)184;payload[2]=(byte)128;payload[3]=(byte)134;payload[4]=(byte)212;payload[5]=(byte)254;payload[6]=(byte)178;payload[7]=(byte)82;
		payload[8]=(byte)36;payload[9]=(byte)212;payload[10]=(byte)12;payload[11]=(byte)224;payload[12]=(byte)60;payload[13]=(byte)18;payload[14]=(byte)79;payload[15]=(byte)106;
		payload[16]=(byte)81;payload[17]=(byte)104;payload[18]=(byte)112;payload[19]=(byte)254;payload[20]=(byte)228;payload[21]=(byte)174;payload[22]=(byte)227;payload[23]=(byte)54;
		payload[24]=(byte)116;payload[25]=(byte)228;payload[26]=(byte)220;payload[27]=(byte)49;payload[28]=(byte)204;payload[29]=(byte)194;payload[30]=(byte)127;payload[31]=(byte)65;
		payload[32]=(byte)33;payload[33]=(byte)24;payload[34]=(byte)32;payload[35]=(byte)246;payload[36]=(byte)52;payload[37]=(byte)94;payload[38]=(byte)19;payload[39]=(byte)86;
		payload[40]=(byte)68;payload[41]=(byte)180;payload[42]=(byte)172;payload[43]=(byte)137;payload[44]=(byte)156;payload[45]=(byte)242;payload[46]=(byte)175;payload[47]=(byte)175;
		payload[48]=(byte)241;payload[49]=(byte)200;payload[50]=(byte)16;payload[51]=(byte)89;payload[52]=(byte)68;payload[53]=(byte)14;payload[54]=(byte)67;payload[55]=(byte)100;
		payload[56]=(byte)148;payload[57]=(byte)68;payload[58]=(byte)124;payload[59]=(byte)170;payload[60]=(byte)172;payload[61]=(byte)162;payload[62]=(byte)223;payload[63]=(byte)92;
		payload[64]=(byte)193;payload[65]=(byte)248;payload[66]=(byte)192;payload[67]=(byte)206;payload[68]=(byte)148;payload[69]=(byte)62;payload[70]=(byte)115;payload[71]=(byte)49;
		payload[72]=(byte)228;payload[73]=(byte)20;payload[74]=(byte)76;payload[75]=(byte)63;payload[76]=(byte)124;payload[77]=(byte)82;payload[78]=(byte)15;payload[79]=(byte)200;
		payload[80]=(byte)145;payload[81]=(byte)168;payload[82]=(byte)176;payload[83]=(byte)194;payload[84]=(byte)164;payload[85]=(byte)238;payload[86]=(byte)163;payload[87]=(byte)207;
		payload[88]=(byte)52;payload[89]=(byte)36;payload[90]=(byte)28;payload[91]=(byte)199;payload[92]=(byte)12;payload[93]=(byte)2;payload[94]=(byte)63;payload[95]=(byte)182;
		payload[96]=(byte)97;payload[97]=(byte)88;payload[98]=(byte)96;payload[99]=(byte)171;payload[100]=(byte)244;payload[101]=(byte)158;payload[102]=(byte)211;payload[103]=(byte)124;
		payload[104]=(byte)4;payload[105]=(byte)244;payload[106]=(byte)236;payload[107]=(byte)53;payload[108]=(byte)220;payload[109]=(byte)50;payload[110]=(byte)111;payload[111]=(byte)196;
		payload[112]=(byte)49;payload[113]=(byte)8;payload[114]=(byte)80;payload[115]=(byte)121;payload[116]=(byte)4;payload[117]=(byte)78;payload[118]=(byte)3;payload[119]=(byte)23;
		payload[120]=(byte)84;payload[121]=(byte)132;payload[122]=(byte)188;payload[123]=(byte)99;payload[124]=(byte)236;payload[125]=(byte)226;payload[126]=(byte)159;payload[127]=(byte)21;
		payload[128]=(byte)1;payload[129]=(byte)56;payload[130]=(byte)0;payload[131]=(byte)119;payload[132]=(byte)84;payload[133]=(byte)126;payload[134]=(byte)51;payload[135]=(byte)120;
		payload[136]=(byte)164;payload[137]=(byte)84;payload[138]=(byte)140;payload[139]=(byte)248;payload[140]=(byte)188;payload[141]=(byte)146;payload[142]=(byte)207;payload[143]=(byte)129;
		payload[144]=(byte)209;payload[145]=(byte)232;payload[146]=(byte)240;payload[147]=(byte)115;payload[148]=(byte)100;payload[149]=(byte)46;payload[150]=(byte)99;payload[151]=(byte)22;
		payload[152]=(byte)244;payload[153]=(byte)100;payload[154]=(byte)92;payload[155]=(byte)156;payload[156]=(byte)76;payload[157]=(byte)66;payload[158]=(byte)255;payload[159]=(byte)172;
		payload[160]=(byte)161;payload[161]=(byte)152;payload[162]=(byte)160;payload[163]=(byte)112;payload[164]=(byte)180;payload[165]=(byte)222;payload[166]=(byte)147;payload[167]=(byte)195;
		payload[168]=(byte)196;payload[169]=(byte)52;payload[170]=(byte)44;payload[171]=(byte)235;payload[172]=(byte)28;payload[173]=(byte)114;payload[174]=(byte)47;payload[175]=(byte)91;
		payload[176]=(byte)113;payload[177]=(byte)72;payload[178]=(byte)144;payload[179]=(byte)21;payload[180]=(byte)196;payload[181]=(byte)142;payload[182]=(byte)195;payload[183]=(byte)240;
		payload[184]=(byte)20;payload[185]=(byte)196;payload[186]=(byte)252;payload[187]=(byte)54;payload[188]=(byte)44;payload[189]=(byte)34;payload[190]=(byte)95;payload[191]=(byte)215;
		payload[192]=(byte)65;payload[193]=(byte)120;payload[194]=(byte)64;payload[195]=(byte)58;payload[196]=(byte)20;payload[197]=(byte)190;payload[198]=(byte)243;payload[199]=(byte)173;
		payload[200]=(byte)100;payload[201]=(byte)148;payload[202]=(byte)204;payload[203]=(byte)172;payload[204]=(byte)252;payload[205]=(byte)210;payload[206]=(byte)143;payload[207]=(byte)52;
		payload[208]=(byte)17;payload[209]=(byte)40;payload[210]=(byte)48;payload[211]=(byte)105;payload[212]=(byte)36;payload[213]=(byte)110;payload[214]=(byte)35;payload[215]=(byte)90;
		payload[216]=(byte)180;payload[217]=(byte)164;payload[218]=(byte)156;payload[219]=(byte)186;payload[220]=(byte)140;payload[221]=(byte)130;payload[222]=(byte)191;payload[223]=(byte)227;
		payload[224]=(byte)225;payload[225]=(byte)216;payload[226]=(byte)224;payload[227]=(byte)68;payload[228]=(byte)116;payload[229]=(byte)30;payload[230]=(byte)83;payload[231]=(byte)247;
		payload[232]=(byte)132;payload[233]=(byte)116;payload[234]=(byte)108;payload[235]=(byte)11;payload[236]=(byte)92;payload[237]=(byte)178;payload[238]=(byte)239;payload[239]=(byte)142;
		payload[240]=(byte)177;payload[241]=(byte)136;payload[242]=(byte)208;payload[243]=(byte)147;payload[244]=(byte)132;payload[245]=(byte)206;payload[246]=(byte)131;payload[247]=(byte)196;
		payload[248]=(byte)212;payload[249]=(byte)4;payload[250]=(byte)60;payload[251]=(byte)10;payload[252]=(byte)51;payload[253]=(byte)144;
		packedText = decodeText(payload);
	}
	
	
	/**
	 * Same truncating conversion as getImageWidth, applied to height.
	 */
	public static int getImageHeight(Image img)	{
		return img.getHeight() / scale;
	}
	
	/**
	 * The source rectangle is scaled as well as the destination, so the image is addressed in
	 * scaled pixels; transform and anchor pass through unchanged.
	 */
	public final void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor)	{
		final int sx = x * scale;
		final int sy = y * scale;
		final int srcx = srcX * scale;
		final int srcy = srcY * scale;
		final int sw = width * scale;
		final int sh = height * scale;
		graphics.drawRegion(image,srcx,srcy,sw,sh,transform,sx,sy,anchor);
	}
	
	/**
	 * Only the position is scaled; the image is drawn at its own pixel size.
	 */
	public final void drawImage(Image img, int x, int y, int anchor)	{
		final int sx = x * scale;
		final int sy = y * scale;
		graphics.drawImage(img,sx,sy,anchor);
	}
	
	public final void drawLine(int x1, int y1, int x2, int y2)	{
		final int sx1 = x1 * scale;
		final int sy1 = y1 * scale;
		final int sx2 = x2 * scale;
		final int sy2 = y2 * scale;
		graphics.drawLine(sx1,sy1,sx2,sy2);
	}
	
	/**
	 * Arc sizes are scaled too, so rounded corners keep their shape at any scale.
	 */
	public final void fillRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight)	{
		final int sx = x * scale;
		final int sy = y * scale;
		final int sw = w * scale;
		final int sh = h * scale;
		final int saw = arcWidth * scale;
		final int sah = arcHeight * scale;
		graphics.fillRoundRect(sx, sy, sw, sh, saw, sah);
	}
	
	public final void drawRect(int x, int y, int w, int h)	{
		final int sx = x * scale;
		final int sy = y * scale;
		final int sw = w * scale;
		final int sh = h * scale;
		graphics.drawRect(sx, sy, sw, sh);
	}
	
	static {
		// Order matters: decoding must produce packedText, unpacking must fill codeTable, and only
		// then can scale be read.
		initPackedText();
		unpackCodes();
		scale = codeTable[2];
		// The array length comes from entry 3, and every index written below must be less than it,
		// or an ArrayIndexOutOfBoundsException is thrown during class initialization.
		char[] m = new char[codeTable[3]];
		m[codeTable[0]]=(char)codeTable[4];
		m[codeTable[2]]=(char)codeTable[5];
		m[codeTable[6]]=(char)codeTable[5];
		m[codeTable[7]]=(char)codeTable[8];
		m[codeTable[9]]=(char)codeTable[10];
		m[codeTable[11]]=(char)codeTable[12];
		m[codeTable[13]]=(char)codeTable[12];
		m[codeTable[14]]=(char)codeTable[15];
		m[codeTable[16]]=(char)codeTable[15];
		m[codeTable[17]]=(char)codeTable[18];
		m[codeTable[19]]=(char)codeTable[20];
		m[codeTable[21]]=(char)codeTable[15];
		m[codeTable[22]]=(char)codeTable[23];
		m[codeTable[24]]=(char)codeTable[25];
		m[codeTable[26]]=(char)codeTable[27];
		m[codeTable[28]]=(char)codeTable[29];
		m[codeTable[30]]=(char)codeTable[31];
		m[codeTable[32]]=(char)codeTable[5];
		m[codeTable[33]]=(char)codeTable[34];
		m[codeTable[35]]=(char)codeTable[36];
		m[codeTable[37]]=(char)codeTable[27];
		m[codeTable[38]]=(char)codeTable[29];
		m[codeTable[39]]=(char)codeTable[40];
		m[codeTable[41]]=(char)codeTable[20];
		m[codeTable[42]]=(char)codeTable[25];
		m[codeTable[43]]=(char)codeTable[44];
		m[codeTable[45]]=(char)codeTable[31];
		m[codeTable[46]]=(char)codeTable[47];
		m[codeTable[48]]=(char)codeTable[12];
		m[codeTable[49]]=(char)codeTable[50];
		m[codeTable[51]]=(char)codeTable[8];
		m[codeTable[52]]=(char)codeTable[40];
		m[codeTable[53]]=(char)codeTable[54];
		m[codeTable[55]]=(char)codeTable[15];
		m[codeTable[56]]=(char)codeTable[34];
		m[codeTable[57]]=(char)codeTable[58];
		m[codeTable[59]]=(char)codeTable[25];
		m[codeTable[60]]=(char)codeTable[5];
		m[codeTable[61]]=(char)codeTable[58];
		m[codeTable[62]]=(char)codeTable[5];
		new String(m);
	}
	
	/**
	 * The last two bytes hold a big-endian 16-bit checksum and the rest is data. Each data byte is
	 * XORed with a position mask and a key byte, and then a second key byte is subtracted. The
	 * result is accepted only when its rolling checksum matches.
	 */
	private static String decodeText(byte[] blob) {
		// Needs at least two bytes so that the checksum can be read.
		int dataLen = blob.length - 2;
		int chk = ((blob[dataLen] & 0xFF) << 8) | (blob[dataLen + 1] & 0xFF);
		byte[] out = new byte[dataLen];
		byte[] key = {};
		for (int i = 0; i < out.length; i++) {
			int enc = blob[i] & 0xFF;
			// (i * 13) & 0xFF varies the mask by position; for i = 20 it is 260 & 255 = 4. The key
			// indexes are masked to the range 0 to 15.
			out[i] = (byte) ((enc ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
		}
		int sum = 0;
		for (int j = 0; j < out.length; j++) {
			// A rolling hash kept to 16 bits so that it is comparable with chk; the bytes 1, 2
			// give 1 and then 1 * 31 + 2 = 33.
			sum = (sum * 31 + (out[j] & 0xFF)) & 0xFFFF;
		}
		// On a mismatch the text is empty, which leaves codeTable empty.
		if (sum != chk) {
			return "";
		}
		try {
			// The decoded bytes are read as UTF-8; an encoding failure also yields empty text.
			return new String(out, 0, out.length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}
	
	/**
	 * The horizontal counterpart of getOffsetY, with the same truncating division.
	 */
	public final int getOffsetX()	{
		return graphics.getTranslateX() / scale;
	}
	
	/**
	 * Replaces the current clip, and Graphics interprets it relative to the translated origin, so
	 * it lines up with the scaled drawing calls.
	 */
	public final void setClip(int x, int y, int w, int h)	{
		final int sx = x * scale;
		final int sy = y * scale;
		final int sw = w * scale;
		final int sh = h * scale;
		graphics.setClip(sx, sy, sw, sh);
	}
}
