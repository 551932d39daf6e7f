package game3;

public class Effect3 {
    public int spec;  // Unit2.java:140
    public int value;  // Unit2.java:362
}
