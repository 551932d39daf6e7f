package unnamed;

public class SyncTask extends BaseTask2 {

    private static String textValue;
    private static int opaqueFlag;
    private static String intTableText;
    private static int[] intTable;

    SyncTask() {
        super.reset();
        mode = TileMap.animMode;
        subMode = TileMap.modeByte;

    }

    @Override
    protected void update() {
        if(opaqueFlag!=opaqueFlag){int flag = opaqueFlag;}
        if (canRunFor(Mob.getLocalPlayer())) {
            setActive(intTable[0] != 0);
        } else {
            if (mode != TileMap.animMode || subMode != TileMap.modeByte) {
                this.walkTo(mode, subMode, intTable[4], intTable[4]);
                return;
            }

            if (Game.connected) {
                Game.getClient().sessionId = intTable[0];
                Game.pieces = new Message[intTable[1]];
                GameSender.getInstance().sendPieceIdsWithCount(intTable[0], Game.pieces);
                Game.getClient().sendStage = intTable[2];

                while (Game.getClient().ackStage != intTable[2]) {
                    AppLauncher.sleepQuietly(100L);
                    if (!Game.connected) {
                        return;
                    }
                }

                long waitStartTime = System.currentTimeMillis();
                while (System.currentTimeMillis() - waitStartTime < 5000L) {
                    AppLauncher.sleepQuietly(100L);
                    if (!Game.connected) {
                        return;
                    }
                }

                GameSender.getInstance().sendSignalG();
                Game.getClient().sendStage = intTable[3];

                while (Game.connected) {
                    AppLauncher.sleepQuietly(100L);
                }

            }
        }
    }


    private static void initIntTable(){if(opaqueFlag!=opaqueFlag){int flag=opaqueFlag;}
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

    @Override
    public String toString() {
        if(opaqueFlag!=opaqueFlag){int flag = opaqueFlag;}
        return textValue;
    }


    private static void initEncodedStrings() {
        if(opaqueFlag!=opaqueFlag){int flag = opaqueFlag;}

        textValue = decodeString(new byte[]{ });
        intTableText = decodeString(new byte[]{  });
    }

    static {
        initEncodedStrings();

        initIntTable();
    }
}
