package game13;

public class Strings {
    public static String daren;
    public static String daysUnit;
    public static String hoursUnit;
    public static String menuloaddemon;
    public static String minutesUnit;
    public static String monthsUnit;
    public static String notSet;
    public static String togame;
    public static String weeksUnit;
}
