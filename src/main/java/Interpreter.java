/**
 * Turns a parse tree into a move; wb 0 builds a white move, 1 a black one, and black piece codes
 * are negated.
 */
public class Interpreter
{
	private Grammar cfg;
	private move m;
	private gnode tree;
	private int wb;
	// temp, used for leaf node actions
	private int temprank;
	private int tempfile;

	// strings used to convert chars to integers
	public static final String file = "abcdefgh";
	public static final String rank = "12345678";
	public static final String pieces = "RNBQKrnbqk";

	public Interpreter(Grammar cfg, gnode tree, int wb)
	{
		this.cfg = cfg;
		this.tree = tree;
		this.wb = wb;
		m = new move(move.noMove, wb);

		initXY();

		DFS(tree);
	}

	public move getMove() {return m;}

	// depth first search on grammar, actions as we move back up tree
	private void DFS(gnode g)
	{
		// recurse first
		for(int i = 0; i < g.children.size(); i++)
			DFS((gnode) g.children.elementAt(i));

		// avoid executing action associated with root (it doesnt exist)
		if (g != tree)
			nodeAction(g);
	}

	private void initXY()
	{
		// -1 means not given; the move checker accepts any origin coordinate left at -1.
		temprank = -1;
		tempfile = -1;
	}

	// move types: 1 regular, 10/12 white/black king side castle,
	// 11/13 white/black queen side castle, 21 en passant
	// wb: 0 white, 1 black
	private void nodeAction(gnode g)
	{
		// A node's action comes from the rule that created it, so each rule's action fires once
		// per right-hand-side node, after that node's subtree. For example, a file letter is read
		// before the SETFROM above it.
		int action = cfg.rules[g.ruleNum].action;
		String symbol = g.symbol;

		switch(action)
		{
			case algebraic.NOACTION:
				break;

			case algebraic.SETPAWN:
				{
					m.moveType = move.normalMove;

					if(wb == 0)
						m.pc = 1;
					else // wb == 1
						m.pc = -1;
					break;
				}

			case algebraic.SETPIECEMOVE:
				{
					m.moveType = move.normalMove;
					break;
				}

			case algebraic.CASTLEKINGSIDE:
				{
					if(wb == 0)
					{
						m.pc = 6;
						m.moveType = move.wCastleKingside;
						m.fromx = 4;
						m.fromy = 0;
						m.tox = 6;
						m.toy = 0;
					}
					else // wb == black
					{
						m.pc = -6;
						m.moveType = move.bCastleKingside;
						m.fromx = 4;
						m.fromy = 7;
						m.tox = 6;
						m.toy = 7;
					}
					break;
				}

			case algebraic.CASTLEQUEENSIDE:
				{
					if(wb == 0)
					{
						m.pc = 6;
						m.moveType = move.wCastleQueenside;
						m.fromx = 4;
						m.fromy = 0;
						m.tox = 2;
						m.toy = 0;
					}
					else // wb == black
					{
						m.pc = -6;
						m.moveType = move.bCastleQueenside;
						m.fromx = 4;
						m.fromy = 7;
						m.tox = 2;
						m.toy = 7;
					}
					break;
				}

			case algebraic.SETPIECE:
				{
					m.pc = getPiece(symbol);
					// set to - if this is a black move
					if (wb == 1) 	m.pc = -m.pc;
					break;
				}

			case algebraic.SETPROMOPIECE:
				{
					// Promotion rows have no $tosquare, so the destination comes from the file and
					// rank just read.
					m.tox = tempfile;
					m.toy = temprank;
					m.promo = true;
					m.promoPiece = getPiece(symbol);
					// set to - if this is a black move
					if (wb == 1) 	m.promoPiece = -m.promoPiece;
					break;
				}

			case algebraic.SETFROM:
				{
					m.fromx = tempfile;
					m.fromy = temprank;
					// Cleared so a lone origin file or rank cannot leak into the destination
					// square.
					initXY();
					break;
				}

			case algebraic.SETTO:
				{
					m.tox = tempfile;
					m.toy = temprank;
					break;
				}

			case algebraic.CAPTURE:
				{
					m.capture = true;
					break;
				}

			case algebraic.SETENPASSANT:
				{
					m.moveType = move.enPassantCapture;
					m.capture = true;

					if (wb == 0)
					{
						m.capturedPiece = -1;
						m.pc = 1;
					}
					else // wb == black
					{
						m.capturedPiece = 1;
						m.pc = -1;
					}

					break;
				}

			case algebraic.SETFILE:
				{
					tempfile = getFile(symbol);
					break;
				}

			case algebraic.SETRANK:
				{
					temprank = getRank(symbol);
					break;
				}

			case algebraic.SETPAWNCAPTURE:
				{
					m.capture = true;
					m.moveType = move.normalMove;

					if (wb == 0)
						m.pc = 1;
					else // wb == black
						m.pc = -1;

					break;
				}

			case algebraic.PAWNCAPTURES:
				{
					m.capture = true;
					m.moveType = move.normalMove;

					if (wb == 0)
						m.pc = 1;
					else // wb == black
						m.pc = -1;

					break;
				}

		}
	}

	/**
	 * Indexed like pieces: R,N,B,Q,K give 2 to 6 in either case, so colour comes from wb, not
	 * letter case.
	 */
	public static final int[] piecesNum = {2, 3, 4, 5, 6, 2, 3, 4, 5, 6};

	public static int getPiece(String p)
	{
		int temp = getIdx(p, pieces);
		return piecesNum[temp];
	}

	public static int getFile(String f)
	{
		return getIdx(f, file);
	}

	public static int getRank(String r)
	{
		return getIdx(r, rank);
	}

	private static int getIdx(String p, String choices)
	{
		for(int i = 0; i < choices.length(); i++)
		{
			if(choices.charAt(i) == p.charAt(0))	return i;
		}

		return -1;
	}
}
