/**
 * square object. Represents the coordinates of one square of the board
 */
public class square {
  int x;
  int y;

  public square(int x, int y) {
    this.x = x;
    this.y = y;
  }
}
