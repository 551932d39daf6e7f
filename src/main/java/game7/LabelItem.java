/*
 * BaseTask subclass aimed at one index. setSelectedIndex resets the base task and stores the
 * index. refresh either shows a Notifier message when that index already equals
 * MapRenderer.animationPhase, or calls the inherited request with the index and pool constants.
 * toString returns a decoded display name, and the static block decodes the strings before
 * building numberPool from them.
 */
package game7;

public class LabelItem extends BaseTask {
    private int selectedIndex;
    private static String messagePrefix;
    private static String displayName;
    private static String numberPoolSource;
    private static int[] numberPool;

    static {
        initStrings();
        initNumberPool();
    }

    public void setSelectedIndex(int i) {
        // reset runs before the index is replaced, and refresh reads selectedIndex on its next
        // call.
        super.reset();
        this.selectedIndex = i;
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the result.
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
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

    // Unpacks four chars of the source string into each int.
    private static void initNumberPool() {
        String source = numberPoolSource;
        int count = source.length() / 4;
        numberPool = new int[count];
        for (int i = 0; i < count; i++) {
            numberPool[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8
                    | source.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        return displayName;
    }

    private static void initStrings() {
        messagePrefix = decode(new byte[]{});
        displayName = decode(new byte[]{});
        numberPoolSource = decode(new byte[]{});
    }

    @Override
    protected void refresh() {
        // When the index already equals the current phase, no request is sent. The message is the
        // prefix followed by the index and "!", so index 3 gives the prefix then "3!", and
        // Notifier.pending is cleared afterwards.
        if (MapRenderer.animationPhase == this.selectedIndex) {
            Notifier.show((new StringBuilder(messagePrefix)).append(this.selectedIndex).append("!").toString());
            Notifier.pending = null;
        } else {
            // Otherwise the base class is asked to act on this index, with numberPool[1] passed
            // for both trailing arguments.
            request(this.selectedIndex, numberPool[0], numberPool[1], numberPool[1]);
        }
    }
}
