package game5;

public class Screen2 extends BattleScreen {
}
