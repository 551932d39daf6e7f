package app.strings;

public class BattleAction extends Task {

    private static int opaqueFlag;
    private static String targetKey;
    private static String errorMessage;
    private static String label;
    private static String packedCodes;
    private static int[] codes;

    public BattleAction() {
        super.reset();
    }

    // Undoes the byte mixing and verifies the trailing 16-bit checksum.
    private static String decodeString(byte[] bs) {
        int n = bs.length - 2;
        byte[] out = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            int v = bs[i] & 0xff;
            v ^= (i * 13) & 0xff;
            v ^= key[(i * 7 + 3) & 0xf] & 0xff;
            v -= key[i & 0xf] & 0xff;
            out[i] = (byte) (v & 0xff);
        }
        int chk = 0;
        for (int i = 0; i < n; i++) {
            chk = (chk * 31 + (out[i] & 0xff)) & 0xffff;
        }
        int expect = ((bs[n] & 0xff) << 8) | (bs[n + 1] & 0xff);
        if (chk != expect) {
            return "";
        }
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        targetKey = decodeString(new byte[]{});
        errorMessage = decodeString(new byte[]{});
        label = decodeString(new byte[]{});
        packedCodes = decodeString(new byte[]{});
    }

    // Every four chars of the packed string form one int.
    private static void initCodes() {
        String src = packedCodes;
        int n = src.length() / 4;
        codes = new int[n];
        for (int i = 0; i < n; i++) {
            codes[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8)
                    | src.charAt(i * 4 + 3);
        }
    }

    @Override
    protected void update() {
        Unit localPlayer = Unit.getLocalPlayer();
        if (canAct(localPlayer)) {
            Console.showMessage(errorMessage);
            Console.spriteSheet = null;
        } else {
            byte defaultFrame = Assets.getDefaultFrame();
            byte colorTable = Assets.getColorTable();

            if (isInterrupted(localPlayer)) {
                finish(codes[2] != 0);
            } else {
                if (localPlayer.sound == null) {
                    if (TileMap.bottomState == defaultFrame) {
                        Assets.select(colorTable, codes[2], codes[2]);
                        MessageSender.getInstance().sendChoice(colorTable, codes[2], codes[3]);
                        WaitGate.waitTwoSecondsArmed();
                        phaseT = codes[3];
                    } else {
                        moveTo(defaultFrame, codes[17], codes[3], codes[3]);
                    }
                } else if (localPlayer.sound.step >= localPlayer.sound.steps.length - codes[1]) {
                    if (TileMap.bottomState == defaultFrame) {
                        Assets.select(colorTable, codes[2], codes[2]);
                        MessageSender.getInstance().sendChoice(colorTable, codes[2], codes[3]);
                        WaitGate.waitTwoSecondsArmed();
                        phaseT = codes[3];
                    } else {
                        moveTo(defaultFrame, codes[17], codes[3], codes[3]);
                    }
                } else {
                    dispatch(localPlayer, defaultFrame, colorTable);
                }
            }
        }
    }

    public boolean canAct(Unit unit) {
        return unit.state >= codes[0] ? codes[1] != 0 : codes[2] != 0;
    }

    public void dispatch(Unit unit, int creatureId, byte colorTable) {
        switch (unit.state) {
            case 0: {
                FrameData setDef = Creature2.definitions[colorTable];
                for (int r = codes[2]; r < setDef.rows.length; r++) {
                    if (setDef.rows[r][codes[2]].equals(targetKey)) {
                        Assets.select(colorTable, r, codes[2]);
                        WaitGate.waitTwoSecondsArmed();
                        break;
                    }
                }
                break;
            }
            case 1:
                if (unit.sound.step == 0) {
                    Assets.select(colorTable, codes[2], codes[2]);
                    MessageSender.getInstance().sendChoice(colorTable, codes[1], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[1]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[2], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[4]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[1], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[5]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[4], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[6]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[2], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                }
                break;
            case 2:
                if (unit.sound.step == 0) {
                    for (int s = codes[2]; s < unit.slots.length; s++) {
                        Post post;
                        if ((post = unit.slots[s]) == null || post.source.kind != codes[7]) continue;
                        MessageSender.getInstance().sendTarget(post.votes);
                        break;
                    }
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[1]) {
                    if (TileMap.bottomState == codes[8]) {
                        setMode(codes[3]);
                        interact(codes[2], codes[1]);
                    } else {
                        moveTo(codes[8], codes[3], codes[3], codes[3]);
                    }
                }
                break;
            case 3:
                if (unit.sound.step == 0) {
                    Delay.sleep(2000L);
                    Assets.select(codes[6], codes[2], codes[2]);
                    MessageSender.getInstance().sendCommand(codes[0], codes[2], codes[5]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[1]) {
                    for (int s = codes[2]; s < unit.slots.length; s++) {
                        Post post;
                        if ((post = unit.slots[s]) == null || post.source.kind != codes[9]) continue;
                        MessageSender.getInstance().sendTarget(post.votes);
                        break;
                    }
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[4]) {
                    if (TileMap.bottomState == codes[9]) {
                        setMode(codes[3]);
                        interact(codes[1], codes[1]);
                    } else {
                        moveTo(codes[9], codes[3], codes[3], codes[3]);
                    }
                } else if (unit.sound.step == codes[5]) {
                    if (TileMap.bottomState == codes[9]) {
                        setMode(codes[3]);
                        interact(codes[4], codes[1]);
                    } else {
                        moveTo(codes[9], codes[3], codes[3], codes[3]);
                    }
                }
                break;
            case 4:
                if (unit.sound.step == 0) {
                    if (TileMap.bottomState == codes[10]) {
                        setMode(codes[3]);
                        interact(codes[3], codes[1]);
                    } else {
                        moveTo(codes[10], codes[3], codes[3], codes[3]);
                    }
                } else if (unit.sound.step == codes[1]) {
                    if (TileMap.bottomState == codes[10]) {
                        setMode(codes[11]);
                        interact(codes[5], codes[1]);
                    } else {
                        moveTo(codes[10], codes[3], codes[3], codes[3]);
                    }
                } else if (unit.sound.step == codes[4]) {
                    if (TileMap.bottomState == codes[9]) {
                        setMode(codes[12]);
                        interact(codes[6], codes[1]);
                    } else {
                        moveTo(codes[9], codes[3], codes[3], codes[3]);
                    }
                }
                break;
            case 5:
                if (unit.sound.step == 0) {
                    if (TileMap.bottomState == codes[13]) {
                        setMode(codes[3]);
                        interact(codes[5], codes[1]);
                    } else {
                        moveTo(codes[13], codes[3], codes[3], codes[3]);
                    }
                } else if (unit.sound.step == codes[1]) {
                    if (TileMap.bottomState == codes[13]) {
                        setMode(codes[14]);
                        interact(codes[15], codes[1]);
                    } else {
                        moveTo(codes[13], codes[3], codes[3], codes[3]);
                    }
                }
                break;
            case 6:
                if (unit.sound.step == 0) {
                    if (TileMap.bottomState == codes[16]) {
                        setMode(codes[3]);
                        interact(codes[3], codes[1]);
                    } else {
                        moveTo(codes[16], codes[3], codes[3], codes[3]);
                    }
                } else if (unit.sound.step == codes[1]) {
                    moveTo(codes[4], codes[17], codes[3], codes[3]);
                    Delay.sleep(500L);
                } else if (unit.sound.step == codes[4]) {
                    moveTo(codes[18], codes[17], codes[3], codes[3]);
                    Delay.sleep(500L);
                } else if (unit.sound.step == codes[5]) {
                    moveTo(codes[16], codes[17], codes[3], codes[3]);
                    Delay.sleep(500L);
                }
                break;
            case 7:
                if (unit.sound.step == 0) {
                    if (TileMap.bottomState == codes[18]) {
                        setMode(codes[3]);
                        interact(codes[3], codes[1]);
                    } else {
                        moveTo(codes[18], codes[3], codes[3], codes[3]);
                    }
                } else if (unit.sound.step == codes[1]) {
                    moveTo(creatureId, codes[17], codes[3], codes[3]);
                    Assets.select(colorTable, codes[2], codes[2]);
                    MessageSender.getInstance().sendChoice(colorTable, codes[1], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[4]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[2], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[5]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[1], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[6]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[1], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[19]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[4], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[20]) {
                    Assets.select(colorTable, codes[2], codes[2]);
                    MessageSender.getInstance().sendChoice(colorTable, codes[4], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[21]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[2], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[22]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[4], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[0]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[4], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[23]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[1], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[24]) {
                    Assets.select(colorTable, codes[2], codes[2]);
                    MessageSender.getInstance().sendChoice(colorTable, codes[2], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[25]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[1], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[26]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[4], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[27]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[4], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                } else if (unit.sound.step == codes[28]) {
                    MessageSender.getInstance().sendChoice(colorTable, codes[1], codes[3]);
                    WaitGate.waitTwoSecondsArmed();
                }
                break;
            case 8:
                if (unit.sound.step == 0) {
                    if (TileMap.bottomState == codes[16]) {
                        setMode(codes[3]);
                        interact(codes[3], codes[1]);
                    } else {
                        moveTo(codes[16], codes[3], codes[3], codes[3]);
                    }
                } else {
                    moveTo(creatureId, codes[17], codes[3], codes[3]);
                    Assets.clearSelection(colorTable);
                    FrameData setDef = Creature2.definitions[colorTable];
                    for (int r = codes[2]; r < setDef.rows.length; r++) {
                        if (setDef.rows[r][codes[2]].equals(targetKey)) {
                            Assets.select(colorTable, r, codes[2]);
                            WaitGate.waitTwoSecondsArmed();
                            Delay.sleep(1000L);
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public String toString() {
        return label;
    }

    static {
        initStrings();
        initCodes();
    }
}
