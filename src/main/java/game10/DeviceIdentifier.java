package game10;

public class DeviceIdentifier {
// GEN-BEGIN
    public static String getDeviceId() { return null;
    }
// GEN-END
}
