package game17;

public class Constants {
    public static int cmdFour;
    public static int cmdOne;
    public static int cmdThree;
    public static int cmdTwo;
    public static void runOne() {}
    public static void runThree() {}
    public static void runTwo() {}
    public static void tick() {}
}
