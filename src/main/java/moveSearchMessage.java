/**
 * Carries one search result through the queue: the search's incarnation, its chosen move,
 * evaluation, and two counter values.
 */
public class moveSearchMessage {
  int incarnation;
  double positions;
  double time;
  move theMove;
  evalResult eo;
  
  public moveSearchMessage(int incarnation,double positions,double time,move m,evalResult eo) {
    this.incarnation = incarnation;
    this.positions = positions;
    this.time = time;
    theMove = m;
    this.eo = eo;
  }
}
