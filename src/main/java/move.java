/**
 * move object. Represents a move in the game of chess
 */
public class move implements Comparable {
  /**
   * the type of move -- one from the list below
   */
  int moveType;
  /**
   * zero for white, one for black
   */
  int wb;
  /**
   * set to the piece that is moving
   */
  int pc = 0; 
  /**
   * coordinates of the "from" square
   */
  int fromx;
  int fromy;
  /**
   * coordinates of the "to" square
   */
  int tox;
  int toy;
  /**
   * true if this move captures another piece
   */
  boolean capture = false;
  /**
   * piece being captured, if capture flag set
   */
  int capturedPiece = 0;
  /**
   * true if this is a promotion
   */
  boolean promo = false;
  /**
   * if promotion, piece to promote to
   */
  int promoPiece = 0;
  /**
   * utility field used to help sort a list of moves
   */
  int priority; 

  //moveType values
  static final int normalMove = 1;
  static final int wCastleKingside = 10;
  static final int wCastleQueenside = 11;
  static final int bCastleKingside = 12;
  static final int bCastleQueenside = 13;
  static final int enPassantCapture = 21;
  static final int noMove = 255;
  static final int illegalMove = 511;

  /**
   * blank move variable constructor
   */
  public move() {}

  /**
   * generic move constructor
   *
   * @param moveType the type of move -- one from the list above
   * @param wb zero for white, one for black
   */
  public move(int moveType, int wb) {
    this.moveType = moveType;
    this.wb = wb;
    toy = -1;
    tox = -1;
    fromy = -1;
    fromx = -1;
    priority = 0;
    promoPiece = 0;
    capturedPiece = 0;
    pc = 0;
    promo = false;
    capture = false;
  }

  /**
   * "normal" move constructor
   *
   * @param type the move type
   * @param pc the piece being moved
   * @param fromx x-coordinate of "from" square
   * @param fromy y-coordinate of "from" square
   * @param tox x-coordinate of "to" square
   * @param toy y-coordinate of "to" square
   * @param capturePiece the piece being captured
   * @param promoPiece the piece being promoted to
   * @param capture true if this move is a capture
   * @param promo true if this move is a promotion
   */
  public move(int type, int pc, int fromx, int fromy, int tox, int toy, int capturePiece, int promoPiece, boolean capture, boolean promo) {
    this.moveType = type;
    this.pc = pc;
    this.fromx = fromx;
    this.fromy = fromy;
    this.tox   = tox;
    this.toy   = toy;
    this.capturedPiece = capturePiece;
    this.promoPiece = promoPiece;
    this.capture = capture;
    this.promo = promo;
    priority = 0;
    if (pc > 0) wb = 0;
    else wb = 1;
  }

  /**
   * compare the priority of this move to another move
   *
   * @param o the other move
   * @return 0 if equal, positive if other priority greater, negative if this priority greater
   */
  public int compareTo(Object o) {
    move m = (move) o;
    if (priority > m.priority) return -1;
    if (priority < m.priority) return 1;
    return 0;
  }

  /**
   * check if two moves are exactly equal
   *
   * @param m the other move
   * @return true if the moves are exactly equal
   */
  public boolean equals(move m) {
    if (moveType != m.moveType) return false;
    if (pc != m.pc) return false;
    if (capturedPiece != m.capturedPiece) return false;
    if (promoPiece != m.promoPiece) return false;
    if ((fromx != m.fromx) || (fromy != m.fromy)) return false;
    if ((tox != m.tox) || (toy != m.toy)) return false;
    if (capture ^ m.capture) return false;
    if (promo ^ m.promo) return false;
    return true;
  }

  /**
   * print out the move to standard output in algebraic form
   */
  public void print() {
    String s = algebraic.toAlgebraic(this,null);
    System.out.print(s);
  }
}
