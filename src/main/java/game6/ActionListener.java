package game6;

public class ActionListener {

}
