package game13;

public class DeviceId {
    public static String getDeviceId() { return null;
    }
}
