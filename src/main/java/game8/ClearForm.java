package game8;

public class ClearForm {
    public static void clear() {
    }
}
