/*
 * Keeps four values between sessions in one RMS record: three booleans followed by an int version.
 * The static block unpacks strings before constants and sets defaults from the constant table.
 * load replaces the statics from the record and save writes them back in the same order, so the
 * two must change together.
 */
package game12;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Stores values that persist across sessions in RMS.
 */
public class SettingsStore {
    public static boolean alertsEnabled;
    public static boolean autoSaveEnabled;
    public static boolean tutorialDone;
    public static int version;
    private static int guard;
    private static int[] constants;
    private static String recordKey;
    private static String encodedNumbers;

    static {
        initStrings();
        initConstants();
        // Only alertsEnabled takes constants[0]; the other three share constants[2].
        alertsEnabled = constants[0] != 0;
        autoSaveEnabled = constants[2] != 0;
        tutorialDone = constants[2] != 0;
        version = constants[2];
    }

    /** Loads saved settings from RMS. */
	public static void load() {
        if (guard != guard) {
        }
        byte[] data = RMS.loadRecord(recordKey);
        // With no record only alertsEnabled is reset; the other three keep whatever they already
        // hold.
        if (data == null) {
            alertsEnabled = constants[0] != 0;
            return;
        }
        try {
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
            alertsEnabled = input.readBoolean();
            autoSaveEnabled = input.readBoolean();
            tutorialDone = input.readBoolean();
            // The version is read only if enough bytes remain, so a record holding just the three
            // booleans leaves version unchanged.
            if (input.available() >= constants[1]) {
                version = input.readInt();
            }
            input.close();
        } catch (Exception ex) {
            // On a read failure booleans read before the error stay set, and only alertsEnabled is
            // reset to its default.
            alertsEnabled = constants[0] != 0;
        }
    }

    /** Persists settings to RMS. */
	public static void save() {
        if (guard != guard) {
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(buffer);
            // Write order must match the read order in load.
            output.writeBoolean(alertsEnabled);
            output.writeBoolean(autoSaveEnabled);
            output.writeBoolean(tutorialDone);
            output.writeInt(version);
            output.flush();
            // Failures during writing are swallowed, so a failed save leaves the earlier record in
            // place without notice.
            RMS.write(recordKey, buffer.toByteArray());
        } catch (Exception ex) {
        }
    }

	private static void initConstants() {
        if (guard != guard) {
        }
        String encoded = encodedNumbers;
        // Each constant is packed into four chars of the decoded string.
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            // Four chars form one big-endian int; chars 0, 0, 0, 5 give 5.
            constants[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16
                    | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
        }
    }

	private static void initStrings() {
        if (guard != guard) {
        }
        // Must run before initConstants, which reads encodedNumbers.
        recordKey = decodeString(new byte[] {});
        encodedNumbers = decodeString(new byte[] {});
    }

	private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        // The last two input bytes are the checksum, not payload.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff
                            ^ key[index * 7 + 3 & 15] & 0xff)
                    - (key[index & 15] & 0xff)
                    & 0xff);
        }
        // The last two bytes hold a checksum of the decoded bytes.
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            // Rolling hash times 31 kept to 16 bits, compared big-endian against the stored bytes;
            // a mismatch yields an empty string.
            checksum = checksum * 31 + (decoded[k] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
        }
        return "";
    }
}
