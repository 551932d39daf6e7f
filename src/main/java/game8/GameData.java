/*
 * Record of plain public fields that other code fills and reads directly. It holds per-instance
 * arrays of sprites, frames, tile rows, masks, images and raw bytes, plus a group of static fields
 * shared by all instances and readable without one. The only work the class does is sizing tiles
 * and flags in the constructor. Both use a length taken from numTable, which the static block
 * decodes before any instance is built.
 */
package game8;

import javax.microedition.lcdui.Image;

public final class GameData {
	private static String constantsText;
	private static int[] numTable;
	private static int guardFlag;
	public int level;
	public String label;
	
	public short code;
	
	public Particle2[] sprites;
	public LevelData[] frames;
	
	public byte[] extra;
	public byte[][] tiles;
	public byte[] flags;
	public byte[] pixels;
	public byte[][] masks;
	public Image[] images;
	
	public byte kind;
	public byte count;
	public byte version;
	/**
	 * The cast keeps only the low 8 bits of numTable[0].
	 */
	public byte flagsByte = (byte) numTable[0];



	static { initConstants(); initNumbers(); }
	public GameData()
	{
		// tiles starts as numTable[1] null rows, and each row has to be assigned before it is
		// read. flags has the same length, zero-filled.
		tiles=new byte[numTable[1]][];
		flags= new byte[numTable[1]];
	}
	
	
	/**
	 * Must precede initNumbers, which parses constantsText into numTable.
	 */
	private static void initConstants(){
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		byte[] b=new byte[]{ (byte)254, (byte)50, (byte)70, (byte)203, (byte)221, (byte)231, (byte)132, (byte)19, (byte)0, (byte)4  };
		constantsText=decodeString(b);
	}

	private static void initNumbers(){
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		String s=constantsText;
		int n=s.length()/4;
		numTable=new int[n];
		for(int i=0;i<n;i++)
			numTable[i]=(s.charAt(i*4)<<24)|(s.charAt(i*4+1)<<16)|(s.charAt(i*4+2)<<8)|s.charAt(i*4+3);
	}

	/**
	 * Same decoding as in the other classes: a per-index XOR and subtraction, then a 16-bit
	 * times-31 checksum checked against the last two bytes, returning an empty string on mismatch.
	 */
	private static String decodeString(byte[] b){
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		int n=b.length-2;
		byte[] out=new byte[n];
		byte[] key=new byte[]{  };
		for(int i=0;i<n;i++)
			out[i]=(byte)(((b[i]&0xff)^((i*13)&0xff)^(key[((i*7)+3)&0x0f]&0xff))-(key[(i)&0x0f]&0xff));
		int checksum=0;
		for(int i=0;i<n;i++)
			checksum=((checksum*31)+(out[i]&0xff))&0xffff;
		if(checksum!=((b[n]&0xff)<<8|(b[n+1]&0xff)))
			return "";
		try{ return new String(out,0,n,"UTF-8"); }catch(Exception e){ return ""; }
	}
    public int width;
    /**
     * These static fields are shared by every GameData and outlive any single instance.
     */
    public static boolean overrideXEnabled;
    public static int overrideX;
    public static boolean overrideYEnabled;
    public static int overrideY;
    public static boolean customMode;
    public static int levelIndex;
    public static ActionLabel pendingLabel;
    public static long elapsedA;
    public static long elapsedB;
    public static long startedAt;
    public int frameIndex;
}
