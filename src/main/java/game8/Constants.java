package game8;

public class Constants {
    public static int maxGroupSize;
}
