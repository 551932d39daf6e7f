/*
 * Models a post with a unit, a kind, a state and an optional list of effects, and answers
 * questions about them by comparing kind, unit tier or effect kinds against entries of a shared
 * integer table. Every boolean answer is a table entry compared with zero, entry 1 for a match and
 * entry 0 otherwise, so the static block must fill the table before any instance or call. copy and
 * cloneWithDelta give copies whose effect values can change without touching the original, and
 * formatDate and formatAge render the timestamp as text.
 */
package game11;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Post
{
    /**
     * Compared only with itself, so the checks on it never fire.
     */
    private static int                      guardFlag;

    /**
     * Packed integer constants, four characters per value.
     */
    private static String                   encodedTable;

    private static String                   timeZoneId;

    /**
     * Integer constants unpacked from {@link #encodedTable}.
     */
    private static int[]                    intTable;

    /**
     * initStrings must run first, since initIntTable unpacks the string it sets and the
     * initializer of visible reads the resulting table.
     */
    static
    {
        initStrings();
        initIntTable();
    }

    public Unit                             info;
    public Owner                            owner;
    public int                              level;
    public int                              state;
    public boolean                          active;
    public boolean                          pinned;
    public int                              groupId;
    public int                              kind;
    private int                             seqNo;
    public boolean                          hidden;
    /**
     * Time in milliseconds; 0 or less means none.
     */
    public long                             timestamp;
    public int                              extra;
    /**
     * Each element is cast to LevelInfo wherever the list is read; null stands for no effects, and
     * every reader checks it before looping.
     */
    public SyncVector                       effects;
    private int                             tag;
    public int                              slot;
    public long                             lastUpdate;
    public long                             deadline;
    public int                              prevState;
    public boolean                          visible                       = intTable[0] != 0;
    public Image                            icon;
    public boolean                          archived;
    public int                              index;
    public int                              posX;
    public int                              rank;
    public int                              priority;
    public int                              depth;
    public int                              width;
    public long                             startTime;

    /**
     * pinned, hidden and level all come from table entry 0, the same entry the predicates return
     * for no match; copy calls this constructor, so these values, not the source's, end up in
     * every copy.
     */
    public Post()
    {
        pinned = intTable[0] != 0;
        lastUpdate = 0;
        deadline = 0;
        hidden = intTable[0] != 0;
        level = intTable[0];
        startTime = 0;
    }

    /**
     * Same as : isTerminal() || isPlaying() || isWaiting() || isPaused() || isDisabled().
     */
    public final boolean isLocked()
    {
        if( guardFlag != guardFlag )
        {
        }
        if( isTerminal() )
            return intTable[1] != 0;

        if( !isPlaying() && !isWaiting() && !isPaused() && !isDisabled() )
            return intTable[0] != 0;

        return intTable[1] != 0;
    }

    /**
     * Same as : tierFromWeight() == state.
     */
    public final boolean isCurrentTier()
    {
        if( guardFlag != guardFlag )
        {
        }
        // tierFromWeight derives a tier from the unit group on each call, so this compares that
        // derived tier with the stored state rather than with info.tier.
        return tierFromWeight() == state ? intTable[1] != 0 : intTable[0] != 0;
    }

    public final boolean isPaused()
    {
        if( guardFlag != guardFlag )
        {
        }
        return kind == intTable[34] ? intTable[1] != 0 : intTable[0] != 0;
    }

    /**
     * Returns the timestamp as day/month/year and time, or a fixed text when there is no timestamp.
     */
    public final String formatDate()
    {
        if( guardFlag != guardFlag )
        {
        }
        // A timestamp of zero or below returns the shared empty-value text before any Calendar is
        // created.
        if( timestamp <= 0 )
            return StringTable.emptyValue;

        Calendar calendar1 = Calendar.getInstance();
        // Fields below are read in the zone returned for the decoded timeZoneId.
        calendar1.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        calendar1.setTime(new Date(timestamp));

        // Each Calendar field is selected by a table entry rather than a named constant; the month
        // read below has table entry 1 added before printing.
        String hours = "" + calendar1.get(intTable[8]);
        String mins = "" + calendar1.get(intTable[9]);
        String day = "" + calendar1.get(intTable[25]);
        String month = "" + (calendar1.get(intTable[29]) + intTable[1]);
        String year = "" + calendar1.get(intTable[1]);

        // Numbers are concatenated as they are, with no zero padding, and the text ends with an
        // apostrophe.
        return day + "/" + month + "/" + year + " " + hours + "" + mins + "'";
    }

    /**
     * Returns the time since the timestamp as a count of the largest whole unit, from months down to minutes.
     */
    public final String formatAge()
    {
        if( guardFlag != guardFlag )
        {
        }
        if( timestamp <= 0 )
            return StringTable.emptyValue;
        // Age is taken against the current clock, so a timestamp in the future gives a negative
        // age that passes no threshold and returns an empty string, as does an age under one
        // minute.
        long age = System.currentTimeMillis() - timestamp;

        // Thresholds run from the largest unit to the smallest and integer division truncates,
        // with a month counted as 30 days: an age of 90,000,000 ms is 90,000 s, under a week but
        // at least 86,400 s, so it prints 1 followed by the days suffix.
        if( age / 1000 >= 30 * 24 * 60 * 60 )
            return age / 1000 / (30 * 24 * 60 * 60) + " " + StringTable.monthsSuffix;
        if( age / 1000 >= 7 * 24 * 60 * 60 )
            return age / 1000 / (7 * 24 * 60 * 60) + " " + StringTable.weeksSuffix;
        if( age / 1000 >= 24 * 60 * 60 )
            return age / 1000 / (24 * 60 * 60) + " " + StringTable.daysSuffix;
        if( age / 1000 >= 60 * 60 )
            return age / 1000 / (60 * 60) + " " + StringTable.hoursSuffix;
        if( age / 1000 >= 60 )
            return age / 1000 / 60 + " " + StringTable.minutesSuffix;
        return "";
    }

    /**
     * Clears the timestamp unless isInRange().
     */
    public final void resetTimestamp()
    {
        if( guardFlag != guardFlag )
        {
        }
        // The timestamp survives only for tiers inside the inclusive band checked by isInRange.
        if( !isInRange() )
            timestamp = 0;
    }

    public final boolean hasShield()
    {
        if( guardFlag != guardFlag )
        {
        }
        if( effects != null )
        {
            // The loop index starts at table entry 0, and the first effect whose kind equals entry
            // 40 answers yes.
            for( int i = intTable[0]; i < effects.size(); i++ )
            {
                LevelInfo effect = (LevelInfo) effects.elementAt(i);
                if( effect.info.effectKind == intTable[40] )
                    return intTable[1] != 0;
            }
        }
        return intTable[0] != 0;
    }

    public final boolean isFinalState()
    {
        if( guardFlag != guardFlag )
        {
        }
        return kind == intTable[25] || kind == intTable[23] || kind == intTable[30] || kind == intTable[31] ? intTable[1] != 0 : intTable[0] != 0;
    }

    public final boolean isSpecialKind()
    {
        if( guardFlag != guardFlag )
        {
        }
        return info.tier == intTable[23] || info.tier == intTable[25] || info.tier == intTable[3] || info.tier == intTable[5] ? intTable[1] != 0 : intTable[0] != 0;
    }

    public final boolean isWaiting()
    {
        if( guardFlag != guardFlag )
        {
        }
        return kind == intTable[12] ? intTable[1] != 0 : intTable[0] != 0;
    }

    public final boolean isTerminal()
    {
        if( guardFlag != guardFlag )
        {
        }
        // isLocked tests this first, so any kind added here also makes a post locked.
        return (kind == intTable[15] || kind == intTable[16] || kind == intTable[17] || kind == intTable[18] || kind == intTable[19] || kind == intTable[20] || kind == intTable[21] || kind == intTable[32] || kind == intTable[33] || kind == intTable[26] || kind == intTable[22] || kind == intTable[13] || kind == intTable[14] || kind == intTable[6] || kind == intTable[29] || kind == intTable[2] || kind == intTable[4] || kind == intTable[28]) ? intTable[1] != 0 : intTable[0] != 0;
    }

    /**
     * Maps the group of the unit to a tier.
     */
    public final int tierFromWeight()
    {
        if( guardFlag != guardFlag )
        {
        }
        // Bands are tested in order, each closed at its lower edge and open at its upper, with
        // edges at entries 15, 35, 36 and 37; the first band also needs a positive group, and a
        // group in no band gets entry 22.
        if( info.group > 0 && info.group < intTable[15] )
            return intTable[30];
        if( info.group >= intTable[15] && info.group < intTable[35] )
            return intTable[4];

        if( info.group >= intTable[35] && info.group < intTable[36] )
            return intTable[9];
        if( info.group >= intTable[36] && info.group < intTable[37] )
            return intTable[11];
        return intTable[22];
    }

    /**
     * Returns how many effects have the given slot.
     */
    public final int countEffects( int effectSlot )
    {
        if( guardFlag != guardFlag )
        {
        }
        // The count starts from table entry 0, and a null effect list returns that starting value
        // unchanged.
        int effectCount = intTable[0];
        if( effects != null )
        {
            for( int i = intTable[0]; i < effects.size(); i++ )
            {
                LevelInfo effect = (LevelInfo) effects.elementAt(i);
                if( effect.info.effectSlot == effectSlot )
                    effectCount++;
            }
        }
        return effectCount;
    }

    private static void initIntTable()
    {
        if( guardFlag != guardFlag )
        {
        }
        final String s = encodedTable;
        final int len = s.length() / 4;
        intTable = new int[len];
        for( int i = 0; i < len; i++ )
        {
            // Four characters form one value, most significant first, so characters 0, 0, 1, 2
            // give 258; leftover characters short of a full group are ignored.
            intTable[i] = s.charAt(i*4) << 24 | s.charAt(i*4 + 1) << 16 | s.charAt(i*4 + 2) << 8 | s.charAt(i*4 + 3);
        }
    }

    /**
     * Returns an active copy with its state set to the given one; effect values are shifted by the state
     * difference, scaled per effect kind.
     */
    public final Post cloneWithDelta( int delta )
    {
        if( guardFlag != guardFlag )
        {
        }
        // Working on a copy leaves this post untouched, because copy builds fresh LevelInfo
        // objects that the value updates below write into.
        Post post = copy();
        post.active = intTable[1] != 0;

        // The parameter is reused as the gap between the requested state and the copy's state;
        // when they match, the copy is returned with only active set.
        if( (delta -= post.state) == 0 )
            return post;

        // With state 3 and a requested state of 5 the gap is 2, so state becomes 5 and each
        // matched effect value rises by 2 times its group's scale entry.
        post.state += delta;
        if( post.effects != null )
        {
            for( int i = intTable[0]; i < post.effects.size(); i++ )
            {
                LevelInfo levelInfo = (LevelInfo) post.effects.elementAt(i);
                // Branches are tried in order and the first group containing the effect kind
                // decides the scale; kinds in no group keep their value.
                if( levelInfo.info.effectKind == intTable[2] || levelInfo.info.effectKind == intTable[3] )
                    levelInfo.value += (delta * intTable[12]);
                else if( levelInfo.info.effectKind == intTable[4] || levelInfo.info.effectKind == intTable[5] || levelInfo.info.effectKind == intTable[6] )
                    levelInfo.value += (delta * intTable[7]);
                else if( levelInfo.info.effectKind == intTable[7] || levelInfo.info.effectKind == intTable[8] || levelInfo.info.effectKind == intTable[9] || levelInfo.info.effectKind == intTable[10] || levelInfo.info.effectKind == intTable[11] || levelInfo.info.effectKind == intTable[12] || levelInfo.info.effectKind == intTable[13] || levelInfo.info.effectKind == intTable[14] || levelInfo.info.effectKind == intTable[15] )
                    levelInfo.value += (delta * intTable[25]);
                else if( levelInfo.info.effectKind == intTable[16] || levelInfo.info.effectKind == intTable[17] || levelInfo.info.effectKind == intTable[18] || levelInfo.info.effectKind == intTable[19] || levelInfo.info.effectKind == intTable[20] || levelInfo.info.effectKind == intTable[21] )
                    levelInfo.value += (delta * intTable[24]);
                else if( levelInfo.info.effectKind == intTable[22] )
                    levelInfo.value += (delta * intTable[23]);
            }
        }
        return post;
    }

    public final boolean isInRange()
    {
        if( guardFlag != guardFlag )
        {
        }
        // Both bounds are inclusive, from table entry 26 to table entry 27.
        return (intTable[26] <= info.tier && info.tier <= intTable[27] ? intTable[1] != 0 : intTable[0] != 0);
    }

    private static void initStrings()
    {
        if( guardFlag != guardFlag )
        {
        }
        timeZoneId = decodeBytes(new byte[]{});
        encodedTable = decodeBytes(new byte[]{});
    }

    public final boolean isNonNegativeKind()
    {
        if( guardFlag != guardFlag )
        {
        }
        // Tiers from 0 up to table entry 12, both inclusive, answer yes; anything outside answers
        // no.
        if( info.tier < 0 || info.tier > intTable[12] )
            return intTable[0] != 0;
        return intTable[1] != 0;
    }

    /**
     * Decodes a UTF-8 string whose last two bytes hold a checksum; returns "" when the checksum does not match.
     */
    private static String decodeBytes( final byte[] data )
    {
        if( guardFlag != guardFlag )
        {
        }
        int length = data.length - 2;
        byte[] d = new byte[length];

        byte[] key = {};
        for( int i = 0; i < length; i++ )
        {
            d[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }

        int csum = 0;
        for( int i = 0; i < length; i++ )
            csum = (csum * 31 + (d[i] & 0xFF)) & 0xFFFF;

        // The stored checksum is the last two bytes read big-endian, matched against a base-31
        // running hash of the decoded bytes kept to 16 bits; any mismatch yields an empty string.
        if( csum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF)) )
            return "";

        try
        {
            // A decoding failure also yields an empty string, so callers cannot tell it apart from
            // a checksum mismatch.
            return new String(d, 0, length, "UTF-8");
        }
        catch( Exception _x )
        {
            return "";
        }
    }

    public final boolean isPlaying()
    {
        if( guardFlag != guardFlag )
        {
        }
        return kind == intTable[11] ? intTable[1] != 0 : intTable[0] != 0;
    }

    public final boolean hasEffect( int effectKind )
    {
        if( guardFlag != guardFlag )
        {
        }
        if( effects != null )
        {
            for( int i = intTable[0]; i < effects.size(); i++ )
            {
                LevelInfo effect = (LevelInfo) effects.elementAt(i);
                if( effect.info.effectKind == effectKind )
                    return intTable[1] != 0;
            }
        }
        return intTable[0] != 0;
    }

    public final boolean isOpen()
    {
        if( guardFlag != guardFlag )
        {
        }
        return kind == intTable[3] || kind == intTable[5] ? intTable[1] != 0 : intTable[0] != 0;
    }

    /**
     * Returns the value of the first effect of the bonus kind, or a default.
     */
    public final int getBonus()
    {
        if( guardFlag != guardFlag )
        {
        }
        if( effects != null )
        {
            for( int i = intTable[0]; i < effects.size(); i++ )
            {
                LevelInfo effect = (LevelInfo) effects.elementAt(i);
                // Only the first effect of kind entry 38 counts; later ones of that kind are
                // ignored, and with no match or no list the fallback is entry 39.
                if( effect.info.effectKind == intTable[38] )
                    return ((LevelInfo) effects.elementAt(i)).value;
            }
        }
        return intTable[39];
    }

    public final boolean isFirst()
    {
        if( guardFlag != guardFlag )
        {
        }
        return info.tier == intTable[1] ? intTable[1] != 0 : intTable[0] != 0;
    }

    public final boolean isDisabled()
    {
        if( guardFlag != guardFlag )
        {
        }
        return kind == intTable[28] ? intTable[1] != 0 : intTable[0] != 0;
    }

    public final boolean isStopped()
    {
        if( guardFlag != guardFlag )
        {
        }
        return info.tier == intTable[28] ? intTable[1] != 0 : intTable[0] != 0;
    }

    public final boolean isIdleKind()
    {
        if( guardFlag != guardFlag )
        {
        }
        // Tier 0 is matched by a literal zero, not a table entry, alongside four table-selected
        // tiers.
        return info.tier == 0 || info.tier == intTable[29] || info.tier == intTable[30] || info.tier == intTable[2] || info.tier == intTable[4] ? intTable[1] != 0 : intTable[0] != 0;
    }

    /**
     * Creates a copy of the post; the effects are copied one by one.
     */
    public final Post copy()
    {
        if( guardFlag != guardFlag )
        {
        }
        // new Post() runs the constructor, so pinned, hidden, level, lastUpdate, deadline and
        // startTime take its defaults; owner, icon, rank, priority, targetId and targetType are
        // not copied at all.
        final Post newState = new Post();
        // info is shared by reference, so the copy and the original see the same unit.
        newState.info = info;

        if( effects != null )
        {
            newState.effects = new SyncVector();
            for( int i = intTable[0]; i < effects.size(); i++ )
            {
                // Each effect gets a new LevelInfo holding the same info reference and value, so
                // changing a value on the copy leaves the original's effect untouched.
                LevelInfo newLevelInfo = new LevelInfo();
                newLevelInfo.info = ((LevelInfo) effects.elementAt(i)).info;
                newLevelInfo.value = ((LevelInfo) effects.elementAt(i)).value;
                newState.effects.addElement(newLevelInfo);
            }
        }

        newState.groupId = groupId;
        newState.seqNo = seqNo;
        newState.posX = posX;
        newState.index = index;
        newState.timestamp = timestamp;
        newState.active = active;
        newState.prevState = prevState;
        newState.state = state;
        newState.depth = depth;
        newState.width = width;
        newState.extra = extra;
        newState.tag = tag;
        newState.slot = slot;
        newState.kind = kind;
        newState.archived = archived;
        return newState;
    }
    /**
     * copy does not carry these two fields, so a copy or a clone starts with both at zero.
     */
    public int targetId;
    public int targetType;
}
