package game5;

public class ItemUseTask extends Selection {
    private static String taskLabel; private static int[] intTable; private static String packedTable; private int itemType; private static int opaqueGuard;

    public ItemUseTask(int itemType) { reset(); this.itemType = itemType; }

    @Override
	public String toString() { if (opaqueGuard != opaqueGuard) {} return taskLabel; }

    
    
	@Override
	protected void update() {
		if (opaqueGuard != opaqueGuard) {}
		if (isPlayerBusy(Unit.getInstance())) { complete(intTable[0]!=0); return; }
        if (World.findUnit(intTable[1]) != null && (Math.abs(World.findUnit(intTable[1]).posX - Unit.getInstance().posX) > intTable[2] || Math.abs(World.findUnit(intTable[1]).posY - Unit.getInstance().posY) > intTable[2])) {
            Unit.moveTo(World.findUnit(intTable[1]).posX, World.findUnit(intTable[1]).posY);
        }
        World.getSession().setDelay(intTable[3]);
        if (Settings2.getQueueSize() > 0) {
            for (int i = intTable[0]; i < Unit.getInstance().buffs.length; i++) {
                Message mq = Unit.getInstance().buffs[i];
                if (itemType == intTable[4]) {
                    if (mq != null) { ServerSender.getInstance().sendByteE(mq.width); Engine.sleepQuietly(10); }
                }
                else if (mq != null && mq.info.type == itemType) {
                    ServerSender.getInstance().sendByteE(mq.width); Engine.sleepQuietly(10);
                }
            }
        }
        Engine.sleepQuietly(1000);
        Settings2.pendingTarget = null;
    }

    private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {} String d = packedTable; intTable = new int[d.length()/4];
		for (int i=0;i<intTable.length;i++) {
			intTable[i]=((d.charAt(i*4)<<24)|(d.charAt(i*4+1)<<16)|(d.charAt(i*4+2)<<8)|(d.charAt(i*4+3)));
		}
	}
    private static String decodeString(byte[] b) { if (opaqueGuard != opaqueGuard) {} byte[] d=new byte[b.length-2]; byte[] k=new byte[] {(byte)-119,(byte)121,(byte)-51,(byte)5,(byte)-71,0,(byte)65,(byte)-46,(byte)32,(byte)118,(byte)33,(byte)67,(byte)50,(byte)66,(byte)-79,(byte)-92}; for (int i=0;i<d.length;i++) { d[i]=(byte)(((b[i]&255)^(i*13&255)^(k[(i*7+3)&15]&255))-(k[i&15]&255)); } int ck=0; for (int i=0;i<d.length;i++) { ck=(ck*31+(d[i]&255))&0xFFFF; } if (ck!=(((b[d.length]&255)<<8)|(b[d.length+1]&255))) return ""; try { return new String(d,0,d.length,"UTF-8"); } catch(Exception e) { return ""; } }
	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {} byte[] b0=new byte[] {(byte)-43,(byte)87,(byte)-75,(byte)69,(byte)24,(byte)-69,(byte)-44,(byte)-123,(byte)21,(byte)-19,(byte)126,0,(byte)-9};
		taskLabel = decodeString(b0);
		byte[] b1=new byte[] {};
		packedTable = decodeString(b1);
	}
	static { initStrings(); initIntTable(); }
}
