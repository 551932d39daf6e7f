/*
 * Runs a flag-driven Task state machine: the static phaseA and phaseB flags choose a normal
 * branch, a phase-A-only branch or a combined branch, each keyed on TileMap.bottomState. In the
 * normal branch it walks to the unit that Assets.findUnit returns; once on that unit's cell, it
 * sends a message naming an ignored unit from World.units. In phase A it sends a delay value while
 * on the found unit's cell. In the combined branch, after 59 s, it makes an ignored unit the sole
 * candidate and issues commands through MessageSender. Several timestamps rate-limit these sends,
 * and every compared state and flag value comes from the constants table.
 */
package app.strings;

public final class SecondaryState extends Task {

    private static String label;
    private static String constantData;
    // only ever compared with itself, so the checks on it never pass
    private static int checkValue;

    private static boolean phaseA;
    private static boolean phaseB;
    /**
     * Set when the combined branch is entered, when it is left, and on its 5-minute fallback; the
     * 59 s and 300 s checks both measure from this value.
     */
    private long phaseStartTime;
    /**
     * Set on entering phase A, and read only by the 30 s give-up check.
     */
    private long stateStartTime;
    // time of the last message sent for an ignored unit
    private long lastPopupTime = 0L;
    // time of the last approach toward the ignored unit
    private long lastNudgeTime = 0L;
    // time of the last message sent while standing on the target unit
    private long lastCheckTime = 0L;

    /**
     * Indices 0 to 9 are read below, so the table needs at least 10 entries (40 chars) or a lookup
     * throws.
     */
    private static int[] constants;

    static {
        // Strings are decoded before the table is built, since initConstants reads constantData,
        // and the flags are set last because they read the table.
        initEncodedStrings();
        initConstants();
        phaseA = constants[0] != 0;
        phaseB = constants[0] != 0;
    }

    private static void initEncodedStrings() {
        if (checkValue != checkValue) { int value = checkValue; }
        label = decodeString(new byte[0]);
        constantData = decodeString(new byte[0]);
    }

    private static void initConstants() {
        if (checkValue != checkValue) { int value = checkValue; }
        // every four chars of the decoded string make one int, high char first
        final String constEnc = constantData;
        // Integer division drops leftover chars; e.g. 41 chars give 10 ints and ignore the last
        // char.
        constants = new int[constEnc.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            constants[i] = (constEnc.charAt(i*4   ) << 24)
                         | (constEnc.charAt(i*4+1) << 16)
                         | (constEnc.charAt(i*4+2) <<  8)
                         |  constEnc.charAt(i*4+3);
        }
    }

    private static String decodeString(byte[] e) {
        if (checkValue != checkValue) { int value = checkValue; }
        final byte[] key = new byte[0];
        int len = e.length - 2;
        byte[] buf = new byte[len];
        for (int i = 0; i < len; i++)
            buf[i] = (byte)(((e[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        // the last two bytes hold a checksum of the decoded bytes
        int cks = 0;
        // Same 16-bit rolling hash as the data; e.g. decoded bytes 3 and 4 give 3, then 3*31+4=97.
        for (int i = 0; i < len; i++) cks = ((cks * 31) + (buf[i] & 0xFF)) & 0xFFFF;
        // A mismatch against the big-endian pair in the last two bytes returns an empty string, as
        // does a failed UTF-8 conversion.
        if (cks != (((e[len] & 0xFF) << 8) | (e[len+1] & 0xFF))) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }

    @Override
    public final String toString() {
        if (checkValue != checkValue) { int value = checkValue; }
        return label;
    }

    @Override
    public final void reset() {
        if (checkValue != checkValue) { int value = checkValue; }
        super.reset();
        // Only the shared flags are restored; the per-instance timestamps keep their values, so
        // the rate limits carry over across resets.
        phaseA = constants[0] != 0;
        phaseB = constants[0] != 0;
    }

    @Override
    protected final void update() {
        if (checkValue != checkValue) { int value = checkValue; }

        // While the task is active, the only effect is calling enterPhase once bottomState differs
        // from constants[1].
        if (isActive()) {
            if (TileMap.bottomState != constants[1]) {
                enterPhase(constants[2] != 0);
                return;
            }
            return;
        }

        // ── NORMAL PHASE ──────────────────────────────────────────────────────
        if (!phaseA && !phaseB) {

            // enter phase A and remember when, for the 30 s timeout below
            if (TileMap.bottomState == constants[3]) {
                phaseA = constants[2] != 0;
                phaseB = constants[0] != 0;
                stateStartTime = System.currentTimeMillis();
                return;
            }

            // On the configured bottom state and mode byte, walk onto the found unit's cell, then
            // report ignored units from there.
            if (TileMap.bottomState == SettingsForm3.lives
                    && TileMap.modeByte == SettingsForm3.bombs) {

                // The unit compared here is whatever findUnit returns for constants[0]; the
                // player's own position comes from getLocalPlayer.
                Unit localPlayer = Assets.findUnit(constants[0]);
                if (localPlayer != null
                        && Unit.getLocalPlayer().posX == localPlayer.posX
                        && Unit.getLocalPlayer().posY == localPlayer.posY) {

                    // send a message for an ignored unit, at most every 5 s
                    final int scanStart = constants[0];
                    // The time check is part of each unit test, so inside the 5 s window no unit
                    // matches and the scan runs to the end without sending.
                    for (int i = scanStart; i < World.units.size(); i++) {
                        Unit candidate = (Unit) World.units.elementAt(i);
                        if (SettingsForm3.isIgnored(candidate.unitName)
                                && System.currentTimeMillis() - lastPopupTime >= 5000L) {
                            MessageSender.getInstance()
                                    .sendRankedName((short) constants[4],
                                            candidate.unitName);
                            MainCanvas.clearTouchFlags();
                            lastPopupTime = System.currentTimeMillis();
                            // At most one message per update, so several ignored units are named
                            // one per 5 s window, always starting the scan at the same index.
                            return;
                        }
                    }
                    return;

                } else if (localPlayer != null) {
                    // not on the unit's cell yet – move toward it
                    Unit.moveTo(localPlayer.posX, localPlayer.posY);
                }
                // Reached when off the cell or when no unit is found: pause 1 s before the next
                // update.
                Delay.sleep(1000L);
                return;
            }

            // in one of these states only wait and retry instead of scheduling
            if (TileMap.bottomState == constants[1]
                    || TileMap.bottomState == constants[5]
                    || TileMap.bottomState == constants[6]) {
                // Waiting and retrying here keeps these states from reaching schedule below.
                Delay.sleep(1000L);
                retry();
                return;
            }

            // Default case: schedule toward the configured pair, passing constants[7] as both of
            // the last two arguments.
            schedule(SettingsForm3.lives,
                    SettingsForm3.bombs,
                    constants[7],
                    constants[7]);
            return;
        }

        // ── PHASE A ONLY ──────────────────────────────────────────────────────
        if (phaseA && !phaseB) {

            // enter phase B and start its timer
            if (TileMap.bottomState == constants[1]) {
                phaseA = constants[2] != 0;
                phaseB = constants[2] != 0;
                phaseStartTime = System.currentTimeMillis();
                return;
            }

            if (TileMap.bottomState == constants[3]) {
                // Same lookup as in the normal branch; with no unit found, only the sleep and the
                // lastCheckTime stamp below happen.
                Unit player = Assets.findUnit(constants[0]);
                if (player != null
                        && Unit.getLocalPlayer().posX == player.posX
                        && Unit.getLocalPlayer().posY == player.posY) {
                    // on the same cell – send the message at most every 3 s
                    if (System.currentTimeMillis() - lastCheckTime >= 3000L) {
                        MessageSender.getInstance()
                                .sendRankedName((short) constants[8],
                                        String.valueOf(SettingsForm3.delay));
                        MainCanvas.clearTouchFlags();
                        // lastCheckTime is taken after the 3 s sleep, so the next send needs 3 s
                        // more counted from the end of that sleep.
                        Delay.sleep(3000L);
                        lastCheckTime = System.currentTimeMillis();
                    }
                    return;
                } else if (player != null) {
                    Unit.moveTo(player.posX, player.posY);
                }
                Delay.sleep(1000L);
                // Stamping while off the cell makes the 3 s wait count from the last move, not
                // from the last send.
                lastCheckTime = System.currentTimeMillis();
                return;
            }

            // give up phase A after 30 s
            if (System.currentTimeMillis() - stateStartTime > 30000L) {
                phaseA = constants[0] != 0;
                phaseB = constants[0] != 0;
            }

        // ── PHASE A AND B ─────────────────────────────────────────────────────
        } else if (phaseA && phaseB) {

            // state left: reset both flags and restart the timer
            if (TileMap.bottomState != constants[1]) {
                phaseA = constants[0] != 0;
                phaseB = constants[0] != 0;
                phaseStartTime = System.currentTimeMillis();
                Delay.sleep(2000L);
                return;
            }

            // after 59 s look for an ignored unit and go after it
            if (System.currentTimeMillis() - phaseStartTime >= 59000L) {
                // Picks the first ignored unit at or after index constants[0]; any later ignored
                // units are not considered in this update.
                Unit ignoredUnit = null;
                final int scanStart = constants[0];
                for (int i = scanStart; i < World.units.size(); i++) {
                    Unit candidate = (Unit) World.units.elementAt(i);
                    if (SettingsForm3.isIgnored(candidate.unitName)) {
                        ignoredUnit = candidate;
                        break;
                    }
                }

                // The 5-minute fallback below runs only when no ignored unit exists; while one
                // exists, this branch is left only when bottomState changes.
                if (ignoredUnit != null) {
                    // Acts only with an active target sprite and an ignored unit whose health2 is
                    // above zero; otherwise nothing is sent and Task.lastRefresh is not stamped.
                    if (Task.activeTarget != null && ignoredUnit.health2 > 0) {
                        Sprite3 sprite = Task.activeTarget;
                        Unit localPlayer = Unit.getLocalPlayer();

                        // Sprite kind constants[4] sends its image index and then calls sessionId;
                        // any other kind sends its image index and then the two lists with mode
                        // constants[4].
                        if (sprite.def.kind == constants[4]) {
                            MessageSender.getInstance().sendShortIndex(sprite.def.imageIndex);
                            MessageSender.getInstance().sessionId();
                        } else {
                            // too far from the ignored unit: approach it, at most every 1.5 s
                            if (sprite.def.kind == constants[2] || sprite.def.kind == constants[8]) {
                                // E.g. with baseWidth 10 and constants[9] equal to 2, an x gap of
                                // 13 is too far and 12 is not; either axis alone is enough.
                                boolean tooFar = TrigTable.absValue(localPlayer.posX - ignoredUnit.posX)
                                        > sprite.baseWidth + constants[9]
                                        || TrigTable.absValue(localPlayer.posY - ignoredUnit.posY)
                                        > sprite.baseHeight + constants[9];
                                if (tooFar && System.currentTimeMillis() - lastNudgeTime > 1500L) {
                                    approach(ignoredUnit, 50L);
                                    lastNudgeTime = System.currentTimeMillis();
                                }
                            }

                            // the ignored unit is the only candidate
                            Task.selection.removeAllElements();
                            Task.candidates.removeAllElements();
                            Task.candidates.addElement(ignoredUnit);

                            // The lists sent below hold an empty selection and exactly one
                            // candidate, the ignored unit.
                            MessageSender.getInstance().sendShortIndex(sprite.def.imageIndex);
                            MessageSender.getInstance()
                                    .sendListsByMode(Task.selection,
                                            Task.candidates,
                                            constants[4]);
                        }

                        // restart the flash period once it has run out
                        if (System.currentTimeMillis() - sprite.flashStart
                                >= sprite.flashDuration + 50L) {
                            // E.g. with flashDuration 500, the flash restarts once 550 ms have
                            // passed since flashStart.
                            sprite.flashStart = System.currentTimeMillis();
                            sprite.flashing = constants[2] != 0;
                            // The local player's init, using the frame image for the sprite's
                            // image index, runs only when Console.quiet is false.
                            if (!Console.quiet) {
                                localPlayer.init(
                                        Assets.frameImages[sprite.def.imageIndex],
                                        constants[0]);
                            }
                        }

                        // Stamped on every pass that reaches here, even when the flash was not
                        // restarted.
                        Task.lastRefresh = System.currentTimeMillis();
                    }
                } else {
                    // no ignored unit found – if 5 min have elapsed, fully reset
                    if (System.currentTimeMillis() - phaseStartTime > 300000L) {
                        phaseA = constants[0] != 0;
                        phaseB = constants[0] != 0;
                        phaseStartTime = System.currentTimeMillis();
                        Delay.sleep(2000L);
                    }
                }
            }
        }
    }
}
