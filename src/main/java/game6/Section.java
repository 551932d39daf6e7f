package game6;

public final class Section {
  public String label;
  public int format;
  public int code;

  public Section() {

  }

    public int id;
    public int type;
}
