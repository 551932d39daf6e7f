package game23;

public class Profile {
    public Effect stats;
}
