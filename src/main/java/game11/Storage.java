package game11;

public class Storage {
    public static void clear() {
        
    }
    public static int count(String p0) {
        return 0;
    }
    public static int readInt(String p0) {
        return 0;
    }
    public static String readString(String p0) {
        return null;
    }
    public static void write(String p0, int p1) {
        
    }
    public static void writeInt(String p0, int p1) {
        
    }
    public static void writeString(String p0, String p1) {
        
    }
}
