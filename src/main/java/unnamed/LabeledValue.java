package unnamed;

public final class LabeledValue {
    public byte level;
    public String text;

    public LabeledValue(String str, byte b) {
        this.text = str;
        this.level = b;
    }
}
