package game6;

public class DeviceIdentifier {
    public static String getDeviceId() {
        return null;
    }
}
