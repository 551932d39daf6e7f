package game13;

/**
 * The device's id, the key SaveStore mixes into what it keeps. It would be built from hidden keys and names and
 * is read by the licence check, so none is given (SaveStore then keeps its data as it is).
 */
public class DeviceId {
    public static String getDeviceId() { return null;
    }
}
