/*
 * Describes a placed emitter: an x position, a Sample looked up by index in the static models
 * table, an interval divided by the first table entry, and a variant. The table is decoded once at
 * class load.
 */
package game14;

public final class Emitter {
    private static int guard;
    private static String str = initText();
    private static int[] numbers = initNum();
    public static Sample[] models = null;
    public int x = 0;
    public int interval = 0;
    public short variant = 0;
    public Sample model = null;

    public Emitter(byte _model, int _x, int _interval, short _variant) {
        this.x = _x;
        // models must be assigned before construction; the byte index is signed, so values above
        // 127 index negatively and throw.
        this.model = models[_model];
        // Integer division truncates, so any remainder of the interval is lost.
        this.interval = _interval / numbers[0];
        this.variant = _variant;
    }

    private static String initText() {
        return decodeText(new byte[]{});
    }

    // Packs every four characters of the decoded text into one int.
    private static int[] initNum() {
        String s = str;
        int[] nums = new int[(s.length() / 4)];
        for (int i = 0; i < nums.length; i++) {
            nums[i] = (s.charAt(i * 4) << 24) | (s.charAt((i * 4) + 1) << 16) | (s.charAt((i * 4) + 2) << 8) | s.charAt((i * 4) + 3);
        }
        return nums;
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the result.
    private static String decodeText(byte[] eb) {
        if (guard != guard) {
        }
        byte[] db = new byte[(eb.length - 2)];
        byte[] eb0 = {};
        for (int i2 = 0; i2 < db.length; i2++) {
            db[i2] = (byte) ((((eb[i2] & 255) ^ (((i2 * 13) & 255) ^ (eb0[((i2 * 7) + 3) & 15] & 255))) - (eb0[i2 & 15] & 255)) & 255);
        }
        int crc = 0;
        for (int i3 = 0; i3 < db.length; i3++) {
            // Rolling 16-bit checksum: multiply by 31, add the byte, and keep the low 16 bits; it
            // must equal the big-endian value of the last two input bytes.
            crc = ((crc * 31) + (db[i3] & 255)) & 65535;
        }
        if (crc != (((eb[eb.length - 2] & 255) << 8) | (eb[eb.length - 1] & 255))) {
            return "";
        }
        try {
            return new String(db, 0, db.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
