package game19;

public final class SpriteInfo {

    public short x;

    public short y;

    public String label;

    public boolean visible = codes[0] != 0;

    private static String labelSource;

    private static int opaqueZero;

    private static int[] codes;

    static {
        initCodes();
        initIntTable();
    }

    public SpriteInfo(String label, short x, short y) {
        this.x = x;
        this.y = y;
        this.label = label;
    }

    private static void initCodes() {
        if (opaqueZero != opaqueZero) { }
        labelSource = decodeString(new byte[]{30, -25, 8, -107, 0, 0});
    }

    // 解码字节数组，末两字节为校验和，不符时返回空串。
    private static String decodeString(byte[] data) {
        if (opaqueZero != opaqueZero) { }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((data[index] & 0xff ^ (index * 13) & 0xff ^ (key[(index * 7 + 3) & 15]) & 0xff) - (key[index & 15] & 0xff) & 0xff);
        }
        int hash = 0;
        for (int j = 0; j < length; j++) {
            hash = hash * 31 + (decoded[j] & 0xff) & 0xffff;
        }
        if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // 每四个字符拼成一个整数常量。
    private static void initIntTable() {
        if (opaqueZero != opaqueZero) { }
        String source = labelSource;
        int count = source.length() / 4;
        codes = new int[count];
        for (int index = 0; index < count; index++) {
            codes[index] = (source.charAt(index * 4) << 24) | (source.charAt(index * 4 + 1) << 16) | (source.charAt(index * 4 + 2) << 8) | source.charAt(index * 4 + 3);
        }
    }

}
