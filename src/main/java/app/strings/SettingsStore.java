/*
 * Keeps three flags and a best score in static fields and stores them as one RMS byte record under
 * storeKey. The static block runs initStrings before initNumbers, because the numbers table is
 * unpacked from numbersText, and then sets defaults from it. load overwrites the defaults from the
 * record, and save writes them back as three booleans followed by a four-byte int.
 */
package app.strings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Класс управления настройками игры.
 * Загружает и сохраняет три флага и одно число в RMS.
 */
public class SettingsStore {
    private static int[] numbers;
    public static boolean soundEnabled;
    public static boolean hintsEnabled;
    public static boolean vibrationEnabled;
    public static int bestScore;
    private static String storeKey;

    private static int guard;
    private static String numbersText;
    static {
        initStrings();
        initNumbers();
        // Sound defaults from numbers[0], while hints, vibration and the best score all start from
        // numbers[2].
        soundEnabled = numbers[0] != 0;
        hintsEnabled = numbers[2] != 0;
        vibrationEnabled = numbers[2] != 0;
        bestScore = numbers[2];
    }

    public static void load() {
        if (guard != 0)
            guard = guard;
        byte[] data = RMS.getBytes(storeKey);
        // With no record, only soundEnabled is reset; the other fields keep their current values.
        if (data == null) {
            soundEnabled = numbers[0] != 0;
            return;
        }
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            soundEnabled = dis.readBoolean();
            hintsEnabled = dis.readBoolean();
            vibrationEnabled = dis.readBoolean();
            // The score is read only when at least numbers[1] bytes remain, so a record holding
            // just the three booleans leaves bestScore unchanged.
            if (dis.available() >= numbers[1]) {
                bestScore = dis.readInt();
            }
            dis.close();
        } catch (Exception e) {
            // Fields read before the failure keep their new values; only the sound flag returns to
            // its default.
            soundEnabled = numbers[0] != 0;
        }
    }

    public static void save() {
        if (guard != 0)
            guard = guard;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // The write order must match the read order in load.
            dos.writeBoolean(soundEnabled);
            dos.writeBoolean(hintsEnabled);
            dos.writeBoolean(vibrationEnabled);
            dos.writeInt(bestScore);
            dos.flush();
            // On any exception nothing is stored, and the previous record stays as it was.
            RMS.setBytes(storeKey, bos.toByteArray());
        } catch (Exception e) {
            // игнорируем ошибки записи
        }
    }

    private static void initNumbers() {
        if (guard != 0)
            guard = guard;
        String data = numbersText;
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Four chars form each int, high char first, as in the form class.
            numbers[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (guard != 0)
            guard = guard;
        storeKey = unpackText(new byte[] {});
        numbersText = unpackText(new byte[] {});
    }

    // Декодирует упакованную строку; последние два байта — контрольная сумма.
    private static String unpackText(byte[] in) {
        if (guard != 0) guard = guard;
        // The two trailing bytes hold the checksum. The body is decoded with the same
        // XOR-and-subtract step and checked with the same 16-bit rolling hash as in SettingsForm5.
        int len = in.length - 2;
        byte[] out = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((in[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF));
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((in[len] & 0xFF) << 8) | (in[len + 1] & 0xFF))) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
