package game6;

public class UnitRegistry {
    public static SyncedList units = new SyncedList();
}
