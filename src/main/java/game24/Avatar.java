package game24;

/**
 * The player avatar and its automation options, as Bootstrap saves and loads them.
 * (First pass: the option fields as callers use them; the avatar's own members are still missing.)
 */
public final class Avatar {
    public static boolean autoRunEnabled;
    public static boolean optionEightEnabled;
    public static int optionEightValue;
    public static boolean optionEighteenEnabled;
    public static boolean optionElevenEnabled;
    public static boolean optionFifteenEnabled;
    public static boolean optionFiveEnabled;
    public static boolean optionFourEnabled;
    public static boolean optionFourteenEnabled;
    public static boolean optionNineEnabled;
    public static int optionNineValue;
    public static boolean optionNineteenEnabled;
    public static boolean optionOneEnabled;
    public static int optionOneValue;
    public static boolean optionSevenEnabled;
    public static int optionSevenValue;
    public static boolean optionSeventeenEnabled;
    public static boolean optionSixEnabled;
    public static int optionSixValue;
    public static boolean optionSixteenEnabled;
    public static boolean optionTenEnabled;
    public static boolean optionThirteenEnabled;
    public static boolean optionThreeEnabled;
    public static int optionThreeValue;
    public static boolean optionTwelveEnabled;
    public static boolean optionTwentyEightEnabled;
    public static boolean optionTwentyEnabled;
    public static boolean optionTwentyFiveEnabled;
    public static boolean optionTwentyFourEnabled;
    public static boolean optionTwentyNineEnabled;
    public static boolean optionTwentyOneEnabled;
    public static boolean optionTwentySevenEnabled;
    public static boolean optionTwentySixEnabled;
    public static boolean optionTwentyThreeEnabled;
    public static boolean optionTwentyTwoEnabled;
    public static boolean optionTwoEnabled;
    public static int optionTwoValue;
    public static int targetChanged;
    public String name;
}
