package game23;

public class Profile {
// GEN-BEGIN
    public Effect stats;
// GEN-END
}
