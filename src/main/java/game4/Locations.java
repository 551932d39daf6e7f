package game4;

public class Locations {
    public static int retryMapId;
    public static int retryZoneId;
}
