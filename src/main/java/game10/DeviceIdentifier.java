package game10;

public class DeviceIdentifier {
    public static String getDeviceId() {
        String id = System.getProperty("microedition.platform");
        return id == null ? "" : id;
    }
}
