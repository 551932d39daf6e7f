package game19;

public class ExcludedNames {

    public static boolean contains(String a0) {
        return false;
    }
}
