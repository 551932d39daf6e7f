package game23;

public class Session {

}
