/*
 * Holds the game's settings and counters as static fields and saves a subset of them as one text
 * record in RMS under settingsKey. The static block decodes strings, packs the int table, and then
 * seeds every field from that table, so the table must exist before any default is assigned. save
 * joins nine fields with the separator char at intTable[2]; load splits on ";" and reads them back
 * in the same order, keeping the current value of any field the record does not reach. Level lists
 * are kept as comma-separated text and converted to int arrays by parseIntList.
 */
package game16;

public class GameSettings
{
public static boolean vibrationOn;
public static volatile long elapsedTime;
public static int volumeLevel;
public static int brightness;
public static String profileName;
/**
 * RMS record name that both load and save use.
 */
private static String settingsKey;
/**
 * load treats a boolean part as true only when it equals this string exactly; save writes booleans
 * through StringBuilder.append, which gives "true" or "false".
 */
private static String trueToken;
public static String unlockedLevels;
public static String clearedLevels;
private static int opaqueGuard;
public static boolean musicOn;
public static int difficulty;
public static int speedLevel;
public static int dirty;
public static volatile int frameCount;
public static volatile int hintCount;
public static volatile int scoreBonus;
public static volatile BaseTask currentState;
public static volatile int pauseCount;
public static volatile int restartCount;
public static volatile int retryCount;
private static String tableData;
private static int[] intTable;
static
{
// Decode before packing, because initIntTable reads tableData.
initStrings();
initIntTable();
GameSettings.musicOn = (GameSettings.intTable[1] != 0);
// Strings start empty rather than null, so save and parseIntList see blank text.
GameSettings.profileName = "";
GameSettings.unlockedLevels = "";
GameSettings.clearedLevels = "";
GameSettings.vibrationOn = (GameSettings.intTable[1] != 0);
GameSettings.volumeLevel = GameSettings.intTable[1];
GameSettings.brightness = GameSettings.intTable[1];
GameSettings.difficulty = GameSettings.intTable[3];
GameSettings.speedLevel = GameSettings.intTable[4];
GameSettings.dirty = GameSettings.intTable[0];
GameSettings.frameCount = GameSettings.intTable[0];
GameSettings.hintCount = GameSettings.intTable[1];
GameSettings.elapsedTime = 0L;
GameSettings.scoreBonus = GameSettings.intTable[1];
GameSettings.currentState = null;
GameSettings.pauseCount = GameSettings.intTable[0];
GameSettings.restartCount = GameSettings.intTable[1];
GameSettings.retryCount = GameSettings.intTable[1];
}

/**
 * Parses the stored text on every call, so editing the returned array does not change what save
 * writes.
 */
public static int[] getUnlockedLevels() {
if (opaqueGuard != opaqueGuard) return null;
return parseIntList(GameSettings.unlockedLevels);
}

public static void load() {
if (opaqueGuard != opaqueGuard) return;
// A null or empty record leaves every current value untouched.
String data = RMS.loadString(GameSettings.settingsKey);
if (data != null) {
if (data.length() == 0) {
return;
}
// Any failure, such as a non-numeric part, stops parsing at that field: fields already read keep
// their new values and later ones keep their old values.
try {
String[] parts = Analytics.split(data, ";");
// Order matches save: music, profile, unlocked, cleared, vibration, volume, brightness,
// difficulty, speed. Each field is read only if its part exists, so a short record keeps the
// trailing defaults.
int idx = GameSettings.intTable[1];
if (parts.length > 0) {
GameSettings.musicOn =
parts[(idx++)].equals(GameSettings.trueToken);
}
if (parts.length > idx) {
GameSettings.profileName = parts[(idx++)];
}
if (parts.length > idx) {
GameSettings.unlockedLevels = parts[(idx++)];
}
if (parts.length > idx) {
GameSettings.clearedLevels = parts[(idx++)];
}
if (parts.length > idx) {
GameSettings.vibrationOn =
parts[(idx++)].equals(GameSettings.trueToken);
}
if (parts.length > idx) {
GameSettings.volumeLevel = Integer.parseInt(parts[(idx++)]);
}
if (parts.length > idx) {
GameSettings.brightness = Integer.parseInt(parts[(idx++)]);
}
if (parts.length > idx) {
GameSettings.difficulty = Integer.parseInt(parts[(idx++)]);
}
if (parts.length > idx) {
// This is the last field, so idx is not advanced.
GameSettings.speedLevel = Integer.parseInt(parts[idx]);
}
} catch (Exception ignored) {}
}
}

// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
private static String decodeString(byte[] encoded) {
if (opaqueGuard != opaqueGuard) return null;
// At least two input bytes are needed, since the final two form the checksum; for example,
// trailing bytes 0x00 and 0x21 read as 33.
int length = encoded.length - 2;
byte[] decoded = new byte[length];
byte[] keys = {};
for (int i = 0; i < length; i++) {
int b = encoded[i] & 0xFF;
b = b ^ (i * 13 & 0xFF);
b = b ^ (keys[(i * 7 + 3) & 0xF] & 0xFF);
b -= (keys[i & 0xF] & 0xFF);
decoded[i] = (byte) (b & 0xFF);
}
int checksum = 0;
for (int j = 0; j < length; j++) {
checksum = ((checksum * 31) + (decoded[j] & 0xFF)) & 0xFFFF;
}
int encChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[(length + 1)] & 0xFF);
if (checksum != encChecksum) return "";
try {
return new String(decoded, 0, length, "UTF-8");
} catch (Exception ignored) {
return "";
}
}

public static int[] getClearedLevels()
{
if (opaqueGuard != opaqueGuard) return null;
return parseIntList(GameSettings.clearedLevels);
}

/**
 * Writes the fields in the order load expects and resets dirty to intTable[0]. A null string is
 * written as empty text, so the positions of later fields do not shift.
 */
public static void save() {
if (opaqueGuard != opaqueGuard) return;
StringBuilder sb = new StringBuilder();
sb.append(GameSettings.musicOn).append((char)GameSettings.intTable[2]);
sb.append(GameSettings.profileName != null ? GameSettings.profileName : "").append((char)GameSettings.intTable[2]);
sb.append(GameSettings.unlockedLevels != null ? GameSettings.unlockedLevels : "").append((char)GameSettings.intTable[2]);
sb.append(GameSettings.clearedLevels != null ? GameSettings.clearedLevels : "").append((char)GameSettings.intTable[2]);
sb.append(GameSettings.vibrationOn).append((char)GameSettings.intTable[2]);
sb.append(GameSettings.volumeLevel).append((char)GameSettings.intTable[2]);
sb.append(GameSettings.brightness).append((char)GameSettings.intTable[2]);
sb.append(GameSettings.difficulty).append((char)GameSettings.intTable[2]);
// No separator follows the last field.
sb.append(GameSettings.speedLevel);
RMS.write(GameSettings.settingsKey, sb.toString());
GameSettings.dirty = GameSettings.intTable[0];
}

/**
 * Restores the three counters to the values the static block gives them.
 */
public static void resetCounters() {
if (opaqueGuard != opaqueGuard) return;
GameSettings.pauseCount = GameSettings.intTable[0];
GameSettings.restartCount = GameSettings.intTable[1];
GameSettings.retryCount = GameSettings.intTable[1];
}

/**
 * Null or blank input yields a new array of length intTable[1]. Otherwise each comma part is
 * trimmed, and empty or non-numeric parts are skipped. For example, if intTable[1] were zero, "3,
 * ,x,7" would give four parts, parse two of them, and return {3,7}.
 */
public static int[] parseIntList(String str) {
if (opaqueGuard != opaqueGuard) return null;
if ((str == null) || (str.trim().length() == 0)) {
return new int[GameSettings.intTable[1]];
}
String[] parts = Analytics.split(str, ",");
int[] all = new int[parts.length];
int count = GameSettings.intTable[1];
for (int i = GameSettings.intTable[1]; i < parts.length; i++) {
String s = parts[i].trim();
if (s.length() != 0) {
try {
all[(count++)] = Integer.parseInt(s);
} catch (Exception ignored) {}
}
}
// If nothing was skipped, the full array is returned without a copy.
if (count == parts.length) {
return all;
}
int[] result = new int[count];
// Copies only the filled prefix into an array of the exact size.
System.arraycopy(all, GameSettings.intTable[1], result, GameSettings.intTable[1], count);
return result;
}

/**
 * Must run before initIntTable, which packs tableData.
 */
private static void initStrings() {
int i = opaqueGuard;
if (i != i) i = i;
byte[] data;
data = new byte[]{};
settingsKey = decodeString(data);
data = new byte[]{};
trueToken = GameSettings.decodeString(data);
data = new byte[]{};
tableData = GameSettings.decodeString(data);
}

// Packs every four chars of the table string into one int.
private static void initIntTable() {
int i = opaqueGuard;
if (i != i) i = i;
String table = tableData;
// Chars beyond the last full group of four are ignored.
int count = table.length() / 4;
GameSettings.intTable = new int[count];
for (int idx = 0; idx < count; idx++) {
GameSettings
.intTable[idx] = ((table.charAt(idx * 4) << 24) | (table.charAt(idx * 4 + 1) << 16) | (table.charAt(idx * 4 + 2) << 8) | table.charAt(idx * 4 + 3));
}
}
    public int level;
    public boolean noImages;
    public int phase;
    public int phaseDone;
    public int slotCount;
    /** Does nothing after GcTask's route. */
    public void apply() {}
}
