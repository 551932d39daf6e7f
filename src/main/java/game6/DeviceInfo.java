package game6;

public class DeviceInfo {
    public static int type;
}
