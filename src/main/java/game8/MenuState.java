package game8;

/**
 * Selection that returns to the map and position recorded by start()
 * and keeps performing the chosen action there.
 */
public class MenuState extends Selection {
    private static String label;

    private static String flagsSource;

    private static int[] flags;

    static {
        initStrings();
        initFlags();
    }

    private static void initStrings() {
        label = decode(new byte[]{});
        flagsSource = decode(new byte[]{});
    }

    // every four characters of the source string pack one int
    private static void initFlags() {
        String v = flagsSource;

        int len = v.length() / 4;

        flags = new int[len];

        for (int i = 0; i < len; i++) {
            flags[i] =
                    (v.charAt(i * 4) << 24)
                    | (v.charAt(i * 4 + 1) << 16)
                    | (v.charAt(i * 4 + 2) << 8)
                    | v.charAt(i * 4 + 3);
        }
    }

    private static String decode(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[16]; // placeholder key
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int hash = 0;
        for (int i = 0; i < len; i++) {
            hash = hash * 31 + (out[i] & 0xff) & 0xffff;
        }
        // the last two bytes hold a checksum of the decoded text
        if (hash != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String toString() {
        return label;
    }

    @Override
    protected final Actor selectTarget(Creature creature, int intX, int intZ, Creature right, boolean flag) {
        if (Session.targetingEnabled
                && Session.mapLists[TileMap.animPhase].size() > 0) {
            markTarget(intZ, flag);

            return Selection.findActorAt(creature
                    .posX, creature
                    .posY);
        } else {
            return Selection.findActorAt(creature.posX, creature.posY);
        }
    }

    public final void start() {
        super.reset();

        destMap = TileMap.animPhase;

        destZone = TileMap.fadeAlpha;

        destX = (Creature.getInstance()).posX;

        destY = (Creature.getInstance()).posY;
    }

    @Override
    public final void update() {
        if (isInterrupted(Creature.getInstance())) {
            if (Creature.autoMode) {
                finish(flags[0] != 0);
            }
        } else if (Creature.autoMode
                && (destMap != TileMap.animPhase
                || destZone != TileMap.fadeAlpha)) {
            moveTo(destMap, destZone, destX, destY);
        } else {
            performAction(flags[1],
                    pickSkill(Creature.soundEnabled,
                            Creature.isMultiplayer, Creature.shadowEnabled));

            finishWith(flags[1]);
        }
    }
}
