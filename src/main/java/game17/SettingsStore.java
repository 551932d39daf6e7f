/*
 * Keeps four player preferences in static fields and stores them in RMS as one byte record. The
 * static block decodes the strings, unpacks the int table and sets defaults from it. load replaces
 * those defaults from the record that save writes, whose layout is three booleans followed by an
 * int. Calling load after class setup picks up stored values, and save must follow any change for
 * it to persist.
 */
package game17;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore
{
    private static String storageKey;
    private static String constantsSource;
    /**
     * Unpacked from constantsSource; entries 0 and 2 seed the defaults, and entry 1 is the byte
     * count that must remain before highScore is read.
     */
    private static int[] constants;
    private static int opaqueFlag;
    public static boolean musicOn;
    public static boolean sfxOn;
    public static boolean hintsOn;
    public static int highScore;
    
    // Every four chars of the packed string form one int
    private static void initConstants() {
        final int opaqueFlag = SettingsStore.opaqueFlag;
        final String s = constantsSource;
        final int count = s.length() / 4;
        SettingsStore.constants = new int[count];
        for (int i = 0; i < count; ++i) {
            SettingsStore.constants[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }
    
    private static void initStrings() {
        if (SettingsStore.opaqueFlag != SettingsStore.opaqueFlag) {
        }
        storageKey = decodeString(new byte[0]);
        constantsSource = decodeString(new byte[0]);
    }
    
    public static void load() {
        final int opaqueFlag = SettingsStore.opaqueFlag;
        final byte[] data = RMS.getBytes(SettingsStore.storageKey);
        // With no stored record only musicOn is reset; the other three fields keep their current
        // values.
        if (data == null) {
            musicOn = (SettingsStore.constants[0] != 0);
            return;
        }
        try {
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
            musicOn = dataInputStream.readBoolean();
            sfxOn = dataInputStream.readBoolean();
            hintsOn = dataInputStream.readBoolean();
            // The score is read only if enough bytes remain, so a shorter record still loads its
            // booleans and keeps the current highScore.
            if (dataInputStream.available() >= SettingsStore.constants[1]) {
                highScore = dataInputStream.readInt();
            }
            dataInputStream.close();
        }
        catch (Exception ex) {
            // A read failure resets only musicOn; fields read before the failure keep their new
            // values.
            musicOn = (SettingsStore.constants[0] != 0);
        }
    }
    
    /**
     * Writes the layout load expects: three booleans of one byte each, then a four-byte int, seven
     * bytes in all; any exception is ignored, so the previous record stays in place.
     */
    public static void save() {
        final int opaqueFlag = SettingsStore.opaqueFlag;
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeBoolean(musicOn);
            dataOutputStream.writeBoolean(sfxOn);
            dataOutputStream.writeBoolean(hintsOn);
            dataOutputStream.writeInt(highScore);
            dataOutputStream.flush();
            RMS.putBytes(SettingsStore.storageKey, byteArrayOutputStream.toByteArray());
        }
        catch (Exception ex) {}
    }
    
    static {
        // Strings come first, since initConstants reads constantsSource.
        initStrings();
        initConstants();
        musicOn = (SettingsStore.constants[0] != 0);
        sfxOn = (SettingsStore.constants[2] != 0);
        hintsOn = (SettingsStore.constants[2] != 0);
        highScore = SettingsStore.constants[2];
    }
    
    // Decodes an obfuscated string; the last two bytes hold a checksum, mismatch gives ""
    private static String decodeString(final byte[] encoded) {
        final int opaqueFlag = SettingsStore.opaqueFlag;
        final int length = encoded.length - 2;
        final byte[] bytes = new byte[length];
        final byte[] key = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }; // placeholder key
        for (int i = 0; i < length; ++i) {
            bytes[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = checksum; j < length; ++j) {
            checksum = (checksum * 31 + (bytes[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(bytes, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    public static boolean reportEnabled;
}
