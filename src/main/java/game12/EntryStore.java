/*
 * Keeps a list of saved entries, each a String array, stores it under one RMS key and can merge it
 * into the GameMidlet entry arrays. loadRecords replaces the list with what RMS holds. addRecord
 * and removeRecord change the list and rewrite the whole stored text at once through saveRecords.
 * syncGameData builds new, longer parallel arrays holding the existing entries followed by the
 * saved ones, then swaps them into GameMidlet. Each method indexes record fields through
 * constTable, which the static block builds after decoding the storage key and the constant text.
 */
package game12;

/**
 * 条目存储管理类
 * 负责条目的加载、保存和管理
 */
public final class EntryStore {
    // 已保存的条目，每项为一个字符串数组
    public static SyncVector records;
    
    // 先解码字符串，再建立常量表和条目列表
    static {
        // Decoding must come first because initConstants reads initData; storeKey, initData and
        // constTable are declared further down with no initializers, and adding one would
        // overwrite the values this block sets.
        initStoreKeys();
        initConstants();
        records = new SyncVector();
    }
    
    /**
     * 合并条目数据
     * 将已保存的条目追加到 GameMidlet 的各个数组中
     */
    public static void syncGameData() {
        // Returns with no change when nothing is saved or GameMidlet has no entry names.
        if (records.size() == 0)  return;
        // 获取游戏数据
        if (GameMidlet.entryNames == null) return;
        
        int localCount = GameMidlet.entryNames.length;
        int recordCount = records.size();
        // New arrays are sized for both parts: 5 existing entries and 2 saved records give 7
        // slots, with the records landing at indices 5 and 6.
        int totalCount = localCount + recordCount;
        
        // 创建新的数据数组
        String[] localStoreName = new String[totalCount];
        String[] localKbName = new String[totalCount];
        short[] localLastEntryTime = new short[totalCount];
        byte[] gameTypes = new byte[totalCount];
        int[] indices = new int[totalCount];
        byte[] state = new byte[totalCount];
        
        // 复制原有数据
        for (int i = constTable[0]; i < localCount; i++) {
            localStoreName[i] = GameMidlet.entryNames[i];
            localKbName[i] = GameMidlet.entryLabels[i];
            localLastEntryTime[i] = GameMidlet.entryNumbers[i];
            gameTypes[i] = GameMidlet.entryKinds[i];
            indices[i] = GameMidlet.entryOrder[i];
            // entryFlags may be missing or shorter than entryNames; such slots keep the byte
            // default of zero.
            if (GameMidlet.entryFlags != null && i < GameMidlet.entryFlags.length) {
                state[i] = GameMidlet.entryFlags[i];
            }
        }
        
        // 添加新条目
        for (int i = constTable[0]; i < recordCount; i++) {
            final String[] record = (String[]) records.elementAt(i);
            final int index = localCount + i;
            
            localStoreName[index] = record[constTable[0]];
            localKbName[index] = record[constTable[2]];
            
            try {
                // A non-numeric field, or one outside the short range such as 40000, makes
                // parseShort throw, and the value falls back to constTable[0].
                localLastEntryTime[index] = Short.parseShort(record[constTable[3]]);
            } catch (Exception e) {
                localLastEntryTime[index] = (short) constTable[0]; // 默认值
            }
            
            gameTypes[index] = (byte) constTable[0];
            // Each appended entry's order value is its own array position.
            indices[index] = index; // 使用数组索引作为ID
            state[index] = (byte) constTable[0];
        }
        
        // 更新游戏数据
        GameMidlet.entryNames = localStoreName;
        GameMidlet.entryLabels = localKbName;
        GameMidlet.entryNumbers = localLastEntryTime;
        GameMidlet.entryKinds = gameTypes;
        GameMidlet.entryOrder = indices;
        GameMidlet.entryFlags = state;
    }
    
    /**
     * 移除条目
     * @param index 条目索引
     */
    public static void removeRecord(final int index) {
        // 检查索引是否有效
        if (index >= 0 && index < records.size()) {
            // An index outside the list is ignored, and nothing is written.
            records.removeElementAt(index);
            saveRecords();
        }
    }
    
    /**
     * 初始化存储键
     * 解码存储键名和常量表数据
     */
    private static void initStoreKeys() {
        if (opaqueGuard != opaqueGuard)
            return;
        storeKey = decodeRecordText(new byte[] {});
        initData = decodeRecordText(new byte[] {});
    }
    private static String storeKey;
    private static String initData;
    private static int[] constTable;
    private static int opaqueGuard;
    private static String decodeRecordText(final byte[] data) {
        final byte[] decoded = new byte[data.length - 2];
        final byte[] key = new byte[] {};
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = (byte) ((data[i] ^ (byte) (i * 13) ^ key[(i * 7 + 3) & 15]) - key[i & 15]);
        }
        int hash = 0;
        for (int i = 0; i < decoded.length; i++) {
            hash = (hash * 31 + (decoded[i] & 255)) & 65535;
        }
        final int expected = ((data[data.length - 2] & 255) << 8) | (data[data.length - 1] & 255);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, decoded.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    

    /**
     * 从RMS加载条目
     * 所有条目保存在同一个键下，每行一个条目
     */
    public static void loadRecords() {
        // 清空现有条目
        records.removeAllElements();
        
        // 读取存储数据
         String data = RMS.read(storeKey);
        // A missing or empty stored value leaves the list empty, since it was cleared above.
        if (data != null && data.length() > 0) {
            // 按行分割
             String[] entries = splitString(data, "\n");
            
            // 遍历每一行
            for (int i = constTable[0]; i < entries.length; i++) {
                 String[] parts = splitString(entries[i], "|");
                // A line is skipped if it has too few fields or an empty field at constTable[0] or
                // constTable[2]; only three fields are copied into the new record.
                if (parts.length >= constTable[1] && parts[constTable[0]].length() > 0 && parts[constTable[2]].length() > 0) {
                    String[] record = new String[constTable[1]];
                    record[constTable[0]] = parts[constTable[0]];
                    record[constTable[2]] = parts[constTable[2]];
                    record[constTable[3]] = parts[constTable[3]];
                    records.addElement(record);
                }
            }
        }
    }
    
    // 初始化常量表
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard)
            return;
        final String list = initData;
        constTable = new int[list.length() / 4];
        for (int idx = 0; idx < constTable.length; idx++) {
            constTable[idx] = (list.charAt(idx * 4) << 24) |
                              (list.charAt(idx * 4 + 1) << 16) |
                              (list.charAt(idx * 4 + 2) << 8) |
                              (list.charAt(idx * 4 + 3));
        }
    }
    
    /**
     * 保存条目到RMS
     * 每个条目一行，字段以 | 分隔
     */
    public static void saveRecords() {
        // 构建保存字符串
         StringBuffer tqs = new StringBuffer();
        for (int j = constTable[0]; j < records.size(); j++) {
             String[] record = (String[]) records.elementAt(j);
            // The newline goes only between records, so no trailing separator is written.
            if (j > 0) {
                tqs.append("\n");
            }
            // Fields must not contain | or a newline: they are written unescaped, and loadRecords
            // would split them there; a null field is appended as the text null.
            tqs.append(record[constTable[0]]).append("|").append(record[constTable[2]]).append("|").append(record[constTable[3]]);
        }
        RMS.write(storeKey, tqs.toString());
    }
    
    // 添加条目并保存
    public static void addRecord(final String accountName, final String characterName, final String level) {
        // Field positions match the ones loadRecords reads and saveRecords writes.
        String[] record = new String[constTable[1]];
        record[constTable[0]] = accountName;
        record[constTable[2]] = characterName;
        record[constTable[3]] = level;
        records.addElement(record);
        saveRecords();
    }
    
    // 按分隔符拆分字符串
    private static String[] splitString(final String str, final String delimiter) {
         SyncVector result = new SyncVector();
        int start = constTable[0];
        int end;
        // Each delimiter cuts off the text before it, and scanning resumes just past the
        // delimiter.
        while ((end = str.indexOf(delimiter, start)) != constTable[4]) {
            result.addElement(str.substring(start, end));
            start = end + delimiter.length();
        }
        // The text after the last delimiter is added as a final part even when it is empty.
        if (start <= str.length()) {
            result.addElement(str.substring(start));
        }
        String[] array = new String[result.size()];
        for (int j = constTable[0]; j < result.size(); j++) {
            array[j] = (String) result.elementAt(j);
        }
        return array;
    }
}
