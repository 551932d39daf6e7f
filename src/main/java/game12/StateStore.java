package game12;

public class StateStore {

    public static void saveValues(String p0, String p1) {
    }
}
