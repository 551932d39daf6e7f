package game5;

public class Bluetooth {
    public static String start() {
        return DeviceId.getDeviceId();
    }
}
