package game19;

public class ActivationGuard {

    public static void applyConfig() {
    }
}
