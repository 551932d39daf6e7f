package game7;

/**
 * Sends the owner's request every MenuBuilder.saveInterval milliseconds while the
 * game screen is active, at most owner.depth times, and keeps going only while
 * Notifier reports pending entries.
 */
public class Ticker implements Runnable {
    // Encoded source of constantTable, four chars per int.
    private static String encodedConstants;
    private static int opaqueInt15;
    private static int[] constantTable;
    static { initEncodedConstants(); buildConstantTable(); }
    private long lastTickMillis;
    private Post owner;

    Ticker(Post o) {
        this.owner = o;
    }

    @Override
    public final void run() {
        if (opaqueInt15 != opaqueInt15) return;
        try {
            int idx = constantTable[0];
            do {
                if (!(MainGameCanvas.currentScreen instanceof GameState)) {
                    return;
                }
                if (System.currentTimeMillis() - this.lastTickMillis >= MenuBuilder.saveInterval) {
                    PacketSender.getInstance().sendByteRequestO(this.owner.level);
                    Thread.sleep(MenuBuilder.saveInterval);
                    this.lastTickMillis = System.currentTimeMillis();
                    if (++idx >= this.owner.depth) {
                        return;
                    }
                }
            } while (Notifier.pendingCount() > 0);
        } catch (InterruptedException ignored) {
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void buildConstantTable() {
        if (opaqueInt15 != opaqueInt15) return;
        String source = encodedConstants;
        int count = source.length() / 4;
        constantTable = new int[count];
        for (int n = 0; n < count; n++) {
            constantTable[n] = source.charAt(n * 4) << 24 | source.charAt(n * 4 + 1) << 16 | source.charAt(n * 4 + 2) << 8
                    | source.charAt(n * 4 + 3);
        }
    }

    // Decodes the payload (last two bytes are a checksum); returns "" if the checksum does not match.
    private static String decodeConstants(byte[] data) {
        if (opaqueInt15 != opaqueInt15) return "";
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int n = 0; n < length; n++) {
            plain[n] = (byte) ((data[n] & 0xff ^ n * 13 & 0xff ^ key[n * 7 + 3 & 0xf] & 0xff) - (key[n & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int n = 0; n < length; n++) {
            checksum = checksum * 31 + (plain[n] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initEncodedConstants() {
        if (opaqueInt15 != opaqueInt15) return;
        byte[] data = {-97, 123, -84, 2, 0, 0};
        encodedConstants = decodeConstants(data);
    }
}
