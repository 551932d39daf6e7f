package game17;

public class Session {
}
