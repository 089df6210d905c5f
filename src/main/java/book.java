import java.util.Hashtable;

/**
 * book object. Represents the opening book: each position reached by a hard-coded opening line
 * is stored in a hash table with the set of moves recommended from it
 */
public class book {
  private Hashtable table = new Hashtable();

  private static final String[] lines = {
    "e4 e5 Nf3 Nc6 Bb5 a6 Ba4 Nf6 0-0 Be7",
    "e4 e5 Nf3 Nc6 Bc4 Bc5 c3 Nf6 d4 exd4",
    "e4 e5 Nf3 Nc6 Bc4 Nf6 d3 Be7 0-0 0-0",
    "e4 e5 Nf3 Nc6 d4 exd4 Nxd4 Nf6 Nxc6 bxc6",
    "e4 e5 Nf3 Nf6 Nxe5 d6 Nf3 Nxe4 d4 d5",
    "e4 c5 Nf3 d6 d4 cxd4 Nxd4 Nf6 Nc3 a6",
    "e4 c5 Nf3 Nc6 d4 cxd4 Nxd4 Nf6 Nc3 e5",
    "e4 c5 Nc3 Nc6 g3 g6 Bg2 Bg7 d3 d6",
    "e4 e6 d4 d5 Nc3 Nf6 Bg5 Be7 e5 Nfd7",
    "e4 c6 d4 d5 Nc3 dxe4 Nxe4 Bf5 Ng3 Bg6",
    "e4 d5 exd5 Qxd5 Nc3 Qa5 d4 Nf6 Nf3 c6",
    "e4 d6 d4 Nf6 Nc3 g6 Nf3 Bg7 Be2 0-0",
    "d4 d5 c4 e6 Nc3 Nf6 Bg5 Be7 e3 0-0",
    "d4 d5 c4 dxc4 Nf3 Nf6 e3 e6 Bxc4 c5",
    "d4 d5 c4 c6 Nf3 Nf6 Nc3 dxc4 a4 Bf5",
    "d4 d5 Nf3 Nf6 Bf4 e6 e3 c5 c3 Nc6",
    "d4 Nf6 c4 g6 Nc3 Bg7 e4 d6 Nf3 0-0",
    "d4 Nf6 c4 g6 Nc3 d5 cxd5 Nxd5 e4 Nxc3",
    "d4 Nf6 c4 e6 Nc3 Bb4 e3 0-0 Bd3 d5",
    "d4 Nf6 c4 e6 Nf3 b6 g3 Bb7 Bg2 Be7",
    "c4 e5 Nc3 Nf6 Nf3 Nc6 g3 d5 cxd5 Nxd5",
    "Nf3 d5 g3 Nf6 Bg2 g6 0-0 Bg7 d3 0-0"
  };

  public book() {
    for (int i = 0; i < lines.length; i++) {
      game g = new game();
      String[] moves = lines[i].split(" ");
      for (int j = 0; j < moves.length; j++) {
        position p = g.getCurrentPos();
        if (algebraic.parse(moves[j], p) != algebraic.okay) {
          System.out.println("opening book: bad move \"" + moves[j] + "\" in line " + i);
          break;
        }
        move m = algebraic.getMove();
        moveSet set = (moveSet) table.get(p);
        if (set == null) {
          set = new moveSet();
          table.put(p, set);
        }
        set.addMove(m);
        g.makeMove(m);
      }
    }
  }

  /**
   * returns one of the recommended moves for this position, picked at random, or null if the
   * position is not in the book
   */
  public move checkPosition(position p) {
    moveSet set = (moveSet) table.get(p);
    if (set == null) return null;
    return set.moves[(int) (Math.random() * set.numMoves)];
  }
}
