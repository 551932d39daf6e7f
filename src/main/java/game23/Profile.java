package game23;

public class Profile {
// GEN-BEGIN
    public Object stats;
// GEN-END
}
