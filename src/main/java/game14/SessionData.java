package game14;

public class SessionData {
}
