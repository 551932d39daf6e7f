package game18;

public interface Event {

}
