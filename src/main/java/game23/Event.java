package game23;

public class Event {

}
