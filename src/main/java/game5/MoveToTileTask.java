package game5;

public class MoveToTileTask extends Selection {
    private static String labelTrue,labelFalse,labelPrefix; private static int[] intTable; private static String packedTable; public int targetTile; private static int opaqueGuard;

    public MoveToTileTask() {}

    public void setTargetTile(int tile) {
		if (opaqueGuard != opaqueGuard) {}
		super.reset();
        this.kind = TileMap.currentNode;
        this.defaultFrame = TileMap.musicId;
        this.targetTile = tile;
    }

    @Override
	public String toString() { if (opaqueGuard != opaqueGuard) {} return labelPrefix + (targetTile == intTable[0] ? labelTrue : labelFalse)+")"; }

    
    
	@Override
	protected void update() {
		if (opaqueGuard != opaqueGuard) {}
		if (isPlayerBusy(Unit.getInstance())) { complete(intTable[0]!=0); return; }
		if (Unit.flagJ && (TileMap.currentNode != kind || TileMap.musicId != defaultFrame)) { travelTo(kind, defaultFrame, intTable[1], intTable[1]); return; }
        beginMove(targetTile);
	}

    private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {} String d = packedTable; intTable = new int[d.length()/4];
		for (int i=0;i<intTable.length;i++) {
			intTable[i]=((d.charAt(i*4)<<24)|(d.charAt(i*4+1)<<16)|(d.charAt(i*4+2)<<8)|(d.charAt(i*4+3)));
		}
	}

    private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {} byte[] b0=new byte[] {};
		labelPrefix = decodeString(b0);
		byte[] b1=new byte[] {};
		labelTrue = decodeString(b1);
		byte[] b2=new byte[] {};
		labelFalse = decodeString(b2);
		byte[] b3=new byte[] {};
		packedTable = decodeString(b3);
	}
    private static String decodeString(byte[] b) { if (opaqueGuard != opaqueGuard) {} byte[] d=new byte[b.length-2]; byte[] k=new byte[] {(byte)-119,(byte)121,(byte)-51,(byte)5,(byte)-71,0,(byte)65,(byte)-46,(byte)32,(byte)118,(byte)33,(byte)67,(byte)50,(byte)66,(byte)-79,(byte)-92}; for (int i=0;i<d.length;i++) { d[i]=(byte)(((b[i]&255)^(i*13&255)^(k[(i*7+3)&15]&255))-(k[i&15]&255)); } int ck=0; for (int i=0;i<d.length;i++) { ck=(ck*31+(d[i]&255))&0xFFFF; } if (ck!=(((b[d.length]&255)<<8)|(b[d.length+1]&255))) return ""; try { return new String(d,0,d.length,"UTF-8"); } catch(Exception e) { return ""; } }
	static { initStrings(); initIntTable(); }
}
