package game5;

public final class AutoMoveTask extends Selection {
	
	private long lastActionTime = 0;
	
    private static String labelActive,labelPaused,labelIdle; private static int[] intTable; private static String packedTable; private static int opaqueGuard;
    private boolean fightEnabled = false,followMode = false; private int targetMode = intTable[0]; private String targetName = null;

    public final void startTask(int fm, int halftile, boolean en, boolean en2, int mode, String name) {
    	if (opaqueGuard != opaqueGuard) {}
		super.reset();
		
		
		
		
        this.kind = fm;
        this.defaultFrame = halftile;
        this.clock = TileMap.isActionKey(fm);
        this.fightEnabled = en;
        this.followMode = en2;
        targetMode = mode == intTable[1] ? intTable[1] : intTable[0];
        targetName = targetMode == intTable[1] && name != null ? name : null;
        this.pixelTable = intTable[1] != 0;
    }

    public final void startTask(int fm, int halftile, boolean en, boolean en2) {
		if (opaqueGuard != opaqueGuard) {}
		startTask(fm, halftile, en, en2, intTable[0], null);
	}

    public final String toString() {
		if (opaqueGuard != opaqueGuard) {}
		if (fightEnabled && followMode) return labelActive;
		if (followMode) return labelPaused;
		return labelIdle;
	}

    public boolean hasOtherPlayer() {
		if (opaqueGuard != opaqueGuard) {}
		if (pixelTable && World.nodes.size()>0 && ((Node)World.nodes.firstElement()).id != Unit.getInstance().teamId) { return intTable[1] != 0; }
		return intTable[0] != 0;
	}

    private Unit findTarget() {
		if (opaqueGuard != opaqueGuard) {}
		if (targetMode == 0) { if (World.nodes.size()>0) { return ((Node)World.nodes.firstElement()).target; } return null; }
		if (targetName == null || targetName.length() == 0) return null;
		Unit f = Engine.findProfile(targetName); if (f != null) return f;
		for (int j=intTable[0]; j<World.nodes.size(); j++) { Node ne=(Node)World.nodes.elementAt(j); if (ne != null && ne.target != null && ne.target.displayName != null && ne.target.displayName.equals(targetName)) return ne.target; }
		return null;
	}

    @Override
    public final void update() {
		if (opaqueGuard != opaqueGuard) {}
		Unit u=Unit.getInstance();
		if (Selection.isPlayerBusy(u)) { Selection.complete(intTable[1]!=0); return; }
		if (TileMap.currentNode == kind && (clock || defaultFrame == TileMap.musicId)) {
			Settings2.refresh(); u=Unit.getInstance();
			
			
			if (followMode && World.nodes.size() > intTable[1] && u.inputState.state == intTable[3]) {
			    for (int i = intTable[0]; i < u.effectQueue.size(); i++) {
			        Unit2 fl;
			        if ((fl = (Unit2)u.effectQueue.elementAt(i)) != null && fl.sprite.dead == intTable[4]) {
			            if (System.currentTimeMillis() - lastActionTime > 3000) {
			                for (int j = intTable[0]; j < World.nodes.size(); j++) {
			                    Node node;
			                    if ((node = (Node)World.nodes.elementAt(j)).id != u.teamId) {
			                        if (node.target != null && node.target.currentEnergy <= 0) {
			                            int sx = u.posX, sy = u.posY; Unit ne = node.target;
			                            Unit.moveTo(ne.posX, ne.posY); Engine.sleepQuietly(500);
			                            if (Selection.isPlayerBusy(ne)) {
			                                lastActionTime = System.currentTimeMillis();
			                                ServerSender.getInstance().sendIntK(node.id);
			                                fl.flashStart = System.currentTimeMillis(); fl.flashing = intTable[1]!=0;
			                                u.playEffect(World.worldObjects[fl.sprite.hasLevel], intTable[0]); Engine.sleepQuietly(1000);
			                            }
			                            Unit.moveTo(sx, sy); return;
			                        }
			                    }
			                }
			            }
			            break;
			        }
			    }
			}
			
			Unit fte=findTarget(); boolean doFight = targetMode == intTable[1] ? fte != null ? intTable[1] != 0 : intTable[0] != 0 : ((hasOtherPlayer() && fte != null) ? intTable[1] != 0 : intTable[0] != 0);
			if (fightEnabled && doFight && u.inputState.state == intTable[3]) {
				for (int i=intTable[0]; i<u.effectQueue.size(); i++) { Unit2 fl; if ((fl = (Unit2)u.effectQueue.elementAt(i)) == null || fl.isFlashing() || fl.sprite.dead != intTable[5] || (fl.sprite.hasLevel >= intTable[6] && fl.sprite.hasLevel <= intTable[7])) continue; System.currentTimeMillis();
					for (int j=intTable[0]; j<fte.effectQueue.size(); j++) { fte.effectQueue.elementAt(j); }
					int sx = u.posX, sy = u.posY;
					Unit.moveTo(fte.posX, fte.posY); Engine.sleepQuietly(200); Unit.moveTo(fte.posX, fte.posY);
					ServerSender.getInstance().sendShortD(fl.sprite.hasLevel);
					ServerSender.getInstance().sendCurrentState();
					fl.flashStart = System.currentTimeMillis(); fl.flashing = intTable[1]!=0;
					u.playEffect(World.worldObjects[fl.sprite.hasLevel], intTable[0]); Engine.sleepQuietly(1500);
					Unit.moveTo(sx, sy); return;
				}
			}
			return;
		}
		travelTo(kind, defaultFrame, intTable[2], intTable[2]);
	}

    private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {} String d = packedTable; intTable = new int[d.length()/4];
		for (int i=0;i<intTable.length;i++) {
			intTable[i]=((d.charAt(i*4)<<24)|(d.charAt(i*4+1)<<16)|(d.charAt(i*4+2)<<8)|(d.charAt(i*4+3)));
		}
	}
    private static String decodeString(byte[] b) { if (opaqueGuard != opaqueGuard) {} byte[] d=new byte[b.length-2]; byte[] k=new byte[] {(byte)-119,(byte)121,(byte)-51,(byte)5,(byte)-71,0,(byte)65,(byte)-46,(byte)32,(byte)118,(byte)33,(byte)67,(byte)50,(byte)66,(byte)-79,(byte)-92}; for (int i=0;i<d.length;i++) { d[i]=(byte)(((b[i]&255)^(i*13&255)^(k[(i*7+3)&15]&255))-(k[i&15]&255)); } int ck=0; for (int i=0;i<d.length;i++) { ck=(ck*31+(d[i]&255))&0xFFFF; } if (ck!=(((b[d.length]&255)<<8)|(b[d.length+1]&255))) return ""; try { return new String(d,0,d.length,"UTF-8"); } catch(Exception e) { return ""; } }
	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {} byte[] b0=new byte[] {};
		labelActive = decodeString(b0);
		byte[] b1=new byte[] {};
		labelPaused = decodeString(b1);
		byte[] b2=new byte[] {};
		labelIdle = decodeString(b2);
		byte[] b3=new byte[] {};
		packedTable = decodeString(b3);
	}
	static { initStrings(); initIntTable(); }
}
