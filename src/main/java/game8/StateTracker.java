package game8;

import java.util.Calendar;
import java.util.TimeZone;

public class StateTracker extends BaseHandler {

    public static boolean active;
    private boolean firstRun;

    // ---- Staged cycle flags ----
    public static boolean stage1, stage2, stage3;
    public static boolean stage4, stage5, stage6;
    public static boolean ready, initialized;
    private long startTime;
    private long lastActionTime;
    private long lastScanTime;
    private long lastRetryTime = 0;
    public static boolean pending;
    public static boolean wasActive;

    private static String waitLogMessage;
    private static String staleMessage;
    private static String reconnectMessage;
    private static String idleMessage;
    private static String labelPrefix;
    private static String timeZoneId;
    private static String encodedTable;

    private static int opaqueGuard;
    private static int[] constants;

    static {
        initEncodedStrings();
        initConstants();
        initialized = constants[1] != 0;
    }

	public final void resetFlags() {
		if (opaqueGuard != opaqueGuard) opaqueGuard--;
		firstRun = constants[0] != 0;
	}

    public void initialize() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        super.reset();
        app = getLevelGroup();
        clock = TileMap.isSolid(getLevelGroup());
        defaultFrame = constants[20];        
        initialized = constants[1] != 0;
        startTime = System.currentTimeMillis();
        stage1 = constants[1] != 0; stage2 = constants[1] != 0; stage3 = constants[1] != 0;
        stage4 = constants[1] != 0; stage5 = constants[1] != 0; stage6 = constants[1] != 0;
        if (wasActive) wasActive = constants[1] != 0;
        resetFlags();
    }

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) opaqueGuard--;
        if (Session.resetRequested) { 
        	flushQueue();
        }
        if (isBlockedBy(Creature.getInstance())) {
        	setPaused(constants[1] != 0);
            return; 
        }
        if (isSuspended()) return;
        if (!SettingsForm4.debugOn && World.units.size() > constants[0]) {
        	MessagePacketSender.getInstance().sendEmptyQ();
        }
        if (getLevelGroup() == constants[18]) {
            if (initialized) {
                runActiveStage();
            } else {
                runWaitingStage();
            }
        } else {
            if (TileMap.animPhase == app) {
            	scheduleStage(constants[19], constants[19]);
            } else {
            	enterStage(app, defaultFrame, constants[19], constants[19]);
            }
        }
    }

    private void runActiveStage() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        logStatus("");
        // Reset flags when health is zero inside one of the cycle phases
        if ((TileMap.animPhase == constants[18] || TileMap.animPhase == constants[23] || TileMap.animPhase == constants[24])
            && Creature.healthValue == 0 && (stage1 || stage2 || stage3 || stage4 || stage5 || stage6)) {
            stage1 = constants[1] != 0; stage2 = constants[1] != 0; stage3 = constants[1] != 0;
            stage4 = constants[1] != 0; stage5 = constants[1] != 0; stage6 = constants[1] != 0;
        }
        // Stage 1..3 flow
        if (!stage1 && !stage2 && !stage3) {
            if (TileMap.animPhase != constants[18]) { enterStage(constants[18], constants[20], constants[19], constants[19]); return; }
            if (!hasPendingItem() && stage4) { stage1 = constants[0] != 0; SessionManager.sleepFor(250L); return; }
            if (!stage4 && !hasPendingItem()) { scheduleStage(constants[25], constants[19]); return; }
            if (hasPendingItem()) { stage4 = constants[0] != 0; dispatchNearest();
            return; }
        } else if (stage1 && !stage2) {
            if (TileMap.animPhase != constants[23]) { enterStage(constants[23], constants[20], constants[19], constants[19]); return; }
            if (!hasPendingItem() && stage5) { stage2 = constants[0] != 0; SessionManager.sleepFor(250L); return; }
            if (!stage5 && !hasPendingItem()) { scheduleStage(constants[26], constants[19]); return; }
            if (hasPendingItem()) { stage5 = constants[0] != 0; dispatchNearest();
            return; }
        } else if (stage1 && stage2 && !stage3) {
            if (TileMap.animPhase != constants[24]) { enterStage(constants[24], constants[20], constants[19], constants[19]); return; }
            if (stage6 && !hasPendingItem()) { stage3 = constants[0] != 0; SessionManager.sleepFor(250L); return; }
            if (!stage6 && !hasPendingItem()) { scheduleStage(constants[27], constants[19]); return; }
            if (hasPendingItem()) { stage6 = constants[0] != 0; dispatchNearest();
            return; }
        } else if (stage1 && stage2 && stage3) {
            long elapsed = System.currentTimeMillis();
            if (TileMap.animPhase == constants[18] || TileMap.animPhase == constants[23] || TileMap.animPhase == constants[24]) {
                if (elapsed - lastRetryTime < 3000L) return;
                if (hasPendingItem()) { dispatchNearest();
                return; }
                Actor candidate = findBestCandidate();
                if (candidate != null) { setAnimation(candidate); scheduleStage(constants[19], constants[19]); return; }
                int next = TileMap.animPhase == constants[18] ? constants[23]
                         : TileMap.animPhase == constants[23] ? constants[24]
                         : constants[18];
                lastRetryTime = elapsed;
                enterStage(next, constants[20], constants[19], constants[19]); return;
            }
            if (SettingsForm4.debugOn) {
                int rad = (SettingsForm4.radiusValue > 0) ? SettingsForm4.radiusValue : constants[18];
                int dur = (SettingsForm4.radiusValue > 0) ? SettingsForm4.durationValue : constants[20];
                if (TileMap.animPhase != rad) { enterStage(rad, dur, constants[19], constants[19]); return; }
                if (isTargetMissing()) {
                    stage1 = constants[1] != 0; stage2 = constants[1] != 0; stage3 = constants[1] != 0;
                    stage4 = constants[1] != 0; stage5 = constants[1] != 0; stage6 = constants[1] != 0;
                    lastScanTime = elapsed;
                    enterStage(constants[18], constants[20], constants[19], constants[19]); return;
                }
                if (elapsed - lastScanTime >= 10000L) { Session.names(reconnectMessage); lastScanTime = elapsed;
                }
            } else {
                if (World.units.size() > constants[0]) MessagePacketSender.getInstance().sendEmptyQ();
                if (elapsed - lastActionTime >= 30000L) { Session.names(idleMessage); lastActionTime = elapsed;
                checkTimeWindow(); resetState(); }
            }
        }
    }

    private void runWaitingStage() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        logStatus(waitLogMessage);
        int hourGivenPart = getCalendarField(constants[21]);
        int minuteGivenPart = getCalendarField(constants[22]);
        final int numOfHours = SettingsForm4.widthValue;
        final int numOfMinutes = SettingsForm4.heightValue;
        if ((TileMap.animPhase == constants[18] || TileMap.animPhase == constants[23] || TileMap.animPhase == constants[24])
            && Creature.healthValue == 0 && (stage1 || stage2 || stage3 || stage4 || stage5 || stage6)) {
            stage1 = constants[1] != 0; stage2 = constants[1] != 0; stage3 = constants[1] != 0;
            stage4 = constants[1] != 0; stage5 = constants[1] != 0; stage6 = constants[1] != 0;
            app = constants[18];
        }
        // phase 1
        if (!stage1 && !stage2 && !stage3) {
            if (TileMap.animPhase != constants[18]) { enterStage(constants[18], constants[20], constants[19], constants[19]); return; }
            if (!hasPendingItem() && stage4) { stage1 = constants[0] != 0; SessionManager.sleepFor(250L); return; }
            if (!stage4 && !hasPendingItem()) { scheduleStage(constants[25], constants[19]); return; }
            if (hasPendingItem()) { stage4 = constants[0] != 0; dispatchNearest();
            return; }
        // phase 2
        } else if (stage1 && !stage2 && !stage3) {
            if (TileMap.animPhase != constants[23]) { enterStage(constants[23], constants[20], constants[19], constants[19]); return; }
            if (!hasPendingItem() && stage5) { stage2 = constants[0] != 0; SessionManager.sleepFor(250L); return; }
            if (!stage5 && !hasPendingItem()) { scheduleStage(constants[26], constants[19]); return; }
            if (hasPendingItem()) { stage5 = constants[0] != 0; dispatchNearest();
            return; }
        // phase 3, gated by the configured time window
        } else if (stage1 && stage2 && !stage3) {
            if (TileMap.animPhase != constants[24]) { enterStage(constants[24], constants[20], constants[19], constants[19]); return; }
            if (stage6 && !hasPendingItem()) { stage3 = constants[0] != 0; SessionManager.sleepFor(250L); return; }
            if (!stage6 && !hasPendingItem()) {
                if (hourGivenPart != numOfHours && !(hourGivenPart == (numOfHours + constants[0]) && minuteGivenPart < numOfMinutes)) {
                    scheduleStage(constants[27], constants[19]);
                } else {
                    if (Creature.healthValue < constants[28]) { scheduleStage(constants[27], constants[19]); return; }
                    if (System.currentTimeMillis() - lastActionTime >= 30000L) {
                        Session.names(staleMessage); lastActionTime = System.currentTimeMillis();
                        checkTimeWindow(); resetState();
                    }
                }
            }
            if (hasPendingItem()) { stage6 = constants[0] != 0; dispatchNearest();
            return; }
        // all phases done -> idle housekeeping
        } else if (stage1 && stage2 && stage3) {
            if (TileMap.animPhase == constants[18] || TileMap.animPhase == constants[23] || TileMap.animPhase == constants[24]) {
                // still inside a cycle phase
            } else {
                enterStage(constants[18], constants[20], constants[19], constants[19]); return;
            }
            if (System.currentTimeMillis() - lastActionTime >= 30000L) {
                Session.names(staleMessage); lastActionTime = System.currentTimeMillis();
                checkTimeWindow(); resetState();
            }
        }
    }

    public static boolean isOutsideRange() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        final int[] lvlRange = getLevelRange();
        if (lvlRange == null) 
        	return constants[1] != 0;
        final int units = World.units.size();
        if (units <= constants[0]) 
        	return constants[1] != 0;
        Unit2.refreshOwners();
        final int myUnitId = Creature.getInstance().unitId;
        for (int i = constants[1]; i < World.units.size(); i++) {
            final Unit2 u = (Unit2) World.units.elementAt(i);
            if (u == null) continue; 
            if (u.id == myUnitId) continue; 
            final Creature o = u.owner;
            if (o == null) continue;
            final int lv = o.level;
            if (lv <= 0) continue; 
            if (lv < lvlRange[constants[1]] || lv > lvlRange[constants[0]]) {
                return constants[0] != 0;
            }
        }
        return constants[1] != 0;
    }


    public static boolean isInBand() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        if (!SettingsForm4.debugOn) return constants[0] != 0;
        int lvl = Creature.getInstance().level;
        if (lvl >= constants[11] && lvl <= constants[12]) return constants[0] != 0;
        return constants[1] != 0;
    }

    public static boolean isInZone() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        if (!SettingsForm4.debugOn) 
        	return constants[1] != 0;
        int level = Creature.getInstance().level;
        if (level >= constants[2] && level <= constants[6]) 
        	return constants[0] != 0;
        else if (level >= constants[14] && level <= constants[15])
        	return constants[0] != 0;
        return constants[1] != 0;
    }

    public static int[] getLevelRange() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        final int lvl = Creature.getInstance().level;
        if (lvl >= constants[2] && lvl <= constants[3]) {
            final int[] r = new int[constants[30]];
            r[constants[1]] = constants[2]; 
            r[constants[0]] = constants[3]; 
            return r;
        }
        if (lvl >= constants[5] && lvl <= constants[6]) {
            final int[] r = new int[constants[30]];
            r[constants[1]] = constants[5]; 
            r[constants[0]] = constants[6]; 
            return r;
        }
        if (lvl >= constants[8] && lvl <= constants[9]) {
            final int[] r = new int[constants[30]];
            r[constants[1]] = constants[8]; 
            r[constants[0]] = constants[9]; 
            return r;
        }
        if (lvl >= constants[11] && lvl <= constants[12]) {
            final int[] r = new int[constants[30]];
            r[constants[1]] = constants[11]; 
            r[constants[0]] = constants[12]; 
            return r;
        }
        if (lvl >= constants[14] && lvl <= constants[15]) {
            final int[] r = new int[constants[30]];
            r[constants[1]] = constants[14]; 
            r[constants[0]] = constants[15]; 
            return r;
        }
        if (lvl >= constants[17]) {
            final int[] r = new int[constants[30]];
            r[constants[1]] = constants[17]; 
            r[constants[0]] = constants[37]; 
            return r;
        }
        return null;
    }

    public static int mapLevelToGroup(int level) {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        if (level >= constants[2] && level <= constants[3]) return constants[4]; 
        if (level >= constants[5] && level <= constants[6]) return constants[7]; 
        if (level >= constants[8] && level <= constants[9]) return constants[10]; 
        if (level >= constants[11] && level <= constants[12]) return constants[13]; 
        if (level >= constants[14] && level <= constants[15]) return constants[16]; 
        if (level >= constants[17]) return constants[18]; 
        return constants[19]; 
    }

    public static int getLevelGroup() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        return mapLevelToGroup(Creature.getInstance().level);
    }

	public static int getCalendarField(int field) {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return calendar.get(field);
	}

	private boolean isSuspended() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        if (firstRun) {
        	firstRun = constants[1] != 0; // one-shot check after resetFlags()
        } else {
        	return constants[1] != 0;
        }
        if (TileMap.isListedTile(TileMap.animPhase) || TileMap.isSpecialTile(TileMap.animPhase)) {
        	return constants[1] != 0;
        }
        BaseHandler.clearTarget();
        return constants[0] != 0;
    }

    private Actor findBestCandidate() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        Actor best = null, photo = null;
        int bestD = constants[1], photoD = constants[1];
        Creature me = Creature.getInstance();
        for (int i = constants[1]; i < World.actors.size(); i++) {
            Actor a = (Actor) World.actors.elementAt(i);
            if (!isEligible(a)) continue;
            int d = (me == null) ? constants[1] : Actor.distance(me.posX, me.posY, a.homeX, a.frameCount);
            if (a.cyclic) { if (best == null || d < bestD) { best = a; bestD = d; } }
            else { if (photo == null || a.flagBits > photo.flagBits || (a.flagBits == photo.flagBits && d < photoD)) { photo = a; photoD = d; } }
        }
        return best != null ? best : photo;
    }

    private static boolean isEligible(Actor a) {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        if (a == null || a.cellCount <= 0 || a.state == 0 || a.state == constants[0] || SettingsForm5.isAlertDue(a)) return constants[1] != 0;
        if ((a.typeIndex == constants[34] && a.state == constants[35]) || a.typeIndex == constants[36]) return constants[1] != 0;
        if (a.cyclic) return constants[0] != 0;
        if (a.flagBits == 0) return Creature.soundEnabled;
        if (a.flagBits == constants[0]) return Creature.isMultiplayer;
        if (a.flagBits == constants[30]) return Creature.shadowEnabled;
        return constants[1] != 0;
    }

    public static boolean isTargetMissing() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        return (findForeignName() == null) ? constants[0] != 0 : constants[1] != 0; 
    }

    public static void dispatchNearest() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        int nearD = constants[32]; 
        Sprite nearest = null;
        Creature me = Creature.getInstance();
        boolean inB = TileMap.animPhase == constants[18] || TileMap.animPhase == constants[23] || TileMap.animPhase == constants[24];
        for (int i = constants[1]; i < World.sprites.size(); i++) {
            Sprite s = (Sprite) World.sprites.elementAt(i);
            int d = distance(me.posX, me.posY, s.posX, s.posY);
            boolean noFly = inB && s.cell.queueDrainer == constants[31];
            if (nearD == constants[19] || d < nearD) {
                if (!noFly && !Session.canTake(s.cell) && !(me.statusEntry.statusCode == constants[0] && s.cell.kind == constants[33])) continue;
                if (Session.getRank() <= constants[30] && s.cell.queueDrainer != constants[31]) if (!(s.cell.flagged && Session.isEnabledFor(s.cell.kind))) continue;
                nearD = d; nearest = s;
            }
        }
        if (nearest != null) MessagePacketSender.getInstance().sendShortZ(nearest.frameId);
    }

    public static boolean hasPendingItem() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        for (int i = constants[1]; i < World.sprites.size(); i++) if (((Sprite) World.sprites.elementAt(i)).cell.queueDrainer == constants[31]) return constants[0] != 0;
        return constants[1] != 0;
    }

    public static void resetState() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        if (ready && !pending) { Session.reset();
            SessionManager.sleepFor(1000L); SessionManager.update(); ready = constants[1] != 0; 
        }
    }

    public static void checkTimeWindow() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        int hourGivenPart = getCalendarField(constants[21]);
    	int minuteGivenPart = getCalendarField(constants[22]);
    	final int numOfHours = SettingsForm4.widthValue;
    	final int numOfMinutes = SettingsForm4.heightValue;
    	int targetMinute = (numOfMinutes + constants[0]) % constants[11];
    	int targetHour = (numOfHours + constants[0] + (numOfMinutes + constants[0]) / constants[11]) % constants[29];
        if (pending && !ready && hourGivenPart == targetHour && minuteGivenPart == targetMinute) {
            final SyncVector cr = new SyncVector(); cr.addElement(Creature.getInstance());
            MessagePacketSender.getInstance().sendUnitsSplit(new SyncVector(), cr, constants[30]);
            pending = constants[1] != 0;
            Session.reset();
        }
    }

    // Owner name of a unit that is neither this creature nor any listed player, or null.
    public static String findForeignName() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        if (World.units.size() <= constants[0]) return null;
        String myName = Creature.getInstance().name;
        for (int i = constants[1]; i < World.units.size(); i++) {
            Unit2 u = (Unit2) World.units.elementAt(i);
            if (u != null && u.ownerName != null && u.ownerName.length() != 0 && !u.ownerName.equals(myName)) {
                boolean seen = constants[1] != 0;
                for (int j = constants[1]; j < World.players.size(); j++) {
                    Creature c = (Creature) World.players.elementAt(j);
                    if (c != null && c.name != null && c.name.equals(u.ownerName)) { seen = constants[0] != 0; break; }
                }
                if (!seen) return u.ownerName;
            }
        }
        return null;
    }

    // ----------------------------- Utils -----------------------------

    // Integer square root of the squared distance, by iteration.
    public static int distance(int x1, int y1, int x2, int y2) {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        int dx = x1 - x2, dy = y1 - y2; int p = (dx * dx + dy * dy);
        if (p <= 0) return constants[1];
        int g = (p + constants[0]) / constants[30]; int y; do { y = g; g = g / constants[30] + p / (g << constants[0]); } while (Math.abs(y - g) > constants[0]);
        return g;
    }

    private static void logStatus(String msg) {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        boolean sessionReady = SessionManager.ready;
    }

    public static String levelLabel() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        if (Creature.getInstance().level >= constants[2] && Creature.getInstance().level <= constants[3]) return "35";
        if (Creature.getInstance().level >= constants[5] && Creature.getInstance().level <= constants[6]) return "45";
        if (Creature.getInstance().level >= constants[8] && Creature.getInstance().level <= constants[9]) return "55";
        if (Creature.getInstance().level >= constants[11] && Creature.getInstance().level <= constants[12]) return "65";
        if (Creature.getInstance().level >= constants[14] && Creature.getInstance().level <= constants[15]) return "75";
        if (Creature.getInstance().level >= constants[17]) return "95";
        return "";
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) opaqueGuard++;
        return labelPrefix + levelLabel();
    }
    
	private static void initConstants() {
		if (opaqueGuard != opaqueGuard) opaqueGuard++;
		String table = encodedTable;
		int count = table.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = (table.charAt(i * 4) << 24)
				| (table.charAt(i * 4 + 1) << 16)
				| (table.charAt(i * 4 + 2) << 8)
				| table.charAt(i * 4 + 3);
		}
	}

	private static void initEncodedStrings() {
		if (opaqueGuard != opaqueGuard) opaqueGuard++;
		timeZoneId = decodeString(new byte[] {});
		waitLogMessage = decodeString(new byte[] {});
		staleMessage = decodeString(new byte[] {});
		reconnectMessage = decodeString(new byte[] {});
		idleMessage = decodeString(new byte[] {});
		labelPrefix = decodeString(new byte[] {});
		byte[] table = new byte[] {108,-38,-77,51,53,-30,0,-73,-124,52,-67,60,100,-99,111,-113,-68,10,67,89,5,-78,80,47,-44,4,109,-7,-108,77,95,-32,-52,122,19,0,-43,66,-96,-52,-28,84,29,-63,-60,125,-113,50,28,-86,35,79,-91,18,-16,-75,52,-92,-51,52,-12,45,-1,77,44,-102,-13,-9,117,34,-64,-51,68,-12,-3,-104,-119,18,-20,-21,-77,-107,-62,97,-126,-73,95,-60,-43,11,108,-41,-102,-115,31,-58,-73,58,83,18,33,-126,96,-41,-26,-10,93,-6,-124,115,-84,-74,-36,106,46,77,-27,82,-80,-92,124,100,13,-86,119,-25,-65,102,-20,-97,51,-78,-75,-118,-128,55,4,-70,61,-102,-28,2,-17,86,60,5,-61,98,-123,119,122,71,84,-124,40,-48,20,-51,-33,62,76,-6,-109,17,-12,67,99,-56,33,23,88,-5,15,17};
		encodedTable = decodeString(table);
	}

	private static String decodeString(byte[] data) {
		if (opaqueGuard != opaqueGuard) opaqueGuard++;
		int length = data.length - 2;
		byte[] chars = new byte[length];
		byte[] keys = new byte[] {};
		for (int i = 0; i < length; i++) {
			int value = data[i];
			value ^= ((i * 13) & 0xFF);
			value ^= (keys[(i * 7 + 3) & 0x0F] & 0xFF);
			value -= (keys[i & 0x0F] & 0xFF);
			chars[i] = (byte) (value & 0xFF);
		}
		int hash = 0;
		for (int i = 0; i < length; i++) {
			hash = (hash * 31 + (chars[i] & 0xFF)) & 0xFFFF;
		}
		int check = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
		if (hash != check) {
			return "";
		}
		try {
			return new String(chars, 0, length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

}
