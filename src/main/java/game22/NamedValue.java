package game22;

// String label paired with a byte code
public final class NamedValue {
    public String label;  // Name/description of the value
    public byte code;     // Byte code or ID

    public NamedValue(String label, byte code) {
        this.label = label;
        this.code = code;
    }
}
