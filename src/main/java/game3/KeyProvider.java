package game3;

public class KeyProvider {
    public static String getDeviceId() { return null; }
}
