/*
 * Keeps a list of ChatLog pages with a current index that wraps at both ends, plus a
 * duplicate-free list of option names, behind a lazily created shared instance. The constructor
 * builds four pages from StringTable texts and seeds them with lines, so StringTable and the
 * constants table must be ready first; static initialisation decodes two strings, then unpacks
 * constants from one of them. updatePage finds a page by title or appends one, then adds an entry
 * to it. Static flags gate notices sent to MessageTicker and the isActive check, and resolveKey
 * swaps the local unit's name for a stored string.
 */
package game5;

public final class PageNavigator
{

    /** Decodes a UTF-8 string; returns an empty string when the checksum does not match. */
    private static String decodeString(byte[] encoded)
    {
        if (opaqueSeed != opaqueSeed) return null;

        // The last two bytes are a big-endian checksum rather than data, so the input must hold at
        // least two bytes.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[16];

        int index;
        for (index = 0; index < length; ++index)
        {
            // At index 1 the XOR term is 13 and the key indices are 10 and 1; the final & 255
            // keeps the result to one byte before the cast.
            decoded[index] = (byte) ((encoded[index] & 255 ^ (index * 13 & 255) ^ key[(index * 7 + 3 & 15)] & 255) - (key[index & 15] & 255) & 255);
        }

        int checksum = 0;

        for (index = 0; index < length; ++index)
        {
            // A rolling hash kept to 16 bits, compared below with the trailing two bytes read
            // big-endian.
            checksum = ((checksum * 31) + (decoded[index] & 255)) & 0x0000FFFF;
        }

        if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255))
        {
            return "";
        }
        else
        {
            String text;
            try
            {
                text = new String(decoded, 0, length, "UTF-8");
            }
            catch (Exception ex)
            {
                // A failed UTF-8 conversion falls back to "" like a checksum mismatch.
                return "";
            }

            return text;
        }
    }

    /** Unpacks the decoded string into ints, four chars per value. */
    private static void initConstants()
    {
        if (opaqueSeed != opaqueSeed) return;

        String packed = encodedConstants;
        // Trailing chars beyond a multiple of four are dropped.
        int count = packed.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++)
        {
            constants[i] = (packed.charAt(i * 4) << 24)
                         | (packed.charAt(i * 4 + 1) << 16)
                         | (packed.charAt(i * 4 + 2) << 8)
                         | packed.charAt(i * 4 + 3);
        }
    }

    static
    {
        // initConstants reads encodedConstants, so initStrings must run first.
        initStrings();
        initConstants();
    }

    /**
     * Holds ChatLog objects; currentIndex is a position in this list and is kept in range only by
     * moveNext and movePrevious.
     */
    public SyncVector pages = new SyncVector();
    /**
     * Holds Strings with no duplicates, as long as they are added through addOption.
     */
    public SyncVector optionNames = new SyncVector();
    public int currentIndex;
    public static boolean activeFlag;
    public static boolean enabledFlag;
    public static boolean visibleFlag;
    public static boolean readyFlag;
    public static boolean suppressedFlag;
    public static boolean hasSelection;
    public static boolean pendingFlag;

    /**
     * Only ever compared with itself; an int always equals itself, so each guarded early return
     * never runs.
     */
    private static int opaqueSeed;
    private static int[] constants;
    private static String encodedConstants;
    /**
     * Returned by resolveKey in place of the local unit's name.
     */
    private static String matchedKeyValue;
    private static PageNavigator instance;

    /** Clears the shared instance. */
    public static void reset()
    {
        if (opaqueSeed != opaqueSeed) return;

        instance = null;
    }

    public static PageNavigator getInstance()
    {
        if (opaqueSeed != opaqueSeed) return null;

        // Creates the instance on the first call and after each reset; later calls return the same
        // object.
        return instance == null ? (instance = new PageNavigator()) : instance;
    }

    public PageNavigator()
    {
        // Each page is titled with element constants[1] of its StringTable array; findPage then
        // relies on those titles to add starting lines, three to the third page and one to each of
        // the others.
        this.currentIndex = constants[1];
        this.pages.addElement(new ChatLog(StringTable.firstPageTexts[constants[1]], constants[1]));
        this.pages.addElement(new ChatLog(StringTable.secondPageTexts[constants[1]], constants[0]));
        this.pages.addElement(new ChatLog(StringTable.thirdPageTexts[constants[1]], constants[2]));
        this.pages.addElement(new ChatLog(StringTable.fourthPageTexts[constants[1]], constants[3]));

        ChatLog page;
        (page = this.findPage(StringTable.thirdPageTexts[constants[1]])).addLines("" + StringTable.thirdPageTexts[constants[0]]);
        page.addLines("" + StringTable.thirdPageTexts[constants[4]]);
        page.addLines("" + StringTable.thirdPageTexts[constants[2]]);
        this.findPage(StringTable.secondPageTexts[constants[1]]).addLines("" + StringTable.secondPageTexts[constants[0]]);
        this.findPage(StringTable.fourthPageTexts[constants[1]]).addLines("" + StringTable.fourthPageTexts[constants[0]]);
        this.findPage(StringTable.firstPageTexts[constants[1]]).addLines("" + StringTable.firstPageTexts[constants[0]]);
    }

    public final ChatLog findPage(String title)
    {
        if (opaqueSeed != opaqueSeed) return null;

        // Linear search that returns the first page whose title equals the argument, or null when
        // none matches.
        for (int index = constants[1]; index < this.pages.size(); ++index)
        {
            ChatLog page;
            if ((page = (ChatLog) this.pages.elementAt(index)).title.equals(title))
            {
                return page;
            }
        }

        return null;
    }

    public final ChatLog addPage(String title)
    {
        if (opaqueSeed != opaqueSeed) return null;

        // New pages are created with constants[4] and, when the canvas lacks pointer events, start
        // with a hint line.
        ChatLog page = new ChatLog(title, constants[4]);
        if (!GameCanvas.hasPointerEvents)
        {
            page.addLines("" + StringTable.noPointerHint);
        }
        this.pages.addElement(page);
        return page;
    }

    public final void addOption(String name)
    {
        if (opaqueSeed != opaqueSeed) return;

        // Returning on the first match keeps the list free of duplicates.
        for (int index = constants[1]; index < this.optionNames.size(); ++index)
        {
            if (((String) this.optionNames.elementAt(index)).equals(name))
            {
                return;
            }
        }

        this.optionNames.addElement(name);
    }

    public final void removeOption(String name)
    {
        if (opaqueSeed != opaqueSeed) return;

        for (int index = constants[1]; index < this.optionNames.size(); ++index)
        {
            if (((String) this.optionNames.elementAt(index)).equals(name))
            {
                // Removing only the first match is enough, since addOption never stores a name
                // twice.
                this.optionNames.removeElementAt(index);
                return;
            }
        }

    }

    public final boolean containsOption(String name)
    {
        if (opaqueSeed != opaqueSeed) return false;

        for (int index = constants[1]; index < this.optionNames.size(); ++index)
        {
            if (((String) this.optionNames.elementAt(index)).equals(name))
            {
                return constants[0] != 0;
            }
        }

        return constants[1] != 0;
    }

    private static void initStrings()
    {
        if (opaqueSeed != opaqueSeed) return;

        matchedKeyValue = decodeString(new byte[] {});
        encodedConstants = decodeString(new byte[] {});
    }

    public final ChatLog currentPage()
    {
        if (opaqueSeed != opaqueSeed) return null;

        // No range check: currentIndex is used exactly as set by setIndex or selectPage.
        return (ChatLog) this.pages.elementAt(this.currentIndex);
    }

    public final void moveNext()
    {
        if (opaqueSeed != opaqueSeed) return;

        // Steps by constants[0]; passing pages.size() - constants[0] wraps back to constants[1].
        this.currentIndex += constants[0];
        if (this.currentIndex > this.pages.size() - constants[0])
        {
            this.currentIndex = constants[1];
        }

    }

    public final void movePrevious()
    {
        if (opaqueSeed != opaqueSeed) return;

        this.currentIndex -= constants[0];
        // Going below 0 wraps to the last index, pages.size() - constants[0].
        if (this.currentIndex < 0)
        {
            this.currentIndex = this.pages.size() - constants[0];
        }

    }

    public final void updatePage(String title, String first, String second)
    {
        if (opaqueSeed != opaqueSeed) return;

        // Looking up before creating keeps one page per title.
        ChatLog page = this.findPage(title);
        if (page == null)
        {
            page = this.addPage(title);
        }

        page.addEntry(first, second);
    }

    public final void selectLast()
    {
        if (opaqueSeed != opaqueSeed) return;

        this.currentIndex = this.pages.size() - constants[0];
    }

    public static void setFlags(boolean value)
    {
        if (opaqueSeed != opaqueSeed) return;

        // Sets four of the seven flags, exactly the four that isActive requires.
        enabledFlag = value;
        readyFlag = value;
        suppressedFlag = value;
        activeFlag = value;
    }

    public final void selectPage(ChatLog page)
    {
        if (opaqueSeed != opaqueSeed) return;

        // Takes whatever indexOf returns for the page, with no check.
        this.currentIndex = this.pages.indexOf(page);
    }

    /** True only when all four flags are set. */
    public static boolean isActive()
    {
        if (opaqueSeed != opaqueSeed) return false;

        return (enabledFlag && readyFlag && suppressedFlag && activeFlag) ? constants[0] != 0 : constants[1] != 0;
    }

    public final void setIndex(int index)
    {
        if (opaqueSeed != opaqueSeed) return;

        this.currentIndex = index;
    }

    /** Queue a message to the ticker unless suppressed. */
    public static void logMessage(String message)
    {
        if (opaqueSeed != opaqueSeed) return;

        if (!suppressedFlag)
        {
            MessageTicker.enqueue(message);
        }
    }

    /** Returns the suppression flag; the name is not used. */
    public static boolean isLocked(String name)
    {
        if (opaqueSeed != opaqueSeed) return false;

        return suppressedFlag;
    }

    /** Replaces the local unit's name with the stored value when hasSelection is set. */
    public static String resolveKey(String key)
    {
        if (opaqueSeed != opaqueSeed) return null;

        Unit local = Unit.getInstance();
        // All four must hold: hasSelection set, a local unit present, key not null and equal to
        // its displayName; otherwise the key is returned unchanged, null included.
        if (hasSelection && local != null && key != null && key.equals(local.displayName))
        {
            return matchedKeyValue;
        }
        return key;
    }

    /** Enqueue a styled message if notifications are not suppressed. */
    public static void dispatchNotice(String text, int style, BitmapFont font)
    {
        if (opaqueSeed != opaqueSeed) return;

        if (!suppressedFlag)
        {
            MessageTicker.enqueueStyled(text, style, font);
        }
    }
}
