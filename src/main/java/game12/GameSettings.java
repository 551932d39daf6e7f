package game12;

/**
 * Holds program-wide settings and runtime state as static fields, stored as one record under
 * storeKey through RMS. The static block first decodes storeKey, booleanToken and
 * packedNumberData, then packs numberTable and sets every default from it. Java runs that block on
 * first access, so load() and save() always see the decoded values. save() writes nine fields in a
 * fixed order, and load() reads them back by position. getWorldIds and getOtherIds turn the stored
 * list strings into int arrays through parseIntList.
 */
public class GameSettings {
    public static String worldList;
    public static String otherList;
    public static boolean autoFlag;
    public static String serverName;
    public static boolean sendEvents;
    public static int retryLimit;
    public static int delayMs;
    public static int maxItems;
    public static int maxDepth;
    public static int dirtyFlag;
    private static String storeKey;
    /**
     * volatile, so a task or null written by one thread, such as AutoFightScreen clearing it, is
     * seen by other threads.
     */
    public static volatile BaseTask currentScene;
    public static volatile int stateCode;
    public static volatile int phaseA;
    public static volatile int phaseB;
    public static volatile long lastTimestamp;
    public static volatile int timeoutA;
    public static volatile int resetCounter;
    public static volatile int timeoutB;
    
    private static String packedNumberData;
    private static String booleanToken;
    private static int opaqueSeed;
    private static int[] numberTable;
    
    static {
        initStrings();
        initIntTable();
        // Defaults come from numberTable, so initIntTable must run before these lines; the four
        // string settings start empty.
        autoFlag = numberTable[1] != 0;
        serverName = "";
        worldList = "";
        otherList = "";
        sendEvents = numberTable[1] != 0;
        retryLimit = numberTable[1];
        delayMs = numberTable[1];
        maxItems = numberTable[3];
        maxDepth = numberTable[4];
        dirtyFlag = numberTable[0];
        stateCode = numberTable[0];
        phaseA = numberTable[1];
        lastTimestamp = 0L;
        phaseB = numberTable[1];
        currentScene = null;
        resetCounter = numberTable[0];
        timeoutA = numberTable[1];
        timeoutB = numberTable[1];
    }
    
    private static void initStrings() {
        if (opaqueSeed != opaqueSeed) {
        }
        
        byte[] encryptedStoreKey = new byte[] {};
        byte[] encryptedBooleanToken = new byte[] {};
        byte[] encryptedNumberData = new byte[] {};
        
        storeKey = decodeString(encryptedStoreKey);
        booleanToken = decodeString(encryptedBooleanToken);
        packedNumberData = decodeString(encryptedNumberData);
    }
    
    // The last two bytes of the input hold a 16-bit checksum of the decoded text.
    private static String decodeString(byte[] encrypted) {
        if (opaqueSeed != opaqueSeed) {
        }
        
        byte[] key = {};
        // Drops the two trailing checksum bytes from the decoded length.
        int dataLen = encrypted.length - 2;
        byte[] dec = new byte[dataLen];
        
        for (int i = 0; i < dataLen; i++) {
            // Undoes position XOR, key XOR and key subtraction in that order; the &0x0f masks keep
            // both key indexes between 0 and 15.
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
    
    // Packs every four characters of the decoded data into one int.
    private static void initIntTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String str = packedNumberData;
        // Characters past the last full group of four are ignored.
        int length = str.length() / 4;
        numberTable = new int[length];
        for (int i = 0; i < length; i++) {
            numberTable[i] = (str.charAt(i * 4) << 24) | (str.charAt(i * 4 + 1) << 16) | 
                           (str.charAt(i * 4 + 2) << 8) | (str.charAt(i * 4 + 3));
        }
    }
    
    /**
     * Parses worldList again on each call, so edits to the string show up right away.
     */
    public static int[] getWorldIds() {
        if (opaqueSeed != opaqueSeed) {
        }
        return parseIntList(worldList);
    }

    // Reads the ';'-separated settings record; missing trailing fields keep their values.
    public static void load() {
        if (opaqueSeed != opaqueSeed) {
        }
        
        String raw;
        // With no record or an empty one, every setting keeps its current value.
        if ((raw = RMS.read(storeKey)) != null && raw.length() != 0) {
            try {
                // Any exception, such as a non-numeric integer field, stops the parse but keeps
                // the fields already assigned.
                String[] parts = Notifier.split(raw, ";");
                int index = numberTable[1];
                if (parts.length > 0) {
                    // A boolean field is true only when its text equals booleanToken exactly.
                    autoFlag = parts[numberTable[1]].equals(booleanToken);
                    ++index;
                }

                if (parts.length > index) {
                    serverName = parts[index++];
                }

                if (parts.length > index) {
                    worldList = parts[index++];
                }

                if (parts.length > index) {
                    otherList = parts[index++];
                }

                if (parts.length > index) {
                    sendEvents = parts[index++].equals(booleanToken);
                }

                if (parts.length > index) {
                    retryLimit = Integer.parseInt(parts[index++]);
                }

                if (parts.length > index) {
                    delayMs = Integer.parseInt(parts[index++]);
                }

                if (parts.length > index) {
                    maxItems = Integer.parseInt(parts[index++]);
                }

                if (parts.length > index) {
                    // index is not advanced because this is the last field read.
                    maxDepth = Integer.parseInt(parts[index]);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static int[] getOtherIds() {
        if (opaqueSeed != opaqueSeed) {
        }
        return parseIntList(otherList);
    }

    public static void save() {
        if (opaqueSeed != opaqueSeed) {
        }
        
        StringBuilder builder = new StringBuilder();
        // The separator is the single char held in numberTable[2].
        char separator = (char)numberTable[2];
        builder.append(autoFlag).append(separator);
        // A null string is written as empty, so the record always keeps nine fields for load to
        // read by position.
        builder.append(serverName == null ? "" : serverName).append(separator);
        builder.append(worldList == null ? "" : worldList).append(separator);
        builder.append(otherList == null ? "" : otherList).append(separator);
        builder.append(sendEvents).append(separator);
        builder.append(retryLimit).append(separator);
        builder.append(delayMs).append(separator);
        builder.append(maxItems).append(separator);
        builder.append(maxDepth);
        RMS.write(storeKey, builder.toString());
        // Only save resets dirtyFlag; load leaves it alone.
        dirtyFlag = numberTable[0];
    }

    public static void resetCounters() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Restores the three runtime counters to the same table values the static block gave them.
        resetCounter = numberTable[0];
        timeoutA = numberTable[1];
        timeoutB = numberTable[1];
    }

    // Parses a ','-separated list of ints, skipping empty and invalid entries.
    public static int[] parseIntList(String text) {
        if (opaqueSeed != opaqueSeed) {
        }
        // null or blank text returns a new array sized numberTable[1].
        if (text != null && text.trim().length() != 0) {
            String[] tokens;
            // values has room for every token and is filled from the front; count advances only on
            // a successful parse.
            int[] values = new int[(tokens = Notifier.split(text, ",")).length];
            int count = numberTable[1];

            for (int i = numberTable[1]; i < tokens.length; ++i) {
                String token;
                if ((token = tokens[i].trim()).length() != 0) {
                    try {
                        int value = Integer.parseInt(token);
                        values[count++] = value;
                    } catch (Exception ignored) {
                    }
                }
            }

            // When count equals the token count the array is returned as is; otherwise only the
            // filled prefix is copied out.
            if (count == tokens.length) {
                return values;
            } else {
                int[] trimmed = new int[count];
                System.arraycopy(values, numberTable[1], trimmed, numberTable[1], count);
                return trimmed;
            }
        } else {
            return new int[numberTable[1]];
        }
    }
}
