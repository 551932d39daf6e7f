package game3;

// The device's id: made once from the clock and a random number, then kept in the record store.
public class KeyProvider {
    private static String deviceId;
    private static String recordName;

    public static String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        String saved = RMS.read(recordName);
        if (saved != null && saved.length() > 0) {
            deviceId = saved;
        } else {
            deviceId = Long.toString(System.currentTimeMillis(), 36)
                    + Integer.toString(new java.util.Random().nextInt() & 0x7fffffff, 36);
            RMS.write(recordName, deviceId);
        }
        return deviceId;
    }
}
