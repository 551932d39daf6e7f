package game13;

/**
 * The device's id, the key SaveStore mixes into what it keeps: the counterparts' first-commit DeviceIdentifier
 * (game11, app.strings) builds it from environment keys, a digest and an id file, all their stripped strings,
 * and their licence check reads it. SaveStore.loadValue, its only caller, is called by nothing in this package,
 * so none is given (SaveStore then keeps its data as it is).
 */
public class DeviceId {
    public static String getDeviceId() { return null;
    }
}
