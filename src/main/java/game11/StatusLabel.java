/*
 * Runs a task whose label is a decoded prefix, then one of two decoded names chosen by
 * Config.isRtl, then ")". The static initializer fills the strings first and then unpacks the
 * number table from one of them. Each tick either ends the task, finishes the turn, or asks
 * TileMap to return to a saved state. saveSnapshot records the current TileMap state as that saved
 * state, so it must run before onTick can ever see a match.
 */
package game11;

public class StatusLabel extends Task
{
    private static String primaryName;
    private static String packedNumbers;
    private static String titlePrefix;
    private static int[] numbers;
    private static String secondaryName;
    private static int opaqueValue;

    // Decodes a protected string; yields empty text when the trailing checksum does not match.
    private static String decode(final byte[] data) {
        if (opaqueValue != opaqueValue) {
        }
        final int length = data.length - 2;
        final byte[] plain = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // The hash is a running value kept to 16 bits: each plain byte is added after
            // multiplying by 31. For plain bytes 1, 2 it goes 1, then 1*31+2 = 33, so the two
            // trailing data bytes would have to be 0x00, 0x21.
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueValue != opaqueValue) {
        }
        primaryName = decode(new byte[]{});
        secondaryName = decode(new byte[]{});
        titlePrefix = decode(new byte[]{});
        final byte[] array = new byte[6];
        array[0] = 16;
        array[1] = 31;
        array[2] = -70;
        array[3] = 59;
        array[5] = 1;
        packedNumbers = decode(array);
    }

    // Unpacks four chars of the packed string into each int.
    private static void initNumbers() {
        if (opaqueValue != opaqueValue) {
        }
        final String packed = packedNumbers;
        // The count rounds down, so up to three leftover chars at the end of the packed string are
        // ignored.
        final int count = packed.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; ++i) {
            // Each group of four chars is joined big-endian. For the chars 0, 0, 1, 2 this gives
            // (1 << 8) | 2 = 258.
            numbers[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8
                    | packed.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (opaqueValue != opaqueValue) {
        }
        // A Config.isRtl of zero picks primaryName, and any other value picks secondaryName.
        final String s = (Config.isRtl == 0) ? StatusLabel.primaryName : StatusLabel.secondaryName;
        final StringBuilder append = new StringBuilder(StatusLabel.titlePrefix);
        return append.append(s).append(")").toString();
    }

    @Override
    protected void onTick() {
        if (opaqueValue != opaqueValue) {
        }
        final Actor instance = Actor.getInstance();
        // When canContinue holds but Actor.flagBj is false, nothing happens this tick. The
        // else-branches run only when canContinue is false.
        if (this.canContinue(instance)) {
            if (Actor.flagBj) {
                this.setDone(StatusLabel.numbers[0] != 0);
                return;
            }
        }
        else if (TileMap.animState == super.app && TileMap.mode == super.defaultFrame) {
            this.finishTurn();
        }
        else {
            this.request(super.app, super.defaultFrame, super.colorTable, super.phaseT);
        }
    }

    public void saveSnapshot() {
        if (opaqueValue != opaqueValue) {
        }
        this.reset();
        // These two fields become the target that onTick compares TileMap against.
        super.app = TileMap.animState;
        super.defaultFrame = TileMap.mode;
    }

    static {
        // initNumbers reads packedNumbers, so initStrings has to run first.
        initStrings();
        initNumbers();
    }
}
