package game18;

public class Action {

}
