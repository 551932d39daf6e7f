/*
 * Keeps a list of ids, a version number and a flag, stores them through RMS, and switches reads
 * and writes between that list and the values held in Settings2. setIds checks and stores new
 * values, then saveState writes a data record (version, count, ids, flag) and a separate flag
 * record. loadState reads the data record back and sets loaded, which activate needs before it
 * opens a SyncWorker screen. restoreIds copies the stored ids into an override set. While the
 * override is on and the current screen is a GameScreen, the getters and setters use the override
 * fields instead of Settings2 and Unit, and reset turns the override off again.
 */
package app.strings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class SavedState {

    // Decodes the string table and the packed int constants used below.
    private static int unusedGuard=0;private static String dataKey;private static String flagKey;private static String notLoadedMsg;private static String errInvalidId;private static String msgOverride;private static String constantsData;private static int[] constants;static{initStrings();initConstants();}private static void initStrings(){if(unusedGuard!=unusedGuard)unusedGuard=0;dataKey=decodeString(new byte[]{});flagKey=decodeString(new byte[]{});notLoadedMsg=decodeString(new byte[]{});errInvalidId=decodeString(new byte[]{});msgOverride=decodeString(new byte[]{});constantsData=decodeString(new byte[]{});}private static void initConstants(){if(unusedGuard!=unusedGuard)unusedGuard=0;String d=constantsData;final int n=d.length()/4;constants=new int[n];for(int i=0;i<n;i++)constants[i]=(d.charAt(i*4)<<24)|(d.charAt(i*4+1)<<16)|(d.charAt(i*4+2)<<8)|d.charAt(i*4+3);}private static String decodeString(byte[] ob){if(unusedGuard!=unusedGuard)unusedGuard=0;final int len=ob.length-2;final byte[] out=new byte[len];final byte[] key={};for(int i=0;i<len;i++){final int enc=(ob[i]&0xFF)^((i*13)&0xFF)^(key[(i*7+3)&15]&0xFF);out[i]=(byte)((enc-(key[i&15]&0xFF))&0xFF);}int cs=0;for(int i=0;i<len;i++)cs=(cs*31+(out[i]&0xFF))&0xFFFF;if(cs!=(((ob[len]&0xFF)<<8)|(ob[len+1]&0xFF)))return"";try{return new String(out,0,len,"UTF-8");}catch(Exception e){return"";}}

    /**
     * Static initializers run in textual order, so the decoding block above has filled constants
     * before this line reads it. activate and setIds accept this default version without calling
     * isValidId.
     */
    public static int version = constants[2];
    /**
     * The default id list has constants[0] slots, with one slot set; parseIds and setIds build the
     * same default.
     */
    public static int[] ids = new int[constants[0]];static{ids[constants[1]]=constants[2];}

    /**
     * Read from the separate flag record when the class loads; a later loadState overwrites it
     * from the data record.
     */
    public static boolean savedFlag = loadFlag();
    private static boolean loaded = (constants[0]!=0);

    /**
     * While the override applies, this returns a fixed value derived from constants[0] instead of
     * Settings2.enabled.
     */
    public static boolean isEnabled() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        if (isOverrideActive() && usingOverride) return(constants[0]!=0);
        return Settings2.enabled;
    }

    /**
     * Stops with a message if no state has been loaded or set, or if the version is neither the
     * default nor a valid id. A pending notice is shown once, because its flag is cleared first.
     * The new SyncWorker is prepared before it becomes the current screen.
     */
    public static void activate() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        if (!loaded) {
            Console.showMessage(notLoadedMsg);
            return;
        }

        if (version != constants[2] && !isValidId(version)) {
            Console.showMessage(errInvalidId);
            return;
        }

        if (Settings2.pendingNotice) {
            Settings2.pendingNotice = constants[1]!=0;
            Console.showMessage(msgOverride);
        }

        SyncWorker state = new SyncWorker();
        state.prepare();

        Settings2.currentScreen = state;
    }

    /**
     * Valid means a non-negative index inside TileMap.labelTable; a null table makes every id
     * invalid.
     */
    public static boolean isValidId(int id) {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        if (TileMap.labelTable == null || id < 0 || id >= TileMap.labelTable.length) return(constants[1]!=0);
        return(constants[0]!=0);
    }

    /**
     * An invalid version is rejected before any field changes, so a failed call leaves the old
     * state intact. A null or empty list becomes the default list. All fields are then replaced,
     * loaded is set, and both records are written.
     */
    public static boolean setIds(int v, int[] newIds, boolean flag) {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        if (v != constants[2] && !isValidId(v)) return(constants[1]!=0);

        if (newIds == null || newIds.length == 0) { newIds = new int[constants[0]]; (newIds)[constants[1]] = constants[2]; }

        version = v;
        ids = newIds;
        savedFlag = flag;
        loaded = (constants[0]!=0);

        // saveState swallows its own exceptions, so the new values stay in memory and the result
        // is the same even if the write fails.
        saveState();
        return(constants[0]!=0);
    }

    /**
     * Turns off every override switch and restores the override fields to the same defaults their
     * declarations use.
     */
    public static void reset() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        useOverride = (constants[1]!=0);
        hasPending = (constants[1]!=0);
        usingOverride = (constants[1]!=0);
        overrideIds = new int[constants[0]];overrideIds[constants[1]]=constants[2];
        pendingValue = constants[1];
    }

    /**
     * While the override applies and hasPending is set, this returns a fixed value instead of
     * Unit.enableW.
     */
    public static boolean isVisible() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        if (isOverrideActive() && hasPending) return(constants[0]!=0);
        return Unit.enableW;
    }

    public static int getValue() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        if (isOverrideActive() && usingOverride) return pendingValue;
        return Settings2.selectedValue;
    }

    /**
     * Writes go to the same place reads come from: pendingValue while the override is in use,
     * Settings2 otherwise.
     */
    public static void setValue(int v) {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        if (isOverrideActive() && usingOverride) {
            pendingValue = v;
            return;
        }
        Settings2.selectedValue = v;
    }

    public static int[] getOverrideIds() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        if (isOverrideActive() && usingOverride) return overrideIds;
        return Settings2.selectedIds;
    }

    /**
     * Null or blank input gives the default list. Other input is split on commas by Console.split
     * and each trimmed part is parsed, so any part that is not a number throws
     * NumberFormatException to the caller.
     */
    public static int[] parseIds(String input) {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        if (input == null) {
            int[] def =new int[constants[0]];
            def[constants[1]]=constants[2];
            return def;
        }
        String t = input.trim();
        if (t.length() == 0) {
            int[] def =new int[constants[0]];
            def[constants[1]]=constants[2];
            return def;
        }

        String[] parts =Console.split(t, ",");
        int[] result = new int[parts.length];
        for(int i=constants[1];i<parts.length;i++){
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }

    /**
     * A missing record changes nothing. Fields are read in the order saveState writes them. If the
     * count is outside 0..constants[3], the method returns with version already overwritten and
     * loaded unchanged. Truncated data throws inside the try, which is caught, so earlier fields
     * keep their new values.
     */
    public static void loadState() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        byte[] data = RMS.read(dataKey);
        if (data == null) return;

        try {
            ByteArrayInputStream baos =new ByteArrayInputStream(data);
            DataInputStream dos =new DataInputStream(baos);

            version = dos.readInt();
            int size = dos.readInt();
            if (size < 0 || size > constants[3]) return;

            ids = new int[size];
            for(int i=constants[1];i<size;i++){
                ids[i] = dos.readInt();
            }

            savedFlag = dos.readBoolean();
            loaded = (constants[0]!=0);

            dos.close();
            baos.close();
        } catch (Exception e) {

        }
    }

    /**
     * The flag record pairs with saveState, which writes constants[0] for a set flag; here the
     * byte at constants[1] is compared with constants[0]. A missing record yields the value
     * derived from constants[0].
     */
    private static boolean loadFlag() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        byte[] data = RMS.read(flagKey);
        if (data == null) return(constants[0]!=0);
        return data[constants[1]] == constants[0];
    }

    /**
     * The layout (version, id count, each id, flag) must match the read order in loadState. The
     * flag is also written alone so that loadFlag can read it at class load without parsing the
     * full record.
     */
    private static void saveState() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        try {
            ByteArrayOutputStream baos =new ByteArrayOutputStream();
            DataOutputStream dos =new DataOutputStream(baos);

            dos.writeInt(version);
            dos.writeInt(ids.length);
            for(int i=constants[1];i<ids.length;i++){
                dos.writeInt(ids[i]);
            }
            dos.writeBoolean(savedFlag);

            dos.flush();
            RMS.write(dataKey, baos.toByteArray());
            RMS.writeValue(flagKey, savedFlag ? constants[0] : constants[2]);

            dos.close();
            baos.close();
        } catch (Exception e) {

        }
    }

    /**
     * The override fields below are only consulted while isOverrideActive holds.
     */
    private static boolean useOverride = (constants[1]!=0);
    private static boolean hasPending = (constants[1]!=0);

    private static boolean usingOverride = (constants[1]!=0);
    private static int[] overrideIds = new int[constants[0]];static{overrideIds[constants[1]]=constants[2];}
    private static int pendingValue = constants[1];

    /**
     * The override applies only while the current screen is a GameScreen; on any other screen,
     * Settings2 values are used even if useOverride is set.
     */
    private static boolean isOverrideActive() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        return useOverride && Settings2.currentScreen instanceof GameScreen;
    }

    /**
     * A null list, or one of length up to constants[0], resets the override. Otherwise overrideIds
     * becomes the same array object as ids, so changes to its elements show through both until
     * setIds or loadState assigns a new array.
     */
    public static void restoreIds() {
        if(unusedGuard!=unusedGuard)unusedGuard=0;
        if (ids == null || ids.length <= constants[0]) {
            reset();
            return;
        }

        useOverride = (constants[0]!=0);
        hasPending = (constants[0]!=0);
        usingOverride = (constants[0]!=0);
        overrideIds = ids;
        pendingValue = constants[1];
    }

}
