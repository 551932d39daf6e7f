/*
 * Persists a login and session token pair in two slots, a file under a per-user directory and a
 * record store entry, and restores them later. save serializes both strings with writeUTF, XORs
 * the bytes with the device identifier, and writes the same bytes to the file and then to the
 * record store. load tries the file first and falls back to the record store, copying a
 * record-store hit back into the file. parseRecord reverses the XOR, validates both strings and
 * publishes the token to ServerClient.token as a side effect. Every string and numeric setting
 * comes from tables decoded in the class initializer before any method runs.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Хранит login и session token в двух слотах: в записи RMS и в файле на диске.
 * Перед записью данные шифруются XOR с ID устройства.
 */
public final class CredentialStore {

    /**
     * Integer table filled by initIntConstants: index 0 is the character a valid token must
     * contain, 1 serves as loop start, write offset, append flag and cleared-record length, 2
     * marks a platform match, 3 is the read buffer size.
     */
    private static int[] constants;
    private static String storeName;
    private static String detectProperty;
    private static String detectToken;
    private static String envVarName;
    private static String fallbackPathProperty;
    private static String primaryDirName;
    private static String legacyDirName;
    private static String fileName;
    private static String xorKeySource;
    private static String intTableSource;

    static {
        // initStrings must run first because initIntConstants parses intTableSource, which
        // initStrings assigns.
        initStrings();
        initIntConstants();
    }

    /** Декодирует строку и сверяет контрольную сумму; при несовпадении возвращает пустую строку. */
    private static String decodeString(byte[] encoded) {
// The last two input bytes hold a big-endian checksum, so only the rest is payload.
int length = encoded.length - 2;
byte[] decoded = new byte[length];
byte[] keyBytes = {};

for (int k = 0; k < length; k = k + 1) {
    // Each byte is XORed with the low byte of k*13 and a key byte, then another key byte is
    // subtracted modulo 256; masking with 0xF reads the key cyclically over 16 entries.
    decoded[k] = (byte) ((((int) ((encoded[k] & 0xFF ^ k * 13 & 0xFF ^ keyBytes[(k * 7 + 3) & 0xF] & 0xFF) - (keyBytes[k & 0xF] & 0xFF)) & 0xFF)));
}

int sum = 0;
for (int j = 0; j < length; j = j + 1) {
    // Rolling hash kept to 16 bits each step, e.g. decoded bytes 1 then 2 give 0*31+1=1, then
    // 1*31+2=33.
    sum = sum * 31 + (decoded[j] & 0xFF) & 0xFFFF;
}

int check = (encoded[length] & 0xFF) << 8 | (encoded[length + 1] & 0xFF);
if (sum != check) {
    return "";
}

try {
    return new String(decoded, 0, length, "UTF-8");
} catch (Exception e) {
    return "";
}
    }

    /** Возвращает сохранённый login (сначала из файла, затем из RMS) или null. */
    public static String load() {
String login = null;
// The file slot wins when it parses; the record store is consulted only if it is absent or
// rejected.
if ((login = parseRecord(readStoredFile())) != null) return login;

byte[] b = null;
// A failing record-store read is treated the same as an absent record.
try { b = RMS.readRecord(storeName); } catch (Exception ignore) {}
login = parseRecord(b);
// b is still in its XORed form, because parseRecord reassigns only its own parameter, so the file
// receives the same bytes save would write.
if (login != null) writeStoredFile(b);
return login;
    }

    /** XOR с ID устройства. При пустом ID данные возвращаются без изменений. */
    private static byte[] xorWithKey(byte[] data) {
try {
    // XOR is symmetric, so this one function both encrypts in save and decrypts in parseRecord.
    byte[] key = DeviceId.getDeviceId().getBytes(xorKeySource);
    if (key.length == 0) return data;
    byte[] out = new byte[data.length];

    // The key wraps with i % key.length, e.g. with a 4-byte key, byte 5 uses key[1].
    for (int i = constants[1]; i < data.length; i = i + 1) {
        out[i] = (byte) ((data[i] ^ key[i % key.length]));
    }
    return out;
} catch (Exception e) {
    // Any failure, such as an unsupported charset, returns the input as-is, so data is then
    // handled without XOR.
    return data;
}
    }

    /** Разбирает запись: при корректных данных сохраняет token и возвращает login, иначе null. */
    private static String parseRecord(byte[] b) {
// Null or empty input returns null without touching ServerClient.token.
if (b == null || b.length == 0) return null;

try {
    b = xorWithKey(b);
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    // Reads the two strings in the order save writes them; a wrong device key or truncated data
    // throws and yields null.
    String login = in.readUTF();
    String accessToken = in.readUTF();

    if (login == null || login.isEmpty()) return null;
    // A token lacking the character constants[0] rejects the whole record, so a record saved with
    // a null or empty token never loads.
    if (accessToken == null || accessToken.indexOf(constants[0]) < 0) return null;
    ServerClient.token = accessToken;
    return login;
} catch (Exception ignore) {
    return null;
}
    }

    /** Сохраняет login и token в файл и в RMS. */
    public static void save(String login, String token) {
try {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    // Null becomes an empty string so writeUTF does not throw, but parseRecord rejects an empty
    // login.
    out.writeUTF(login == null ? "" : login);
    out.writeUTF(token == null ? "" : token);
    out.flush();
    byte[] data = xorWithKey(bytes.toByteArray());
    // writeStoredFile swallows its own errors, so the record store is still written when the file
    // fails.
    writeStoredFile(data);
    RMS.writeRecord(storeName, data);
} catch (Exception ignore) {
}
    }

    /** Путь к файлу-слоту или null, если корневую папку определить не удалось. */
    private static File getStorageFile() {
try {
    String os = getSystemProperty(detectProperty);

    // The lower-cased property is checked for detectToken; the resulting flag picks both the root
    // source and the folder name.
    int matched = (os != null && os.toLowerCase().indexOf(detectToken) >= 0) ? constants[2] : constants[1];
    String root = null;
    // On a match the environment variable is preferred, with the system property as fallback.
    if (matched != 0) {
        root = getEnvironmentValue(envVarName);
        if (root == null || root.length() == 0) {
            root = getSystemProperty(fallbackPathProperty);
        }
    } else {
        root = getSystemProperty(fallbackPathProperty);
    }
    if (root == null || root.length() == 0) {
        return null;
    }

    String folder = matched!=0 ? primaryDirName : legacyDirName;

    File dir = new File(root, folder);
    return new File(dir, fileName);
} catch (Throwable t) {
    return null;
}
    }

    /**
     * Writes the given bytes to the file slot, creating parent directories; a missing path or
     * empty data is skipped silently.
     */
    private static void writeStoredFile(byte[] b) {
File f = getStorageFile();
if (f == null) return;
if (b == null || b.length == 0) return;

FileOutputStream out = null;
try {
    File parent = f.getParentFile();
    if (parent != null && !parent.exists()) {
        parent.mkdirs();
    }

    // The append flag comes from constants[1]; when it is zero the file is truncated, so it holds
    // only the latest record.
    out = new FileOutputStream(f, constants[1]!=0);
    out.write(b);
    out.flush();
} catch (Throwable t) {
    // best effort
} finally {
    if (out != null) {
        try {
            out.close();
        } catch (Exception ignore) {
        }
    }
}
    }

    /** Удаляет файл-слот и затирает запись RMS пустым массивом. */
    public static void clear() {
try {
    File f = getStorageFile();
    if (f != null && f.exists()) {
        try { f.delete(); } catch (Throwable ignore) {}
    }
} catch (Throwable ignore) {
}
// The record is overwritten rather than removed; a zero-length record is rejected by parseRecord's
// length check.
try { RMS.writeRecord(storeName, new byte[constants[1]]); } catch (Exception ignore) {}
    }

    /**
     * Each field is decoded from its own byte table; a checksum mismatch leaves that field as an
     * empty string.
     */
    private static void initStrings() {
storeName = decodeString(new byte[]{});
detectProperty = decodeString(new byte[]{});
detectToken = decodeString(new byte[]{});
envVarName = decodeString(new byte[]{});
fallbackPathProperty = decodeString(new byte[]{});
primaryDirName = decodeString(new byte[]{});
legacyDirName = decodeString(new byte[]{});
fileName = decodeString(new byte[]{});
xorKeySource = decodeString(new byte[]{});
intTableSource = decodeString(new byte[]{});
    }

    /** Разбирает таблицу целых констант: по четыре символа на число. */
    private static void initIntConstants() {
// Packs four characters per integer, high first, e.g. characters 0,0,1,0 give 256; trailing
// characters beyond a multiple of four are ignored, so length 9 yields two entries.
String text = intTableSource;
int count = text.length() / 4;
constants = new int[count];

for (int i = 0; i < count; i = i + 1) {
    constants[i] = text.charAt(i * 4) << 24
            | text.charAt(i * 4 + 1) << 16
            | text.charAt(i * 4 + 2) << 8
            | text.charAt(i * 4 + 3);
}
    }

    /**
     * Any Throwable is turned into null so callers only need a null check.
     */
    private static String getSystemProperty(String name) {
try {
    return System.getProperty(name);
} catch (Throwable t) {
    return null;
}
    }

    /**
     * As with system properties, any failure reading the environment reads as unset.
     */
    private static String getEnvironmentValue(String name) {
try {
    return System.getenv(name);
} catch (Throwable t) {
    return null;
}
    }

    private static byte[] readStoredFile() {
File f = getStorageFile();
// Missing or non-regular files return null, which load treats as an empty file slot.
if (f == null || !f.exists() || !f.isFile()) return null;

FileInputStream in = null;
try {
    in = new FileInputStream(f);

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[constants[3]];
    int read;

    // Copies chunks until read returns no more bytes.
    while ((read = in.read(buffer)) > 0) {
        bytes.write(buffer, constants[1], read);
    }

    byte[] result = bytes.toByteArray();
    // An empty file reads as null so load falls back to the record store.
    return result.length == 0 ? null : result;
} catch (Throwable t) {
    return null;
} finally {
    if (in != null) {
        try {
            in.close();
        } catch (Exception ignore) {
        }
    }
}
    }
}
