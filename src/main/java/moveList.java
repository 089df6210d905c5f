import java.util.Collections;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////////////

public class moveList {

	Vector moves = new Vector();
	
	static private int checkingBonus = 50;
	static private int castlingBonusK = 50;
	static private int castlingBonusQ = 40;
	static private int killerMoveBonus = 1000000;
	boolean kcheck;
	boolean qcheck;
	
	/**
	 * Capacities match the most squares the scans can record: 8 knight jumps, 7+7 rook squares and
	 * at most 13 diagonal squares. addSquare does not check bounds.
	 */
	square[] knightSquares = new square[8];
	square[] bishopSquares = new square[14];
	square[] rookSquares = new square[14];
	int numKnightSquares = 0;
	int numBishopSquares = 0;
	int numRookSquares = 0;
	
	int[][] wpcboard;	// min piece value attacking this square
	int[][] bpcboard;	// min piece value attacking this square
	int[][] wboard;		// number of times this square is attacked by white
	int[][] bboard;		// number of times this square is attacked by black
	int[][] mypcboard;	
	int[][] hispcboard;	
	int[][] myboard;	
	int[][] hisboard;
	
	private position thePosition;
	int wb; 
	int opponent;
	private int promoQ;
	private int promoR;
	private int promoN;
	private int promoB;
	
	//////////////////////////////////////////////////////////////////////////////

	/*
	* Constructor
	*/
	public moveList (position pos) {
			thePosition = pos;
			// 0 is white and 1 is black, as in who and m.wb.
			wb = thePosition.wb;
			if (wb == 0)
					opponent = 1;
			else
					opponent = 0;
			
			// Both scans read thePosition as it stands now, so the maps describe the position
			// before any move in this list.
			buildCheckSquares();
			
			buildAttackMaps();
	}

	///////////////////////////////////////////////////////////////////////////////

	
	/*
	* Generate all legal moves for this position.
	*/
	public int findAllMoves() {
		
		int numPawns = 0;
		int numEmptySquares = 0;
		
		for( int i=0; i < 8; i++) {
			for( int j=0; j < 8; j++) {
				
				// checkSquare takes x first, so j is the file and i the rank.
				int pc = thePosition.checkSquare( j, i);
				
				if( pc == 1 || pc == -1) {
					numPawns++;
				}
				
				if( pc == 0) {
					numEmptySquares++;
				}
				
				// If one of the moving player's pieces is at this square, find its moves
				if( piece.checkPiece( pc, wb)) {	// checkPiece checks for proper piece, and for the correct color
					findMoves( j, i);
				}
			}
		}
		
		// 64 - 61 leaves exactly three pieces on the board, one of them a pawn of either colour.
		if( numPawns == 1 && numEmptySquares == 61) {
			thePosition.checkIntermediateNodes = true;
		}
		else {
			thePosition.checkIntermediateNodes = false;
		}
		
		// Filtering runs before scoring, so priorities are only computed for moves that stay in
		// the list.
		filterIllegalMoves();
		
		setMovePriorities();
		
		return moves.size();
	}
	
	
	public void sortMovesByPriority() {
		// The order comes from move's compareTo. Collections.sort is stable, so moves with equal
		// priority keep their generation order.
		Collections.sort( moves);
	}
	
	private void setMovePriorities() {
		for( int i=0; i < moves.size(); i ++) {
			move m = (move) moves.elementAt( i);
			// Every call starts each score from 0, so any bonus added earlier through addBonus or
			// processKillerMove is lost.
			m.priority = 0;
			
			setBoards( m);
			
			// Captures
			if( m.capture || m.moveType == move.enPassantCapture) {
				addCaptureScore( m);
			}
			
			// Promotions
			if( m.promo) {
				addPromoScore( m);
			}
			
			// Free pieces
			addEnPriseScore( m);
			
			// Wrong place
			addDestinationScore( m);
			
			// Development in the opening 
			addDevelopmentScore( m);
			
			//			Add pawn threat score
			addPawnThreatScore( m);

		}
	}
	
	private void setBoards( move m) {
		// Safe versions of the attack boards, so we can play with them a little...
		if( m.wb == 0) {
			mypcboard = wpcboard;
			hispcboard = bpcboard;
			myboard = wboard;
			hisboard = bboard;
		}
		else {
			mypcboard = bpcboard;
			hispcboard = wpcboard;
			myboard = bboard;
			hisboard = wboard;
		}
	}
	
	/**
	 * Scores are 100 per pieceValue unit. A pawn taking a knight that is defended as often as it
	 * is attacked gets 100*(3-1)=200. A queen taking a defended rook gets 100*(5-10)=-500. An
	 * undefended capture earns the full value, e.g. 500 for a rook. If the least defender is the
	 * king (1000), the capture counts as free once we have two or more attackers on the square.
	 */
	private void addCaptureScore( move m) {
		// Target defended and the exchange isn't clearly in our favour
		if( hisboard[ m.tox][ m.toy] != 0
			&& (pieceValue( m.capturedPiece) <= pieceValue( m.pc)
				|| hisboard[ m.tox][ m.toy] >= myboard[ m.tox][ m.toy])
			&& (hispcboard[ m.tox][ m.toy] != pieceValue( 6)	// King defends only if unchallenged
				|| myboard[ m.tox][ m.toy] <= 1)) {
			m.priority += 100 * (pieceValue( m.capturedPiece) - pieceValue( m.pc));
		}
			
		// Otherwise we have a free capture
		else {
			m.priority += 100 * pieceValue( m.capturedPiece);
		}
	}
	
	private void addPromoScore( move m) {
		// Promotions
		m.priority += 100 * pieceValue( m.promoPiece);
	}
	
	/**
	 * Rewards moving a piece off an attacked square. With no defenders, or fewer defenders than
	 * attackers, it earns its full value, e.g. 300 for a knight. Otherwise it earns its value
	 * minus the cheapest attacker, e.g. a defended rook attacked by a bishop gets 100*(5-3)=200.
	 */
	private void addEnPriseScore( move m) {
		// Moving a piece that is en prise
		// TODO: Why not just check for defensive moves and escape moves (but not escape moves
		//			that do not escape!)?
		if( hisboard[ m.fromx][ m.fromy] == 0) {
			return;
		}
		else if( myboard[ m.fromx][ m.fromy] == 0) {
			m.priority += 100 * pieceValue( m.pc);
		}
		else if( hisboard[ m.fromx][ m.fromy] > myboard[ m.fromx][ m.fromy]) {
			m.priority += 100 * pieceValue( m.pc);
		}
		else {	// Else, we have at least as many defenders as he has attackers
			m.priority += 100 * (pieceValue( m.pc) - hispcboard[ m.fromx][ m.fromy]);
			
			// TODO: NEED to calculate whether the piece that is moving out can be defended
			// 	from a move to this square. If so, it may be fine to make the move, whereas
			//	if not, I want to assign a penalty here - it would actually be less of a
			//	penalty to throw some other piece away instead, depending on piece values 
		}
	}

	/**
	 * If attackers at least match defenders on the target, the whole piece value is subtracted,
	 * e.g. -1000 for a queen. If we outnumber them, only the gap to a cheaper attacker is
	 * subtracted, e.g. a rook going where a knight attacks loses 100*(5-3)=200.
	 */
	private void addDestinationScore( move m) {
		// Penalize moves to squares the opponent attacks
		if( hisboard[ m.tox][ m.toy] == 0) {
			return;
		}
		else if( hisboard[ m.tox][ m.toy] >= myboard[ m.tox][ m.toy]) {
			m.priority -= 100 * pieceValue( m.pc);
		}
		else {	// Else, we have more defenders than he has attackers
			if( hispcboard[ m.tox][ m.toy] < pieceValue( m.pc)) {
				m.priority -= 100 * (pieceValue( m.pc) - hispcboard[ m.tox][ m.toy]);
			}
		}									// If the attacker is less valuable than we are,
		
											// then it's fine to go there
											// TODO: Add function to see if the attacker is
											// actually able to reach this square. For this
											// we probably have to apply all the moves and re-run
										    // all the calculations for the boards.
	}
	
	private void addDevelopmentScore( move m) {
		switch( Math.abs( m.pc)) {
			case 1:
				pawnDev( m);
				break;
			case 2:
				rookDev( m);
				break;
			case 3:
				knightDev( m);
				break;
			case 4:
				bishopDev( m);
				break;
			case 5:
				queenDev( m);
				break;
			case 6:
				kingDev( m);
				break;
		}
	}
	
	

	private void rookDev( move m) {
		// Rook development
		
		// Priority 1) Connect the rooks
		// A rook on the home rank only develops up if it's blocked by a pawn
		if( m.pc == 2 && m.fromy == 0 && thePosition.checkSquare( m.fromx, 1) == 1
				&& thePosition.checkSquare( m.tox, 1) == 0) {
			// Only for a home-rank rook with its own pawn directly ahead, moving to a file whose
			// square on the pawn rank is empty.
			m.priority += 25;
			return;
		}
		if( m.pc == -2 && m.fromy == 7 && thePosition.checkSquare( m.fromx, 6) == -1
				&& thePosition.checkSquare( m.tox, 6) == 0) {
			m.priority += 25;
			return;
		}
		
		// Priority 2) Keep rooks in the corner while castling is still possible
		if( thePosition.wCastleKingsideOK && m.pc == 2 && m.fromx == 7 && m.fromy == 0)
			m.priority -= 25;
		if( thePosition.wCastleQueensideOK && m.pc == 2 && m.fromx == 0 && m.fromy == 0)
			m.priority -= 20;
		if( thePosition.bCastleKingsideOK && m.pc == -2 && m.fromx == 7 && m.fromy == 7)
			m.priority -= 25;
		if( thePosition.bCastleQueensideOK && m.pc == -2 && m.fromx == 0 && m.fromy == 7)
			m.priority -= 20;
		
		// 3) Rooks to the 7th or 8th rank
		if( m.pc == 2 && m.toy >= 6 && okayMove( 2, m.tox, m.toy, true)) {
			// Rank indexes 6 and 7 score only when okayMove says the rook can hold the square.
			m.priority += 25;
		}
		if( m.pc == -2 && m.toy <= 1 && okayMove( -2, m.tox, m.toy, true)) {
			m.priority += 25;
		}

	}

	/**
	 * True when the square is unattacked, or when every attacker is worth more than piece and our
	 * defenders still match his attackers. With moveTo set, one defender is discounted for the
	 * moving piece itself.
	 */
	private boolean okayMove( int piece, int x, int y, boolean moveTo) {
		if( hisboard[ x][ y] == 0) {	// If the target square has no enemy attackers...
			return true;
		}
		else if( hispcboard[ x][ y] <= pieceValue( piece)) {	// If the least valuable enemy attacker
																// is worth no more than we are...
			return false;
		}
		else {														// else, check whether we have
																	// enough defenders on the square
			int adj;
			if( moveTo) {
				adj = 1;
			}
			else {
				adj = 0;
			}
			if( myboard[ x][ y] - adj >= hisboard[ x][ y]) {
				return true;
			}
		}
		return false;
	}
	
	private void bishopDev( move m) {
		// Any move off the home rank counts as development.
		if( m.pc == 4 && m.fromy == 0) {		// It's a white bishop on the home rank
			m.priority += 20;
		}
		if( m.pc == -4 && m.fromy == 7) {		// It's a black bishop on the home rank
			m.priority += 20;
		}
	}
	
	private void knightDev( move m) {
		// There's a penalty more than just having less options, we're pushing knights to the wall
		// Could be handled by adjusting knight mobility penalty
		if( m.tox == 0 || m.tox == 7) {
			m.priority -= 10;
		}
		if( m.fromx == 0 || m.fromx == 7) {
			m.priority += 10;
		}
		if( m.pc == 3) {
			// Forward progress in ranks, e.g. b1 to c3 adds 2 for white. Going from one edge file
			// to another nets zero from the two file checks above.
			m.priority += m.toy - m.fromy;
		}
		else {
			m.priority += m.fromy - m.toy;	
		}
	}
	
	private void queenDev( move m) {
		// TODO: Not much can be done here, need to integrate with a plan 
	}
	
	private void kingDev( move m) {
		// Kingside castling earns 50 and queenside 40.
		switch( m.moveType) {
			case move.wCastleKingside:
				m.priority += castlingBonusK;
				break;
			case move.bCastleKingside:
				m.priority += castlingBonusK;
				break;
			case move.wCastleQueenside:
				m.priority += castlingBonusQ;
				break;
			case move.bCastleQueenside:
				m.priority += castlingBonusQ;
				break;
		}
	}
	
	private void pawnDev( move m) {
		// e2-e4 scores 10 for the centre plus 10 for the e-file, 20 in all. A c- or f-pawn
		// reaching those ranks gets 10.
		if( ((m.toy == 3) || (m.toy == 4)) && m.tox >= 2 && m.tox <= 5) {		// Pawn to 4th or 5th rank
			m.priority += 10;			// Gain control of center
			if( (m.tox == 3) || (m.tox == 4)) {		// Pawn to d or e files
				m.priority += 10;		// King and queen pawn openings
				
				// TODO: Opening book to explicitly differentiate Queen's Pawn , King's Pawn openings,
				//			and as well as other main lines
			}
		} 
		
		// Pawn to a or h file, 3rd rank
		if( m.pc == 1 && (m.tox == 0 || m.tox == 7) && m.toy == 2)
			m.priority += 5;
		if( m.pc == -1 && (m.tox == 0 || m.tox == 7) && m.toy == 5)
			m.priority += 5;

	}
	
	private void addPawnThreatScore( move m) {
		if( Math.abs( m.pc) != 1) {
			return;
		}
	
		// Find the location of your pawn after your move
		int opponent = 1 - m.wb;
		int deltaY;
		if( m.pc == 1) {
			deltaY = 1;
		}
		else {
			deltaY = -1;
		}
		// Looks at the two squares diagonally ahead of the pawn's new square, left first. At most
		// one bonus is given. Attacking a knight earns 100*(3-1)=200, a queen 900.
		int otherPiece = thePosition.checkSquare( m.tox - 1, m.toy + deltaY);
		
		// If there's a piece there AND it's a) of the opposition AND b) not a pawn
		// then add some points
		if( piece.checkPieceNotPawn( otherPiece, opponent)) {
			m.priority += 100 * (pieceValue( otherPiece) - 1);
		}
		else {
			otherPiece = thePosition.checkSquare( m.tox + 1, m.toy + deltaY);
			if( piece.checkPieceNotPawn( otherPiece, opponent)) {
				m.priority += 100 * (pieceValue( otherPiece) - 1);
			}
		}
	}
	
	private void addCheckingScore( move m) {
		// Bonus for moving a piece to a square from which it could give check
		
		int absPc = Math.abs( m.pc);
		
		int tox = m.tox;
		int toy = m.toy;

		// Look through the knightSquares array to see if the square we're moving to
		// is a square the enemy king could be hit from
		if( absPc == 3 && numKnightSquares > 0) {
			for( int i=0; i < numKnightSquares; i++) {
				if( knightSquares[ i].x == tox && knightSquares[ i].y == toy) {
					m.priority += checkingBonus;
					return;
				}
			}
		}

		// Look through the rookSquares array to see if the square we're moving to
		// is a square the enemy king could be hit from
		if( (absPc == 2 || absPc == 5) && numRookSquares > 0) {
			for( int i=0; i < numRookSquares; i++) {
				if( rookSquares[ i].x == tox && rookSquares[ i].y == toy) {
					m.priority += checkingBonus;	// TODO: There's a bug with this. Consider a rook and a King diagonal to that rook. This rook can move towards the King several times, and each time it would be registered as a check. Ideally, you would get a check the first time, but not the nth time...
					return;
				}
			}
		}
		
		// Look through the bishopSquares array to see if the square we're moving to
		// is a square the enemy king could be hit from
		if( (absPc == 4 || absPc == 5) && numBishopSquares > 0) {
			for( int i=0; i < numBishopSquares; i++) {
				if( bishopSquares[ i].x == tox && bishopSquares[ i].y == toy) {
					m.priority += checkingBonus;
					return;
				}
			}
		}
	}

	/*
	* Check if a move matches one within this move list.
	*
	* @return int				-1 if the move is not present in the list
	*							otherwise the array index of the move
	*/
	private int isPresent( move m) {
		// Matching uses move.equals, and the first match wins.
		for( int i=0; i < moves.size(); i++) {
			
			move m1 = (move) moves.elementAt( i);
			if( m1.equals( m)) {
				return i;
			}
		}
		return -1;
	}
	
	
	/*
	* Try to move a move in a list up in the list to the place indicated by the second
	* parameter.
	*
	* @param m					required move to find
	* @param where				slot to try to move the move up to
	* @return int				-1 if an en passant move is not found in the list
	*							-2 if any other move is not found in the list
	*							 0 if it's found and is already at or above that slot
	*							 1 if the move is found and moved up
	*/
	public int moveUp( move m, int where) {
		int temp = isPresent( m);
		
		if( temp == -1) {
			if( m.moveType == move.enPassantCapture) {
				return -1;
			}
			else{
				return -2;
			}
		}
		if( temp <= where) {
			return 0;
		}
		else {
			move m1 = (move) moves.elementAt( temp);
			// Removing and then inserting at where shifts the moves from where to temp-1 down one
			// slot. where must be at least 0.
			moves.removeElementAt( temp);
			moves.insertElementAt( m1, where);
		}
		return 1;
	}
	
	/*
	* Attempt to add a specific bonus score to a specific move. If the move isn't found,
	* then don't add it.
	*
	* @param m					the move to add the bonus to
	* @param bonus				how many points to add to the move's score - to penalize,
	*							supply a negative number
	* @return boolean			false if the move wasn't found, otherwise true
	*/
	public boolean addBonus( move m, int bonus) {
		int temp = isPresent( m);
		
		if( temp == -1) {
			return false;
		}
		else {
			move m1 = (move) moves.elementAt( temp);
			m1.priority += bonus;
		}
		return true;
	}
	
	public boolean processKillerMove( move m) {
		if( m == null) {
			return false;
		}
		// 1000000 is ten times the largest single term above (100*1000 for a king), so a matched
		// killer move outweighs ordinary scoring. Returns false for null or for a move not in the
		// list.
		return addBonus( m, killerMoveBonus);
	}

	////////////////////////////////////////////////////////////////////////////

	public int findMovesForPiece( int pc) {
		// Matches the signed code exactly, so 3 finds white knights only. Unlike findAllMoves,
		// this does not set priorities.
		for( int i=0; i < 8; i++) {
			for( int j=0; j < 8; j++) {
				int temp = thePosition.checkSquare( j, i);
				if( temp == pc) {
					findMoves( j, i);
				}
			}
		}
		filterIllegalMoves();
		return moves.size();
	}
	
	////////////////////////////////////////////////////////////////////////////
	
	private void filterIllegalMoves() {
		// TODO: Look into position validation speedups.
		// in fact can have a single position for use by the movelist, but static and validate it.
		position tempPos = new position();
		tempPos.copyPosition( thePosition);

		// One scratch copy serves every move, so each applyMove must be matched by undoMove, even
		// for a move that gets removed. After a removal i steps back, so the move that slid into
		// slot i is not skipped.
		for( int i=0; i < moves.size(); i++) {
			move m = (move) moves.elementAt( i);
			tempPos.applyMove( m);

			// A move is dropped if it leaves the mover's own king (wb) in check.
			if( tempPos.isKingInCheck( wb)) {
				moves.remove( i);
				i--;
			}

			tempPos.undoMove( m);
		}
	}

	/////////////////////////////////////////////////////////////////////////////

	private int findMoves( int x, int y) {
		int pc = thePosition.checkSquare( x, y);
		
		// Retrieve a list of possible moves for the considered piece
		findFromXY( pc, x, y);

		// Both branches return the size of the whole list, not the number of moves added for this
		// piece.
		if( moves.size() == 0) {
			return 0;
		}
		else {
			return moves.size();
		}
	}
	
	/** 
	* Retrieve a move from the list
	*
	* @param i		index of the move
	* @return 	the move at that index, or a move of type 255 if the index is past the end
	*/
	public move getMove( int i) {
		// Reading past the end returns a new move of type 255 instead of throwing. A negative
		// index still throws from Vector.
		if( i >= moves.size()) {
			return new move( move.noMove, wb);
		}
		else {
			return (move) moves.elementAt( i);
		}
	}

	/*
	* @param pc				id of the piece to generate moves for
	* @param x				x-coordinate of the piece
	* @param y				y-coordinate of the piece
	* @return int			number of moves
	*/
	private int findFromXY( int pc, int x, int y) {
		switch( pc) {
			case -1:
			case 1:
				generatePawnMoves( x, y);
				break;
			case -3:
			case 3:
				generateKnightMoves( x, y);
				break;
			case -2:
			case 2:
				generateRookMoves( x, y);
				break;
			case -4:
			case 4:
				generateBishopMoves( x, y);
				break;
			case -5:
			case 5:
				generateRookMoves( x, y);
				generateBishopMoves( x, y);
				break;
			case -6:
			case 6:
				generateKingMoves( x, y);
				break;
		}

		return moves.size();
	}
	
	//////////////////////////////////////////////////////////////////////////////
	
	/*
	* Begin: functions for generating moves for each type of piece.
	*/
	
	/**
	* Generate all pawn moves for this position
	*/
	private void generatePawnMoves( int x, int y) {

		int promoRank;
		int startRank;
		boolean lastMoveTwoSpacesFlag = false;
		int pc;
		int opponentPawn;		
		int deltaY;
		int deltaY2;
		int twoSquaresForward;

		// White pawns move up the board.
		if (wb == 0) {
			// En passant is possible only right after an opposing pawn's double step from its
			// start rank. This flag records that.
			if (thePosition.lastMove.pc == -1 
				&& thePosition.lastMove.fromy == 6 
				&& thePosition.lastMove.toy == 4) {
					lastMoveTwoSpacesFlag = true;
			}
			deltaY = 1;
			deltaY2 = 2;
			pc = 1;
			promoRank = 7;
			startRank = 1;
			// 3 for white from rank 1, 4 for black from rank 6. The double step is tested only
			// inside the single-push check, so the square between must be empty as well.
			twoSquaresForward = 3;
			// These are fields because addPromoMoves reads them. They must be set here, before any
			// promotion move is added.
			promoQ = 5;
			promoR = 2;
			promoN = 3;
			promoB = 4;

			opponentPawn = -1;
		}
		else {	// black
			if( thePosition.lastMove.pc == 1 
				&& thePosition.lastMove.fromy == 1 
				&& thePosition.lastMove.toy == 3) {
					lastMoveTwoSpacesFlag = true;
			}
			deltaY = -1;
			deltaY2 = -2;
			pc = -1;
			promoRank = 0;
			startRank = 6;
			twoSquaresForward = 4;
			promoQ = -5;
			promoR = -2;
			promoN = -3;
			promoB = -4;

			opponentPawn = 1;
		}

		// Consider pawn push one.
		if( thePosition.checkSquare( x, y + deltaY) == 0) {
			// If not open to promotion after the push one step...
			if( y + deltaY != promoRank)
				addMove( move.normalMove, pc, x, y, x, y + deltaY, 0, 0, false, false);
			else
				// Otherwise, if pawn is open to promotion after a push one step
				addPromoMoves( pc, x, y, x, y + deltaY, 0, false);

			// Consider two square push.
			if(	/* pawn is on starting rank */
				(y == startRank)
				/* and both that square and the square next to the start square are empty */
				& (thePosition.checkSquare( x, y + deltaY2) == 0)) {
					// pawn push two 
					addMove( move.normalMove, pc, x, startRank, x, twoSquaresForward, 0, 0, false, false);
			}
		}

		// Consider right side normal candidate capture.
		int pc1 = thePosition.checkSquare( x + 1, y + deltaY);
		if( piece.checkPiece( pc1, opponent)) {
			// A capture onto the last rank adds the four promotion moves instead of one plain
			// capture.
			if( y + deltaY != promoRank)
				addMove( move.normalMove, pc, x, y, x + 1, y + deltaY, pc1, 0, true, false);
			else
				addPromoMoves( pc, x, y, x + 1, y + deltaY, pc1, true);
		}

		// Consider left side candidate capture.
		pc1 = thePosition.checkSquare( x - 1, y + deltaY);
		if( piece.checkPiece( pc1, opponent)) {
			if( y + deltaY != promoRank)
				addMove( move.normalMove, pc, x, y, x - 1, y + deltaY, pc1, 0, true, false);
			else
				addPromoMoves( pc, x, y, x - 1, y + deltaY, pc1, true);
		}

		// Consider en passant.
		// Check to see 1) last move made was a pawn move and 2) if it was two spaces
		// 3) And it was on the same rank as the current position AND
		/* 		4) Square to your right is the toX coord.
					Then move is valid. */
		if( (thePosition.lastMove.moveType == move.normalMove) && lastMoveTwoSpacesFlag) {
			// The captured pawn stands beside ours on the same rank, and ours lands diagonally
			// behind it on y + deltaY. capturedPiece is set to the opposing pawn because the
			// landing square is empty.
			if( thePosition.lastMove.toy == y) {
				// Consider ennpassant on the right
				if( thePosition.lastMove.tox == x + 1) {
					addMove( move.enPassantCapture, pc, x, y, x + 1, y + deltaY, 
							opponentPawn, 0, true, false);
				}
				// Consider enpassant on the left
				else if( thePosition.lastMove.tox == x - 1) {
					addMove( move.enPassantCapture, pc, x, y, x - 1, y + deltaY, 
							opponentPawn, 0, true, false);
				}
			}
		}
	}

	/*
	* Generate all knight moves for this position
	*/
	private void generateKnightMoves( int x, int y) {

		for( int i = -2; i <= 2; i++) {
			for( int j = -2; j <= 2; j++) {
				// Of the 25 offsets in -2..2, only the eight with |i|+|j| == 3 are knight jumps.
				if( Math.abs( i) + Math.abs( j) != 3) {
					continue;
				}
				// We are a knight and this is a valid knight move. Process normally.
				int newx = x + i;
				int newy = y + j;
				int nextsq = thePosition.checkSquare( newx, newy);
				if( nextsq == 255) {
					continue;
				}
				if( nextsq == 0) {
					addMove( move.normalMove, thePosition.checkSquare( x, y), 
							x, y, newx, newy, 0, 0, false, false);
					continue;
				}
				if( piece.checkPiece( nextsq, opponent)) {
					addMove( move.normalMove, thePosition.checkSquare( x, y), x, y, newx, newy, nextsq, 0, true, false);
					continue;
				}
			}
		}

		return;
	}

	/*
	* Generate all rook moves for this position
	*/
	private void generateRookMoves( int x, int y) {
		generateVectorMoves( x, y, 0, 1);
		generateVectorMoves( x, y, 0, -1);
		generateVectorMoves( x, y, 1, 0);
		generateVectorMoves( x, y, -1, 0);
	}

	/*
	* Generate all bishop moves for this position
	*/	
	private void generateBishopMoves( int x, int y) {
		generateVectorMoves( x, y, 1, 1);
		generateVectorMoves( x, y, 1, -1);
		generateVectorMoves( x, y, -1, 1);
		generateVectorMoves( x, y, -1, -1);
	}

	/**
	* @param x				starting x-coordinate of piece
	* @param y				starting y-coordinate of piece
	* @param dx				vector x-direction to step
	* @param dy				vector y-direction to step
	*/
	private void generateVectorMoves( int x, int y, int dx, int dy) {
		// Iterate along the vector until it is blocked
		for( int i = 1; i <= 7; i++) {

			// Seven steps is the longest ray on an 8x8 board.
			int newx = x + (i * dx);	// next step x
			int newy = y + (i * dy);	// next step y

			// If we hit the next wall, stop processing this vector.
			int nextsq = thePosition.checkSquare( newx, newy);
			if( nextsq == 255) {		// "OUTOFBOUNDS"
				break;
			}
			// Otherwise if it's empty, continue.
			else if( nextsq == 0) {
				addMove( move.normalMove, thePosition.checkSquare( x, y), x, y, newx, newy, 0, 0, false, false);
				continue;
			}
			// Can't use this vector if the next square is our own color.
			// Else, we have a capture. Consider move.
			else if( piece.checkPiece( nextsq, wb)) {
				break;
			} else {
				addMove( move.normalMove, thePosition.checkSquare( x, y), x, y, newx, newy, nextsq, 0, true, false);
				// Can't use this vector anymore, it's an enemy piece.
				break;
			}
		}

		return;
	}

	/**
	* Generate all queenly moves for this position
	*/
	private void generateQueenMoves( int x, int y) {
		generateRookMoves( x, y);
		generateBishopMoves( x, y);
	}

	/**
	* Generate all kingly moves for this position
	*/
	private void generateKingMoves( int x, int y) {

		// Normal moves.
		for( int i = -1; i <= 1; i++) {
			for( int j = -1; j <= 1; j++) {
				if( !(i == 0 && j == 0)) {
					// Don't allow movement onto a square with your own piece.
					// Otherwise ensure there is a valid piece to capture.
					int nextsq = thePosition.checkSquare( x + i, y + j);
					if( nextsq == 0) {
						addMove( move.normalMove, thePosition.checkSquare( x, y), x, y, x + i, y + j, 0, 0, false, false);
					}
					else if( piece.checkPiece( nextsq, opponent)) {
						addMove( move.normalMove, thePosition.checkSquare( x, y), x, y, x + i, y + j, nextsq, 0, true, false);
					}
				}
			}
		}

		// Castling moves.
		if( wb == 0) {
			// Castling needs the flag, empty squares between king and rook, and the rook on its
			// corner. The king's square, the square it crosses and its destination must all be
			// unattacked. Queenside, the b-file square must be empty but may be attacked, since
			// the king never crosses it. The single & evaluates every isInCheck call even after a
			// test fails.
			if ( 	( thePosition.wCastleKingsideOK) 
				& ( thePosition.checkSquare( 5, 0) == 0) 
				& ( thePosition.checkSquare( 6, 0) == 0) 
				& ( thePosition.checkSquare( 7, 0) == 2) 
				& (!thePosition.isInCheck( 4, 0, wb))
				& (!thePosition.isInCheck( 5, 0, wb))
				& (!thePosition.isInCheck( 6, 0, wb)) ) {
					// Types 10 and 11 are white kingside and queenside, 12 and 13 black. Only the
					// king's squares are given: from file 4 to 6 or to 2.
					addMove( move.wCastleKingside, 6, 4, 0, 6, 0, 0, 0, false, false);
			}

			if( (thePosition.wCastleQueensideOK) 
				& (thePosition.checkSquare( 3, 0) == 0) 
				& (thePosition.checkSquare( 2, 0) == 0) 
				& (thePosition.checkSquare( 1, 0) == 0) 
				& (thePosition.checkSquare( 0, 0) == 2) 
				& (!thePosition.isInCheck( 4, 0, wb))
				& (!thePosition.isInCheck( 3, 0, wb))
				& (!thePosition.isInCheck( 2, 0, wb)) ) {
					addMove( move.wCastleQueenside, 6, 4, 0, 2, 0, 0, 0, false, false);

			}
			return;
		}
		else {
			if(	( thePosition.bCastleKingsideOK) 
				& (thePosition.checkSquare( 5, 7) == 0) 
				& (thePosition.checkSquare( 6, 7) == 0) 
				& (thePosition.checkSquare( 7, 7) == -2) 
				& (!thePosition.isInCheck( 4, 7, wb))
				& (!thePosition.isInCheck( 5, 7, wb))
				& (!thePosition.isInCheck( 6, 7, wb)) ) {
					addMove( move.bCastleKingside, -6, 4, 7, 6, 7, 0, 0, false, false);
			}

			if( (thePosition.bCastleQueensideOK) 
				&(thePosition.checkSquare( 3, 7) == 0) 
				&(thePosition.checkSquare( 2, 7) == 0) 
				&(thePosition.checkSquare( 1, 7) == 0) 
				&(thePosition.checkSquare( 0, 7) == -2) 
				& (!thePosition.isInCheck( 4, 7, wb))
				& (!thePosition.isInCheck( 3, 7, wb))
				& (!thePosition.isInCheck( 2, 7, wb)) ) {
					addMove( move.bCastleQueenside, -6, 4, 7, 2, 7, 0, 0, false, false);
			}
			return;
		}
	}

	/*
	* Add a move to the list of moves.
	*
	* @param moveType 		the type of the move
	*/
	private void addMove( int moveType, int pc, int fromx, int fromy, 
					int tox, int toy, int capturedPiece, int promoPiece, boolean capture, boolean promo) {
		move m;
		m = new move( moveType, pc, fromx, fromy, tox, toy, capturedPiece, promoPiece, capture, promo);
		pc = Math.abs( pc);
		moves.addElement( m);
	}

	/*
	* Add the 4 promotion moves for a promoting pawn
	*/
	private void addPromoMoves( int pc, int fromx,  int fromy, int tox, int toy, 
					int pc1, boolean captureFlag) {
		move m;		// working move

		// Adds queen, knight, bishop and rook promotions in that order, all with the same capture
		// fields.
		m = new move( move.normalMove, pc, fromx, fromy, tox, toy, pc1, promoQ, captureFlag, true);
		moves.addElement( m);

		m = new move( move.normalMove, pc, fromx, fromy, tox, toy, pc1, promoN, captureFlag, true);
		moves.addElement( m);

		m = new move( move.normalMove, pc, fromx, fromy, tox, toy, pc1, promoB, captureFlag, true);
		moves.addElement( m);

		m = new move( move.normalMove, pc, fromx, fromy, tox, toy, pc1, promoR, captureFlag, true);
		moves.addElement( m);
	}
	/*
	* End: functions for generating moves for each type of piece.
	*/
	
	///////////////////////////////////////////////////////////////////////////////

	private void buildCheckSquares() {
	
		// local vars
		int kx;
		int ky;
		int pc;
	
		// The target is the opposing king: bkx/bky when white moves, wkx/wky when black moves.
		if( wb==0) {
			kx = thePosition.bkx;
			ky = thePosition.bky;
		} else {
			kx = thePosition.wkx;
			ky = thePosition.wky;
		}
	
		// Find squares from which Bishops, Rooks and Knights
		// could give check to the enemy king
	
		// IMPORTANT NOTE: Potentially must check both pieces at that square,
		// if that square is a piece we can move to. That is, we can both check
		// AND capture in one move...
	
		// Check bishop squares
		lookOut( 4, kx, ky, 1, 1);
		lookOut( 4, kx, ky, -1, 1);
		lookOut( 4, kx, ky, 1, -1);
		lookOut( 4, kx, ky, -1, -1);
	
		// Check rook squares
		lookOut( 2, kx, ky, 0, 1);
		lookOut( 2, kx, ky, 0, -1);
		lookOut( 2, kx, ky, 1, 0);
		lookOut( 2, kx, ky, -1, 0);
	
		// Check knight squares
		for( int i = -2; i <= 2; i++) {
			for( int j = -2; j <= 2; j++) {
				pc = thePosition.checkSquare( kx + i, ky + j);
				// A knight square is kept if it is on the board and does not hold one of the
				// mover's pieces.
				if( (Math.abs( i) + Math.abs( j) == 3) && (pc != 255) && !piece.checkPiece( pc, wb)) {
					addSquare( 3, kx + i, ky + j);
				}
			}
		}
	}

	private void lookOut( int whatPiece, int posx, int posy, int vectorx, int vectory) {
		int newposx = posx;
		int newposy = posy;
		int pc;
		for( int i = 0; i < 7; i++) {
			newposx += vectorx;
			newposy += vectory;
	
			pc = thePosition.checkSquare( newposx, newposy);
			if(pc == 255) {
				return;
			}
			else if( pc == 0) {
				addSquare( whatPiece, newposx, newposy);
			}
			else if( piece.checkPiece( pc, opponent)) {
				// A square holding one of the king's own pieces is recorded, since taking it could
				// give check, but it blocks the rest of the ray.
				addSquare( whatPiece, newposx, newposy);
				return;
			}
			else return;	// we've bumped on the same color piece, ignore this vector
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	
	private void addSquare( int pc, int x, int y) {
		square sq = new square( x, y);

		switch( Math.abs( pc)) {
			case 2:
				rookSquares[numRookSquares] = sq;
				numRookSquares++;
				break;
			case 4:
				bishopSquares[numBishopSquares] = sq;
				numBishopSquares++;
				break;
			case 3:
				knightSquares[numKnightSquares] = sq;
				numKnightSquares++;
				break;
		}
	}
	
	////////////////////////////////////////////////////////////////////////////

	/*
	* Print the moves and their priorities, for debugging
	*/
	public void print() {
		for( int i=0; i < moves.size(); i++) {
			move m = (move) moves.elementAt( i);
			m.print();
			System.out.println( "  " + m.priority);
		}
	}
	
	private void buildAttackMaps() {
		
		wpcboard = new int[8][8];	// min piece value attacking this square
		bpcboard = new int[8][8];	// min piece value attacking this square
		wboard = new int[8][8];		// number of times this square is attacked by white
		bboard = new int[8][8];		// number of times this square is attacked by black

		// Loop over the whole board, looking for non-empty squares
		for( int i=0; i < 8; i++) {
			for( int j=0; j < 8; j++) {
				// getSquare is called with i as x and j as y. New arrays start every count and
				// minimum at 0.
				switch( thePosition.getSquare( i, j)) {		// Nothing happens for an empty square
					case -1:
						pawnScope( i, j, 1);
						break;
					case 2:
						rookScope( i, j, 0);
						break;
					case -2:
						rookScope( i, j, 1);
						break;
					case 3:
						knightScope( i, j, 0);
						break;
					case -3:
						knightScope( i, j, 1);
						break;
					case 4:
						bishopScope( i, j, 0);
						break;
					case -4:
						bishopScope( i, j, 1);
						break;
					case 1:
						pawnScope( i, j, 0);
						break;
					case 5:
						queenScope( i, j, 0);
						break;
					case -5:
						queenScope( i, j, 1);
						break;
					case 6:
						kingScope( i, j, 0);
						break;
					case -6:
						kingScope( i, j, 1);
						break;
				}
			}
		}
	
	}

	private void rookScope( int i, int j, int who) {
		// Must be in all 4 directions
		vector( i, j, 2, who, 1, 0);		// vector iterates until a piece is encountered
		vector( i, j, 2, who, -1, 0);
		vector( i, j, 2, who, 0, 1);
		vector( i, j, 2, who, 0, -1);
	}

	private void knightScope( int i, int j, int who) {
		for( int dx=-2; dx <= 2; dx++) {
			for( int dy=-2; dy <= 2; dy++) {
				int x = i+dx;
				int y = j+dy;
				// The bounds are checked here because markBoard indexes the arrays directly.
				if( (Math.abs( dx) + Math.abs( dy) == 3) && x >= 0 && y >= 0 && x <= 7 && y <= 7) {
					markBoard( 3, x, y, who, true);
				}
			}
		}
	}

	private void bishopScope( int i, int j, int who) {
		vector( i, j, 4, who, 1, 1);
		vector( i, j, 4, who, 1, -1);
		vector( i, j, 4, who, -1, -1);
		vector( i, j, 4, who, -1, 1);
	}

	private void queenScope( int i, int j, int who) {
		rookScope( i, j, who);
		bishopScope( i, j, who);
	}

	private void kingScope( int i, int j, int who) {
		for( int dx=-1; dx <= 1; dx++) {
			for( int dy=-1; dy <= 1; dy++) {
				if( dx==0 && dy==0) {
					continue;
				}
				
				int x = i + dx;
				int y = j + dy;
				// This is valid
				if( x >= 0 && y >= 0 && x <= 7 && y <= 7) {
					markBoard( 6, x, y, who, true);
				}
			}
		}
	}

	private void pawnScope( int i, int j, int who) {
		// White pawns (who 0) attack one rank up and black one rank down. The rank and file guards
		// keep both diagonals on the board.
		if( (who == 0) && (j < 7)) {
			if( i < 7) {
				markBoard( 1, i+1, j+1, who, true);
			}
			if( i > 0) {
				markBoard( 1, i-1, j+1, who, true);
			}
		} else if( (who == 1) && (j > 0)) {		// They're going "down" the board
			if( i < 7) {
				markBoard( -1, i+1, j-1, who, true);
			}
			if( i > 0) {
				markBoard( -1, i-1, j-1, who, true);
			}
		}
	}
	
	/*
	@param 	int i 					location to start vector at
	@param 	int j
	@param  int dx					direction of the vector in terms of x (one of 1,0,-1 only)
	@param 	int dy					direction of the vector in terms of y (one of 1,0,-1, only)
	*/
	private void vector( int i, int j, int attacker, int who, int dx, int dy) {
	
		// Internal vars
		int pc;
		// Only the stretch up to the first piece met records this attacker as the minimum. Squares
		// reached through a battery are counted but never lower the stored minimum.
		boolean markMinPiece = true;
		int steps = 1;
		int y = j + (steps * dy);
		int x = i + (steps * dx);
	
		while( (x < 8) && (x > -1) && (y < 8) && (y > -1)) {
	
			// Get the piece at this location, done
			pc = thePosition.getSquare( x, y);
			// An opposing piece is attacked but blocks. Its square is marked and the ray stops
			// there.
			if( piece.checkPiece( pc, 1 - who)) {
				markBoard( attacker, x, y, who, markMinPiece);
				return;
			}
			
			// Mark the board
			markBoard( attacker, x, y, who, markMinPiece);
			
			// If we have something but it wasn't the other player's
			if( pc != 0) {
				// Next piece scanned is no longer min piece
				markMinPiece = false;
				
				// Keep going only through our own pieces that attack along the same line
				pc = Math.abs( pc);
				// The key is 3 for a diagonal, 2 for a rank and 1 for a file. The ray continues
				// through one of our own pieces only if that piece also slides along this line. So
				// a rook behind a rook, or a queen behind a bishop, adds to the attack count as a
				// battery.
				switch( 2 * Math.abs( dx) + Math.abs( dy)) {		// vector dimension
					case 3:		// i.e. dx=1, dy=1
						// A pawn met on the diagonal adds the one square beyond it when the ray
						// runs the way the pawn captures, counted without touching the minimum,
						// and then the ray ends.
						if( pc == 1) {	// A pawn only extends the diagonal by one square
							int newx = x + dx;
							int newy = y + dy;
							if( newx >= 0 && newx <= 7 && newy >= 0 && newy <= 7 && dy == 1 - 2 * who) {
								markBoard( attacker, newx, newy, who, false);
							}
							return;
						}
						else if( (pc != 4) && (pc != 5)) {
							return;
						}
						break;
					case 2:		// i.e. dx=1, dy=0
					case 1:		// i.e. dx=0, dy=1
						if( (pc != 2) && (pc != 5)) {
							return;
						}
						break;
				}
			}
			steps++;
			x = i + (steps * dx);
			y = j + (steps * dy);
		}
	}
	
	/**
	 * The attack count always goes up, but the minimum board changes only when mmp is set. A
	 * stored 0 means no attacker yet. This works because every real attacker is worth at least 1.
	 */
	private void markBoard( int attacker, int x, int y, int who, boolean mmp) {
		if( who == 0) {
			wboard[ x][ y]++;
		} else {
			bboard[ x][ y]++;
		}
	
		if( !mmp) {
			return;		// don't store min piece values unless we are at the min
		}
	
		int pcValue = pieceValue( attacker);
		// So, if this square isn't covered, or there's something here with a lower number...
	
		if( (who == 0) && ((wpcboard[ x][ y] > pcValue) || (wpcboard[ x][ y] == 0))) {
			wpcboard[ x][ y] = pcValue;
		}
		else if( who == 1 && ((bpcboard[ x][ y] > pcValue) || (bpcboard[ x][ y] == 0))) {
			bpcboard[ x][ y] = pcValue;
		}
	}

	/**
	 * Bishop and knight are both 3. The king is 1000, so it never counts as a cheap attacker. Any
	 * other code, including 0 and 255, is worth 0.
	 */
	private int pieceValue( int pc) {
		switch( Math.abs( pc)) {

			case 6:
				return 1000;
			case 5:
				return 10;
			case 2:
				return 5;
			case 4:
				return 3;
			case 3:
				return 3;
			case 1:
				return 1;
			default:
				return 0;
		}
	}
	
}
////////////////////////////////////////////////////////////////////////////////
