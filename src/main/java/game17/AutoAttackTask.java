/*
 * Runs one step of a combat routine each time execute is called, and each call performs at most
 * one action. If the player actor is unavailable the call invokes setDone and stops. If the player
 * is on a map other than the stored page and level, it calls goToMap first. Otherwise it tries two
 * steps in order: the first, when active, walks to a World.members entry's fallen target and sends
 * that entry's uid; the second, when autoTarget is set, walks to the actor from findTarget and
 * sends a skill request. start sets the page, level, flags and mode that both steps read.
 */
package game17;

public final class AutoAttackTask extends Task {
    /**
     * Enables the second step of execute, the skill use on the actor from findTarget; with active
     * it also picks the toString label.
     */
    private boolean autoTarget;
    /**
     * Enables the first step of execute, the visit to a member's fallen target.
     */
    private boolean active;
    /**
     * start normalises this so it only holds constants[1] or constants[0]; it chooses between the
     * two search branches of findTarget.
     */
    private int targetMode;
    /**
     * start keeps a name only when targetMode equals constants[1], and clears it to null
     * otherwise.
     */
    private String targetName;
    /**
     * The 3000 ms throttle of the first step is measured from here, and only a completed send
     * moves it, so failed walks are retried on the next call; starting at 0 lets the first attempt
     * through at once.
     */
    private long lastActionTime;

    private static String activeLabel, pausedLabel, idleLabel;
    /**
     * Every index used in this class reads from this array, so it must be unpacked before any
     * instance is built.
     */
    private static int[] constants;

    private static int opaqueGuard;

    public AutoAttackTask() { targetMode = constants[0]; targetName = null; lastActionTime = 0L; }

    @Override
    public final void execute() {
        if (opaqueGuard != opaqueGuard) {
        }
        Actor current = Actor.getInstance();
        if (Task.isUnavailable(current)) {
            Task.setDone(constants[1] != 0); return;
        }
        // On a different page, or on a different level when clock is false, it issues goToMap and
        // ends the call; the next call repeats these checks.
        if (this.page != TileMap.cellCode || (!clock && this.level != TileMap.volume)) {
            goToMap(this.page, this.level, constants[2], constants[2]);
            return;
        }
        GameState.advance();
        Actor player = Actor.getInstance();
        Blinker skill;
        // The first step needs active, more than constants[1] entries in World.members, and the
        // player's AI mode equal to constants[3].
        if (active && World.members.size() > constants[1]
                && player.aiState.mode == constants[3]) {
            // Only the first owner2 entry whose owner has aggressive equal to constants[4] is
            // considered; the break below ends the scan after it, whether or not anything was
            // sent.
            for (int index = constants[0];
                    index < player.owner2.size(); index++) {
                if ((skill = (Blinker) player.owner2
                        .elementAt(index)) != null
                        && skill.owner.aggressive == constants[4]) {
                    // With lastActionTime at 10000, a call at 12500 skips this step and a call at
                    // 13001 proceeds.
                    if (System.currentTimeMillis() - lastActionTime > 3000L) {
                        Unit4 member;
                        for (int memberIndex = constants[0];
                                memberIndex < World.members.size(); memberIndex++) {
                            // Takes the first member that is not the player whose target exists
                            // and has health at or below 0.
                            if ((member = (Unit4) World.members
                                    .elementAt(memberIndex)).uid != player.actorId
                                    && member.target != null
                                    && member.target.health <= 0) {
                                int startX = player.posX, startY = player.posY;
                                Actor fallen = member.target;
                                Actor.isMoving(fallen.posX,
                                        fallen.posY);
                                // Waits 500 ms after moving before it checks the fallen actor.
                                AppController.sleepFor(5 * 100L);
                                // Sends only when the fallen actor is now unavailable; otherwise
                                // it just walks back.
                                if (Task.isUnavailable(fallen)) {
                                    lastActionTime = System
                                            .currentTimeMillis();
                                    PacketSender.getInstance()
                                            .sendInt43(member.uid);
                                    skill.lastChangeTime = System
                                            .currentTimeMillis();
                                    skill.flashOn = constants[1] != 0;
                                    player.setFrameSet(
                                            World.skillTable[skill.owner.templateId],
                                            constants[0]);
                                    AppController.sleepFor(10 * 100L);
                                }
                                // Walks back even when nothing was sent, and returns, so the
                                // second step never runs in the same call.
                                Actor.isMoving(startX, startY);
                                return;
                            }
                        }
                    }
                    break;
                }
            }
        }
        Actor target = findTarget();
        int canAttack = 0;
        // canAttack becomes constants[1] or constants[0] and is tested against 0: in the
        // constants[1] mode any found target qualifies, and in the other mode hasQueuedTarget must
        // also hold.
        if (targetMode == constants[1]) {
            canAttack = target != null ? constants[1] : constants[0];
        } else {
            canAttack = (hasQueuedTarget() && target != null) ? constants[1] : constants[0];
        }
        if (autoTarget && canAttack != 0
                && player.aiState.mode == constants[3]) {
            for (int index = constants[0]; index < player.owner2.size();
                    index++) {
                // Takes the first skill that is not flashing, whose owner has aggressive equal to
                // constants[5] and whose templateId passes the range test below.
                if ((skill = (Blinker) player.owner2
                        .elementAt(index)) != null
                        && !skill.isFlashing()
                        && skill.owner.aggressive == constants[5]) {
                    // A templateId inside constants[6] to constants[7] inclusive is passed over,
                    // and the loop tries the next entry.
                    if (skill.owner.templateId < constants[6] || skill.owner.templateId > constants[7]) {
                        System.currentTimeMillis();
                        for (int targetIndex = constants[0];
                                targetIndex < target.owner2.size(); targetIndex++) {
                            target.owner2.elementAt(targetIndex);
                        }
                        // Moves to the target twice, 200 ms apart, reading the target's position
                        // again for the second move.
                        int startX = player.posX, startY = player.posY;
                        Actor.isMoving(target.posX, target.posY);
                        AppController.sleepFor(200L);
                        Actor.isMoving(target.posX, target.posY);
                        // Sends the templateId and then sendRequestO, and records the use on the
                        // skill the same way as the first step.
                        PacketSender.getInstance().sendShort(skill.owner.templateId);
                        PacketSender.getInstance().sendRequestO();
                        skill.lastChangeTime = System.currentTimeMillis();
                        skill.flashOn = constants[1] != 0;
                        player.setFrameSet(
                                World.skillTable[skill.owner.templateId],
                                constants[0]);
                        // Waits 1500 ms, walks back and returns, so at most one skill is used per
                        // call.
                        AppController.sleepFor(15 * 100L);
                        Actor.isMoving(startX, startY);
                        return;
                    }
                }
            }
        }
        return;
    }

    /**
     * Returns constants[1] != 0 when pixelTable is set and the first World.members entry has a uid
     * other than the player's actorId; an empty list, or pixelTable false, gives constants[0] !=
     * 0.
     */
    public boolean hasQueuedTarget() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (pixelTable && World.members.size() > 0
                && ((Unit4) World.members
                        .firstElement()).uid != Actor
                .getInstance().actorId)
            return constants[1] != 0;
        return constants[0] != 0;
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Each byte undoes an XOR with (index*13)&255 and a key byte, then subtracts a second key
        // byte modulo 256; both key indices wrap at 16. An input shorter than 2 bytes gives a
        // negative length.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};
        for (int index = 0; index < length; index++) {
            int value = ((encoded[index] & 255)
                    ^ ((index * 13) & 255)
                    ^ (key[((index * 7) + 3) & 15] & 255));
            value = ((value - (key[index & 15] & 255))
                    & 255);
            decoded[index] = (byte) value;
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // 16-bit rolling hash of the decoded bytes: for bytes 1 and 2 it goes 1, then 1*31+2 =
            // 33.
            checksum = ((checksum * 31 + (decoded[index] & 255)) & 65535);
        }
        // The stored checksum is big-endian, high byte first.
        int expected = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
        if (checksum != expected) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        // autoTarget together with active gives activeLabel, active alone gives pausedLabel, and
        // anything else gives idleLabel.
        if (autoTarget && active) return activeLabel;
        if (active) return pausedLabel;
        return idleLabel;
    }

    public final void start(int page, int level, boolean autoTarget,
            boolean active) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Uses mode constants[0] and no name.
        start(page, level, autoTarget, active, constants[0], null);
    }

    public final void start(int page, int level, boolean autoTarget,
            boolean active, int mode, String name) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Clears the base task state before the new page and level are stored.
        super.reset();
        this.page = page;
        this.level = level;
        // clock decides whether execute also compares the level.
        clock = TileMap.isPlainKey(page);
        this.autoTarget = autoTarget;
        this.active = active;
        targetMode = mode == constants[1] ? constants[1] : constants[0];
        targetName = targetMode == constants[1] && name != null ? name : null;
        // Resets pixelTable, which hasQueuedTarget reads, on every start.
        pixelTable = constants[1] != 0;
    }

    private Actor findTarget() {
        if (opaqueGuard != opaqueGuard) {
        }
        // A targetMode of 0 takes the target of the first World.members entry, or null when the
        // list is empty.
        if (targetMode == 0) {
            return World.members.size() > 0 ? ((Unit4) World.members
                    .firstElement()).target : null;
        }
        // In name mode, a null or empty name gives null. Otherwise AppController.findByName is
        // tried first, and then the first member target whose displayName equals the name exactly,
        // with case counting.
        if (targetName == null || targetName.length() == 0) return null;
        Actor found = AppController.findByName(targetName);
        if (found != null) return found;
        Unit4 member;
        for (int index = constants[0];
                index < World.members.size(); index++) {
            if ((member = (Unit4) World.members.elementAt(index)) != null
                    && member.target != null
                    && member.target.displayName != null
                    && member.target.displayName.equals(targetName))
                return member.target;
        }
        return null;
    }

    static {
        // initStrings must run first, because initConstants reads the encodedConstants that it
        // fills.
        initStrings(); initConstants();
    }

    private static String encodedConstants;

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        activeLabel = decodeString(new byte[] {});
        pausedLabel = decodeString(new byte[] {});
        idleLabel = decodeString(new byte[] {});
        encodedConstants = decodeString(new byte[] {});
    }

    // Unpacks four characters per int value.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String encoded = encodedConstants;
        constants = new int[encoded.length() / 4];
        for (int index = 0; index < constants.length; index++) {
            // The first char lands in the top byte: the chars 0, 0, 1, 2 give 258. Chars left over
            // after the last full group of four are dropped.
            constants[index] = (encoded.charAt(index * 4) << 24) | (encoded.charAt(index * 4 + 1) << 16) | (encoded.charAt(index * 4 + 2) << 8) | encoded.charAt(index * 4 + 3);
        }
    }

    /**
     * Written by start and read by hasQueuedTarget.
     */
    public boolean pixelTable;
}
