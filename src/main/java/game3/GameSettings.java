/*
 * Keeps game options, progress and session flags in static fields, and stores the persistent ones
 * as a single RMS record under recordKey. save writes nine fields in a fixed order, separated by
 * the char codes[2]; load splits the record on ";" and reads the fields back in that order,
 * stopping at the end of the record. Most field initializers read codes, so the static block that
 * fills codes sits above them; Java runs static initializers in text order. parseIntList converts
 * the comma lists in unlockedLevels and completedLevels into int arrays.
 */
package game3;

public class GameSettings {
  private static int opaqueValue;
  private static int[] codes;

  static {
    // initIntTable unpacks packedData, which initStrings sets, so this order is required.
    initStrings();
    initIntTable();
  }

  public static boolean soundEnabled = (codes[1] != 0);
  
  private static String recordKey;
  
  public static volatile int saveVersion = codes[0];
  
  private static String trueValue;
  
  public static boolean musicEnabled = (codes[1] != 0);
  
  public static int volumeLevel = codes[1];
  
  public static int highScore = codes[3];

  public static int difficulty = codes[1];

  public static void load() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    String data;
    // A missing or empty record leaves every field at its current value.
    if ((data = RMS.read(recordKey)) != null && 
      data.length() != 0) {
      try {
        String[] parts = GameUtil.splitString(data, ";");
        // Field reading begins at index codes[1], and each guard checks that the next index exists
        // before reading it.
        int index = codes[1];
        // Boolean fields become true only when their token equals trueValue.
        if (parts.length > 0) soundEnabled = parts[index++].equals(trueValue); 
        if (parts.length > index) playerName = parts[index++]; 
        if (parts.length > index) unlockedLevels = parts[index++]; 
        if (parts.length > index) completedLevels = parts[index++]; 
        if (parts.length > index) musicEnabled = parts[index++].equals(trueValue); 
        if (parts.length > index) volumeLevel = Integer.parseInt(parts[index++]); 
        if (parts.length > index) difficulty = Integer.parseInt(parts[index++]); 
        if (parts.length > index) highScore = Integer.parseInt(parts[index++]); 
        // The last field needs no further index, so index is not advanced.
        if (parts.length > index) coinCount = Integer.parseInt(parts[index]); 
      } catch (Exception ignored) {}
    }
  }

  private static String packedData;

  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeString(byte[] data) {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    int len = data.length - 2;
    byte[] out = new byte[len];
    final byte[] key = new byte[0];
    for (int k = 0; k < len; ++k) out[k] = (byte) ((data[k] & 0xFF ^ (k * 13) & 0xFF ^ key[k * 7 + 3 & 0xF] & 0xFF) - (key[k & 0xF] & 0xFF) & 0xFF);
    int sum = 0;
    for (int m = 0; m < len; ++m) sum = sum * 31 + (out[m] & 0xFF) & 0xFFFF;
    if (sum != ((data[len] & 0xFF) << 8 | data[len+1] & 0xFF)) return "";
    try { return new String(out, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
  } 
    
  public static int[] getUnlockedLevelIds() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    return parseIntList(unlockedLevels);
  }

  public static void save() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    StringBuilder sb = new StringBuilder();
    // Booleans are appended as text, and null strings below are written as empty fields, so every
    // field keeps its position.
    sb.append(soundEnabled).append((char) codes[2]);
    sb.append((playerName != null) ? playerName : "").append((char) codes[2]);
    sb.append((unlockedLevels != null) ? unlockedLevels : "").append((char) codes[2]);
    sb.append((completedLevels != null) ? completedLevels : "").append((char) codes[2]);
    sb.append(musicEnabled).append((char) codes[2]);
    sb.append(volumeLevel).append((char) codes[2]);
    sb.append(difficulty).append((char) codes[2]);
    sb.append(highScore).append((char) codes[2]);
    sb.append(coinCount);
    RMS.write(recordKey, sb.toString());
    // Clears dirtyFlag only after the record has been written.
    dirtyFlag = codes[0];
  }
  
  public static int dirtyFlag = codes[0];

  public static volatile long lastSaveTime = 0L;

  public static void resetSessionState() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    // Puts the pending-save, restart and cursor flags back to their initial values.
    pendingSaveFlag = codes[0];
    restartFlag = codes[1];
    cursorState = codes[1];
  }
  
  public static volatile int pendingSaveFlag = codes[0];
  public static volatile int restartFlag = codes[1];

  /**
   * BotTask currently running as the scene; null when none is set.
   */
  public static volatile BotTask currentScene = null;
  
  public static volatile int cursorState = codes[1];

  public static int[] getCompletedLevelIds() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    return parseIntList(completedLevels);
  }

  private static void initStrings() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    recordKey = decodeString(new byte[]{});
    trueValue = decodeString(new byte[]{});
    packedData = decodeString(new byte[]{});
  }

  public static int coinCount = codes[4];

  
  public static String playerName = "";

  public static String unlockedLevels = "";

  public static String completedLevels = "";
  
  public static int[] parseIntList(String csv) {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    // Null or blank input gives an array of length codes[1].
    if (csv == null || csv.trim().length() == 0) return new int[codes[1]]; 
    String[] parts = GameUtil.splitString(csv, ",");
    int[] result = new int[parts.length];
    int count = codes[1];
    for (int i = codes[1]; i < parts.length; i++) {
      String token;
      // Blank and unparsable tokens are skipped without leaving gaps, since count only advances
      // after a successful parse.
      if ((token = parts[i].trim()).length() != 0)
        try {
          result[count++] = Integer.parseInt(token);
        } catch (Exception ignored) {} 
    } 
    // When every part parsed, the full array is returned without copying; otherwise, for example,
    // four parts that yield two numbers are copied into a new array of length 2.
    if (count == parts.length) return result; 
    int[] trimmed = new int[count];
    System.arraycopy(result, codes[1], trimmed, codes[1], count);
    return trimmed;
  }
  
  // Packs each group of four chars into one int.
  private static void initIntTable() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    String text = packedData;
    codes = new int[text.length() / 4];
    // Each int is built from four chars, big-endian; chars past the last full group of four are
    // ignored.
    for (int k = 0; k < codes.length; ++k) codes[k] = text.charAt(k * 4) << 24 | text.charAt(k * 4 + 1) << 16 | text.charAt(k * 4 + 2) << 8 | text.charAt(k * 4 + 3); 
  }

  public static volatile int sessionState = codes[1];
  public static volatile int pauseState = codes[1];
}
