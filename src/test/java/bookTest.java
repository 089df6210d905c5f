/*
 * Checks the opening book both directly and through the running program. The first test asks the
 * book at points along its lines, runs each answer through toAlgebraic and parse, and plays it. It
 * also expects null off the book. The second test switches the book through the bookChoice buttons
 * and reads the search status bar to tell book replies from searched ones.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The opening book, as chessClass builds it and asks it in startMoveSearch. */
public class bookTest {

	@Test
	public void theBookAnswersItsPositionsWithLegalMovesAndNullOffTheBook() {
		book b = new book();
		// The empty string stands for the start position and is not played.
		for (String line : new String[] { "", "e4", "e4 c5 Nf3", "d4 Nf6 c4" }) {
			game g = line.isEmpty() ? new game() : algebraicTest.play(new game(), line);
			move m = b.checkPosition(g.getCurrentPos());
			assertNotNull(line, m);
			String typed = algebraic.toAlgebraic(m, g.getCurrentPos());
			// checkPosition picks at random, so runs may check different moves here.
			assertEquals(typed, algebraic.okay, algebraic.parse(typed, g.getCurrentPos()));
			assertTrue(g.makeMove(m));
		}
		assertNull(b.checkPosition(algebraicTest.play(new game(), "a4").getCurrentPos()));
		// Ke2 leaves every book line, so there is no entry.
		assertNull(b.checkPosition(algebraicTest.play(new game(), "e4 e5 Ke2").getCurrentPos()));
	}

	@Test
	public void withTheBookOnTheComputerAnswersFromItAndWithoutItSearches() throws Exception {
		chessFrame f = running.newGame(1);
		running.edt(() -> f.bookChoice.button1.doClick());
		// Turning the book on shows a dialog with this title, which is closed before play goes on.
		running.click("Opening Book Enabled", "OK");
		running.type("e4");
		running.waitFor(() -> running.score().contains("2."));
		assertTrue(f.searchStatusBar.getText().contains("book move = "));
		running.edt(() -> f.bookChoice.button2.doClick());
		running.type("a3");
		running.waitFor(() -> running.score().contains("3."));
		// "positions in" marks a searched reply, not a book one.
		assertTrue(f.searchStatusBar.getText().contains("positions in"));
		running.edt(() -> {
			f.bookChoice.setButtonSelected(1);
			f.playerChoice.setButtonSelected(2);
			f.menuFileNewGame.doClick();});
		// With players button 2 the computer plays White and opens the new game. The wait ends
		// when move 1 is shown and no move 2.
		running.waitFor(() -> !running.score().contains("2.") && running.score().contains("1.   "));
		assertTrue(f.searchStatusBar.getText().contains("book move = "));
	}
}
