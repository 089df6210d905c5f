/*
 * Tests the move parser against games built from the start position or from position text. play
 * feeds each token through parse and makeMove, and fails on the first token that is not okay. from
 * builds a game from slash-separated rows. board returns the position text for comparison.
 * Together they check the score pad, captures, ambiguity, error codes, castling, en passant and
 * promotion.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Typed moves as the program reads them: algebraic.parse on the game's position, then makeMove. */
public class algebraicTest {

	/** plays the moves, failing on the first that does not parse to a legal move */
	static game play(game g, String moves) {
		for (String s : moves.split(" ")) {
			// The token is the assertion message, so a failure names the move that did not parse.
			assertEquals(s, algebraic.okay, algebraic.parse(s, g.getCurrentPos()));
			// getMove returns the move of the last parse, so it is read before the next token is
			// parsed.
			g.makeMove(algebraic.getMove());
		}
		return g;
	}

	/** a game from a position in the 9-line text of Load Position, rows split by "/" */
	static game from(String rows) {
		position p = new position();
		// Empty entries between slashes are rows that setPos takes as empty, as the castling
		// positions below rely on.
		assertTrue(p.setPos(rows.split("/")));
		return new game(p);
	}

	static String board(game g) { return g.getCurrentPos().makePosition(); }

	@Test
	public void aTypedMoveIsPlayedAndWrittenOnTheScorePad() {
		game g = play(new game(), "e4 e5 Nf3");
		assertEquals("    1.   e4       e5\n    2.   Nf3\n", g.makeScore());
		// Eight rows, rank 8 first, with White in capitals and dots for empty squares. The last
		// line holds the side to move and four castling flags.
		assertEquals("rnbqkbnr\npppp.ppp\n........\n....p...\n....P...\n.....N..\nPPPP.PPP\nRNBQKB.R\nB1111\n",
				board(g));
	}

	@Test
	public void piecesMoveAndCaptureAsTyped() {
		game g = play(new game(), "e4 d5 exd5 Nf6 Nc3 Nxd5 Nxd5 Qxd5");
		assertEquals("    1.   e4       d5\n    2.   exd5     Nf6\n    3.   Nc3      Nxd5\n"
				+ "    4.   Nxd5     Qxd5\n    5. \n", g.makeScore());
		// getSquare takes file then rank from zero, so (3, 4) is d5, where the black queen, -5,
		// made the last capture.
		assertEquals(-5, g.getCurrentPos().getSquare(3, 4));
	}

	@Test
	public void anAmbiguousMoveIsRefusedUntilItsSquareIsGiven() {
		game g = play(new game(), "d4 d5 Nf3 Nf6");
		// After these moves the knights on b1 and f3 can both reach d2.
		assertEquals(algebraic.ambiguousMove, algebraic.parse("Nd2", g.getCurrentPos()));
		assertEquals(algebraic.okay, algebraic.parse("N(b1)d2", g.getCurrentPos()));
		// fromx 1 is the b file.
		assertEquals(1, algebraic.getMove().fromx);
		play(g, "Nfd2");
		assertTrue(g.makeScore().endsWith("    3.   Nfd2\n"));
	}

	@Test
	public void syntaxErrorsAndIllegalMovesGetTheirCodes() {
		position p = new game().getCurrentPos();
		assertEquals(algebraic.syntaxError, algebraic.parse("hello", p));
		assertEquals(algebraic.syntaxError, algebraic.parse("Nz9", p));
		assertEquals(algebraic.invalidMove, algebraic.parse("e5", p));
		assertEquals(algebraic.invalidMove, algebraic.parse("Ke2", p));
	}

	@Test
	public void bothSidesCastleOnBothWings() {
		String start = "r...k..r///////R...K..R/W1111";
		game g = play(from(start), "0-0 O-O-O");
		assertEquals("..kr...r", board(g).substring(0, 8));
		// Each row is eight characters plus a newline, so rank 1 starts at 63.
		assertEquals("R....RK.", board(g).substring(63, 71));
		g = play(from(start), "0-0-0 o-o");
		assertEquals("r....rk.", board(g).substring(0, 8));
		assertEquals("..KR...R", board(g).substring(63, 71));
		// Once both sides have castled, all four flags are 0.
		assertTrue(board(g).endsWith("W0000\n"));
		// In W0011, White's two flags are 0, as the Ke2 position in menuTest shows. So White may
		// not castle, although king and rook stand on their home squares.
		assertEquals(algebraic.invalidMove, algebraic.parse("0-0", from("....k///////R...K..R/W0011").getCurrentPos()));
	}

	@Test
	public void enPassantTakesOnlyThePawnThatJustPassed() {
		game g = play(new game(), "d4 c5 d5 e5");
		// c5 was played a move earlier, so it cannot be taken en passant; only e5 has just passed.
		assertEquals(algebraic.invalidMove, algebraic.parse("dxc6ep", g.getCurrentPos()));
		play(g, "dxe6ep");
		assertEquals(move.enPassantCapture, algebraic.getMove().moveType);
		// e5 is emptied: the pawn taken stands beside the landing square e6, not on it.
		assertEquals(0, g.getCurrentPos().getSquare(4, 4));
		assertEquals(1, g.getCurrentPos().getSquare(4, 5));
		assertTrue(g.makeScore().contains("dxe6ep"));
	}

	@Test
	public void aPawnPromotesToThePieceNamed() {
		// A white pawn on f7, a black rook on g8 and the kings on a8 and e1, with White to move.
		String white = "k.....r/.....P//////....K/W0000";
		assertEquals(5, play(from(white), "f8=Q").getCurrentPos().getSquare(5, 7));
		assertEquals(3, play(from(white), "f8(N)").getCurrentPos().getSquare(5, 7));
		// =Q, (N) and a bare letter all name the promotion piece.
		assertEquals(4, play(from(white), "f8B").getCurrentPos().getSquare(5, 7));
		game g = play(from(white), "fxg8=R");
		assertEquals(2, g.getCurrentPos().getSquare(6, 7));
		assertEquals(0, g.getCurrentPos().getSquare(5, 6));
		assertEquals(-5, play(from("k//////....p/K/B0000"), "e1=Q").getCurrentPos().getSquare(4, 0));
		// Reaching the last rank without naming a piece is refused.
		assertEquals(algebraic.invalidMove, algebraic.parse("f8", from(white).getCurrentPos()));
	}
}
