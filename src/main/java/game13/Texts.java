package game13;

public class Texts {
// GEN-BEGIN
    public static String[] labels;
// GEN-END
}
