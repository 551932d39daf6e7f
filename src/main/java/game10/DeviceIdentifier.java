package game10;

public class DeviceIdentifier {
// GEN-BEGIN
    public static String getDeviceId() {
        String id = System.getProperty("microedition.platform");
        return id == null ? "" : id;
    }
// GEN-END
}
