package unnamed;

public final class ResourceGatherTask extends BaseTask2 {
    private int stateId = intTable[0];
    private ItemInfo currentJob;
    private boolean waiting;
    private static int xpGained;
    private static int opaqueFlag;

    public static boolean debugEnabled;
    private static String intTableText;

    // Constants unpacked from intTableText
    private static int[] intTable;

    static {
        initEncodedStrings();
        initIntTable();
        initLookupStrings();
    }
    private static void initIntTable(){ if(opaqueFlag!=opaqueFlag){ int flag=opaqueFlag; }
        String data = intTableText;
        int count = data.length() / 4;

        intTable = new int[count];

        for (int i = 0; i < count; i++) {
            int value =
                    (data.charAt(i * 4) << 24) |
                            (data.charAt(i * 4 + 1) << 16) |
                            (data.charAt(i * 4 + 2) << 8) |
                            (data.charAt(i * 4 + 3));

            intTable[i] = value;
        }
    }

    private void selectTarget() {
        if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
        if (BaseTask2.selectedTarget == null
                || BaseTask2.selectedTarget.animation.state == intTable[4]
                || BaseTask2.selectedTarget.animation.state == intTable[8]) {
            Mob local = Mob.getLocalPlayer();
            for (int i = intTable[1]; i < local.timerD.size(); ++i) {
                Sprite3 target;
                if ((target = (Sprite3) local.timerD.elementAt(i)) == null) continue;
                selectedTarget = target;
                local.appearance = target;
                GameSender.getInstance().sendShortP(target.animation.id);
                break;
            }
        }
    }

    @Override
    public final void onStart() {
        if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
        this.currentJob = Mob.findById(intTable[1]);
        if (!TileMap.isPlainTile(TileMap.animMode)
                && !TileMap.isSpecialNode(TileMap.animMode)
                && currentJob != null
                && currentJob.width < currentJob.index) {
            this.loadJob();
        } else {
            this.waiting = intTable[3] != 0;
            this.resetState();
        }
    }

    public final void resetTask() {
        if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
        this.waiting = intTable[3] != 0;
        this.resetState();
    }

    private void restartWalk() {
        if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
        this.resetState();
        this.walkTo(stateId, intTable[6], intTable[7], intTable[7]);
    }

    private void loadJob() {
        if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
        if (this.currentJob != null) {
            mode = this.currentJob.maxValue;
            subMode = intTable[6];
            ready = TileMap.isFreeKey(this.currentJob.maxValue);
        }
    }

    private boolean shouldWait() {
        if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
        if (!this.waiting) {
            return intTable[1] != 0;
        } else if (TileMap.isSpecialNode(TileMap.animMode)) {
            this.waiting = intTable[1] != 0;
            return intTable[1] != 0;
        } else if (TileMap.isPlainTile(TileMap.animMode)) {
            this.restartWalk();
            return intTable[3] != 0;
        } else {
            BaseTask2.stopTask();
            AppLauncher.sleepQuietly(500L);
            return intTable[3] != 0;
        }
    }

    private static void initLookupStrings() {
        if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
        debugEnabled = intTable[1] != 0;
        String[] mapping = new String[intTable[2]];
        mapping[intTable[1]] = doneToken;
        mapping[intTable[3]] = startToken;
        mapping[intTable[4]] = endToken;
        lookupStrings = mapping;
    }

    public final void onLoad() {
        if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
        xpGained = intTable[1];
        super.reset();
        this.stateId = intTable[0];
        this.currentJob = Mob.findById(intTable[1]);
        this.waiting = intTable[3] != 0;
        this.resetState();
    }

    public static void parseMessage(String s) {
        if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
        int d, e;
        if (s.equals(lookupStrings[intTable[1]])) {
            xpGained = intTable[5];
            ThreadGate.wakeWaitersSecondary();
        } else if ((d = s.indexOf(lookupStrings[intTable[3]])) >= 0
                && (e = s.indexOf(lookupStrings[intTable[4]], d + lookupStrings[intTable[3]].length())) >= 0) {
            String dig = s.substring(d + lookupStrings[intTable[3]].length(), e).trim();
            try {
                xpGained = Integer.parseInt(dig);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    public final String toString() {
        if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
        return new StringBuilder(this.toStringPrefix).append(xpGained).append(this.suffix).toString();
    }

    private static String doneToken;
    private static String startToken;
    private static String endToken;
    private static String noticeText;
    private static String promptText;
    private static String suffix;
    private static String noFundsText;
    private static String buyText;
    private static String logPrefix;
    private static String fetchText;
    private static String progressText;
    private static String progressSep;
    private static String lowBalanceNotice;
    private static String toStringPrefix;
    private static String[] lookupStrings;

    private static String decodeString(byte[] data) {
        if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
        int len = data.length - 2;
        byte[] plain = new byte[len];
        byte[] key = {};

        // Decrypt
        for (int i = 0; i < len; i++) {
            int a = data[i] & 0xFF;
            int b = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int c = (i * 13) & 0xFF;
            int d = key[i & 0x0F] & 0xFF;

            int v = (a ^ c ^ b) - d;
            plain[i] = (byte) (v & 0xFF);
        }

        int h1 = (data[len] & 0xFF);
        int h2 = (data[len + 1] & 0xFF);
        int hash = (h1 << 8) | h2;

        int chk = 0;
        for (int i = 0; i < len; i++) {
            chk = (chk * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }

        if (chk != hash) {
            return "";
        }

        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedStrings() {
        if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
        doneToken = decodeString(new byte[]{ -18, -72, 12, 91, 102, -7, 15, 69, 122, 86, 95, 118, 21, 107, 71, 50, -37, -51, -124, -3, -42, -88, 24, 36, -21, 29, 63, -88, -27, -31, 24, -124, -43, 0, -15, -69, -122, 65, 47, 39, -105, -21, -6, 37, -75, -18, -49, 12, -73, 95, 40, 0, 75, 66, 7, -68, -101, -16, 57, 13, -123, -125, 7, -11, 117, 18, -8, 34, -101, 79, 57, -20, -20, -110, -85, 4, -18, -121, 104, -14, 10, 126, -120, 77, 73, -16, 42, 112, 44 });

        startToken = decodeString(new byte[]{ 106, -115, 29, 14, 1, 15, 4, -113, -6, -117, 66, 5, 111, 78, 34, 111, 16, -123, 11, -10, -59, -87, 24, 34, 98, 108, 25, -13, 76, -32, -32, -111, -43, 0, -97, 104, -22, 87, 47, 39, -109, -21, -47, 16 });

        endToken = decodeString(new byte[]{  });

        noticeText = decodeString(new byte[]{  });
        promptText = decodeString(new byte[]{  });
        suffix     = decodeString(new byte[]{  });
        noFundsText = decodeString(new byte[]{  });
        buyText = decodeString(new byte[]{  });
        lowBalanceNotice = decodeString(new byte[]{  });
        fetchText = decodeString(new byte[]{  });
        progressText = decodeString(new byte[]{  });
        progressSep = decodeString(new byte[]{  });
        logPrefix = decodeString(new byte[]{  });

        toStringPrefix = decodeString(new byte[]{ -107, 102, 76, 89, 102, -39, 0, 85, -69, 46, -89, 113, 21, 57, -105, 10, -39, -51, -128, 31, -16, -20, -86, 27, 42, 105, -105, -5, 101, -20, -50, 63, -60, -37 });

        // Packed int-table text
        intTableText = decodeString(new byte[]{  });
    }

    private void resetState() {
        if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
        this.stateId = intTable[0];
        mode = stateId;
        subMode = intTable[6];
        ready = intTable[1] != 0;
    }

    @Override
    public final void update() {
        if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
        if (xpGained > intTable[9]) {
            Alert2.showText(noticeText);
            Alert2.close();
        } else if (canRunFor(Mob.getLocalPlayer())) {
            setActive(intTable[1] != 0);
        } else {
            this.currentJob = Mob.findById(intTable[1]);
            if (!this.shouldWait()) {
                if (this.currentJob != null && this.currentJob.width >= this.currentJob.index && !TileMap.isSpecialNode(TileMap.animMode)) {
                    this.waiting = intTable[3] != 0;
                    return;
                }
                if (TileMap.isSpecialNode(TileMap.animMode)) {
                    if (this.currentJob == null) {
                        Alert2.showText(new StringBuilder(promptText).append(xpGained + intTable[3]).append(this.suffix).toString());
                        Game.issue(intTable[10], intTable[3], intTable[1]);
                        ThreadGate.pauseBriefly();
                        this.currentJob = Mob.findById(intTable[1]);
                        return;
                    }
                    if (this.currentJob.width >= this.currentJob.index) {
                        if (Alert2.getGold() <= 0) {
                            Alert2.showText(noFundsText);
                            return;
                        }
                        Alert2.showText(new StringBuilder(buyText).append(xpGained).append(this.suffix).toString());
                        Game.issue(intTable[10], intTable[3], intTable[4]);
                        AppLauncher.sleepQuietly(1000L);
                        if (Alert2.getGold() < intTable[11]) {
                            Alert2.showText(lowBalanceNotice);
                            Alert2.close();
                            return;
                        }
                        this.currentJob = null;
                        this.waiting = intTable[3] != 0;
                        this.resetState();
                        return;
                    }
                    Alert2.showText(new StringBuilder(fetchText).append(xpGained).append(this.suffix).toString());
                    Game.issue(intTable[10], intTable[3], intTable[2]);
                    this.loadJob();
                    TileMap.reloadImages();
                    for (int i = intTable[1]; this.currentJob != null && i < intTable[12]; ++i) {
                        if (TileMap.animMode == this.currentJob.maxValue) break;
                        AppLauncher.sleepQuietly(100L);
                    }
                    if (this.currentJob != null && TileMap.animMode != this.currentJob.maxValue) {
                        this.walkTo(this.currentJob.maxValue, intTable[6], intTable[7], intTable[7]);
                    }
                } else if (this.currentJob == null || TileMap.animMode != this.currentJob.maxValue) {
                    if (this.currentJob != null) {
                        this.loadJob();
                        this.walkTo(this.currentJob.maxValue, intTable[6], intTable[7], intTable[7]);
                    } else {
                        this.waiting = intTable[3] != 0;
                        this.restartWalk();
                    }
                } else if (this.currentJob.width >= this.currentJob.index) {
                    this.waiting = intTable[3] != 0;
                    this.resetState();
                } else {
                    this.selectTarget();
                    useItem(this.currentJob.minValue, intTable[2]);
                    if (debugEnabled) {
                        String message = progressText + xpGained + progressSep + this.currentJob.width + "/" + this.currentJob.index + " " + Monster.spriteDefs[this.currentJob.minValue].label;
                        Alert2.showText(message);
                        Banner.showMessage(logPrefix + message, intTable[13], Mob.getLocalPlayer());
                        debugEnabled = intTable[1] != 0;
                    }
                }
            }
        }
    }
}
