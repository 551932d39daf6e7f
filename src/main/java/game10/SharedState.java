package game10;

public class SharedState {

}
