package game24;

/**
 * The notices of the party and status lines.
 * Its texts are hidden: the members stand as the callers read them, with no values.
 */
public final class Texts {
    public static String noticeActive;
    public static String noticeInactive;
    public static String partyPrefix;
    public static String partySuffix;
}
