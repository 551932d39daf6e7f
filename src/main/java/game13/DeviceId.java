package game13;

public class DeviceId {
// GEN-BEGIN
    public static Object getDeviceId() { return null;
    }
// GEN-END
}
