// the game class - keeps a list of moves and current position
public class game {
	private int numPos;            //number of positions, counting the initial one
    private int index;             //current position = position after index moves
    private int firstPos;          //0, or 1 when the game starts from a position with black to move
    private static final int maxNumPos=500;
    /**
     * Fixed capacity of 500 slots for moves and for positions.
     */
    private move[] theMoves=new move[maxNumPos];  
    private position[] thePositions=new position[maxNumPos];
	
	public game () {
		super();
		numPos=1;
		index=0;			//current position index is 0, the initial position
		firstPos=0;
    	thePositions[0]=new position();
		thePositions[0].startPos();
	}
    
    //starts the game from the given position; if it is not white to move,
    //slot 0 is left empty and a placeholder move is stored
	public game (position pos) {
		super();
		if (pos.wb==0){
			numPos=1;
			index=0;
			firstPos=0;
			thePositions[0]=pos;
		}
		else {
			numPos=2;
			index=1;
		    firstPos=1;
		    thePositions[1]=pos;
		    // The placeholder fills move slot 0 so that theMoves[i] stays aligned with
		    // thePositions[i] when slot 0 holds no position.
		    theMoves[0] = new move(move.noMove, 0);
		}
	}

    public String makeScore () { 
		return  makeScore(index);
	} 

	//builds the score sheet text of the moves up to position upTo
    public String makeScore (int upTo) {
		// Clamps to the last stored position; -1 also means the whole game.
		if (upTo >= numPos) upTo = numPos-1;
		if (upTo == -1)
            upTo = numPos - 1;
		if (upTo == 0) return "   1.";
		int i, firstPos;
		String theScore;    //If the first move was from a non-initial position,
	                                         //  start with a black-to-move line.
		if (thePositions[0]==null) firstPos = 1;
		    else firstPos = 0;
	    if (firstPos == 0) theScore = new String("");
		    else  theScore = new String("    1.   ...");
		position p=new position();
		p.copyPosition(thePositions[firstPos]);
		for (i=firstPos; i < upTo; i=i+1) {
			if (i%2==0) {
				// i < 18 means move numbers 1 to 9, which get one extra space; for example i = 4
				// gives "    3.   ".
				if (i<18) theScore=theScore.concat(" ");   //align one-digit move numbers
				theScore=theScore.concat(		
							"   "+new Integer(i/2+1).toString() +".   ");
			}
			else {                               //pad white's move to the black column
				int len=theScore.lastIndexOf("\n");
				theScore=theScore.concat(" ");
				while (theScore.length() <= len+18) theScore=theScore.concat(" ");
			}
			theScore=theScore.concat(algebraic.toAlgebraic(theMoves[i],p));
 			if (i%2==1) theScore=theScore.concat("\n");
    		p=new position(p,theMoves[i]);
		}
	    // An even upTo leaves white to move, so the line ends with the next move number.
	    if (upTo % 2==0){
    		if (upTo<18) theScore=theScore.concat(" ");
			theScore=theScore.concat("   "+new Integer(upTo/2+1).toString() +". ");
		}
		theScore=theScore.concat("\n");
		return theScore;
	}
   
	boolean makeMove(move m) {
		// Index 499 is the limit, so index+1 stays below maxNumPos (500).
		if (index>=499) return false;
        theMoves[index] = m;
        thePositions[index+1]=new position(thePositions[index],m);
        index = index+1;
        // Making a move discards any positions after the current one.
        numPos = index+1;
        return true;
    }
    
    public position getCurrentPos(){
	    return thePositions[index];
	}
    
	public position getInitialPos() {
		return (thePositions[firstPos]);
	}

	public boolean stepForward() {   //returns true if already at the last position
		if (index >= numPos-1) {
			index = numPos-1;
			return true;
	    }
		index++;
		return false;
	}

	//returns true if already at the first position
	public boolean stepBack() {
		if (index <= firstPos) {
			index = firstPos;
			return true;
		}
		index--;
		return false;
	}

    public void goToEnd() {
		index = numPos-1;
    }

    public void goToStart() {
	    index = firstPos;
    }

    public int getNumPos() {
	    return numPos;
    }

	//discards the positions after the current one
    public void resumeCommand(){
        numPos = index+1;
        }
        
    public position[] getHistory() {
	    return thePositions;
    }   
     
    //counts how many times the position occurs in the game history.
    public int getNumReps(position p) {
	    int q, repCount = 0;
	    // Scans every stored position, including those after index, so a position already in the
	    // history counts itself.
	    for (q = getNumPos()-1; q >= firstPos; q--)
			if (p.equals(thePositions[q])) repCount++;
		return repCount;
	 }     
} // game
