/*
 * A task that keeps the player on a configured map and frame, then runs two phases per tick under
 * the same game-mode check. The first, when hasTarget is set, walks to the owner of an enemy unit
 * whose health is zero, sends that unit's id and returns, at most once per three seconds. The
 * second, when attackMode is set, finds a target via findTarget, walks to it, sends a skill id and
 * a commit, and walks back. configure sets the target place, flags and name mode; targetMode,
 * targetName and pixelTable steer findTarget and hasOtherPlayers.
 */
package game22;

public final class AutoMover extends BaseTask {
    private int targetMode;
    private boolean attackMode;
    private boolean hasTarget;
    private String targetName;
    private long lastActionTime;
    private static String labelActiveAttack;
    private static String labelActive;
    private static String labelIdle;
    private static String encodedIntTable;
    private static int[] intTable;
    private static int guard;

    static {
        AutoMover.initStrings();
        AutoMover.initIntTable();
    }

    /**
     * Until configure runs, the task is in the table's first target mode with no name.
     */
    public AutoMover() {
        this.targetMode = intTable[0];
        this.targetName = null;
        this.lastActionTime = 0L;
    }

    @Override  // game22.BaseTask
    public final void tick() {
        if(isStopped(Player.getLocalPlayer())) {
            if(intTable[1] != 0) {
                setDone(true);
            }
            else {
                setDone(false);
            }

            return;
        }

        // A fadeLevel mismatch counts only when clock is false, so a map that isGameKey accepts is
        // matched on animState alone.
        if(this.app != AssetTable.animState || !this.clock && this.defaultFrame != AssetTable.fadeLevel) {
            travelTo(this.app, this.defaultFrame, intTable[2], intTable[2]);
            return;
        }

        // Config is refreshed on every active tick before either phase runs.
        Config.update();
        Player player = Player.getLocalPlayer();
        // The first phase needs hasTarget, more than intTable[1] units, and a gameMode type equal
        // to intTable[3].
        if(this.hasTarget && SpriteTable.units.size() > intTable[1] && player.gameMode.type == intTable[3]) {
            for(int i = intTable[0]; i < player.effects.size(); ++i) {
                Actor effect = (Actor)player.effects.elementAt(i);
                if(effect != null && effect.spec.kind == intTable[4]) {
                    // lastActionTime enforces a 3000 ms gap between sends of this phase.
                    if(System.currentTimeMillis() - this.lastActionTime > 3000L) {
                        for(int j = intTable[0]; j < SpriteTable.units.size(); ++j) {
                            Unit unit = (Unit)SpriteTable.units.elementAt(j);
                            // A unit qualifies when its id differs from the player's teamId and
                            // its owner has zero or less health.
                            if(unit.unitId != player.teamId && unit.owner != null && unit.owner.currentHealth <= 0) {
                                // The starting position is saved so the player walks back after
                                // the approach.
                                int returnX = player.posX;
                                int returnY = player.posY;
                                Player owner = unit.owner;
                                Player.walkTo(owner.posX, owner.posY);
                                Launcher.sleep(500L);
                                // The id is sent, and the cooldown restarted, only if the owner is
                                // stopped after the 500 ms wait; otherwise the next tick may try
                                // again.
                                if(isStopped(owner)) {
                                    this.lastActionTime = System.currentTimeMillis();
                                    NetworkSender.getInstance().sendUnitId(unit.unitId);
                                    effect.startTime = System.currentTimeMillis();
                                    effect.flashing = intTable[1] != 0;
                                    // The player entry is taken from SpriteTable by the effect's
                                    // spec id.
                                    player.init(SpriteTable.entries[effect.spec.id], intTable[0]);
                                    Launcher.sleep(1000L);
                                }
                                Player.walkTo(returnX, returnY);
                                // The tick ends after the first qualifying unit, whether or not
                                // anything was sent.
                                return;
                            }
                        }
                    }
                    // Only the first effect of kind intTable[4] is tried; the loop then falls
                    // through to the attack phase.
                    break;
                }
            }
        }

        Player targetPlayer = this.findTarget();
        // In the name mode only a found target is needed; in the other mode hasOtherPlayers must
        // also hold. The result is one of two table values.
        int canAttack = targetMode == intTable[1] ?
                (targetPlayer != null ? intTable[1] : intTable[0]) :
                ((hasOtherPlayers() && targetPlayer != null) ? intTable[1] : intTable[0]);

        if(this.attackMode && canAttack != 0 && player.gameMode.type == intTable[3]) {
            for(int i = intTable[0]; i < player.effects.size(); ++i) {
                Actor effect = (Actor)player.effects.elementAt(i);
                // An effect qualifies if inactive, of kind intTable[5], and with an id outside the
                // range intTable[6] to intTable[7].
                if(effect != null && !effect.isEffectActive() && effect.spec.kind == intTable[5] && (effect.spec.id < intTable[6] || effect.spec.id > intTable[7])) {
                    System.currentTimeMillis();
                    for(int j = intTable[0]; j < targetPlayer.effects.size(); ++j) {
                        targetPlayer.effects.elementAt(j);
                    }
                    int returnX = player.posX;
                    int returnY = player.posY;
                    Player.walkTo(targetPlayer.posX, targetPlayer.posY);
                    Launcher.sleep(200L);
                    // The second walk re-reads the target's position, so movement during the 200
                    // ms pause is followed.
                    Player.walkTo(targetPlayer.posX, targetPlayer.posY);
                    // The skill id is sent before the commit, and the effect's startTime and
                    // flashing are set right after.
                    NetworkSender.getInstance().sendSkillId(effect.spec.id);
                    NetworkSender.getInstance().sendCommit();
                    effect.startTime = System.currentTimeMillis();
                    effect.flashing = intTable[1] != 0;
                    player.init(SpriteTable.entries[effect.spec.id], intTable[0]);
                    Launcher.sleep(1500L);
                    // After a 1500 ms wait the player walks back to the saved position and the
                    // tick ends.
                    Player.walkTo(returnX, returnY);
                    return;
                }
            }
        }
    }

    public boolean hasOtherPlayers() {
        // Returns the table's true flag only when pixelTable is set and the first unit's id
        // differs from the player's teamId.
        if(this.pixelTable && SpriteTable.units.size() > 0) {
            Unit first = (Unit)SpriteTable.units.firstElement();
            if(first.unitId != Player.getLocalPlayer().teamId) {
                return intTable[1] != 0;
            }
        }

        return intTable[0] != 0;
    }

    @Override
    public final String toString() {
        // Attack with target wins over target only, and any other setting gives the idle label.
        if(this.attackMode && this.hasTarget) {
            return AutoMover.labelActiveAttack;
        }

        if(this.hasTarget) {
            return AutoMover.labelActive;
        }

        return AutoMover.labelIdle;
    }

    private Player findTarget() {
        // In mode 0 the first unit's owner is returned, which may itself be null.
        if(this.targetMode == 0) {
            if(SpriteTable.units.size() > 0) {
                return ((Unit)SpriteTable.units.firstElement()).owner;
            }

            return null;
        }

        if(this.targetName == null || this.targetName.length() == 0) {
            return null;
        }

        // A lookup by name through Launcher comes first; the unit scan below is the fallback.
        Player found = Launcher.findByName(this.targetName);
        if(found != null) {
            return found;
        }

        int index = intTable[0];
        while(index < SpriteTable.units.size()) {
            Unit unit = (Unit)SpriteTable.units.elementAt(index);
            // Names must match exactly, case included.
            if(unit != null && unit.owner != null && unit.owner.displayName != null && unit.owner.displayName.equals(this.targetName)) {
                return unit.owner;
            }

            ++index;
        }

        return null;
    }

    private static String decodeString(byte[] data) {
        String empty = "";
        int index = 0;
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        while(index < length) {
            int keyByte = key[index & 15] & 255;
            decoded[index] = (byte)(index * 13 & 255 ^ data[index] & 255 ^ key[index * 7 + 3 & 15] & 255);
            decoded[index] = (byte)(decoded[index] - keyByte & 255);
            ++index;
        }

        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        index = 0;
        while(index < length) {
            checksum = checksum * 31 + (decoded[index] & 255) & 65535;
            ++index;
        }

        if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return empty;
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e) {
            return empty;
        }
    }

    private static void initIntTable() {
        int index = 0;
        int count = AutoMover.encodedIntTable.length() / 4;
        AutoMover.intTable = new int[count];
        while(index < count) {
            AutoMover.intTable[index] = AutoMover.encodedIntTable.charAt(index * 4) << 24 | AutoMover.encodedIntTable.charAt(index * 4 + 1) << 16 | AutoMover.encodedIntTable.charAt(index * 4 + 2) << 8 | AutoMover.encodedIntTable.charAt(index * 4 + 3);
            ++index;
        }
    }

    private static void initStrings() {
        AutoMover.labelActiveAttack = AutoMover.decodeString(new byte[]{});
        AutoMover.labelActive = AutoMover.decodeString(new byte[]{});
        AutoMover.labelIdle = AutoMover.decodeString(new byte[]{});
        AutoMover.encodedIntTable = AutoMover.decodeString(new byte[]{});
    }

    public final void configure(int app, int frameIndex, boolean attackMode, boolean hasTarget, int targetMode, String targetName) {
        super.reset();
        this.app = app;
        this.defaultFrame = frameIndex;
        this.clock = AssetTable.isGameKey(app);
        this.attackMode = attackMode;
        this.hasTarget = hasTarget;
        // Any targetMode other than intTable[1] is stored as intTable[0].
        this.targetMode = targetMode == intTable[1] ? intTable[1] : intTable[0];
        // A name is kept only in the name mode, so findTarget cannot see a stale one.
        this.targetName = this.targetMode == intTable[1] && targetName != null ? targetName : null;
        this.pixelTable = intTable[1] != 0;
    }

    /**
     * Uses the default target mode and no name.
     */
    public final void configure(int app, int frameIndex, boolean attackMode, boolean hasTarget) {
        this.configure(app, frameIndex, attackMode, hasTarget, intTable[0], null);
    }
}
