/**
 * piece object. Represents a piece on one of the squares of the board
 * This class just holds constant values for the enum equivalents for pieces and some generic utility methods
 */

public class piece {
  public static final int noPiece = 0;
  public static final int WP = 1;
  public static final int BP = -1;
  public static final int WR = 2;
  public static final int BR = -2;
  public static final int WN = 3;
  public static final int BN = -3;
  public static final int WB = 4;
  public static final int BB = -4;
  public static final int WQ = 5;
  public static final int BQ = -5;
  public static final int WK = 6;
  public static final int BK = -6;
  //note, the following constant must be greater in absolute value than any number used to represent a piece
  public static final int invalidSquare = 255;

  //prevent instantiation of this class
  private piece() {}

  /**
   * check that a piece is either white or black as appropriate
   *
   * @param pc the piece to be tested
   * @param wb zero for test for white, one for test for black
   * @return true if object is black or white as needed
   */
  public static boolean checkPiece(int pc,int wb) {
    if (wb == 0) {
      if ((pc >= WP) && (pc <= WK)) return true;
      else return false;
    } else {
      if ((pc <= BP) && (pc >= BK)) return true;
      else return false;
    }
  }

  /**
   * check that a piece is either white or black as appropriate and also is not a pawn
   *
   * @param pc the piece to be tested
   * @param wb zero for test for white, one for test for black
   * @return true if object is black or white as needed and is not a pawn
   */
  public static boolean checkPieceNotPawn(int pc,int wb) {
    if (wb == 0) {
      if ((pc > WP) && (pc <= WK)) return true;
      else return false;
    } else {
      if ((pc < BP) && (pc >= BK)) return true;
      else return false;
    }
  }

  /**
   * Return the value of a piece
   *
   * @param pc the piece to be found the value of
   * @return the value of the type of piece
   */
  public static int pieceValue(int pc) {
    switch (Math.abs(pc)) {
      case WP: return 10;
      case WR: return 50;
      case WN: return 30;
      case WB: return 30;
      case WQ: return 90;
      case WK: return 1000;
    }
    return 0;
  }
}
