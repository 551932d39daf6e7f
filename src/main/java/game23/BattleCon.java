package game23;

public class BattleCon {

}
