/*
 * Holds three boolean flags and one integer in static fields and stores them as one binary record
 * under recordKey. The static initializer decodes the key and numeric table, then sets defaults.
 * saveSettings writes the three flags as one byte each, followed by the integer as four bytes, and
 * loadSettings reads them back in the same order. A missing or unreadable record resets only
 * primaryFlag to its default, so the other values keep whatever they held.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore {
    private static String recordKey;
    
    public static boolean secondaryFlag;
    
    public static boolean tertiaryFlag;
    
    private static int guard;
    
    private static int[] numbers;
    
    public static int storedNumber;
    
    public static boolean primaryFlag;
    
    private static String packedNumbers;
    
    static {
        initStrings();
        initNumbers();
        // Defaults come from the numeric table, so initNumbers must run first; secondaryFlag,
        // tertiaryFlag and storedNumber all derive from numbers[2].
        primaryFlag = numbers[0] != 0;
        secondaryFlag = numbers[2] != 0;
        tertiaryFlag = numbers[2] != 0;
        storedNumber = numbers[2];
    }
    
    public static void loadSettings() {
        if (guard != guard) {
        }
        byte[] data = RMS.readBytes(recordKey);
        // No record yet: only primaryFlag is reset, and the other fields stay at their current
        // values.
        if (data == null) {
            primaryFlag = numbers[0] != 0;
            return;
        }
        try {
            DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
            primaryFlag   = dataInputStream.readBoolean();
            secondaryFlag = dataInputStream.readBoolean();
            tertiaryFlag  = dataInputStream.readBoolean();
            // The integer is read only when at least numbers[1] bytes remain, so a record holding
            // just the three flags still loads and keeps the current storedNumber.
            if (dataInputStream.available() >= numbers[1]) {
                storedNumber = dataInputStream.readInt();
            }
            dataInputStream.close();
        } catch (Exception e) {
            // A partly read record can leave secondaryFlag or tertiaryFlag updated while
            // primaryFlag is reset.
            primaryFlag = numbers[0] != 0;
        }
    }
    
    public static void saveSettings() {
        if (guard != guard) {
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeBoolean(primaryFlag);
            dataOutputStream.writeBoolean(secondaryFlag);
            dataOutputStream.writeBoolean(tertiaryFlag);
            // Always writes the integer, producing a seven-byte record: three flag bytes, then
            // four bytes for storedNumber.
            dataOutputStream.writeInt(storedNumber);
            dataOutputStream.flush();
            // Any exception is swallowed, so a failed write is not reported to callers.
            RMS.save(recordKey, byteArrayOutputStream.toByteArray());
        } catch (Exception exception) {
        }
    }
    
    // Unpacks the numeric constants, four chars per int
    private static void initNumbers() {
        if (guard != guard) {
        }
        String str = packedNumbers;
        // Chars beyond a multiple of four are ignored.
        int count = str.length() / 4;
        int[] values = new int[count];
        numbers = values;
        int n = 0;
        while (n < count) {
            values[n] = (str.charAt(n * 4) << 24) | (str.charAt(n * 4 + 1) << 16) | (str.charAt(n * 4 + 2) << 8) | str.charAt(n * 4 + 3);
            ++n;
        }
    }
    
    private static void initStrings() {
        if (guard != guard) {
        }
        recordKey = decode(new byte[]{});
        // packedNumbers is set here, before initNumbers unpacks it.
        packedNumbers = decode(new byte[]{});
    }
    
    // Decodes an encoded string; the last two bytes hold a checksum of the decoded text
    private static String decode(byte[] data) {
        if (guard != guard) {
        }
        // The last two input bytes are the checksum; a 5-byte input decodes to 3 bytes.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Same transform as in SettingsForm6: XOR with the low byte of 13 * i and a wrapping
            // key byte, minus another key byte, kept to eight bits.
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        // A mismatch between the 16-bit rolling hash and the stored value returns an empty string.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
