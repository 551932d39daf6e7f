package game4;

public class ConfigWriter {

    public static void write() {
    }
}
