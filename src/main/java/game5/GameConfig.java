package game5;

public class GameConfig {
	private static GameConfig instance;
	public int timeout,delay,offset,pageSize,retryLimit,maxEntries,bufferSize,pageCount,threshold; static private int[] configInts; static private String configText;
	private static int opaqueGuard;
	public GameConfig() {
		this.timeout = configInts[0];
		this.delay = configInts[1];
		this.pageCount = configInts[2];
		this.retryLimit = configInts[3];
		this.pageSize = configInts[4];
		this.bufferSize = configInts[5];
		this.offset = configInts[6];
		this.maxEntries = configInts[7];
		this.threshold = configInts[8];
	}
	public static GameConfig getInstance() { if (opaqueGuard != opaqueGuard) {} return instance; }
	private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {} String d = configText; configInts = new int[d.length()/4]; for (int i=0;i<configInts.length;i++) { configInts[i]=((d.charAt(i*4)<<24)|(d.charAt(i*4+1)<<16)|(d.charAt(i*4+2)<<8)|(d.charAt(i*4+3))); }
	}
	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {} byte[] b0=new byte[] {};
		configText = decodeString(b0);
	}
	private static String decodeString(byte[] b) { if (opaqueGuard != opaqueGuard) {} byte[] d=new byte[b.length-2]; byte[] k=new byte[] {(byte)-119,(byte)121,(byte)-51,(byte)5,(byte)-71,0,(byte)65,(byte)-46,(byte)32,(byte)118,(byte)33,(byte)67,(byte)50,(byte)66,(byte)-79,(byte)-92}; for (int i=0;i<d.length;i++) { d[i]=(byte)(((b[i]&255)^(i*13&255)^(k[(i*7+3)&15]&255))-(k[i&15]&255)); } int ck=0; for (int i=0;i<d.length;i++) { ck=(ck*31+(d[i]&255))&0xFFFF; } if (ck!=(((b[d.length]&255)<<8)|(b[d.length+1]&255))) return ""; try { return new String(d,0,d.length,"UTF-8"); } catch(Exception e) { return ""; } }
	// The instance is created only after the value table has been decoded.
	static { initStrings(); initIntTable(); instance = new GameConfig(); }
}
