package game17;

public class Profile {
}
