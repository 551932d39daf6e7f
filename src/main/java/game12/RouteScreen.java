package game12;

/**
 * Runs one task that acts from the local player's position. prepare() resets it and saves the map
 * state and the player's coordinates. Each update then calls performAction with intTable[1] and
 * the current Actor flags and sets the status to intTable[1]. In auto mode it first travels back
 * to the saved map and position when the map state has changed. resolveTarget always looks up the
 * creature at the actor's own position; when a queue exists for the current animState, handleQueue
 * runs before that lookup. The static block decodes titleText and packedData and packs intTable,
 * which update reads.
 */
public class RouteScreen extends BaseTask {
    private static String titleText;
    private static String packedData;
    private static int[] intTable;
    private static int opaqueSeed;
    
    static {
        initStrings();
        initIntTable();
    }
    
    private static void initStrings() {
        if (opaqueSeed != opaqueSeed) {
        }
        
        byte[] encryptedTitle = new byte[] {};
        byte[] encryptedData = new byte[] {};
        
        titleText = decodeString(encryptedTitle);
        packedData = decodeString(encryptedData);
    }
    
    // Packs every four characters of the decoded data into one int.
    private static void initIntTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String str = packedData;
        int length = str.length() / 4;
        intTable = new int[length];
        for (int i = 0; i < length; i++) {
            intTable[i] = (str.charAt(i * 4) << 24) | (str.charAt(i * 4 + 1) << 16) | 
                         (str.charAt(i * 4 + 2) << 8) | (str.charAt(i * 4 + 3));
        }
    }
    
    // The last two bytes of the input hold a 16-bit checksum of the decoded text.
    private static String decodeString(byte[] encrypted) {
        if (opaqueSeed != opaqueSeed) {
        }
        
        int dataLen = encrypted.length - 2;
        byte[] dec = new byte[dataLen];
        
        // Sixteen bytes, matching the &0x0f masks that keep both key indexes between 0 and 15.
        byte[] keyEx = new byte[16]; // placeholder key
        
        for (int i = 0; i < dataLen; i++) {
            int t1 = ((encrypted[i] & 0xFF) ^ ((i * 13) & 0xFF));
            int t2 = (t1 ^ (keyEx[((i * 7) + 3) & 0x0f] & 0xFF));
            dec[i] = (byte)((t2 - (keyEx[i & 0x0f] & 0xFF)) & 0xFF);
        }
        
        int checksum = 0;
        for (int i = 0; i < dataLen; i++) {
            checksum = ((checksum * 31) + (dec[i] & 0xFF)) & 0xffff;
        }
        
        int encryptedChecksum = ((encrypted[dataLen] & 0xFF) << 8) | (encrypted[dataLen + 1] & 0xFF);
        // A wrong checksum leaves the field empty instead of throwing during class load.
        if (checksum != encryptedChecksum) {
            return "";
        }
        
        try {
            return new String(dec, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public RouteScreen() {
    }

    @Override
    public final String toString() {
        if (opaqueSeed != opaqueSeed) {
        }
        return titleText;
    }

    /**
     * range and notVehicle are ignored, and both branches return the creature at the actor's own
     * position; the queue only decides whether handleQueue runs first.
     */
    @Override
    protected final Creature resolveTarget(Actor actor, int range, int startFromBack, Actor notVehicle, boolean local) {
        if (opaqueSeed != opaqueSeed) {
        }
        // stateQueues is indexed by the current animState, so it needs an entry for every
        // animState value this can meet.
        if (Notifier.queueEnabled && Notifier.stateQueues[AssetTable.animState].size() > 0) {
            handleQueue(startFromBack, local);
            return BaseTask.findCreatureAt(actor.posX, actor.posY);
        } else {
            return BaseTask.findCreatureAt(actor.posX, actor.posY);
        }
    }

    /**
     * Saves the player's position as well as the map state, because update travels back to these
     * saved coordinates.
     */
    public final void prepare() {
        if (opaqueSeed != opaqueSeed) {
        }
        super.reset();
        savedAnimState = AssetTable.animState;
        savedDifficulty = AssetTable.difficulty;
        savedPosX = Actor.getLocalPlayer().posX;
        savedPosY = Actor.getLocalPlayer().posY;
    }

    @Override
    public final void update() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Blocking is checked first, so a blocked player only finishes, and only in auto mode.
        if (isBlocked(Actor.getLocalPlayer())) {
            if (Actor.autoMode) {
                finish(intTable[0] != 0);
            }
        } else if (Actor.autoMode && (savedAnimState != AssetTable.animState || savedDifficulty != AssetTable.difficulty)) {
            travelTo(savedAnimState, savedDifficulty, savedPosX, savedPosY);
        } else {
            performAction(intTable[1], buildParams(Actor.debugDraw, Actor.bossMode, Actor.followMode));
            setStatus(intTable[1]);
        }
    }
}
