package game3;

public class ElementList {
    public int addElement(String p0) { return 0; }  // GameSettingsForm.java:137
    public String elementAt(int p0) { return null; }  // GameSettingsForm.java:144
    public int size() { return 0; }  // GameSettingsForm.java:142
}
