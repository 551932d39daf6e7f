package game13;

public class DeviceId {
// GEN-BEGIN
    public static String getDeviceId() { return null;
    }
// GEN-END
}
