package game13;

public class Texts {
    public static String[] labels;
}
