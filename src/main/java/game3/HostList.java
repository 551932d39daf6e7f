package game3;

// The licence hosts, hidden strings; callers get a copy.
public class HostList {
    private static String[] hosts;

    public static String[] copyLabels() {
        String[] copy = new String[hosts.length];
        System.arraycopy(hosts, 0, copy, 0, hosts.length);
        return copy;
    }
}
