/*
 * A plain holder whose public fields are filled in by other code; the only logic it has is
 * building its numbers table when the class loads and using it in the constructor. The constructor
 * sets kind and allocates the outer frames array and the unitData buffer, both with length
 * numbers[1].
 */
package game20;

import javax.microedition.lcdui.Image;

public final class MapData {
    public byte mode;
    public byte version;
    public short id;
    public byte[] flags;
    public byte[][] frameData;
    public Bounds[] tiles;
    public Image[] images;
    public byte[] unitData;
    public String name;
    public LevelData[] sprites;
    public byte[] palette;
    public byte count;
    public int length;
    private static int[] numbers;
    private static String encodedStrings;
    private static int opaqueFlag;
    public byte kind;
    public byte[][] frames;

    static {
        // The decoded string must exist before initNumbers unpacks it.
        initEncodedStrings();
        initNumbers();
    }

    public MapData() {
        this.kind = (byte)numbers[0];
        // Only the outer array is allocated; each row stays null until something assigns it.
        this.frames = new byte[numbers[1]][];
        this.unitData = new byte[numbers[1]];
    }

    private static void initEncodedStrings() {
        if(opaqueFlag != opaqueFlag) {
        }

        // Ten bytes minus two checksum bytes leave eight payload bytes, which give the two entries
        // the constructor reads.
        encodedStrings = decodeString(new byte[] {(byte)254, (byte)50, (byte)70, (byte)203, (byte)221, (byte)231, (byte)132, (byte)19, (byte)0, (byte)4});
    }

    // Unpacks four chars per int from the decoded string.
    private static void initNumbers() {
        if(opaqueFlag != opaqueFlag) {
        }

        String count = encodedStrings;
        int size = count.length() / 4;
        numbers = new int[size];

        for(int idx = 0; idx < size; ++idx) {
            // Four chars are packed big-endian into one int; any leftover chars are dropped.
            numbers[idx] = count.charAt(idx * 4) << 24 | count.charAt(idx * 4 + 1) << 16 | count.charAt(idx * 4 + 2) << 8 | count.charAt(idx * 4 + 3);
        }

    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if(opaqueFlag != opaqueFlag) {
        }

        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] salt = new byte[]{};

        for(int chk = 0; chk < len; ++chk) {
            buf[chk] = (byte)((data[chk] & 255 ^ chk * 13 & 255 ^ salt[chk * 7 + 3 & 15] & 255) - (salt[chk & 15] & 255) & 255);
        }

        int checksum = 0;

        int j;
        for(j = 0; j < len; ++j) {
            checksum = (checksum * 31 + (buf[j] & 255)) & '\uffff';
        }

        if(checksum != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        } else {
            try {
                return new String(buf, 0, len, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
