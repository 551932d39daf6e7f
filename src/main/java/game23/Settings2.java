/*
 * Holds shared settings and screen state as public static fields with no logic of their own.
 * Besides the fields, it has a title getter, a helper that works out an alarm day, two skill
 * accessors and a post method that passes text to MessageQueue.
 */
package game23;

public final class Settings2 {
   private static int guard;
   /**
    * Starts as an empty string rather than null, so getTitle returns a non-null value.
    */
   private static String title = "";

   public static String getTitle() {

      return title;
   }
    public static Settings2 active;
    public boolean enabled;
    public static Object activeDialog;
    public static boolean alarmActive;
    public static Object alarmData;
    public static int alarmDay;
    public static boolean alarmEnabled;
    public static int alarmHour;
    public static int alarmMinute;
    public static int configFifth;
    public static int configFifthDefault;
    public static int configFirst;
    public static int configFourth;
    public static int configSecond;
    public static int configThird;
    public static int ex;
    public static int ey;
    public static int[] fieldValues;
    public static boolean forceSync;
    public static boolean mainOption;
    public static int optionFirst;
    public static int optionSecond;
    public static int optionThird;
    public static boolean optionsChoiceOn;
    public static Object pendingAction;
    public static int pendingFlag;
    public static Object pendingScreen;
    public static int primaryValue;
    public static boolean profileChoiceOn;
    public static int secondaryValue;
    public static int stateCounter;
    public static int targetX;
    public static int targetY;
    /**
     * Returns -1 while the ring time has not come yet today. At 14:30, a ring time of 14:30
     * returns today's day of the month, and a ring time of 14:31 returns -1.
     */
    public static int alarmDayFor(int ringHour, int ringMinute) {
        // The day the alarm last rang: today when its time has passed already, so it rings next tomorrow.
        java.util.Calendar now = java.util.Calendar.getInstance();
        int hour = now.get(java.util.Calendar.HOUR_OF_DAY);
        int minute = now.get(java.util.Calendar.MINUTE);
        return hour > ringHour || hour == ringHour && minute >= ringMinute ? now.get(java.util.Calendar.DAY_OF_MONTH) : -1;
    }
    public static boolean autoSkill;
    public static int selectedSkill;
    public static boolean autoSkillEnabled() { return autoSkill;
    }
    public static int getSelectedSkill() { return selectedSkill;
    }
    public static void post(String text) {
        MessageQueue.addMessage(text);
    }
}
