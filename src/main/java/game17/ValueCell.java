package game17;

public final class ValueCell {
    public int value;
    public byte low;
    public byte high;

    public int kind;
}
