package game11;

public class SaveData {
    public static void savePair(String p0, String p1) {
        
    }
}
