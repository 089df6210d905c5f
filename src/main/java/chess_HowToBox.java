/*
 * Shows a fixed block of usage help in a non-modal dialog owned by the given frame, with a
 * read-only, vertically scrolling text area on the left and a single OK button on the right. The
 * constructor builds the components through jbInit and then packs the window to their preferred
 * sizes. The OK button and the window's close box both go through cancel, which disposes the
 * dialog.
 */
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Acts as its own ActionListener, so clicks on the OK button arrive in actionPerformed below.
 */
public class chess_HowToBox extends JDialog implements ActionListener
{
	JTextArea textArea1 = new JTextArea();
	JButton button1 = new JButton("OK");
	/**
	 * Holds only the OK button, stacked vertically between two glue fillers; the panel sits in the
	 * EAST region of the content pane.
	 */
	JPanel buttonPanel = new JPanel();
	
	public chess_HowToBox(Frame parent)
	{
		super(parent);
		// Turns on window-event delivery so processWindowEvent sees the closing event even though
		// no WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// A failure while building the components is only printed; pack still runs, so the dialog
		// can appear partly built.
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		pack();
	}
	
	private void jbInit() throws Exception
	{
		this.setTitle("How To");
		this.setResizable(false);
		
		// Minimum, preferred and maximum are all 40x40, so BoxLayout keeps the button at exactly
		// that size instead of stretching it to the panel's 60-pixel width.
		Dimension d1 = new Dimension(40, 40);
		button1.setMinimumSize(d1);
		button1.setPreferredSize(d1);
		button1.setMaximumSize(d1);
		button1.setMargin(new Insets(5, 5, 5, 5));
		button1.setBorder(BorderFactory.createRaisedBevelBorder());
		button1.setFont(new java.awt.Font("Arial", 1, 12));
		// 0.5 centres the button horizontally within the Y_AXIS box.
		button1.setAlignmentX(0.5f);
		button1.addActionListener(this);
		
		buttonPanel.setMinimumSize(new Dimension(60, 60));
		buttonPanel.setPreferredSize(new Dimension(60, 60));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		// Glue above and below splits the spare height equally, which centres the button
		// vertically.
		buttonPanel.add(Box.createVerticalGlue());
		buttonPanel.add(button1);
		buttonPanel.add(Box.createVerticalGlue());
		
		textArea1.setFont(new java.awt.Font("Courier New", 0, 14));
		// The vertical bar is always shown and the horizontal one never is; the text area does not
		// wrap, so each line of the help text is broken by an explicit \n.
		final JScrollPane directionsTextArea =
				new JScrollPane(textArea1, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Two-space indent put in front of the help lines.
		String spaces = "  ";
		textArea1.setText(
				"\n" +
						spaces + " \n" +
						spaces + "To be updated:  uses standard algebraic format, move pieces with mouse, etc.\n" +
						"\n" +
						spaces + " \n" +
						spaces + "Moves are entered in algebraic format, for example:   e4,  Nf6,  Nxf6,\n" +
						spaces + "N(b1)d2, N(b1)xd2,  exf5,  dxc6ep,  e8(Q).  Hitting the <return> key is\n" +
						spaces + "equivalent to clicking on the enter button. \n" +
						spaces + " \n" +
						spaces + "The program starts up in play mode, waiting for the human player to move.\n" +
						spaces + "The players may be changed at any time during the game.  The stop button on\n" +
						spaces + "the tape deck panel puts the program into idle mode, where it will respond\n" +
						spaces + "to move input (for either player) or commands to step backward or forward\n" +
						spaces + "though the game.  Entering a move will truncate the game to that point.\n" +
						spaces + "If the game's last position is being displayed, then hitting the play\n" +
						spaces + "button will resume play.  To resume from an earlier point, use the game\n" +
						spaces + "menu command \"resume game\". \n" +
						spaces + "  \n" +
						spaces + "Games and positions can be saved or loaded to/from text files.  A saved\n" +
						spaces + "position looks like this: \n" +
						spaces + " \n" +
						spaces + "r...k... \n" +
						spaces + ".....pp. \n" +
						spaces + "p....... \n" +
						spaces + "........ \n" +
						spaces + "........ \n" +
						spaces + "........ \n" +
						spaces + "P..P.... \n" +
						spaces + "...K.BNR \n" +
						spaces + "B0001 \n" +
						spaces + " \n" +
						spaces + "The last line indicates that it is black's move, that white has forfeited\n" +
						spaces + "his right to castle kingside and queenside, and that black may still castle\n" +
						spaces + "queenside.  The first move after loading a position cannot be an en-passant\n" +
						spaces + "capture.    \n" +
						spaces + " \n" +
						spaces + "Hopefully the rest of the game's operation will be obvious. \n" +
						spaces + " \n" +
						spaces + " \n" +
						spaces + " \n");
		textArea1.setEditable(false);
		// Moving the caret back to 0 after setText keeps the scroll pane showing the first line
		// when the dialog opens.
		textArea1.setCaretPosition(0);
		
		// Fixed 650x400 viewport; with setResizable(false) and pack this fixes the dialog's
		// overall size.
		final Dimension d = new Dimension(650, 400);
		directionsTextArea.setMinimumSize(d);
		directionsTextArea.setPreferredSize(d);
		directionsTextArea.setBorder(BorderFactory.createLoweredBevelBorder());
		
		final JPanel contentPane = (JPanel) this.getContentPane();
		// A JDialog content pane uses BorderLayout, so WEST and EAST place the text to the left of
		// the button column.
		contentPane.add(directionsTextArea, BorderLayout.WEST);
		contentPane.add(buttonPanel, BorderLayout.EAST);
		
	}
	
	protected void processWindowEvent(WindowEvent e)
	{
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			cancel();
		}
		// Passing the event on afterwards keeps the default closing handling and any listeners
		// working.
		super.processWindowEvent(e);
	}
	
	void cancel()
	{
		dispose();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Only button1 registers this listener; the source check guards against any other source.
		if (e.getSource() == button1)
		{
			cancel();
		}
	}
	
}
