package app.strings;

public final class LabeledCode {
    public byte code;
    public String label;

    public LabeledCode(String s, byte b) {
        this.label = s;
        this.code = b;
    }
}
