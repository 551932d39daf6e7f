package game13;

public class Player {
// GEN-BEGIN
    public Object info;
    public Object profile;
    public int sessionToken;
// GEN-END
}
