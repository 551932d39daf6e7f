package game12;

/**
 * Holds a label and cell coordinates from the constructor, plus public x, y, farHidden and enabled
 * fields for other code to assign. enabled starts as numberTable[0] != 0. The static block decodes
 * marker and packs numberTable from it. Java runs it before any instance field initialiser, so the
 * table is ready when enabled is set.
 */
public final class Hotspot {
    public short cellX;
    public short cellY;
    public String label;
    public boolean enabled = Hotspot.numberTable[0] != 0;
    private static String marker;
    private static int opaqueKey;
    private static int[] numberTable;
    
    static {
        initStrings();
        initIntTable();
    }
    
    public Hotspot(String label, short cellX, short cellY) {
        this.cellX = cellX;
        this.cellY = cellY;
        this.label = label;
    }
    
    private static void initStrings() {
        if (opaqueKey != opaqueKey) {
        }
        
        // Six bytes: four data bytes that decode into marker, and two trailing checksum bytes left
        // at their default value.
        byte[] encryptedMarker = new byte[6];
        encryptedMarker[0] = 30;
        encryptedMarker[1] = -25;
        encryptedMarker[2] = 8;
        encryptedMarker[3] = -107;
        
        marker = decodeString(encryptedMarker);
    }
    
    // The last two bytes of the input hold a 16-bit checksum of the decoded text.
    private static String decodeString(byte[] encrypted) {
        if (opaqueKey != opaqueKey) {
        }
        
        byte[] key = {};
        // The last two bytes are the checksum, so this six-byte input decodes to four bytes.
        int dataLen = encrypted.length - 2;
        byte[] dec = new byte[dataLen];
        
        for (int i = 0; i < dataLen; i++) {
            int t1 = ((encrypted[i] & 0xFF) ^ ((i * 13) & 0xFF));
            int t2 = (t1 ^ (key[((i * 7) + 3) & 0x0f] & 0xFF));
            dec[i] = (byte)((t2 - (key[i & 0x0f] & 0xFF)) & 0xFF);
        }
    
        int checksum = 0;
        for (int i = 0; i < dataLen; i++) {
            checksum = ((checksum * 31) + (dec[i] & 0xFF)) & 0xffff;
        }
    
        int encryptedChecksum = ((encrypted[dataLen] & 0xFF) << 8) | (encrypted[dataLen + 1] & 0xFF);
        if (checksum != encryptedChecksum) {
            return "";
        }
        
        try {
            return new String(dec, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    // Packs every four characters of the decoded marker into one int.
    private static void initIntTable() {
        if (opaqueKey != opaqueKey) {
        }
        String str = marker;
        int length;
        // A marker shorter than four characters leaves numberTable empty, so reading
        // numberTable[0] in the enabled initialiser would fail.
        numberTable = new int[(length = str.length() / 4)];
        for (int i = 0; i < length; ++i) {
            numberTable[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3);
        }
    }
    public int x;
    public int y;
    public boolean farHidden;
}
