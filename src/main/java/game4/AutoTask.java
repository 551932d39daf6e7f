package game4;

public final class AutoTask extends GameTask {

    private static int _mix;

    private static String numberData;
    private static String resetMessage;
    private static String countPrefix;
    private static String countSuffix;
    private static String countEnd;
    private static String titlePrefix;
    private static String limitText;
    private static String enterText;
    private static String noItemsText;
    private static String useItemText;
    private static String lowItemsText;
    private static String moveText;
    private static String statusPrefix;
    private static String statusSeparator;
    private static String bubblePrefix;
    public static boolean showStatus;

    private static int[] numbers;
    private static String[] messages;

    private static int roundCount;

    // Packs every four chars of numberData into one int.
    private static void _ld() {
        int[] t = new int[numberData.length() / "\u0000\u0000\u0000\u0000".length()];
        for (int i = 0; i < t.length; i++) {
            t[i] = (numberData.charAt(i * "\u0000\u0000\u0000\u0000".length()    ) << 24)
                 | (numberData.charAt(i * "\u0000\u0000\u0000\u0000".length() + 1) << 16)
                 | (numberData.charAt(i * "\u0000\u0000\u0000\u0000".length() + 2) <<  8)
                 | (numberData.charAt(i * "\u0000\u0000\u0000\u0000".length() + 3));
        }
        numbers = t;
    }
    private static void _ms() {
        showStatus = numbers[1] != 0;
        String[] ss = new String[numbers[2]];
        ss[numbers[1]] = resetMessage;
        ss[numbers[3]] = countPrefix;
        ss[numbers[4]] = countSuffix;
        messages = ss;
    }
    static {
        _init();
        _ld();
        _ms();
    }

    private int phase = numbers[0];
    private RecordInfo lastMonster;
    private boolean ready;

    public static void handleMessage(String s) {
        if (s.equals(messages[numbers[1]])) {
            roundCount = numbers[5];
            Pacer.wakeWaiterB();
        } else {
            int i, j;
            if ((i = s.indexOf(messages[numbers[3]])) >= 0
                    && (j = s.indexOf(messages[numbers[4]], i + messages[numbers[3]].length())) >= 0) {
                String s_ = s.substring(i + messages[numbers[3]].length(),
                        j).trim();
                try {
                    roundCount = Integer.parseInt(s_);
                } catch (NumberFormatException e) {}
            }
        }
    }

    @Override
    public final String toString() {
        return titlePrefix + roundCount + countEnd;
    }

    @Override
    public final void step() {
        if (roundCount > numbers[9]) {
            GameScreen.showAlert(limitText);
            GameScreen.stopAuto();
        } else if (isUnitDead(Unit.getInstance())) {
            GameTask.setActive(numbers[1] != 0);
        } else {
            lastMonster = Unit.findById(numbers[1]);
            if (!tryWaitForTarget()) {
                if (lastMonster != null && lastMonster.count >= lastMonster.goal && !TileMap.isBlocking(TileMap.cellType)) {
                    ready = numbers[3] != 0;
                } else {
                    if (TileMap.isBlocking(TileMap.cellType)) {
                        if (lastMonster == null) {
                            GameScreen.showAlert(enterText + (roundCount + numbers[3]) + countEnd);
                            PacketSender.getInstance().sendThreeBytesG(numbers[10], numbers[3], numbers[1]);
                            Pacer.waitTwoSeconds();
                            lastMonster = Unit.findById(numbers[1]);
                        } else if (lastMonster.count >= lastMonster.goal) {
                            if (GameScreen.itemCount() <= 0) {
                                GameScreen.showAlert(noItemsText);
                            } else {
                                GameScreen.showAlert(useItemText + roundCount + countEnd);
                                PacketSender.getInstance().sendThreeBytesG(numbers[10], numbers[3], numbers[4]);
                                GameEngine.sleepQuietly(1000L);
                                if (GameScreen.itemCount() < numbers[11]) {
                                    GameScreen.showAlert(lowItemsText);
                                    GameScreen.stopAuto();
                                } else {
                                    lastMonster = null;
                                    ready = numbers[3] != 0;
                                    resetState();
                                }
                            }
                        } else {
                            GameScreen.showAlert(moveText + roundCount + countEnd);
                            PacketSender.getInstance().sendThreeBytesG(numbers[10], numbers[3], numbers[2]);
                            loadTarget();
                            TileMap.refreshImages();
                            for (int i = numbers[1]; lastMonster != null && i < numbers[12] && TileMap.cellType != lastMonster.mapId; i++) {
                                GameEngine.sleepQuietly(100L);
                            }
                            if (lastMonster != null && TileMap.cellType != lastMonster.mapId) {
                                moveTo(lastMonster.mapId, numbers[6], numbers[7], numbers[7]);
                            }
                        }
                    } else if (lastMonster != null && TileMap.cellType == lastMonster.mapId) {
                        if (lastMonster.count >= lastMonster.goal) {
                            ready = numbers[3] != 0;
                            resetState();
                        } else {
                            selectNextTarget();
                            hunt(lastMonster.monsterId, numbers[2]);
                            if (showStatus) {
                                String s_ = statusPrefix + roundCount + statusSeparator + lastMonster.count + "/" + lastMonster.goal + " " + Actor.animSets[lastMonster.monsterId].name;
                                GameScreen.showAlert(s_);
                                SpeechBubble.showText(bubblePrefix + s_, numbers[13], Unit.getInstance());
                                showStatus = numbers[1] != 0;
                            }
                        }
                    } else if (lastMonster != null) {
                        loadTarget();
                        moveTo(lastMonster.mapId, numbers[6], numbers[7], numbers[7]);
                    } else {
                        ready = numbers[3] != 0;
                        resetAndMoveHome();
                    }
                }
            }
        }
    }

    private void selectNextTarget() {
        if (currentTarget == null || currentTarget.level.kind == numbers[4] || currentTarget.level.kind == numbers[8]) {
            Unit u = Unit.getInstance();
            Sprite3 sprite;
            for (int i = numbers[1]; i < u.spriteBuffer.size(); i++) {
                if ((sprite = (Sprite3) u.spriteBuffer.elementAt(i)) != null) {
                    currentTarget = sprite;
                    u.clock = sprite;
                    PacketSender.getInstance().sendShortP(sprite.level.id);
                    break;
                }
            }
        }
    }

    @Override
    public final void start() {
        lastMonster = Unit.findById(numbers[1]);
        if ((TileMap.isBlockingTile(TileMap.cellType) || TileMap.isBlocking(TileMap.cellType))
                || (lastMonster == null || lastMonster.count >= lastMonster.goal)) {
            ready = numbers[3] != 0;
            resetState();
        } else {
            loadTarget();
        }
    }

    public final void reset() {
        ready = numbers[3] != 0;
        resetState();
    }

    public final void restart() {
        roundCount = numbers[1];
        super.initTask();
        phase = numbers[0];
        lastMonster = Unit.findById(numbers[1]);
        ready = numbers[3] != 0;
        resetState();
    }

    private void resetAndMoveHome() {
        resetState();
        moveTo(phase, numbers[6], numbers[7], numbers[7]);
    }

    private void resetState() {
        targetMap = phase = numbers[0];
        targetArea = numbers[6];
        moneyShortWait = numbers[1] != 0;
    }

    private void loadTarget() {
        if (lastMonster != null) {
            targetMap = lastMonster.mapId;
            targetArea = numbers[6];
            moneyShortWait = TileMap.isGameKey(lastMonster.mapId);
        }
    }

    private boolean tryWaitForTarget() {
        if (!ready) {
            return numbers[1] != 0;
        }
        if (TileMap.isBlocking(TileMap.cellType)) {
            ready = numbers[1] != 0;
            return numbers[1] != 0;
        }
        if (TileMap.isBlockingTile(TileMap.cellType)) {
            resetAndMoveHome();
            return numbers[3] != 0;
        }
        GameTask.idle();
        GameEngine.sleepQuietly(500L);
        return numbers[3] != 0;
    }

    private static void _init() {
        byte[] b = new byte[89];
        b[0] = -18;
        b[1] = -72;
        b[2] = 12;
        b[3] = 91;
        b[4] = 102;
        b[5] = -7;
        b[6] = 15;
        b[7] = 69;
        b[8] = 122;
        b[9] = 86;
        b[10] = 95;
        b[11] = 118;
        b[12] = 21;
        b[13] = 107;
        b[14] = 71;
        b[15] = 50;
        b[16] = -37;
        b[17] = -51;
        b[18] = -124;
        b[19] = -3;
        b[20] = -42;
        b[21] = -88;
        b[22] = 24;
        b[23] = 36;
        b[24] = -21;
        b[25] = 29;
        b[26] = 63;
        b[27] = -88;
        b[28] = -27;
        b[29] = -31;
        b[30] = 24;
        b[31] = -124;
        b[32] = -43;
        b[34] = -15;
        b[35] = -69;
        b[36] = -122;
        b[37] = 65;
        b[38] = 47;
        b[39] = 39;
        b[40] = -105;
        b[41] = -21;
        b[42] = -6;
        b[43] = 37;
        b[44] = -75;
        b[45] = -18;
        b[46] = -49;
        b[47] = 12;
        b[48] = -73;
        b[49] = 95;
        b[50] = 40;
        b[52] = 75;
        b[53] = 66;
        b[54] = 7;
        b[55] = -68;
        b[56] = -101;
        b[57] = -16;
        b[58] = 57;
        b[59] = 13;
        b[60] = -123;
        b[61] = -125;
        b[62] = 7;
        b[63] = -11;
        b[64] = 117;
        b[65] = 18;
        b[66] = -8;
        b[67] = 34;
        b[68] = -101;
        b[69] = 79;
        b[70] = 57;
        b[71] = -20;
        b[72] = -20;
        b[73] = -110;
        b[74] = -85;
        b[75] = 4;
        b[76] = -18;
        b[77] = -121;
        b[78] = 104;
        b[79] = -14;
        b[80] = 10;
        b[81] = 126;
        b[82] = -120;
        b[83] = 77;
        b[84] = 73;
        b[85] = -16;
        b[86] = 42;
        b[87] = 112;
        b[88] = 44;
        resetMessage = _s(b);
        b = new byte[44];
        b[0] = 106;
        b[1] = -115;
        b[2] = 29;
        b[3] = 14;
        b[4] = 1;
        b[5] = 15;
        b[6] = 4;
        b[7] = -113;
        b[8] = -6;
        b[9] = -117;
        b[10] = 66;
        b[11] = 5;
        b[12] = 111;
        b[13] = 78;
        b[14] = 34;
        b[15] = 111;
        b[16] = 16;
        b[17] = -123;
        b[18] = 11;
        b[19] = -10;
        b[20] = -59;
        b[21] = -87;
        b[22] = 24;
        b[23] = 34;
        b[24] = 98;
        b[25] = 108;
        b[26] = 25;
        b[27] = -13;
        b[28] = 76;
        b[29] = -32;
        b[30] = -32;
        b[31] = -111;
        b[32] = -43;
        b[34] = -97;
        b[35] = 104;
        b[36] = -22;
        b[37] = 87;
        b[38] = 47;
        b[39] = 39;
        b[40] = -109;
        b[41] = -21;
        b[42] = -47;
        b[43] = 16;
        countPrefix = _s(b);
        countSuffix = _s(new byte[] { });
        limitText = _s(new byte[] { });
        enterText = _s(new byte[] { });
        countEnd = _s(new byte[] { });
        noItemsText = _s(new byte[] { });
        useItemText = _s(new byte[] { });
        lowItemsText = _s(new byte[] { });
        moveText = _s(new byte[] { });
        statusPrefix = _s(new byte[] { });
        statusSeparator = _s(new byte[] { });
        bubblePrefix = _s(new byte[] { });
        b = new byte[34];
        b[0] = -107;
        b[1] = 102;
        b[2] = 76;
        b[3] = 89;
        b[4] = 102;
        b[5] = -39;
        b[7] = 85;
        b[8] = -69;
        b[9] = 46;
        b[10] = -89;
        b[11] = 113;
        b[12] = 21;
        b[13] = 57;
        b[14] = -105;
        b[15] = 10;
        b[16] = -39;
        b[17] = -51;
        b[18] = -128;
        b[19] = 31;
        b[20] = -16;
        b[21] = -20;
        b[22] = -86;
        b[23] = 27;
        b[24] = 42;
        b[25] = 105;
        b[26] = -105;
        b[27] = -5;
        b[28] = 101;
        b[29] = -20;
        b[30] = -50;
        b[31] = 63;
        b[32] = -60;
        b[33] = -37;
        titlePrefix = _s(b);
        numberData = _s(new byte[] { });
    }

    // Decodes a string; the last two bytes hold a checksum, a mismatch yields "".
    private static String _s(byte[] key) {
        int realLen = key.length - 2;
        byte[] data = new byte[realLen];
        byte[] k2 = new byte[] { };
        for (int i = 0; i < realLen; i++) {
            int a = key[i] & 0xff;
            int b = (i * 13) & 0xff;
            int c = (k2[(i * 7 + 3) & 0xf] & 0xff);
            int d = (k2[i & 0xf] & 0xff);
            data[i] = (byte) ((a ^ b ^ c) - d);
        }
        int sum = 0;
        for (int i = 0; i < realLen; i++) {
            sum = (sum * 31 + (data[i] & 0xff)) & 0xffff;
        }
        int sigHi = key[realLen] & 0xff;
        int sigLo = key[realLen + 1] & 0xff;
        if (sum != ((sigHi << 8) | sigLo)) {
            return "";
        }
        try {
            return new String(data, 0, realLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
