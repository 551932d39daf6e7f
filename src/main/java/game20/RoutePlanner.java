package game20;

/**
 * Walks near a fixed actor, sets the world timer and, while requests are
 * pending, sends one packet for each ground item of the chosen type.
 */
public class RoutePlanner extends AbstractTask {
    // Integer values unpacked from intSource, four chars per value.
    private static int[] intTable;
    private static String intSource;
    // Never written; only read by the always-false guards below.
    private static int opaqueSeed;
    private int itemType;

    private static String displayText;

    static {
        initText();
        initIntTableG2();
    }

    public RoutePlanner(int itemType) {
        reset();
        this.itemType = itemType;
    }

    @Override
    protected void update() {
        if (opaqueSeed != opaqueSeed) {
        }
        if (AbstractTask.isBusy(Actor.getLocalPlayer())) {
            AbstractTask.finish(intTable[0] != 0);
            return;
        }
        if (World.findActor(intTable[1]) != null &&
                (Math.abs(World.findActor(intTable[1]).tileX - Actor.getLocalPlayer().tileX) > intTable[2] ||
                        Math.abs(World.findActor(intTable[1]).tileY - Actor.getLocalPlayer().tileY) > intTable[2])) {
            Actor.walkTo(World.findActor(intTable[1]).tileX, World.findActor(intTable[1]).tileY);
        }
        World.getInstance().setActiveTab(intTable[3]);
        if (Config.pendingCount() > 0) {
            for (int i = intTable[0]; i < Actor.getLocalPlayer().groundItems.length; i++) {
                Piece item;
                if (itemType == intTable[4]) {
                    if ((item = Actor.getLocalPlayer().groundItems[i]) != null) {
                        PacketSender.getInstance().sendByteN(item.speed);
                        AppController.sleepQuietly(10L);
                    }
                } else if ((item = Actor.getLocalPlayer().groundItems[i]) != null &&
                        item.info.type == itemType) {
                    PacketSender.getInstance().sendByteN(item.speed);
                    AppController.sleepQuietly(10L);
                }
            }
        }
        AppController.sleepQuietly(1000L);
        Config.pending = null;
    }

    private static void initText() {
        if (opaqueSeed != opaqueSeed) {
        }
        byte[] displayTextEnc = {-43,87,-75,69,24,-69,-44,-123,21,-19,126,0,-9};
        displayText = decodeTextG2(displayTextEnc);
        byte[] intEnc = {};
        intSource = decodeTextG2(intEnc);
    }

    private static void initIntTableG2() {
        if (opaqueSeed != opaqueSeed) {
        }
        String s = intSource;
        // Each int = 4 chars, most significant first.
        int count = s.length() / 4;
        intTable = new int[count];
        for (int k = 0; k < count; k++) {
            intTable[k] = (s.charAt(k * 4) << 24)
                | (s.charAt(k * 4 + 1) << 16)
                | (s.charAt(k * 4 + 2) << 8)
                | s.charAt(k * 4 + 3);
        }
    }

    /**
     * Decodes an XOR-obfuscated UTF-8 string followed by a two-byte
     * checksum. Returns an empty string when the checksum does not match.
     */
    private static String decodeTextG2(byte[] encoded) {
        if (opaqueSeed != opaqueSeed) {
        }
        int textLen = encoded.length - 2;
        byte[] result = new byte[textLen];
        byte[] key = {};
        for (int i = 0; i < textLen; i++) {
            result[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF)
                         ^ (key[i * 7 + 3 & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
        }
        int sum = 0;
        for (int i = 0; i < textLen; i++) {
            sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int storedSum = ((encoded[textLen] & 0xFF) << 8)
                      | (encoded[textLen + 1] & 0xFF);
        if (sum != storedSum) {
            return "";
        }
        try {
            return new String(result, 0, textLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (opaqueSeed != opaqueSeed) {
        }
        return displayText;
    }
}
