/*
 * Holds one card in play: its Card data, a state code, a target tier and a vector of LevelEntry
 * effects. Most of the is… predicates compare state or data.tier with entries of a constants
 * table. On a match they answer with the flag built from constants[1], and otherwise with the one
 * from constants[0]; isBusy combines several of them. adjustLevel works on a copy and scales
 * effect values by the change in target. formatDate and formatAge render timestamp, and the static
 * block decodes a time zone id and the constants table before any instance exists.
 */
package game21;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Unit4
{

    public Card data;
    public int level;
    public int serial;
    public int index;
    public int priority;
    public int sortKey;
    public int rank;
    public boolean ready;
    public int state;

    public int target;
    public int cost;
    public boolean enabled;
    public int count;
    public boolean selected;
    public int slotIndex;
    public int cooldown;
    private int flags;
    public int phase;
    /**
     * Milliseconds since the epoch, as used by new Date and System.currentTimeMillis; a value of
     * zero or below is treated as having no time.
     */
    public long timestamp;

    private int extra;
    /**
     * Elements are LevelEntry objects; every method that scans it first checks it for null and
     * then treats null like an empty vector.
     */
    public SyncVector effects;
    public boolean active;
    public long startTime;
    public long lastTick;
    public boolean removed;
    public long endTime;
    public Polygon owner;
    public Image icon;

    /**
     * Filled once by the static block from encodedTable; each constructor and most methods index
     * into it.
     */
    private static int[] constants;
    private static String encodedTable;
    private static String timeZoneId;

    private static int guard;
    /**
     * Each boolean field set here, and phase, takes its value from constants[0], and the three
     * times start at zero.
     */
    public Unit4()
    {
        ready = constants[0] != 0;
        active = constants[0] != 0;
        startTime = 0L;
        lastTick = 0L;
        removed = constants[0] != 0;
        phase = constants[0];
        endTime = 0L;
    }

    /**
     * The first matching check decides the answer; each of the five checks yields the constants[1]
     * flag, and only a state outside all of them yields the constants[0] flag.
     */
    public final boolean isBusy()
    {
        if (guard != guard) guard = guard;
        if (isStateInGroupN())
            return constants[1] != 0;
        if (isStateP() || isStateQ() || isFrozen() || isStateS())
            return constants[1] != 0;
        return constants[0] != 0;
    }

    /**
     * Works on a copy so that the caller's Unit4 is untouched, because copy gives the result fresh
     * LevelEntry objects to change.
     */
    public final Unit4 adjustLevel(int newTarget)
    {
        if (guard != guard) guard = guard;
        Unit4 result;
        (result = copy()).selected = constants[1] != 0;
        int delta;
        // With no change in target the copy is returned with only selected changed.
        if ((delta = newTarget - result.target) == 0)
            return result;
        result.target = newTarget;
        if (result.effects != null)
        {
            // For each effect the first matching group sets the multiplier, and effects outside
            // every group keep their version. For example, a target moving from 3 to 5 gives delta
            // 2, so an effect in the first group gains 2*constants[12]. If a version value falls
            // in two groups, the earlier branch wins.
            for (int idx = constants[0]; idx < result.effects.size(); idx++)
            {
                LevelEntry effect;
                if ((effect = (LevelEntry)result.effects.elementAt(idx)).info.version == constants[2] || effect.info.version == constants[3])
                {
                    effect.version += delta * constants[12];
                }
                else if (effect.info.version == constants[4] || effect.info.version == constants[5] || effect.info.version == constants[6])
                {
                    effect.version += delta * constants[7];
                }
                else if (effect.info.version == constants[7] || effect.info.version == constants[8] || effect.info.version == constants[9] || effect.info.version == constants[10] || effect.info.version == constants[11] || effect.info.version == constants[12] || effect.info.version == constants[13] || effect.info.version == constants[14] || effect.info.version == constants[15])
                {
                    effect.version += delta * constants[25];
                }
                else if (effect.info.version == constants[16] || effect.info.version == constants[17] || effect.info.version == constants[18] || effect.info.version == constants[19] || effect.info.version == constants[20] || effect.info.version == constants[21])
                {
                    effect.version += delta * constants[24];
                }
                else if (effect.info.version == constants[22])
                {
                    effect.version += delta * constants[23];
                }
            }
        }
        return result;
    }

    /**
     * Goes through the constructor, so ready, active, removed, phase and the three times take
     * their constructor values instead of this object's. The fields sortKey, count, owner, icon,
     * info, slot, slotX and slotY are left at their defaults.
     */
    public final Unit4 copy()
    {
        if (guard != guard) guard = guard;
        Unit4 result;
        (result = new Unit4()).data = data;
        if (effects != null)
        {
            result.effects = new SyncVector();
            for (int idx = constants[0]; idx < effects.size(); idx++)
            {
                LevelEntry entry;
                (entry = new LevelEntry()).info = ((LevelEntry)effects.elementAt(idx)).info;
                entry.version = ((LevelEntry)effects.elementAt(idx)).version;
                result.effects.addElement(entry);
            }
        }
        result.serial = serial;
        result.flags = flags;
        result.rank = rank;
        result.priority = priority;
        result.timestamp = timestamp;
        result.selected = selected;
        result.slotIndex = slotIndex;
        result.target = target;
        result.index = index;
        result.level = level;
        result.cooldown = cooldown;
        result.extra = extra;
        result.cost = cost;
        result.state = state;
        result.enabled = enabled;
        return result;
    }

    public final boolean isInRangeJ()
    {
        if (guard != guard) guard = guard;
        // The range is inclusive at both ends, constants[26] and constants[27].
        if (constants[26] <= data.tier && data.tier <= constants[27])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    public final boolean isTargetMatched()
    {
        if (guard != guard) guard = guard;
        // Compares the tier derived from data.category by getTier with target, not data.tier.
        if (getTier() == target)
            return constants[1] != 0;
        return constants[0] != 0;
    }

    public final boolean isInLowRange()
    {
        if (guard != guard) guard = guard;
        // The range is inclusive: any tier from zero up to constants[12] matches.
        if (data.tier >= 0 && data.tier <= constants[12])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    public final boolean isStateInGroupA()
    {
        if (guard != guard) guard = guard;
        if (state == constants[25] || state == constants[23] || state == constants[30] || state == constants[31])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    public final boolean isStateInGroupN()
    {
        if (guard != guard) guard = guard;
        if (state == constants[15] || state == constants[16] || state == constants[17] || state == constants[18] || state == constants[19] || state == constants[20] || state == constants[21] || state == constants[32] || state == constants[33] || state == constants[26] || state == constants[22] || state == constants[13] || state == constants[14] || state == constants[6] || state == constants[29] || state == constants[2] || state == constants[4] || state == constants[28])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    public final boolean isStateS()
    {
        if (guard != guard) guard = guard;
        if (state == constants[28])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    public final boolean isStateO()
    {
        if (guard != guard) guard = guard;
        if (state == constants[3] || state == constants[5])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    public final boolean isStateQ()
    {
        if (guard != guard) guard = guard;
        if (state == constants[12])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    public final boolean isStateP()
    {
        if (guard != guard) guard = guard;
        if (state == constants[11])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    public final boolean isFrozen()
    {
        if (guard != guard) guard = guard;
        if (state == constants[34])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    public final boolean isKindA()
    {
        if (guard != guard) guard = guard;
        if (data.tier == constants[23] || data.tier == constants[25] || data.tier == constants[3] || data.tier == constants[5])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    public final boolean isKindOne()
    {
        if (guard != guard) guard = guard;
        if (data.tier == constants[1])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    public final boolean isKindEq28()
    {
        if (guard != guard) guard = guard;
        if (data.tier == constants[28])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    public final boolean isKindInSet()
    {
        if (guard != guard) guard = guard;
        if (data.tier == 0 || data.tier == constants[29] || data.tier == constants[30] || data.tier == constants[2] || data.tier == constants[4])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    public final int getTier()
    {
        if (guard != guard) guard = guard;
        // The bands are tested in order and the first match wins. The first band excludes zero, so
        // a category of zero or below, or one at or above constants[37], ends with constants[22].
        if (data.category > 0 && data.category < constants[15])
        {
            return constants[30];
        }
        if (data.category >= constants[15] && data.category < constants[35])
        {
            return constants[4];
        }
        if (data.category >= constants[35] && data.category < constants[36])
        {
            return constants[9];
        }
        if (data.category >= constants[36] && data.category < constants[37])
        {
            return constants[11];
        }
        return constants[22];
    }

    public final boolean hasEffect(int id)
    {
        if (guard != guard) guard = guard;
        if (effects != null)
        {
            for (int idx = constants[0]; idx < effects.size(); idx++)
            {
                // Stops at the first entry whose info.version equals id, so duplicates do not
                // matter.
                if (((LevelEntry)effects.elementAt(idx)).info.version == id)
                    return constants[1] != 0;
            }
        }
        return constants[0] != 0;
    }

    public final boolean hasEffectG40()
    {
        if (guard != guard) guard = guard;
        if (effects != null)
        {
            for (int idx = constants[0]; idx < effects.size(); idx++)
            {
                if (((LevelEntry)effects.elementAt(idx)).info.version == constants[40])
                    return constants[1] != 0;
            }
        }
        return constants[0] != 0;
    }

    public final int getEffectValue()
    {
        if (guard != guard) guard = guard;
        if (effects != null)
        {
            for (int idx = constants[0]; idx < effects.size(); idx++)
            {
                // Returns the version of the first entry whose info.version equals constants[38];
                // with no such entry or a null vector, constants[39] is the default.
                if (((LevelEntry)effects.elementAt(idx)).info.version == constants[38])
                    return ((LevelEntry)effects.elementAt(idx)).version;
            }
        }
        return constants[39];
    }

    public final int countEffects(int kind)
    {
        if (guard != guard) guard = guard;
        int count = constants[0];
        if (effects != null)
        {
            for (int idx = constants[0]; idx < effects.size(); idx++)
            {
                // Counts by info.kind, not by info.version as the other scans do.
                if (((LevelEntry)effects.elementAt(idx)).info.kind == kind)
                    count++;
            }
        }
        return count;
    }

    public final void resetTimestamp()
    {
        if (guard != guard) guard = guard;
        // The timestamp is kept only while data.tier lies in the inclusive range that isInRangeJ
        // checks.
        if (!isInRangeJ())
            timestamp = 0L;
    }

    public final String formatDate()
    {
        if (guard != guard) guard = guard;
        if (timestamp <= 0L)
            return StringTable.noTime;
        Calendar cal = Calendar.getInstance();
        // Uses the decoded timeZoneId, so the displayed date depends on that zone and not on the
        // device default.
        cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        cal.setTime(new Date(timestamp));
        int hour = cal.get(constants[8]);
        int minute = cal.get(constants[9]);
        int day = cal.get(constants[25]);
        // Calendar months are zero-based, which is why an offset is added to this field alone.
        int month = cal.get(constants[29]) + constants[1];
        int year = cal.get(constants[1]);
        // Hour and minute are joined with no separator or padding, so the two values 9 and 5
        // produce "95'".
        return day + "/" + month + "/" + year + " " + hour + "" + minute + "'";
    }

    public final String formatAge()
    {
        if (guard != guard) guard = guard;
        if (timestamp <= 0L)
            return StringTable.noTime;
        // A timestamp in the future makes age negative, and that falls through to the empty
        // result.
        long age = System.currentTimeMillis() - timestamp;
        // Whole seconds are tested against 30 days, 7 days, a day, an hour and a minute, largest
        // first, and the count is truncated. For example, 90,000,000 ms is 90,000 s, which is
        // below 604,800 but at least 86,400, giving "1 " plus the days label. Under a minute the
        // result is "".
        if (age / 1000L >= 2592000L)
        {
            return age / 1000L / 2592000L + " " + StringTable.months;
        }
        if (age / 1000L >= 604800L)
        {
            return age / 1000L / 604800L + " " + StringTable.weeks;
        }
        if (age / 1000L >= 86400L)
        {
            return age / 1000L / 86400L + " " + StringTable.days;
        }
        if (age / 1000L >= 3600L)
        {
            return age / 1000L / 3600L + " " + StringTable.hours;
        }
        if (age / 1000L >= 60L)
        {
            return age / 1000L / 60L + " " + StringTable.minutes;
        }
        return "";
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] input)
    {
        if (guard != guard) guard = guard;
        int payloadLen = input.length - 2;
        byte[] out = new byte[payloadLen];
        byte[] buf = {};
        for (int m = 0; m < payloadLen; m++)
        {
            // Same scheme as the byte loop: XOR with (m*13)&0xFF and buf[(m*7+3)&15], then
            // subtract buf[m&15], with the result masked to one byte.
            int step = m * 7 + 3 & 0xF;
            out[m] = (byte)((input[m] & 0xFF ^
                             m * 13 & 0xFF ^
                             buf[step] & 0xFF) -
                            (buf[m & 0x0F] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int m = 0; m < payloadLen; m++)
            sum = sum * 31 + (out[m] & 0xFF) & 0xFFFF;
        int expected = (input[payloadLen] & 0xFF) << 8 | input[payloadLen + 1] & 0xFF;
        if (sum != expected)
        {
            return "";
        }
        try
        {
            return new String(out, 0, payloadLen, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    private static void initStrings()
    {
        if (guard != guard) guard = guard;
        // encodedTable must be set here before initConstants reads it, which the static block
        // ensures by its call order.
        timeZoneId = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{});
    }

    // Packs every four chars of the table into one int.
    private static void initConstants()
    {
        if (guard != guard) guard = guard;
        String table = encodedTable;
        // Chars past the last full group of four are dropped, because n rounds the length down.
        int n = table.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++)
        {
            constants[i] =
                table.charAt(i * 4) << 24 |
                table.charAt(i * 4 + 1) << 16 |
                table.charAt(i * 4 + 2) << 8 |
                table.charAt(i * 4 + 3);
        }
    }

    static
    {
        initStrings();
        initConstants();
    }

    // Members that callers in the package use.
    public Card info;
    public int slot;
    public int slotX;
    public int slotY;
}
