/**
 * Converts between move text and move objects for a given position. parse strips noise characters,
 * derives the text with the shared grammar g, and lets Interpreter turn the tree into a partly
 * filled move. checkMoveOnPosition then looks for exactly one generated move of that piece that
 * agrees with it, and stores that move in theMove for getMove. toAlgebraic goes the other way,
 * using checkMoveOnPosition to decide how much of the origin square must be written, and the
 * position to add en passant and check marks.
 */
public class algebraic
{
	/**
	 * Shared result slot: parse leaves the interpreted move here, and any successful
	 * checkMoveOnPosition replaces it with the matching generated move.
	 */
	private static move theMove;

	private algebraic() {}

	// action
	static final int NOACTION 	 				= 0;
	/**
	 * Action codes stored in each grammar rule; Interpreter runs a node's action after all of its
	 * children, so squares are read before SETTO or SETFROM copy them.
	 */
	static final int SETPAWN 							= 1;
	static final int SETPIECEMOVE 				= 2;
	static final int CASTLEKINGSIDE 			= 3;
	static final int CASTLEQUEENSIDE 			= 4;
	static final int SETPIECE 						= 5;
	static final int SETPROMOPIECE 				= 6;
	static final int SETFROM 							= 7;
	static final int SETTO 								= 8;
	static final int CAPTURE								= 9;
	static final int SETENPASSANT 				= 10;
	static final int SETFILE 							= 11;
	static final int SETRANK 							= 12;
	static final int SETPAWNCAPTURE 			= 13;
	static final int PAWNCAPTURES 			  = 14;

	// error codes from parse
	static final int okay = 0;
	/**
	 * Result codes returned by parse.
	 */
	static final int syntaxError = 1;
	static final int invalidMove = 2;
	static final int ambiguousMove = 3;

  // grammar
	static String[][] gArray =
	{
		{"0",  "$move", "$pawnmove"},
		{"2",  "$move", "$piecemove"},   // moves
		{"3",  "$move", "0-0"},
		{"3",  "$move", "O-O"},
		{"3",  "$move", "o-o"},
		{"4",  "$move", "0-0-0"},
		{"4",  "$move", "O-O-O"},
		{"4",  "$move", "o-o-o"},
		{"2",	 "$piecemove", "$piece", "$fromflex", "$capture?", "$tosquare"},
		{"2",	 "$piecemove", "$piece", "(", "$fromsquare", ")", "$capture?", "$tosquare"},
		{"5",  "$piece", "R"},
		{"5",  "$piece", "N"},
		{"5",  "$piece", "B"},
		{"5",  "$piece", "Q"},
		{"5",  "$piece", "K"},
		{"5",  "$piece", "r"},
		{"5",  "$piece", "n"},
		{"5",  "$piece", "b"},
		{"5",  "$piece", "q"},
		{"5",  "$piece", "k"},
		{"7",  "$fromflex", "$square"},
		{"7",  "$fromflex", "$x"},
		{"7",  "$fromflex", "$y"},
		{"7",  "$fromflex", ""},
		{"7",  "$fromsquare", "$square"},
		{"8",  "$tosquare", "$square"},
		{"8",  "$torank36", "$x", "$3or6"},
		{"8",  "$torank18", "$x", "$1or8"},
		{"9",  "$capture?", "x"},
		{"0",  "$capture?", ""},
		{"1",  "$pawnmove", "$tosquare"},
		{"1",  "$pawnmove", "$fromsquare", "$capture?", "$tosquare"},
		{"13",  "$pawnmove", "$fromxorsquare", "x", "$tosquare"},
		{"0",  "$pawnmove", "$fromxorsquare", "x", "$torank36", "$ep"},
		{"1",  "$pawnmove", "$x", "$1or8", "$promo"},
		{"1",  "$pawnmove", "$x", "$1or8", "$promopiece"},
		{"14", "$pawnmove", "$fromxorsquare", "x", "$torank18", "$promo"},
		{"10", "$ep", "ep"},
		{"10", "$ep", "e.p."},
		{"0",  "$promo", "=", "$promopiece"},
		{"0",  "$promo", "/", "$promopiece"},
		{"0",  "$promo", "(", "$promopiece", ")"},
		{"6",  "$promopiece", "R"},
		{"6",  "$promopiece", "N"},
		{"6",  "$promopiece", "B"},
		{"6",  "$promopiece", "Q"},
		{"6",  "$promopiece", "r"},
		{"6",  "$promopiece", "b"},
		{"6",  "$promopiece", "n"},
		{"6",  "$promopiece", "q"},
		{"0",  "$square", "$x", "$y"},
		{"11", "$x", "a"},
		{"11", "$x", "b"},
		{"11", "$x", "c"},
		{"11", "$x", "d"},
		{"11", "$x", "e"},
		{"11", "$x", "f"},
		{"11", "$x", "g"},
		{"11", "$x", "h"},
		{"7",  "$fromxorsquare", "$x"},
		{"7",  "$fromxorsquare", "$square"},
		{"12", "$y", "1"},
		{"12", "$y", "2"},
		{"12", "$y", "3"},
		{"12", "$y", "4"},
		{"12", "$y", "5"},
		{"12", "$y", "6"},
		{"12", "$y", "7"},
		{"12", "$y", "8"},
		{"12", "$3or6", "3"},
		{"12", "$3or6", "6"},
		{"12", "$1or8", "1"},
		{"12", "$1or8", "8"}
	};

	/**
	 * Built once from gArray. Since alternatives are tried in order, "e4" derives as $move,
	 * $pawnmove, $tosquare, $square, then "e" and "4": SETFILE gives 4, SETRANK gives 3, SETTO
	 * sets tox 4 and toy 3, and SETPAWN sets pc 1 for white.
	 */
	static Grammar g = new Grammar(gArray, false);

	public static move getMove() {return theMove;}

	// caller responsible for error checking
	public static int parse(String s, position p)
	{
		// clean it up first
		String tempString 	= removeChars(s, " \t+!,?");

		// parse
		boolean flag = g.parse(tempString);
		// No complete derivation of the cleaned text exists.
		if(!flag) 	return syntaxError;

		// Must run straight after g.parse, because the next parse call replaces g.parseTree.
		Interpreter babel = new Interpreter(g, g.parseTree, p.wb);
		theMove   	= babel.getMove();

		theMove.wb = p.wb;

		// unknown capture piece?
		if(theMove.capture && theMove.moveType == move.normalMove) // regular move
			theMove.capturedPiece = p.checkSquare(theMove.tox, theMove.toy);

		// The captured piece read from the target square lets the exact field comparison below
		// match a normal capture.
		return checkMoveOnPosition(theMove, p);
	}

	/**
	 * Counts the generated moves of m1.pc that agree with m1, treating a from coordinate of -1 as
	 * any value; for "Nbd2" fromx is 1 and fromy is -1, so any knight on the b file that reaches
	 * d2 matches.
	 */
	private static int checkMoveOnPosition(move m1, position p1)
	{
		move savedMove = new move(move.noMove, 0); // dummy move
		moveList list = new moveList(p1);

		// A piece with no generated moves cannot match anything.
		int num = list.findMovesForPiece(m1.pc);

		if(num == 0) // piece does not have any moves
			return invalidMove;

		int count = 0;

		for(int i = 0; i < num; i++)
		{
			move m = list.getMove(i);
			switch(m1.moveType)
			{
				case move.normalMove :  // regular move
				case move.enPassantCapture : // en passant
				{
					// Move types must agree, so text marked en passant never matches a normal
					// capture and the reverse.
					if(m1.moveType != m.moveType)
						break;

					if (m.tox == m1.tox && m.toy == m1.toy)
						if (m.capturedPiece == m1.capturedPiece)
							if (! (m.capture ^ m1.capture) )
								if (! (m.promo ^ m1.promo) )
									if (m.promoPiece == m1.promoPiece)
										if (m.pc == m1.pc)
											if(m1.fromx == -1 || m1.fromx == m.fromx)   // compare from if not w/c
												if(m1.fromy == -1 || m1.fromy == m.fromy) // compare from if not w/c
												{
													count++;
													savedMove = m;
												}
					break;
				}
				// Castling is matched on the move type alone; the interpreted coordinates are not
				// compared.
				case move.wCastleKingside : // castling
				case move.wCastleQueenside :
				case move.bCastleKingside :
				case move.bCastleQueenside :
				{
					if(m1.moveType == m.moveType)
					{
						savedMove = m;
						count++;
					}
					break;
				}
			}
		}

		// For example, two knights able to reach d2 with no origin given count 2 and give
		// ambiguousMove.
		if(count == 0)	return invalidMove;
		if(count > 1)		return ambiguousMove;
		// The generated move replaces the interpreted one, which supplies the full origin square.
		theMove = savedMove;
		return okay;
	}

	// move must be completely filled out, alg uses m.pc and m.capturedpiece fields
	// etc.  (i.e. this should only be called with moves that have passed checkMoveOnPosition
	// and with the current position)
	public static String toAlgebraic(move m, position p)
	{
		// A null or empty move prints as "...".
		if(m == null || m.moveType == move.noMove)
			return "...";
		// no checking to make sure this is a legal move

		if(m.moveType == move.wCastleKingside || m.moveType == move.bCastleKingside) // king side castle
			return "0-0";
		// Both colours use the same castling text, written with zeros.
		if(m.moveType == move.wCastleQueenside || m.moveType == move.bCastleQueenside) // queen side castle
			return "0-0-0";

		String fromSquare = toSquare(m.fromx, m.fromy);
		String temp;

		// A pawn capture is prefixed with its origin file, so a pawn on e4 taking on d5 gives
		// "exd5".
		if(m.pc == 1 || m.pc == -1) // pawn move
		{
			if(m.capture) // pawn capture
				temp = fromSquare.substring(0,1);
			else temp = "";
		}
		else // piece move
		{
			// The origin is blanked and the move checked; if ambiguous, the file alone is tried,
			// and rank is used only when the file still leaves two candidates. Rooks on a1 and a5
			// both going to a3 give "R1a3".
			temp = pieceSym(m.pc);
			int x1 = m.fromx;
			int y1 = m.fromy;

			m.fromx = -1;
			m.fromy = -1;

			if(p != null && checkMoveOnPosition(m, p) == ambiguousMove)
			{
				m.fromx = x1;
				if (checkMoveOnPosition(m, p) == ambiguousMove)
					temp = temp.concat(Interpreter.rank.substring(y1, y1+1));  // ambiguous must use rank
				else
					temp = temp.concat(Interpreter.file.substring(x1, x1+1));  // not ambiguous use file
			}
			// Restores the caller's origin square after the trial checks.
			m.fromx = x1;
			m.fromy = y1;
		}

		if(m.capture)	temp = temp.concat("x");

		temp = temp.concat(toSquare(m.tox,m.toy));

		if(m.promo)
			temp = temp.concat("=" + pieceSym(m.promoPiece));

		// Without a position, en passant and check marks are skipped.
		if(p != null)
		{
			// A white pawn capturing onto y 5 right after a black pawn moved from y 6 to y 4 on
			// the target file is marked "ep"; the next test is the same rule for black.
			if(m.pc == 1 && m.capture && m.toy == 5 &&
				 p.lastMove.pc == -1 && p.lastMove.fromy == 6 &&
						p.lastMove.toy == 4 && p.lastMove.fromx == m.tox)
							temp = temp.concat("ep");

		   if(m.pc == -1 && m.capture && m.toy == 2 &&
				 p.lastMove.pc == 1 && p.lastMove.fromy == 1 &&
				  		p.lastMove.toy == 3 && p.lastMove.fromx == m.tox)
					  		temp = temp.concat("ep");

			// check or checkmate?
			position tempPos = new position(p, m);

			// Appends "+" when the king of tempPos.wb, in the position built after m, is in check.
			if(tempPos.isKingInCheck(tempPos.wb))
				temp = temp.concat("+");

		}

		return temp;
	}

	private static String toSquare(int x, int y)
	{
		// Coordinates 4,3 give "e4".
		return Interpreter.file.substring(x,x+1).concat(Interpreter.rank.substring(y,y+1));
	}

	private static String pieceSym(int i)
	{
		// The sign is dropped, so both colours use the uppercase letters; pc 2 to 6 index "RNBQK"
		// at pc - 2, so 5 gives "Q".
		int pc = Math.abs(i);
		if(pc == 1) // pawn
			return (new String(""));
		else
			return Interpreter.pieces.substring(pc - 2, pc - 1);
	}

	private static String removeChars(String s, String chars)
	{
		String dummy = "";

		// Empty input or an empty set of characters returns s unchanged.
		if(chars.length() == 0 || s.length() == 0) return s;

		// Each character is kept only when it matches none of chars, so "Nf3+" becomes "Nf3".
		for(int i = 0; i < s.length(); i ++)
		{
			boolean flag = true;

			for(int j = 0; j < chars.length(); j++)
				if(s.substring(i, i + 1).compareTo(chars.substring(j, j + 1)) == 0)
					flag = false;

			if(flag)
				dummy = dummy.concat(s.substring(i, i + 1));
		}

		return dummy;
	}
}
