package game12;

public class TeamEntity {
}
