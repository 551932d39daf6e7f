package game13;

public final class Constants {
// GEN-BEGIN
    public static int dialogActionId;
// GEN-END
}
