package game4;

public class Settings2 {
    private static Settings2 instance;

    public int speed;
    public int width;
    public int delay;
    public int height;
    public int maxHealth;
    public int fallbackMode;
    public int defaultMode;
    public int rangeMax;

    public int rangeMin;

    private static int[] numbers;
    private static String numberString;

    private static int guard;

    static {
        initStrings();
        initNumbers();

        instance = new Settings2();

    }

    public Settings2() {
        defaultMode = numbers[0];
        fallbackMode = numbers[1];

        width = numbers[2];
        height = numbers[3];
        maxHealth = numbers[4];
        speed = numbers[5];
        delay = numbers[6];
        rangeMin = numbers[7];
        rangeMax = numbers[8];


    }

    private static void initStrings() {
        byte[] data;
        data = new byte[]{};
        Settings2.numberString = Settings2.decodeString(data);


    }

    // Packs every four chars of numberString into one int.
    private static void initNumbers() {
        String text = Settings2.numberString;

        int count = text.length() / 4;
        numbers = new int[count];
        int index = 0;

        for (; index < count; ++index) {
            int first = index * 4;
            int second = index * 4 + 1;
            int third = index * 4 + 2;
            int fourth = index * 4 + 3;
            Settings2.numbers[index] = text.charAt(first) << 24 | text.charAt(second) << 16 | text.charAt(third) << 8 | text.charAt(fourth);
        }

    }

    public static Settings2 getInstance() {
        return instance;
    }

    // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum.
    private static String decodeString(byte[] bytes) {

        byte[] key = new byte[]{};
        int length = bytes.length - 2;
        byte[] decoded = new byte[length];

        for (int index = 0; index < length; ++index) {
            decoded[index] = (byte) ((bytes[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        int checksum = 0;
        for (int index = 0; index < length; ++index) {
            checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
        }

        int high = (bytes[length] & 255) << 8;
        int low = bytes[length + 1] & 255;
        if (checksum == (high | low)) {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }
    public static int advancedExtra;
    public static int advancedId;
    public static int advancedValue;
    public static boolean alarmArmed;
    public static int alarmHour;
    public static int alarmMinute;
    public static Object alarmSource;
    public static boolean clockEnabled;
    public static int configMode;
    public static int configModeState;
    public static int configSize;
    public static int configX;
    public static int configY;
    public static int configZ;
    public static int lastDay;


    /** The text cut at each delimiter (an empty text gives one empty part). */
    public static String[] splitString(String text, String delimiter) {
        SyncVector parts = new SyncVector();
        int start = 0;
        int at;
        while ((at = text.indexOf(delimiter, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + delimiter.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * The day of the month the alarm counts as already rung on: today when the alarm time has
     * passed, else none (-1), so that it rings today once the time comes.
     */
    public static int computeDay(int hour, int minute) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int h = now.get(java.util.Calendar.HOUR_OF_DAY);
        int m = now.get(java.util.Calendar.MINUTE);
        if (h > hour || h == hour && m >= minute) {
            return now.get(java.util.Calendar.DATE);
        }
        return -1;
    }
}
