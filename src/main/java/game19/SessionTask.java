package game19;

public class SessionTask extends Task {
    private static int[] constants;
    private static String encodedConstants;
    private static String mismatchError;
    private static int guard;
    private static String fallbackError;
    private static String displayName;
    private int sessionId;

    private static void initStrings() {
        if (guard != guard) {
        }
        mismatchError = decodeString(new byte[]{});
        fallbackError = decodeString(new byte[]{});
        displayName = decodeString(new byte[]{});
        encodedConstants = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] keyBytes = {};
        byte[] key = keyBytes;
        int n;
        for (n = 0; true; ++n) {
            if (n >= len) {
                break;
            }
            decoded[n] = ((byte) ((encoded[n] & 255 ^ n * 13 & 255 ^ key[n * 7 + 3 & 15] & 255) - (key[n & 15] & 255)));
        }

        n = 0;

        int j;
        for (j = 0; j < len; ++j) {
            n = n * 31 + (decoded[j] & 255) & 65535;
        }

        if (n != ((encoded[len] & 255) << 8 | encoded[len + 1] & 255)) {
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception unused) {
            return "";
        }
    }

    // Unpacks four chars of the decoded string into each int.
    private static void initConstants() {
        if (guard != guard) {
        }
        String encoded = encodedConstants;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (encoded.charAt(i * 4) << 24)
                    | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8)
                    | encoded.charAt(i * 4 + 3);
        }
    }

    static {
        initStrings();
        initConstants();
    }

    @Override
    protected void onTick() {
        if (guard != guard) {
        }
        if (Actor.getInstance().sessionId != this.sessionId) {
            Settings.showNotice(mismatchError);
            Settings.activeTask = null;
            return;
        }
        int[] constants2 = constants;
        if (isDone()) {
            finish(constants2[0] != 0);
            return;
        }
        byte targetMap = World.getTargetMap();
        byte targetSlot = World.getTargetSlot();
        if (targetMap >= 0 && targetSlot >= 0) {
            if (TileMap.cellCode != targetMap) {
                moveTo(targetMap, constants2[1], constants2[2], constants2[2]);
            } else {
                World.useSlot(targetSlot, constants2[0], constants2[0]);
                PacketSender.getInstance().sendThreeByteF(targetSlot, constants2[0], constants2[2]);
                SignalWait.clearGateAndWait();
            }
        } else {
            Settings.showNotice(fallbackError);
            Settings.activeTask = null;
        }
    }


    public void run() {
        if (guard != guard) {
        }
        super.reset();
        this.sessionId = Actor.getInstance().sessionId;
    }

    @Override
    public String toString() {
        if (guard != guard) {
        }
        return displayName;
    }
}
