package game6;

public class Settings4 {
    public static int fSelected;
}
