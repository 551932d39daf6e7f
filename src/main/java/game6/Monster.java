package game6;

public class Monster {

}
