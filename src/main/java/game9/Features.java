package game9;
public class Features {
    public static boolean reportingEnabled;
}
