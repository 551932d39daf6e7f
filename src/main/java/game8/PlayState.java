package game8;

public class PlayState extends Selection {
    public static int targetId;

    private static String stringValue;

    private static String cacheKey;

    private static String flagsSource;

    private static int[] flagsTable;

    private int phase, slot;

    static {
        initStrings();
        initTable();
        new SyncVector();
    }

    private static void initStrings() {
        cacheKey = decode(new byte[]{});
        stringValue = decode(new byte[]{});
        flagsSource = decode(new byte[]{});
    }

    // every four characters of the source string pack one int
    private static void initTable() {
        String v = flagsSource;

        int len = v.length() / 4;

        flagsTable = new int[len];

        for (int i = 0; i < len; i++) {
            flagsTable[i] =
                    (v.charAt(i * 4) << 24)
                    | (v.charAt(i * 4 + 1) << 16)
                    | (v.charAt(i * 4 + 2) << 8)
                    | v.charAt(i * 4 + 3);
        }
    }

    private static String decode(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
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

    public void start(int slot, int phase) {
        super.reset();

        this.slot = slot;

        destMap = TileMap.animPhase;

        destZone = TileMap.fadeAlpha;

        this.phase = phase;
    }

    private static Actor findActiveEntry() {
        Actor beh = null;

        for (int i = flagsTable[0]; i < World.actors.size(); i++) {
            Actor actor = (Actor) World.actors.elementAt(i);

            if (actor.state != 0
                    && actor.state != flagsTable[1]
                    && actor.group == targetId) {
                beh = actor;
            }
        }

        return beh;
    }

    @Override
    protected void update() {
        if (isInterrupted(Creature.getInstance())) {
            if (Creature.autoMode)
                finish(flagsTable[0] != 0);

            return;
        } else if (Creature.getInstance().resting && Creature.lowDetailEnabled) {
            standBy();

            return;
        }

        if ((destMap != TileMap.animPhase
                || destZone
                != TileMap.fadeAlpha)) {
            moveTo(destMap, destZone, flagsTable[3], flagsTable[3]);

            return;
        }

        if (Session.getRemaining() > flagsTable[2]) {
            if (phase == 0) {
                if (Session.hasSlot(slot)) {
                    Actor beh = findActiveEntry();

                    if (beh == null) {
                        MessagePacketSender.getInstance().sendTarget((Session
                                .getSlot(slot))
                                .colorIndex);

                        SessionManager.sleepFor(300L);
                    } else {
                        performAction(targetId, pickSkill(Creature.soundEnabled,
                                Creature.isMultiplayer, Creature.shadowEnabled));
                    }
                } else {
                    Session.showMessage(cacheKey);

                    Session.activeTask = null;
                }
            }

            if (phase == flagsTable[1]) {
                if (Session.hasSlot(slot)) {
                    MessagePacketSender.getInstance().sendTarget((Session
                            .getSlot(slot))
                            .colorIndex);

                    SessionManager.sleepFor(25L);
                } else {
                    Session.showMessage(cacheKey);

                    Session.activeTask = null;
                }
            }
        } else if (hasMatchingEnemy()) {
            alertEnemies();

            SessionManager.sleepFor(200L);
        }
    }

    boolean hasMatchingEnemy() {
        Creature me = Creature.getInstance();

        boolean enemyInMyRadius = flagsTable[0] != 0;

        for (int a = flagsTable[0];
                a < me.reminders.length; a++) {
            Reminder bigTile = me.reminders[a];

            for (int j = flagsTable[0];
                    j < Session.watchIds.length; j++) {
                if (bigTile != null && Session.watchIds[j] > 0
                        && (bigTile.info)
                        .typeId ==
                        Session.watchIds[j]) {
                    if (!bigTile.selected) {
                        enemyInMyRadius = flagsTable[1] != 0;
                    }
                }
            }
        }

        return enemyInMyRadius;
    }

    void alertEnemies() {
        Creature me = Creature.getInstance();

        for (int a = flagsTable[0];
                a < me.reminders.length; a++) {
            Reminder bigTile = me.reminders[a];

            for (int j = flagsTable[0];
                    j < Session.watchIds.length; j++) {
                if (bigTile != null && Session.watchIds[j] > 0
                        && (bigTile.info)
                        .typeId ==
                        Session.watchIds[j]) {
                    if (!bigTile.selected) {
                        MessagePacketSender.getInstance().sendByteAa(bigTile
                                .colorIndex);

                        SessionManager.sleepFor(50L);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return stringValue;
    }
}
