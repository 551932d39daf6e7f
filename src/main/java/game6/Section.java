package game6;

public final class Section {
  public String label;
  public int format;
  public int code;

  public Section() {

  }

    public int group;
    public int id;
    public int index;
    public int type;
}
