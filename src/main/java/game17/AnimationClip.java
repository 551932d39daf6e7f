package game17;

public final class AnimationClip
{
   public int duration;
   public Stage[] parts;
   public String name;

    public int facing2;
    public boolean homeX;
    public int homeY;
    public int posX;
    public int posY;
    public Object scratch;
    public int state;
    public Section type;
    public void addElement(Point3 p0) {}
    public void draw(ScaledGraphics p0) {}
    public Point3 firstElement() { return null; }
    public Object getAnimation() { return null; }
    public Point3 lastElement() { return null; }
    public void removeAllElements() {}
    public void removeElementAt(int p0) {}
    public int size() { return 0; }
    public void updateAi() {}
}
