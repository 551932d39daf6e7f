package game17;

public class Constants {
    public static int cmdFour;
}
