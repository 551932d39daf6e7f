package game17;

public class PresetEntry {
    public int code;
    public String name;
}
