package game3;

public class HostList {
    public static String[] copyLabels() { return null; }
}
