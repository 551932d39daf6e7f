package game3;

public class MenuItem3 {
    public int setText(String p0) { return 0; }  // TextBoxCommandListener.java:30
    public int editable;  // TextBoxCommandListener.java:35
}
