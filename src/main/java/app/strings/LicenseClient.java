package app.strings;

public class LicenseClient {
    public static String statusDetail;
    public static String token;
}
