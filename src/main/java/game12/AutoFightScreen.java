package game12;

/**
 * Runs one automated fight-and-use task through update(), after configure() has stored the
 * Notifier entry index, the phase and a snapshot of AssetTable.animState and
 * AssetTable.difficulty. Each update call takes only the first branch that applies. When the local
 * player is blocked it finishes, in auto mode only. It pauses on a flag pair and travels back when
 * the map state no longer matches the snapshot. It attacks matching tracks while Notifier's
 * counter is at or below a table threshold, and otherwise uses the chosen entry or acts on the
 * current creature group. The static block fills the text fields and numberConstants before any
 * instance exists, and every method indexes that table.
 */
public class AutoFightScreen extends BaseTask {
    /**
     * Static, so all instances share it; findTargetItem matches creature types against it and
     * performAction receives it.
     */
    public static int currentGroup;
    private static int opaqueSeed;
    /**
     * Set by configure; update runs its first use branch when this is 0 and its second when it
     * equals numberConstants[1], and neither for any other value.
     */
    private int phase;
    private static int[] numberConstants;
    /**
     * Key into Notifier's entries; update calls hasEntry before every getEntry with it.
     */
    private int targetIndex;
    private static String displayText;
    private static String noticeText;
    private static String packedConstData;
    
    static {
        // Must run first, because initConstTable reads packedConstData, which stays null until
        // initStrings assigns it.
        initStrings();
        initConstTable();
        new SyncVector();
    }
    
    // Packs every four characters of the decoded data into one int.
    private static void initConstTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String str = packedConstData;
        // Integer division drops leftover characters: a 10-character string gives 2 ints and
        // ignores the last 2 characters.
        int length = str.length() / 4;
        numberConstants = new int[length];
        for (int i = 0; i < length; i++) {
            // Each char is shifted as a full 16-bit value, so a char above 0xFF spills into the
            // neighbouring byte slot through the OR.
            numberConstants[i] = (str.charAt(i * 4) << 24) | (str.charAt(i * 4 + 1) << 16) | 
                               (str.charAt(i * 4 + 2) << 8) | (str.charAt(i * 4 + 3));
        }
    }
    
    private static void initStrings() {
        if (opaqueSeed != opaqueSeed) {
        }
        
        byte[] encryptedTitle = new byte[] {};
        byte[] encryptedNotice = new byte[] {};
        byte[] encryptedConstData = new byte[] {};
        
        noticeText = decodeString(encryptedNotice);
        displayText = decodeString(encryptedTitle);
        packedConstData = decodeString(encryptedConstData);
    }
    
    // The last two bytes of the input hold a 16-bit checksum of the decoded text.
    private static String decodeString(byte[] encrypted) {
        if (opaqueSeed != opaqueSeed) {
        }
        
        // The two trailing bytes are the checksum, so an input of n bytes yields n-2 decoded
        // bytes.
        int dataLen = encrypted.length - 2;
        byte[] dec = new byte[dataLen];
        
        byte[] key = {};
        
        for (int i = 0; i < dataLen; i++) {
            // Each byte is undone in three steps: XOR with (i*13)&0xFF, XOR with the key byte at
            // ((i*7)+3)&0x0f, then subtract the key byte at i&0x0f modulo 256.
            int t1 = ((encrypted[i] & 0xFF) ^ ((i * 13) & 0xFF));
            int t2 = (t1 ^ (key[((i * 7) + 3) & 0x0f] & 0xFF));
            dec[i] = (byte)((t2 - (key[i & 0x0f] & 0xFF)) & 0xFF);
        }
        
        int checksum = 0;
        for (int i = 0; i < dataLen; i++) {
            // Rolling hash kept to 16 bits: decoded bytes 1 then 2 give 0*31+1=1, then 1*31+2=33.
            checksum = ((checksum * 31) + (dec[i] & 0xFF)) & 0xffff;
        }
        
        // Read big-endian: the first trailing byte is the high half.
        int encryptedChecksum = ((encrypted[dataLen] & 0xFF) << 8) | (encrypted[dataLen + 1] & 0xFF);
        if (checksum != encryptedChecksum) {
            // A mismatch gives an empty string instead of an exception.
            return "";
        }
        
        try {
            return new String(dec, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Returns the last creature of the current group that is in a usable state.
    private static Creature findTargetItem() {
        if (opaqueSeed != opaqueSeed) {
        }
        
        Creature result = null;
        // A creature qualifies only if its state is neither 0 nor numberConstants[1] and its type
        // equals currentGroup; the result stays null when none does.
        for (int i = numberConstants[0]; i < World.creatures.size(); i++) {
            Creature creature;
            if ((creature = (Creature) World.creatures.elementAt(i)).state != 0 &&
                creature.state != numberConstants[1] &&
                creature.type == currentGroup) {
                result = creature;
            }
        }
        return result;
    }

    /**
     * Only one branch runs per call, so a blocked player or a changed map state stops all
     * attacking and item use for that tick.
     */
    @Override
    protected void update() {
        if (opaqueSeed != opaqueSeed) {
        }
        
        if (isBlocked(Actor.getLocalPlayer())) {
            if (Actor.autoMode) {
                finish(numberConstants[0] != 0);
            }
        } else if (Actor.getLocalPlayer().useAltFont && Actor.debugEnabled) {
            pause();
        } else if (savedAnimState != AssetTable.animState || savedDifficulty != AssetTable.difficulty) {
            // Both travel coordinates come from numberConstants[3], not from saved position
            // fields.
            travelTo(savedAnimState, savedDifficulty, numberConstants[3], numberConstants[3]);
        } else if (Notifier.getCounter() <= numberConstants[2]) {
            if (hasNearbyEnemy()) {
                attackNearbyEnemies();
                // This 200 ms sleep comes once after the whole sweep; attackNearbyEnemies also
                // sleeps 50 ms after each attack.
                GameSession.sleepMillis(200L);
            }
        } else {
            if (this.phase == 0) {
                if (Notifier.hasEntry(this.targetIndex)) {
                    // When no group creature qualifies, the entry is used and the task waits 300
                    // ms; otherwise the group is acted on instead.
                    if (findTargetItem() == null) {
                        NetSender.getInstance().sendUse(Notifier.getEntry(this.targetIndex).index);
                        GameSession.sleepMillis(300L);
                    } else {
                        performAction(currentGroup, buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
                    }
                } else {
                    // Both phases handle a missing entry the same way: show noticeText and set
                    // GameSettings.currentScene to null.
                    Notifier.showMessage(noticeText);
                    GameSettings.currentScene = null;
                }
            }

            // This phase uses the entry on every tick with only a 25 ms pause and never checks for
            // a group creature first.
            if (this.phase == numberConstants[1]) {
                if (Notifier.hasEntry(this.targetIndex)) {
                    NetSender.getInstance().sendUse(Notifier.getEntry(this.targetIndex).index);
                    GameSession.sleepMillis(25L);
                } else {
                    Notifier.showMessage(noticeText);
                    GameSettings.currentScene = null;
                }
            }
        }
    }

    /**
     * Returns numberConstants[1] != 0 at the first non-null, non-pending track whose template
     * typeId equals a positive entry of Notifier.targetIds, and numberConstants[0] != 0 otherwise;
     * ids of zero or below never match.
     */
    boolean hasNearbyEnemy() {
        if (opaqueSeed != opaqueSeed) {
        }
        
        Actor player = Actor.getLocalPlayer();

        for (int i = numberConstants[0]; i < player.objectList.length; i++) {
            Track track = player.objectList[i];

            for (int j = numberConstants[0]; j < Notifier.targetIds.length; j++) {
                if (track != null && Notifier.targetIds[j] > 0 && track.template.typeId == Notifier.targetIds[j] && !track.pending) {
                    return numberConstants[1] != 0;
                }
            }
        }

        return numberConstants[0] != 0;
    }

    /**
     * The animState and difficulty snapshot taken here is what update later compares with to
     * decide whether to travel back.
     */
    public void configure(int targetIndex, int phase) {
        if (opaqueSeed != opaqueSeed) {
        }
        
        super.reset();
        this.targetIndex = targetIndex;
        savedAnimState = AssetTable.animState;
        savedDifficulty = AssetTable.difficulty;
        this.phase = phase;
    }

    /**
     * Uses the same match rule as hasNearbyEnemy but does not stop at a match: a track whose id
     * appears twice in targetIds is attacked twice.
     */
    void attackNearbyEnemies() {
        if (opaqueSeed != opaqueSeed) {
        }
        
        Actor local = Actor.getLocalPlayer();

        for (int i = numberConstants[0]; i < local.objectList.length; i++) {
            Track track = local.objectList[i];

            for (int j = numberConstants[0]; j < Notifier.targetIds.length; j++) {
                if (track != null && Notifier.targetIds[j] > 0 && track.template.typeId == Notifier.targetIds[j] && !track.pending) {
                    NetSender.getInstance().sendAttack(track.index);
                    GameSession.sleepMillis(50L);
                }
            }
        }
    }

    /**
     * Returns the text decoded once at class load.
     */
    @Override
    public String toString() {
        if (opaqueSeed != opaqueSeed) {
        }
        return displayText;
    }
}
