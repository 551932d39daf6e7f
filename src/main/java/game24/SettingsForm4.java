package game24;

/** The automatic play settings the tasks read (date values, target map and zone, paired and fast modes). */
public class SettingsForm4 {
    /** the day-of-month and day-of-week values PhaseController schedules by */
    public static int valueA;
    public static int valueB;
    /** the map and zone to hunt in (0: the task's own choice) */
    public static int valueE;
    public static int valueF;
    /** the paired mode and the fast mode */
    public static boolean optionG;
    public static boolean optionH;

    /** the settings in one line, as the hunting task reports them */
    public static String buildCompact() {
        return valueA + ";" + valueB + ";" + valueE + ";" + valueF + ";" + optionG + ";" + optionH;
    }
}
