package game8;

public final class BotAttackHandler extends BaseHandler {

    private static int[] intTable;
    
    private static String label;
    private static boolean busy;
    private static boolean waiting;
    private static int opaqueGuard;
    private static String encodedData;

    private long stateStartTime;
    private long phaseStartTime;
    private long lastNotifyTime;
    private long lastSpellTime = 0;
    private long lastMoveTime;
    
    static {
        initEncodedStrings();
        initConstants();
        busy = intTable[0] != 0;
        waiting = intTable[0] != 0;
    }
    
    @Override
    public final void refresh() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        super.refresh();
        busy = intTable[0] != 0;
        waiting = intTable[0] != 0;
    }   
    
    // Packs every four chars of the decoded data into one int.
	private static void initConstants() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        final String s = encodedData;
        final int intCount = s.length() / 4;
        intTable = new int[intCount];

        for (int idx = 0; idx < intCount; idx++) {
            intTable[idx] =
                ((int) s.charAt(idx * 4) << 24) |
                ((int) s.charAt(idx * 4 + 1) << 16) |
                ((int) s.charAt(idx * 4 + 2) << 8) |
                ((int) s.charAt(idx * 4 + 3));
        }
    }    
	
	@Override
	public final String toString() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        return label;
    }
	
    /** @noinspection SuspiciousNameCombination*/
	@Override
	protected final void update() {
        int i;

        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        
        if (hasPending()) {
            if (TileMap.animPhase != this.intTable[1]) {
                setWaiting(this.intTable[2] != 0);
                return;
            }
        } else {
            if (!busy && !waiting) {
                if (TileMap.animPhase == this.intTable[3]) {
                    busy = this.intTable[2] != 0;
                    waiting = this.intTable[0] != 0;
                    stateStartTime = System.currentTimeMillis();
                    return;
                }
                if (TileMap.animPhase == SettingsForm2.countLimit && TileMap.fadeAlpha == SettingsForm2.timeLimit) {
                    Creature creature;
                    if ((creature = World.findCreature(this.intTable[0])) != null) {
                        if ((Creature.getInstance().posX != creature.posX) || (Creature.getInstance().posY != creature.posY)) {
                            if(creature != null){
                            	Creature.moveTo(creature.posX, creature.posY);
                            }
                            SessionManager.sleepFor(1000L);
                            return;
                        }
                        for (i = this.intTable[0]; i < World.creatures.size(); i++) {
                        	final Creature creature1 = (Creature) World.creatures.elementAt(i);
                            if (SettingsForm2.isNameListed(creature1.name) && System.currentTimeMillis() - lastNotifyTime >= 5000L) {
                                MessagePacketSender.getInstance().sendShortString((short) this.intTable[4], creature1.name);
                                GameView.clearNewKeys();
                                lastNotifyTime = System.currentTimeMillis();
                                return;
                            }
                        }
                    } else {
                        SessionManager.sleepFor(1000L);
                    }
                    return;
                }
                if (TileMap.animPhase == this.intTable[1] || TileMap.animPhase == this.intTable[5] || TileMap.animPhase == this.intTable[6]) {
                    SessionManager.sleepFor(1000);
                    resetPending();
                    return;
                }
                searchFor(SettingsForm2.countLimit, SettingsForm2.timeLimit, this.intTable[7], this.intTable[7]);
                return;
            } else if (busy && !waiting) {
                if (TileMap.animPhase == this.intTable[1]) {
                    busy = this.intTable[2] != 0;
                    waiting = this.intTable[2] != 0;
                    phaseStartTime = System.currentTimeMillis();
                    return;
                }
                if (TileMap.animPhase == this.intTable[3]) {
                	Creature creature;
                    if ((creature = World.findCreature(this.intTable[0])) != null) {
                        if ((Creature.getInstance().posX != creature.posX) || (Creature.getInstance().posY != creature.posY)) {
                            if(creature != null){
                            	Creature.moveTo(creature.posX, creature.posY);
                            }
                            SessionManager.sleepFor(1000L);
                            lastSpellTime = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - lastSpellTime >= 3000L) {
                            MessagePacketSender.getInstance().sendShortString((short) this.intTable[8], String.valueOf(SettingsForm2.delay));
                            GameView.clearNewKeys();
                            SessionManager.sleepFor(3000L);
                            lastSpellTime = System.currentTimeMillis();
                        }
                    } else {
                        SessionManager.sleepFor(1000L);
                        lastSpellTime = System.currentTimeMillis();
                    }
                    return;
                }
                if (System.currentTimeMillis() - stateStartTime > 30000L) {
                    busy = this.intTable[0] != 0;
                    waiting = this.intTable[0] != 0;
                    return;
                }
            } else if (busy && waiting) {
                if (TileMap.animPhase != this.intTable[1]) {
                    busy = this.intTable[0] != 0;
                    waiting = this.intTable[0] != 0;
                    phaseStartTime = System.currentTimeMillis();
                    SessionManager.sleepFor(2000);
                    return;
                }
                if (System.currentTimeMillis() - phaseStartTime < 59000L) {
                    return;
                }
                Creature target = null;
                for (int idx = this.intTable[0]; idx < World.creatures.size(); idx++) {
                	Creature candidate = (Creature) World.creatures.elementAt(idx);
                    if (SettingsForm2.isNameListed(candidate.name)) {
                        target = candidate;
                        break;
                    }
                }
                if (target == null) {
                	if (System.currentTimeMillis() - phaseStartTime > 300000L) {	
                	    busy = this.intTable[0] != 0;
                	    waiting = this.intTable[0] != 0;
                		phaseStartTime = System.currentTimeMillis();
                    	SessionManager.sleepFor(2000);
                		return;
                	}
                    return;
                }
                if (currentTarget != null) {
                    if (target.health <= 0) {
                        return;
                    }
                    final TimedSprite sprite = currentTarget;
                    Creature playerPos = Creature.getInstance();

                    if (sprite.model.phase == this.intTable[4]) {
                    	MessagePacketSender.getInstance().sendSpriteIndex(sprite.model.spriteIndex);
                    	MessagePacketSender.getInstance().flush();
                    } else {
                        if (sprite.model.phase == this.intTable[2] || sprite.model.phase == this.intTable[8]) {
                        	if ((Trig.absValue(playerPos.posX - target.posX) > sprite.defaultX + this.intTable[9] || Trig.absValue(playerPos.posY - target.posY) > sprite.defaultY + this.intTable[9]) && System.currentTimeMillis() - lastMoveTime > 1500L) {
                                chaseTarget(target, 50L);
                                lastMoveTime = System.currentTimeMillis();
                            }
                        }
                        selectedIds.removeAllElements();
                        selectedUnits.removeAllElements();
                        selectedUnits.addElement(target);
                    	MessagePacketSender.getInstance().sendSpriteIndex(sprite.model.spriteIndex);
                    	MessagePacketSender.getInstance().sendUnitsSplit(selectedIds, selectedUnits, this.intTable[4]);
                    }
                    if (System.currentTimeMillis() - sprite.startTime >= sprite.durationMs + 50L) {
                        sprite.startTime = System.currentTimeMillis();
                        sprite.flashOn = this.intTable[2] != 0;
                        if (!Session.paused) {
                            playerPos.setPosition(World.spriteModels[sprite.model.spriteIndex], this.intTable[0]);
                        }
                    }
                    lastActionTime = System.currentTimeMillis();
                }
                return;
            }
        }
	}
	private static void initEncodedStrings() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        label = decodeString(new byte[] {});
        encodedData = decodeString(new byte[] {});
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        final int len = encoded.length - 2; 
        final byte[] decoded = new byte[len];
        final byte[] key = {};

        for (int i = 0; i < len; i++) {
            decoded[i] = (byte)((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ 
                                ((key[(i * 7 + 3) & 0x0F]) & 0xFF)) - 
                                (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        int check = 0;
        for (int i = 0; i < len; i++) {
            check = ((check * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        final int stored = ((((int)encoded[len]) & 0xFF) << 8) | (((int)encoded[len + 1]) & 0xFF);
        if (check != stored) return "";

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }  
}
