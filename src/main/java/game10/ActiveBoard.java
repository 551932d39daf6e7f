package game10;

public class ActiveBoard extends MenuScreen3 {
// GEN-BEGIN
    public MenuItem menuItem;
// GEN-END
}
