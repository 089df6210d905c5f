/*
 * Builds a separate chessFrame for a fresh game on the event thread, outside the running program's
 * main loop. It checks the board's start position, the player labels, an image's width in
 * imageClass.ws and the version in the title, then disposes the frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The main window as chessClass builds it, under Xvfb. */
public class startTest {

	@Test
	public void theWindowShowsTheBoardInTheStartPosition() throws Exception {
		chessFrame[] f = new chessFrame[1];
		running.edt(() -> {
			game g = new game();
			// imageClass is built before the frame, and its images are then read through
			// imageClass.ws.
			new imageClass();
			f[0] = new chessFrame(g);
			f[0].pack();});
		position p = (position) running.field(f[0].db, "thePos");
		assertEquals("rnbqkbnr\npppppppp\n........\n........\n........\n........\nPPPPPPPP\nRNBQKBNR\nW1111\n",
				p.makePosition());
		assertEquals("Computer", f[0].topPlayer.getText());
		assertEquals("Human", f[0].bottomPlayer.getText());
		assertEquals(60, imageClass.ws[0].getWidth(null));
		assertTrue(f[0].getTitle().contains(chessClass.Version));
		running.edt(() -> f[0].dispose());
	}
}
