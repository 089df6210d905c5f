/**
 * moveSet object. Represents a collection of moves up to maximum of 4
 */
class moveSet {
  move[] moves = new move[4];
  int numMoves = 0;

  /**adds a move to this moveSet */
  boolean addMove(move m) {
    switch (numMoves) {
      case 0:
        moves[numMoves] = m;
        numMoves = 1;
        return true;

      case 1:
      case 2:
      case 3:
        for (int i = 0; i < numMoves; i++) 
          if (moves[i].equals(m)) return false;
        moves[numMoves] = m;
        numMoves++;
        return true;
    }
    
    return false;
  }
  
}
