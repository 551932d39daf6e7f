/*
 * Drives one automated task, tick by tick, against a collectable sprite found by
 * Unit.findCollectable. Each update runs in this order: check the kill counter, check staleness,
 * refresh the target, then either wait (paused), act on the target through Board.spawn, or move
 * toward it or back home. The destination is written into the inherited xPos/yPos/clock fields,
 * either by resetPosition (home) or by captureTarget (target column). The static count is shared
 * with parseStatus, which updates it from incoming messages, and update reads it to decide when to
 * stop.
 */
package game10;

public final class AutoRunner extends BaseTask {
    /**
     * Home column used by resetPosition and retryMove; this initializer reads intTable, which the
     * static block has already filled by the time any instance is built.
     */
    private int stateIndex = intTable[0];
    /**
     * Latest result of Unit.findCollectable, refreshed in start, startAgain and at each update;
     * null when nothing was found.
     */
    private SpriteInfo target;

    /**
     * Decoded at class load and stored by initMarkers; parseStatus matches it as a whole message.
     */
    private static String stopMarker = decodeString(new byte[] {-18, -72, 12, 91, 102, -7, 15, 69, 122, 86, 95, 118, 21, 107, 71, 50, -37, -51, -124, -3, -42, -88, 24, 36, -21, 29, 63, -88, -27, -31, 24, -124, -43, 0, -15, -69, -122, 65, 47, 39, -105, -21, -6, 37, -75, -18, -49, 12, -73, 95, 40, 0, 75, 66, 7, -68, -101, -16, 57, 13, -123, -125, 7, -11, 117, 18, -8, 34, -101, 79, 57, -20, -20, -110, -85, 4, -18, -121, 104, -14, 10, 126, -120, 77, 73, -16, 42, 112, 44});
    /**
     * Stored by initMarkers as the header that parseStatus searches for before the number.
     */
    private static String startMarker = decodeString(new byte[] {106, -115, 29, 14, 1, 15, 4, -113, -6, -117, 66, 5, 111, 78, 34, 111, 16, -123, 11, -10, -59, -87, 24, 34, 98, 108, 25, -13, 76, -32, -32, -111, -43, 0, -97, 104, -22, 87, 47, 39, -109, -21, -47, 16});
    /**
     * Stored by initMarkers as the delimiter that ends the number in parseStatus.
     */
    private static String emptyMarker = decodeString(new byte[] {});
    private static String deadText = decodeString(new byte[] {});
    private static String fetchText = decodeString(new byte[] {});
    private static String suffix = decodeString(new byte[] {});
    private static String noPotionText = decodeString(new byte[] {});
    private static String attackText = decodeString(new byte[] {});
    private static String restText = decodeString(new byte[] {});
    private static String approachText = decodeString(new byte[] {});
    private static String statusPrefix = decodeString(new byte[] {});
    private static String separator = decodeString(new byte[] {});
    private static String logPrefix = decodeString(new byte[] {});
    private static String toStringPrefix = decodeString(new byte[] {-107, 102, 76, 89, 102, -39, 0, 85, -69, 46, -89, 113, 21, 57, -105, 10, -39, -51, -128, 31, -16, -20, -86, 27, 42, 105, -105, -5, 101, -20, -50, 63, -60, -37});
    /**
     * Static field initializers run in textual order before the static block, so this is assigned
     * before initIntTable reads it.
     */
    private static String intTableSource = decodeString(new byte[] {});
    private static int[] intTable;
    private static String[] markers;
    /**
     * While true, canProceed inspects the tile state before update may act.
     */
    private boolean paused;
    /**
     * Shared by every instance and by parseStatus; shown in messages and compared against
     * intTable[9] in update.
     */
    private static int count;
    public static boolean logEnabled;
    private static int opaqueFlag;

    static {
        // Must run first: initMarkers indexes the markers array through intTable.
        initIntTable();
        initMarkers();
    }

    private void focusNextNode() {
        // For an int this condition is always true, so the body always runs; the same guard recurs
        // in each method.
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            // Another current task whose level is in neither of the two listed states keeps its
            // focus.
            if (BaseTask.current != null && BaseTask.current.level.active != intTable[4] && BaseTask.current.level.active != intTable[8]) {
                return;
            }
            Unit player = Unit.getInstance();
            // The first non-null hitbox entry becomes both the current task and the active skill,
            // and its level id is sent; the return keeps it to one send per call.
            for (int i = intTable[1]; i < player.hitbox.size(); ++i) {
                Highlight h;
                if ((h = (Highlight) player.hitbox.elementAt(i)) != null) {
                    BaseTask.current = h;
                    player.activeSkill = h;
                    GameSender.getInstance().sendShortValue(h.level.levelId);
                    return;
                }
            }
        }
    }

    /**
     * 每四个字符拼成一个整数。
     */
    private static void initIntTable() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            String encoded = intTableSource;
            // Each four chars pack into one int, high char first: 'A','B','C','D' (65,66,67,68)
            // give 0x41424344; leftover chars past a multiple of four are ignored.
            intTable = new int[encoded.length() / 4];
            for (int i = 0; i < intTable.length; i++) {
                intTable[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 |
                        encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
            }
        }
    }

    /**
     * 解码字节数组, 校验和不符时返回空串。
     * @param source 待解码数据。
     * @return 解码后的文本。
     */
    private static String decodeString(byte[] source) {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            // The last two bytes hold a big-endian checksum; everything before them is payload.
            int payloadLen = source.length - 2;
            byte[] buffer = new byte[payloadLen];
            byte[] keyTable = new byte[] {};
            // 解密
            for (int i = 0; i < payloadLen; i++) {
                // Each byte is XORed with the low byte of i*13 and a key byte chosen by
                // (i*7+3)&15, then another key byte chosen by i&15 is subtracted, all modulo 256.
                buffer[i] = (byte) ((( (source[i] & 0xFF) ^ ((i * 13) & 0xFF)
                        ^ (keyTable[(i * 7 + 3) & 15] & 0xFF)
                        ) - (keyTable[i & 15] & 0xFF)
                ) & 0xFF);
            }
            // 校验
            int calculatedChecksum = 0;
            for (int i = 0; i < payloadLen; i++) {
                // Base-31 rolling hash kept to 16 bits: payload bytes 1 then 2 give 1, then 1*31+2
                // = 33.
                calculatedChecksum = ((calculatedChecksum * 31) + (buffer[i] & 0xFF)) & 0xFFFF;
            }

            // A checksum mismatch and a failed UTF-8 conversion both fall through to the
            // empty-string return.
            if (calculatedChecksum == (((source[payloadLen] & 0xFF) << 8) | (source[payloadLen + 1] & 0xFF))) {
                try {
                    return new String(buffer, 0, payloadLen, "UTF-8");
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }

    public final void resetState() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            // Sets paused from intTable[3], then sends the task back home.
            paused = intTable[3] != 0;
            resetPosition();
        }
    }

    @Override
    public final void start() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            // Heads straight for the target only when the current tile is neither blocked nor
            // crossable and the target has originY below originX; otherwise it pauses and goes
            // home.
            target = Unit.findCollectable(intTable[1]);
            if (!TileMap.isBlockedKey(TileMap.animPhase) && !TileMap.isCrossable(TileMap.animPhase) && target !=
                    null && target.originY < target.originX) {
                captureTarget();
                return;
            }
            paused = intTable[3] != 0;
            resetPosition();
        }
    }

    /**
     * A true result tells update to end this tick.
     */
    private boolean canProceed() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            if (! paused) return intTable[1] != 0;
            // A crossable tile sets paused from intTable[1].
            if (TileMap.isCrossable(TileMap.animPhase)) {
                paused = intTable[1] != 0;
                return intTable[1] != 0;
            }
            // A blocked tile triggers a fresh move home before the tick ends.
            if (TileMap.isBlockedKey(TileMap.animPhase)) {
                retryMove();
                return intTable[3] != 0;
            }
            // In any other tile state, it refreshes and waits half a second.
            BaseTask.refresh();
            AppController.sleepFor(500L);
            return intTable[3] != 0;
        }
        return false;
    }

    private void retryMove() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            resetPosition();
            navigate(stateIndex, intTable[6], intTable[7], intTable[7]);
        }
    }

    /**
     * 将当前位置重置到开始位置。
     */
    private void resetPosition() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            // The chained assignment moves both the destination x and the stored home column back
            // to intTable[0].
            xPos = stateIndex = intTable[0];
            yPos = intTable[6];
            clock = (intTable[1] != 0);
        }
    }

    /**
     * 以目标的位置作为前往点。
     */
    private void captureTarget() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            if (target != null) {
                // The target's maxHealth serves as the destination column, and clock records
                // whether that column is solid.
                xPos = target.maxHealth;
                yPos = intTable[6];
                clock = TileMap.isSolid(target.maxHealth);
            }
        }
    }

    public final void startAgain() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            // Clears the shared counter before the base init, so a restart counts from
            // intTable[1].
            count = intTable[1];
            super.init();
            stateIndex = intTable[0];
            target = Unit.findCollectable(intTable[1]);
            paused = intTable[3] != 0;
            resetPosition();
        }
    }

    /**
     * 解析状态消息并更新计数。
     * @param message 输入的消息内容。
     */
    public static void parseStatus(String message) {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            // An exact match sets count to intTable[5] and wakes the waiting thread through
            // ThreadSignal.
            if (message.equals(markers[intTable[1]])) {
                count = intTable[5];
                ThreadSignal.notifyBrief();
                return;
            }

            int headerIdx = message.indexOf(markers[intTable[3]]);
            // The delimiter is searched only after the header, so text inside the header cannot
            // end the number. A missing header gives headerIdx -1, which the next test rejects.
            int endIdx = message.indexOf(markers[intTable[4]], headerIdx + markers[intTable[3]].length());
            if (headerIdx >= 0 && endIdx >= 0) {
                // The trimmed text between header and delimiter is parsed; " 12 " gives 12, and
                // non-numeric text leaves count unchanged.
                String rawCount = message.substring(headerIdx + markers[intTable[3]].length(),
                        endIdx).trim();
                try {
                    count = Integer.parseInt(rawCount);
                } catch (NumberFormatException parseEx) {
                    // 不处理
                }
            }
        }
    }

    private static void initMarkers() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            logEnabled = intTable[1] != 0;
            // The array length comes from intTable[2], and three slots are filled at table-given
            // indices.
            markers = new String[intTable[2]];
            markers[intTable[1]] = stopMarker;
            markers[intTable[3]] = startMarker;
            markers[intTable[4]] = emptyMarker;
        }
    }

    @Override
    public final String toString() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            return toStringPrefix + count + suffix;
        }
        return "";
    }

    @Override
    public final void update() {
        if (opaqueFlag != opaqueFlag || opaqueFlag == opaqueFlag) {
            // A counter above intTable[9] shows a message and ends the run.
            if (! (count <= intTable[9])) { Navigator.showMessage(deadText); Navigator.finish(); return; }
            // A stale player state only applies the flag and skips the tick.
            if (isStale(Unit.getInstance())) { BaseTask.applyFlag(intTable[1] != 0); return; }
            target = Unit.findCollectable(intTable[1]);
            if (canProceed()) return;

            // A target with originY at or above originX, seen off a crossable tile, just pauses
            // the task.
            if (target != null && target.originY >= target.originX && ! TileMap.isCrossable(TileMap.animPhase)) {
                paused = intTable[3] != 0;
                return;
            }

            if (TileMap.isCrossable(TileMap.animPhase)) {
                if (target == null) {
                    // With no target, the next count (count + intTable[3]) is announced, a spawn
                    // is requested, and the lookup is retried after a short wait.
                    Navigator.showMessage(fetchText + (count + intTable[3]) + suffix);
                    Board.spawn(intTable[10], intTable[3], intTable[1]);
                    ThreadSignal.waitShort();
                    target = Unit.findCollectable(intTable[1]);
                } else if (target.originY >= target.originX) {
                    // Without gold it stops here, before spawning.
                    if (Navigator.getGold() <= 0) { Navigator.showMessage(noPotionText); return; }
                    Navigator.showMessage(attackText + count + suffix);
                    Board.spawn(intTable[10], intTable[3], intTable[4]);
                    AppController.sleepFor(1000L);
                    // After a one-second wait, gold below intTable[11] ends the run.
                    if (Navigator.getGold() < intTable[11]) {
                        Navigator.showMessage(restText); Navigator.finish(); return;
                    }
                    // Dropping the target makes the next tick look it up again from home.
                    target = null;
                    paused = intTable[3] != 0;
                    resetPosition();
                } else {
                    Navigator.showMessage(approachText + count + suffix);
                    Board.spawn(intTable[10], intTable[3], intTable[2]);
                    captureTarget();
                    TileMap.reloadSheets();
                    // 最多等待若干次, 直到到达目标位置
                    int retry = intTable[1];
                    while (target != null && retry < intTable[12] && TileMap.animPhase != target.maxHealth) {
                        AppController.sleepFor(100L);
                        retry++;
                    }
                    if (target != null && TileMap.animPhase != target.maxHealth) {
                        navigate(target.maxHealth, intTable[6], intTable[7], intTable[7]);
                    }
                }
            } else {
                // On the target's column, a target with originY at or above originX sends the task
                // home.
                if (target != null && TileMap.animPhase == target.maxHealth) {
                    if (target.originY >= target.originX) {
                        paused = intTable[3] != 0;
                        resetPosition();
                        return;
                    }
                    focusNextNode();

                    // Focus moves to the next node before the level advances.
                    advanceLevel(target.level, intTable[2]);
                    if (logEnabled) {
                        String status = statusPrefix + count + separator + target.originY + "/" + target.originX + " " + Creature.frameSets[target.level].name;
                        Navigator.showMessage(status);
                        Logger2.log(logPrefix.concat(String.valueOf(status)), intTable[13], Unit.getInstance());
                        // logEnabled is reset from intTable[1] after the status is logged, so
                        // logging happens once unless it is switched on again.
                        logEnabled = intTable[1] != 0;
                    }
                    return;
                }

                // A target on another column is approached by navigating to its maxHealth column.
                if (target != null) {
                    captureTarget();
                    navigate(target.maxHealth, intTable[6], intTable[7], intTable[7]);
                    return;
                }
                // With no target and no crossable tile, it pauses and moves home again.
                paused = intTable[3] != 0;
                retryMove();
            }
        }
    }

}
