package game21;

public class TravelMode {
    public static int current;
}
