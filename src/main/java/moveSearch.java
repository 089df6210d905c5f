/*
 * Runs a depth-limited minimax search with alpha-beta pruning in its own thread, on a private copy
 * of a position, then posts the chosen move and its evaluation to the application's message queue.
 * run resets the counters and display, then calls alphaBeta, which allocates one path slot per ply
 * and starts the recursive _alphaBeta at depth 0. The recursion applies and undoes each move in
 * place on that one position, records the path for repetition checks, and orders moves with two
 * killer moves per ply. It publishes each improved root line to the frame. killSearch or the time
 * limit sets a volatile flag that makes every level return the best root result found so far.
 */
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * moveSearch object. Represents a Thread performing the move searching function of the chess analysis.
 */
public class moveSearch extends Thread {
  private position initialPosition;
  private int maxPlayer;
  private evalResult pvAlpha = null;
  private boolean havePV = false;
  /**
   * Volatile because killSearch writes it from another thread while the search thread polls it at
   * each node.
   */
  private volatile boolean terminateSearch; 
  private int incarnationNum;
  /**
   * positionPath[d] holds the position reached by the move made at depth d; lastPositionIndex is
   * the depth last written.
   */
  private position[] positionPath;
  private int lastPositionIndex = -1;
  /**
   * The killer table has one row per ply, indexed by search depth.
   */
  private static final int absMaxPly = 20;
  private move[][] killers;
  private int positionsEvaluated;
  private int nodesVisited;
  private int absoluteMaxPositions = 10000000;
  private boolean searchStatusMessageFlag;
  private moveSearchMessage tempObject;
  private long searchStartTime;
  private long searchFinishTime;
  private double searchTime;
  private long lastSearchMsgTime;
  private int maxDepth;
  private int maxPly;
  private int maxTime;
  private long maxMilliSeconds;
  private game theGame;
  /**
   * Static, so one table is shared by every moveSearch instance; the first constructor creates it
   * with capacity 100000 and load factor 15.
   */
  private static Hashtable nodeTable;
  private int nodeTableHits;
  private int hotNodeTableHits;
  private chessFrame frame;
  DecimalFormat df = new DecimalFormat("####0.00");

  public moveSearch(position pos, int incarnationNum, boolean statusMsgs, int maxPly, int maxTime, game theGame, chessFrame frame) {
    searchStatusMessageFlag = statusMsgs;
    this.incarnationNum = incarnationNum;
    this.theGame = theGame;
    this.frame = frame;
    // The search works on a copy, so applyMove and undoMove never touch the caller's position;
    // scores are from the view of the side to move here.
    initialPosition = new position();
    initialPosition.copyPosition(pos);
    maxPlayer = pos.wb;
    terminateSearch = false;
    this.maxPly = maxPly;
    this.maxTime = maxTime;
    // 1000L keeps the product in long arithmetic, e.g. 30 seconds becomes 30000.
    maxMilliSeconds = maxTime * 1000L;
    killers = new move[absMaxPly][2];
    clearKillers();
    if (nodeTable == null) nodeTable = new Hashtable(100000,15.0f);
  }

  private evalResult alphaBeta(position pos,int maxDepth) {
    this.maxDepth = maxDepth;
    
    // set up work variables
    positionPath = new position[maxDepth];
    for (int i = 0; i < maxDepth; i++) {
      positionPath[i] = new position();
    }

    // The window is built from the two checkmate results at depth 0, each with its mateValue moved
    // one step further out, so they act as minus and plus infinity.
    evalResult plusInf = evalResult.mated(0,maxDepth,evalObject.minCheckmated);
    plusInf.mateValue++;
    evalResult minusInf = evalResult.mated(0,maxDepth,evalObject.maxCheckmated);
    minusInf.mateValue--;
    return _alphaBeta(initialPosition,minusInf,plusInf,0);
  }  

  /**
   * Returns a score from maxPlayer's view: levels where maxPlayer moves raise alpha, the other
   * levels lower beta, and whichever result improves records its move in PV[depth].
   */
  private evalResult _alphaBeta(position pos,evalResult alpha,evalResult beta,int depth) {

    // After termination every level returns the root's best result so far; this is null if no root
    // move had raised alpha yet, which run handles.
    if (terminateSearch) return pvAlpha;
    
    /** check for draw by repetition and return it if so */
    if (depth > 0 && isDrawByRep(pos,depth)) return evalResult.drawByRepResult(depth,maxDepth);
  
    /** check for max depth and return evalObject if so */
    if (depth >= maxDepth) {
      // Leaf: depth reached, so the position is scored statically and counted as evaluated.
      positionsEvaluated++;
      /** evaluate this position and return evaluation */
      evalObject eo = new evalObject(depth,maxDepth);
      eo.scorePosition(pos,maxPlayer);
      return eo.result();
    }

    // count interior nodes visited
    nodesVisited++;
    
    // When enabled, an interior position the evaluator recognizes ends its branch with that score
    // instead of being searched deeper.
    if (pos.checkIntermediateNodes && depth > 0) {
      evalObject eo = new evalObject(depth,maxDepth);
      eo.scorePosition(pos,maxPlayer);
      if (eo.recognizedFlag) {
      positionsEvaluated++;
      /** recognized position, return its evaluation */
        return eo.result();
      }
    }

    long curMillisec = System.currentTimeMillis();

    /** stop, as Move Now does, once the elapsed seconds reach Max Time ("no limit" never does) */
    if ((curMillisec - searchStartTime) / 1000 >= maxTime) terminateSearch = true;

    if (searchStatusMessageFlag && (Math.abs(curMillisec-lastSearchMsgTime) >= 1000)) {
      // Advancing by exactly 1000 rather than to now means that after a long gap several updates
      // fire in a row until the timestamp catches up.
      lastSearchMsgTime += 1000;
      frame.setDepthLabel(incarnationNum,depth);
      updateDisplayStatus(curMillisec);
    }

    /** generate and sort the moves */
    if (pos.wb == maxPlayer) {
      // scanBoard fills pos.mlist and returns the move count; this ply's two killers go to
      // processKillerMove before the sort so that earlier cutoff moves can be tried first.
      int numMoves = pos.scanBoard(true,null);

      pos.processKillerMove(killers[depth][0]);
      pos.processKillerMove(killers[depth][1]);
      pos.sortMovesByPriority();
      Vector mlist = pos.mlist;
    
      /** if no moves, then mated or stalemated */
      if (numMoves == 0) {
        /** mated/stalemated */
        if (pos.isKingInCheck(pos.wb)) {
          // No legal moves while in check means maxPlayer is mated; without check it is stalemate.
          return evalResult.mated(depth,maxDepth,evalObject.maxCheckmated);
        } else {
          return evalResult.mated(depth,maxDepth,evalObject.stalemate);
        }
      }
    
      /** if no choice and depth == 0, then make move without further search */
      if ((numMoves == 1) && (depth == 0)) {
        // A single legal root move is scored one ply deep with no search, and its PV is just that
        // move.
        positionsEvaluated++;
        position newPos = new position(pos,pos.getMove(0));
        savePosition(newPos,depth);
        evalObject eo = new evalObject(1,maxDepth);
        eo.scorePosition(newPos,maxPlayer);      
        eo.PV[0] = pos.getMove(0);
        return eo.result();
      }

      /** recurse */
      for (int i = 0; i < numMoves; i++) {
        // Castling rights and lastMove are restored by hand after undoMove; temp is a full copy
        // used to print both positions if undo leaves a difference.
        boolean wCastleKingsideOK = pos.wCastleKingsideOK;
        boolean wCastleQueensideOK = pos.wCastleQueensideOK;
        boolean bCastleKingsideOK = pos.bCastleKingsideOK;
        boolean bCastleQueensideOK = pos.bCastleQueensideOK;
        move lastMove = pos.lastMove;

        position temp = new position();
        temp.copyPosition(pos);

        move newMove = (move) mlist.elementAt(i);
        pos.applyMove(newMove);
        // Saved so that deeper plies can detect a repetition of this position.
        savePosition(pos,depth);
        evalResult newAlpha = _alphaBeta(pos,alpha,beta,depth+1);
        pos.undoMove(newMove);

        pos.wCastleKingsideOK = wCastleKingsideOK;
        pos.wCastleQueensideOK = wCastleQueensideOK;
        pos.bCastleKingsideOK = bCastleKingsideOK;
        pos.bCastleQueensideOK = bCastleQueensideOK;
        pos.lastMove = lastMove;

        if (!temp.equals(pos)) {
          System.out.println("oops");
          pos.print();
          temp.print();
        }
        
        // Checked after the undo, so the position is intact when the search unwinds.
        if (terminateSearch) return pvAlpha;
        
        // Beta cutoff: the minimizing side above will not allow this line, so the move becomes a
        // killer for this ply.
        if (newAlpha.isGreaterThanOrEqualTo(beta)) {
          setKiller(newMove,depth);
          /**fail HIGH -- beta-cutoff */
          return beta;
        } else
          if (newAlpha.isGreaterThan(alpha)) {
            // The child filled the deeper PV entries; this level adds its own move.
            newAlpha.PV[depth] = newMove;
            // Only root improvements are shown in the frame and kept as the fallback result.
            if (depth == 0) {
              pvAlpha = newAlpha;
              havePV = true;
              frame.setPVLabel(incarnationNum,pvAlpha.printPV(false));
              frame.setMatScoreLabel(incarnationNum,pvAlpha.materialScore+pvAlpha.materialScoreAdjustment);
              frame.setPosScoreLabel(incarnationNum,pvAlpha.positionalScore);
              frame.setRecScoreLabel(incarnationNum,pvAlpha.recognizedScore);
              frame.setMateStatusLabel(incarnationNum,pvAlpha.mateValue,pvAlpha.mateFlag);
            }
            alpha = newAlpha;
            /**check for mate */
            if (alpha.mateFlag && (alpha.mateValue == evalObject.minCheckmated) && (alpha.movesUntil == depth+1)) {
              return alpha;
            }
          }
      }
      /**fail LOW -- leave alpha */
      return alpha;
    } else {
      /** generate and sort the moves for the "other player" (who is not MAXing) */
      int numMoves = pos.scanBoard(true,null);

      pos.processKillerMove(killers[depth][0]);
      pos.processKillerMove(killers[depth][1]);
      pos.sortMovesByPriority();
      Vector mlist = pos.mlist;

      /** if no moves, then mated or stalemated */
      if (numMoves == 0) {
        /** mated/stalemated */
        if (pos.isKingInCheck(pos.wb)) {
          // Here the side to move is the minimizing one, so a mate counts in maxPlayer's favour.
          return evalResult.mated(depth,maxDepth,evalObject.minCheckmated);
        } else {
          return evalResult.mated(depth,maxDepth,evalObject.stalemate);
        }
      }
    
      /** recurse */
      for (int i = 0; i < numMoves; i++) {

        boolean wCastleKingsideOK = pos.wCastleKingsideOK;
        boolean wCastleQueensideOK = pos.wCastleQueensideOK;
        boolean bCastleKingsideOK = pos.bCastleKingsideOK;
        boolean bCastleQueensideOK = pos.bCastleQueensideOK;
        move lastMove = pos.lastMove;

        position temp = new position();
        temp.copyPosition(pos);

        move newMove = (move) mlist.elementAt(i);
        pos.applyMove(newMove);
        savePosition(pos,depth);
        evalResult newBeta = _alphaBeta(pos,alpha,beta,depth+1);
        pos.undoMove(newMove);

        pos.wCastleKingsideOK = wCastleKingsideOK;
        pos.wCastleQueensideOK = wCastleQueensideOK;
        pos.bCastleKingsideOK = bCastleKingsideOK;
        pos.bCastleQueensideOK = bCastleQueensideOK;
        pos.lastMove = lastMove;

        if (!temp.equals(pos)) {
          System.out.println("oops");
          pos.print();
          temp.print();
        }

        if (terminateSearch) return pvAlpha;
        
        // The maximizing side above already has alpha, at least this line's score, so it never
        // allows this line and the rest can be pruned.
        if (alpha.isGreaterThanOrEqualTo(newBeta)) {
          setKiller(newMove,depth);
          /**fail LOW min-player prune */
          return alpha;
        } else
          if (beta.isGreaterThan(newBeta)) {
            newBeta.PV[depth] = newMove;
            beta = newBeta;
            /**check for mate */
            if (beta.mateFlag && (beta.mateValue == evalObject.maxCheckmated) && (beta.movesUntil == depth+1)) {
              return beta;
            }
          }
      }
      /**fail HIGH -- leave beta */
      return beta;

    }
  }

  private void printStatus(int d,move m) {
    System.out.print(d + "  ");
    m.print();
    System.out.print("\n");
  }

  /**
   * Keeps the two most recent distinct cutoff moves per ply, newest in slot 0; a move already in
   * either slot is ignored. With A,B stored, a new C gives C,A.
   */
  private void setKiller(move m,int d) {
    if (killers[d][0] != null && m.equals(killers[d][0])) {
      return;
    }
    if (killers[d][1] != null && m.equals(killers[d][1])) {
      return; 
    }
    killers[d][1] = killers[d][0];
    killers[d][0] = m;
  }

  private void clearKillers() {
    for (int i = 0; i < killers.length; i++) {
      killers[i][0] = null;
      killers[i][1] = null;
    }
  }

  private void savePosition(position p,int d) {
    // Copies into the preallocated slot because pos keeps changing in place.
    positionPath[d].copyPosition(p);
    lastPositionIndex = d;
  }

  /**
   * One earlier occurrence is enough. At depth d the last save was at d-1, the slot holding p
   * itself, so the loop checks only slots 0 to d-2, then adds occurrences from the game history.
   */
  private boolean isDrawByRep(position p,int depth) {
    int repCount = 0;

    for (int i = 0; i < lastPositionIndex; i++) {
      if (p.equals(positionPath[i])) {
        repCount++;
        if (repCount >= 1) {
          return true;
        }
      }
    }
    repCount += theGame.getNumReps(p);
    if (repCount >= 1) return true;

    return false;
  }

  /**
   * Called from another thread; the search notices the flag at its next node or after its next
   * undo.
   */
  public void killSearch() {
    terminateSearch = true;
  }

  private void updateDisplayStatus(long now) {
    String tempStr = Integer.toString(positionsEvaluated);
    String tempStr1 = df.format((((double) now)-searchStartTime)/1000);
    // Only the search whose incarnation matches the infoPanel key writes the shared status bar;
    // the per-incarnation labels are always updated.
    if (incarnationNum == infoPanel.getKey()) {
      frame.setSearchStatusBar(tempStr + " positions in " + tempStr1 + " sec");
    }
    frame.setNodesLabel(incarnationNum,nodesVisited);
    frame.setLeavesLabel(incarnationNum,positionsEvaluated);
    frame.setTimeLabel(incarnationNum,tempStr1 + " sec");
  }

  private void clearDisplayStatus() {
    frame.setSearchStatusBar("0 positions in 0.00 sec");
    frame.setNodesLabel(incarnationNum,0);
    frame.setLeavesLabel(incarnationNum,0);
    frame.setTimeLabel(incarnationNum,"0.00 sec");
    frame.setPVLabel(incarnationNum," ");
    frame.setMatScoreLabel(incarnationNum,0.0);
    frame.setPosScoreLabel(incarnationNum,0.0);
    frame.setRecScoreLabel(incarnationNum,0.0);
    frame.setMateStatusLabel(incarnationNum,0,false);
    frame.setDepthLabel(incarnationNum,0);
    frame.setMaxDepthLabel(incarnationNum,maxPly);
  }

  public void run() {
    positionsEvaluated = 0;
    nodesVisited = 0;
    nodeTableHits = 0;
    hotNodeTableHits = 0;

    clearDisplayStatus();

    searchStartTime = lastSearchMsgTime = System.currentTimeMillis();

    /**alphaBeta search */
    evalResult bestAlpha;
   
    bestAlpha = alphaBeta(initialPosition,maxPly);

    /** stopped before any move was searched through: play the first of the sorted moves */
    if (bestAlpha == null) {
      // Sorting the scanned moves makes getMove(0) the highest-priority move.
      initialPosition.scanBoard(true,null);
      initialPosition.sortMovesByPriority();
      evalObject eo = new evalObject(1,maxPly);
      eo.scorePosition(new position(initialPosition,initialPosition.getMove(0)),maxPlayer);
      eo.PV[0] = initialPosition.getMove(0);
      bestAlpha = eo.result();
    }

    searchFinishTime = System.currentTimeMillis();
    updateDisplayStatus(searchFinishTime);

    move m;
    // An empty PV yields a noMove for maxPlayer rather than an index error.
    if (bestAlpha.PV.length == 0) {
      m = new move(move.noMove,maxPlayer);
    } else m = bestAlpha.PV[0];

    // The positions and time fields are passed as 0.0; the counts were already shown by
    // updateDisplayStatus.
    moveSearchMessage o = new moveSearchMessage(incarnationNum,0.0,0.0,m,bestAlpha);

    // The result is handed to whichever thread reads the queue rather than acted on here.
    chessClass.q.putMessageIntoQ("move search complete",Constants.moveMessage,o);
  }

  /**
   * A cached result: its evaluation, the depth it was searched to, its move, and the incarnation
   * that last touched it, which ageing uses.
   */
  private class hashTableEntry {
    evalResult evo;
    int evalDepth;
    int incarnation;
    move m;
    
    hashTableEntry(evalResult eo,int evalDepth,move m,int i) {
      evo = eo;
      this.evalDepth = evalDepth;
      this.m = m;
      incarnation = i;
    }
  }

  private hashTableEntry checkNodeTable(position p,int incarn) {
    // Lookup relies on position's equals and hashCode; a hit marks the entry with the current
    // incarnation.
    if (nodeTable.containsKey(p)) {
      hashTableEntry hte = (hashTableEntry) nodeTable.get(p);
      hte.incarnation = incarn;
      return hte;
    } else return null;
  }

  private void putInNodeTable(position p,evalResult eo,int evalDepth,move m,int incarn) {
    // Insertion stops once 100000 entries exist; en passant moves are never cached, and an
    // existing entry is replaced only by a deeper search.
    if (nodeTable.size() >= 100000) return;
    if (m.moveType == move.enPassantCapture) return;
    hashTableEntry hte = checkNodeTable(p,incarn);
    if (hte == null) {
      p.setHashed();
      nodeTable.put(p,new hashTableEntry(eo,evalDepth,m,incarn));
    } else {
      if (hte.evalDepth < evalDepth) {
      hte.evo = eo;
      hte.evalDepth = evalDepth;
      hte.m = m;
      hte.incarnation = incarn;
      }
    }
  }

  private void ageHashTable(Hashtable t,int incarn) {
    int deleteCount = 0;
    position deleteList = null;

    Set ks = t.keySet();

    Iterator it = ks.iterator();
    while (it.hasNext()) {
      position p = (position) it.next();
      if (!p.isItHashed()) System.out.println("unhashed position");
      hashTableEntry hte = (hashTableEntry) t.get(p);
      // Entries survive only if their incarnation is incarn or incarn+1. The rest are chained
      // through each position's link field and removed after iteration ends, because Hashtable's
      // keySet iterator fails if the table changes during iteration.
      if (hte.incarnation < incarn || hte.incarnation > incarn+1) {
        p.link = deleteList;
        deleteList = p;
        deleteCount++;
      }
    }
    
    while (deleteList != null) {
      position p = deleteList;
      deleteList = p.link;
      t.remove(p);
      p.clearHashed();
    }
  }

}
