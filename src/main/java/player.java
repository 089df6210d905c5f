/**
 * player object. Represents a player in the game of chess
 */

public class player {
  public static final int WHITE = 0;
  public static final int BLACK = 1;
  public static final int HUMAN = 0;
  public static final int COMPUTER = 1;
}
