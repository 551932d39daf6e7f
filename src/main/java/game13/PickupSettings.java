package game13;

public class PickupSettings {
    public int maxCount;
}
