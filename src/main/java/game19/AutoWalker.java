/*
 * Drives an automatic task in two phases per update, both gated by flags set in start. When
 * enabled, it scans the actor's path for the first sprite with a given friendly flag and, at most
 * once every three seconds, visits the first unit owner with no energy left, sends that unit's id
 * if the owner is finished, and walks back. When blocked and an action is allowed, it uses the
 * first matching unexpired sprite on the chosen target, sends its template id plus a signal, and
 * walks back. start fixes the map, flags, mode and target name; findTarget picks the first unit
 * owner or a named player.
 */
package game19;

public final class AutoWalker extends Task {
    /**
     * Enables the second phase of update and chooses the text toString returns.
     */
    private boolean blocked;
    /**
     * Enables the first phase of update, which checks unit owners with no energy left.
     */
    private boolean enabled;
    /**
     * Only ever holds the table's first or second entry; start maps every other value to the
     * first.
     */
    private int mode;
    /**
     * Kept only in the second-entry mode; findTarget uses it to look players up by name.
     */
    private String targetName;
    /**
     * Time of the last first-phase action in milliseconds; it sets the three-second throttle.
     */
    private long lastActionTime;
    private static String blockedEnabledText;
    private static String enabledText;
    private static String idleText;
    private static int[] intTable;
    private static String encodedTable;
    private static int opaqueSeed;

    static {
        AutoWalker.initStrings();
        AutoWalker.initTable();
    }

    public AutoWalker() {
        // The new walker starts in the table's first-entry mode with no name and no recorded
        // action.
        this.mode = AutoWalker.intTable[0];
        this.targetName = null;
        this.lastActionTime = 0L;
    }

    @Override
    public final void update() {
        if (AutoWalker.opaqueSeed != AutoWalker.opaqueSeed) {
            ++AutoWalker.opaqueSeed;
        }
        if (Task.isFinished(Actor.getInstance())) {
            Task.setActive(AutoWalker.intTable[1] != 0);
        }
        else {
            // A different map restarts the task toward the stored map. So does a different
            // variant, but only when the stored map is not a registered game key. Either case ends
            // the tick.
            if (this.mapId != TileMap.cellCode
                    || (!boxRegistered
                        && mapVariant != TileMap.directionCode)) {
                this.start(this.mapId, mapVariant, AutoWalker.intTable[2],
                           AutoWalker.intTable[2]);
                return;
            }
            // The selection is cleared at the start of every tick that gets past the finish and
            // map checks.
            Settings.clearSelection();
            Actor actor = Actor.getInstance();
            // The first phase needs enabled, more units than the table's second entry, and a
            // matching context id.
            if (enabled && World.units.size() > AutoWalker.intTable[1]
                    && actor.context.id == AutoWalker.intTable[3]) {
                for (int i = AutoWalker.intTable[0];
                        i < actor.path.size(); ++i) {
                    Sprite3 sprite = (Sprite3) actor.path.elementAt(i);
                    if (sprite != null
                            && sprite.template.isFriendly
                            == AutoWalker.intTable[4]) {
                        // Throttle example: last action at 10000 ms and now 12500 ms gives 2500,
                        // which is not over 3000, so nothing happens.
                        if (System.currentTimeMillis()
                                - this.lastActionTime > 3000L) {
                            for (int j = AutoWalker.intTable[0];
                                    j < World.units.size(); ++j) {
                                Unit3 unit = (Unit3) World.units.elementAt(j);
                                // The actor's current target is skipped, as is any unit without an
                                // owner; an owner qualifies only with energy at or below zero.
                                if (unit.id != actor.targetId
                                        && unit.owner != null
                                        && unit.owner.energy <= 0) {
                                    // The position is saved so the actor can return after the
                                    // visit, whatever the outcome.
                                    int savedX = actor.posX;
                                    int savedY = actor.posY;
                                    Actor target = unit.owner;
                                    Actor.moveTo(target.posX, target.posY);
                                    // Half a second passes after the move before the owner is
                                    // checked with isFinished.
                                    SessionManager.pause(500L);
                                    if (Task.isFinished(target)) {
                                        // The timestamp is set only when the action fires, so a
                                        // failed check does not start the throttle.
                                        this.lastActionTime = System.currentTimeMillis();
                                        PacketSender.getInstance()
                                                .sendIntAg(unit.id);
                                        sprite.startTime = System.currentTimeMillis();
                                        sprite.visible = AutoWalker.intTable[1] != 0;
                                        actor.showEffect(World.unitTable[sprite.template.templateId],
                                                AutoWalker.intTable[0]);
                                        SessionManager.pause(1000L);
                                    }
                                    // The actor walks back and the tick ends after the first
                                    // qualifying unit, whether or not a packet went out.
                                    Actor.moveTo(savedX, savedY);
                                    return;
                                }
                            }
                        }
                        // Only the first matching sprite is used; the scan stops there even if no
                        // unit qualified.
                        break;
                    }
                }
            }
            Actor target = this.findTarget();
            // In the second-entry mode a target alone allows an action; in the other mode
            // hasNearbyPlayers must also hold. The result is the table's second entry when allowed
            // and its first otherwise, and only a nonzero result opens the second phase.
            int maxActions = this.mode == AutoWalker.intTable[1]
                             ? (target != null
                                ? AutoWalker.intTable[1]
                                : AutoWalker.intTable[0])
                             : (this.hasNearbyPlayers() && target != null
                                ? AutoWalker.intTable[1]
                                : AutoWalker.intTable[0]);
            if (this.blocked && maxActions != 0
                    && actor.context.id == AutoWalker.intTable[3]) {
                for (int i = AutoWalker.intTable[0];
                        i < actor.path.size(); ++i) {
                    Sprite3 sprite = (Sprite3) actor.path.elementAt(i);
                    // A sprite qualifies only if its template id lies outside the inclusive range
                    // set by the seventh and eighth entries: with bounds 10 and 20, ids 5 and 25
                    // pass and 15 does not.
                    if (sprite != null && !sprite.isExpired()
                            && sprite.template.isFriendly
                            == AutoWalker.intTable[5]
                            && (sprite.template.templateId
                                < AutoWalker.intTable[6]
                                || sprite.template.templateId
                                > AutoWalker.intTable[7])) {
                        System.currentTimeMillis();
                        for (int j = AutoWalker.intTable[0];
                                j < target.path.size(); ++j) {
                            target.path.elementAt(j);
                        }
                        int savedX = actor.posX;
                        int savedY = actor.posY;
                        // The move toward the target is issued, then issued again after a 200 ms
                        // pause, before the packets are sent.
                        Actor.moveTo(target.posX, target.posY);
                        SessionManager.pause(200L);
                        Actor.moveTo(target.posX, target.posY);
                        PacketSender.getInstance()
                                .sendShortAA(sprite.template.templateId);
                        PacketSender.getInstance().sendSignalHz();
                        // The sprite's start time and visible flag are set, and its template's
                        // effect is shown, as in the first phase.
                        sprite.startTime = System.currentTimeMillis();
                        sprite.visible = AutoWalker.intTable[1] != 0;
                        actor.showEffect(World.unitTable[sprite.template.templateId],
                                AutoWalker.intTable[0]);
                        // The actor waits 1.5 s, then returns to the saved spot; the tick ends
                        // after the first qualifying sprite.
                        SessionManager.pause(1500L);
                        Actor.moveTo(savedX, savedY);
                        return;
                    }
                }
            }
        }
    }

    public boolean hasNearbyPlayers() {
        if (AutoWalker.opaqueSeed != AutoWalker.opaqueSeed) {
            ++AutoWalker.opaqueSeed;
        }
        // True only when hasPlayers is set, the unit list is not empty, and the first unit is not
        // the actor's current target.
        return Task.hasPlayers && World.units.size() > 0
               && ((Unit3) World.units.firstElement()).id != Actor.getInstance().targetId
               ? AutoWalker.intTable[1] != 0
               : AutoWalker.intTable[0] != 0;
    }

    // Decodes an embedded string; yields an empty string when the checksum fails.
    private static String decodeString(byte[] data) {
        if (AutoWalker.opaqueSeed != AutoWalker.opaqueSeed) {
            ++AutoWalker.opaqueSeed;
        }
        int contentLength = data.length - 2;
        byte[] content = new byte[contentLength];
        byte[] key = new byte[] {};
        for (int i = 0; i < contentLength; ++i) {
            content[i] = (byte) ((data[i]
                                  ^ ((i * 13) & 0xFF)
                                  ^ key[(i * 7 + 3) & 0xF]) - key[i & 0xF]);
        }
        int checksum = 0;
        for (int i = 0; i < contentLength; ++i) {
            checksum = (checksum * 31 + (content[i] & 0xFF)) & 0xFFFF;
        }
        int storedChecksum = ((data[contentLength] & 0xFF) << 8)
                           | (data[contentLength + 1] & 0xFF);
        if (checksum != storedChecksum) return "";
        try {
            return new String(content, 0, contentLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String toString() {
        if (AutoWalker.opaqueSeed != AutoWalker.opaqueSeed) {
            ++AutoWalker.opaqueSeed;
        }
        // blockedEnabledText needs both flags; enabledText covers enabled alone; idleText covers
        // every other case.
        return this.blocked && enabled ? blockedEnabledText
               : enabled ? enabledText : idleText;
    }

    private Actor findTarget() {
        if (AutoWalker.opaqueSeed != AutoWalker.opaqueSeed) {
            ++AutoWalker.opaqueSeed;
        }
        // Mode 0 uses the first unit's owner, or null when there are no units; a name is never
        // consulted here.
        if (this.mode == 0) {
            if (World.units.size() > 0) {
                return ((Unit3) World.units.firstElement()).owner;
            }
            return null;
        }
        if (this.targetName != null
                && this.targetName.length() != 0) {
            // A session lookup by name is tried first; the unit owners are scanned by exact name
            // only when it finds no one.
            Actor player = SessionManager.findLevel(this.targetName);
            if (player != null) return player;
            for (int i = AutoWalker.intTable[0];
                    i < World.units.size(); ++i) {
                Unit3 unit = (Unit3) World.units.elementAt(i);
                if (unit != null && unit.owner != null
                        && unit.owner.name != null
                        && unit.owner.name.equals(this.targetName)) {
                    return unit.owner;
                }
            }
            // Null when no unit owner carries the name; an empty or absent name also gives null
            // below.
            return null;
        }
        return null;
    }

    // Packs each group of four characters into one int.
    private static void initTable() {
        if (AutoWalker.opaqueSeed != AutoWalker.opaqueSeed) {
            ++AutoWalker.opaqueSeed;
        }
        String encoded = AutoWalker.encodedTable;
        // Integer division drops a trailing partial group, so a 10-character string gives 2
        // entries.
        int count = encoded.length() / 4;
        AutoWalker.intTable = new int[count];
        for (int i = 0; i < count; ++i) {
            AutoWalker.intTable[i] = encoded.charAt(i * 4) << 24
                                     | encoded.charAt(i * 4 + 1) << 16
                                     | encoded.charAt(i * 4 + 2) << 8
                                     | encoded.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (AutoWalker.opaqueSeed != AutoWalker.opaqueSeed) {
            ++AutoWalker.opaqueSeed;
        }
        AutoWalker.blockedEnabledText = AutoWalker.decodeString(new byte[] {});
        AutoWalker.enabledText = AutoWalker.decodeString(new byte[] {});
        AutoWalker.idleText = AutoWalker.decodeString(new byte[] {});
        AutoWalker.encodedTable = AutoWalker.decodeString(new byte[] {});
    }

    /**
     * Reset runs before the fields are set. Then the map pair is stored, the game-key check on the
     * map is saved in boxRegistered, the mode is mapped to one of two table values, and the shared
     * hasPlayers flag is set from the table.
     */
    public final void start(final int mapId, final int mapVariant,
                            final boolean blocked, final boolean enabled,
                            final int newMode, final String name) {
        if (AutoWalker.opaqueSeed != AutoWalker.opaqueSeed) {
            ++AutoWalker.opaqueSeed;
        }
        super.reset();
        this.mapId = mapId;
        this.mapVariant = mapVariant;
        boxRegistered = TileMap.isGameKey(mapId);
        this.blocked = blocked;
        this.enabled = enabled;
        this.mode = newMode == AutoWalker.intTable[1]
                ? AutoWalker.intTable[1] : AutoWalker.intTable[0];
        // A name survives only in the second-entry mode; in the other mode it is dropped even when
        // supplied.
        this.targetName = (this.mode == AutoWalker.intTable[1] && name != null)
                ? name : null;
        Task.hasPlayers = AutoWalker.intTable[1] != 0;
    }

    public final void start(final int mapId, final int mapVariant,
                            final boolean blocked, final boolean enabled) {
        if (AutoWalker.opaqueSeed != AutoWalker.opaqueSeed) {
            ++AutoWalker.opaqueSeed;
        }
        // Shorthand for the first-entry mode with no target name.
        this.start(mapId, mapVariant, blocked, enabled,
                   AutoWalker.intTable[0], null);
    }
}
