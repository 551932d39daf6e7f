package game5;

public class Bluetooth {
    // ---- members its callers use
    public static String start() {
        return DeviceId.getDeviceId();
    }
}
