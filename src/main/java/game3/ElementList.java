package game3;

public class ElementList {
    public int addElement(String p0) { return 0; }  // GameSettingsForm.java:137
    public int elementAt(int p0) { return 0; }  // GameSettingsForm.java:144
    public int size() { return 0; }  // GameSettingsForm.java:142
}
