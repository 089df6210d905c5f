/*
 * Shows a small dialog built from the parent frame's title. The constructor turns on window events
 * and lays out an image, the name, the version and an OK button down a centred vertical box. It
 * then packs the dialog to the size of its contents. If laying out throws, the stack trace is
 * printed and the dialog is still packed. The OK button and the close box both lead to cancel,
 * which disposes the dialog.
 */
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About dialog: the program's icon, name and version above an OK button. Both OK and the close
 * box dispose it.
 */
public class chess_AboutBox extends JDialog implements ActionListener
{
	JLabel imageLabel = new JLabel(imageClass.GT);
	JLabel nameLabel = new JLabel();
	JLabel versionLabel = new JLabel();
	JButton button1 = new JButton("OK");
	JPanel textPanel = new JPanel();
	
	public chess_AboutBox(Frame parent)
	{
		super(parent);
		// Without this mask, processWindowEvent would not receive WINDOW_CLOSING unless a window
		// listener were registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			jbInit(parent.getTitle());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		pack();
	}
	
	private void jbInit(String title) throws Exception
	{
		// The frame's title holds the name followed by the version, which gets a line of its own.
		String name = title.replace(chessClass.Version, "").trim();
		this.setTitle("About " + name);
		this.setResizable(false);
		
		nameLabel.setText(name);
		nameLabel.setFont(new Font("Arial", Font.BOLD, 16));
		versionLabel.setText("Version " + chessClass.Version);
		versionLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		
		// Setting minimum, preferred and maximum to the same size keeps BoxLayout from stretching
		// the button across the panel's width.
		Dimension d1 = new Dimension(40, 40);
		button1.setMinimumSize(d1);
		button1.setPreferredSize(d1);
		button1.setMaximumSize(d1);
		button1.setMargin(new Insets(5, 5, 5, 5));
		button1.setBorder(BorderFactory.createRaisedBevelBorder());
		button1.setFont(new Font("Arial", Font.BOLD, 12));
		button1.addActionListener(this);
		
		// BoxLayout centres components only when they share an alignment, so all four are set to
		// 0.5, the middle of the panel.
		imageLabel.setAlignmentX(0.5f);
		nameLabel.setAlignmentX(0.5f);
		versionLabel.setAlignmentX(0.5f);
		button1.setAlignmentX(0.5f);
		textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
		textPanel.setBorder(BorderFactory.createEmptyBorder(15, 40, 15, 40));
		textPanel.add(imageLabel);
		textPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		textPanel.add(nameLabel);
		textPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		textPanel.add(versionLabel);
		textPanel.add(Box.createRigidArea(new Dimension(0, 15)));
		textPanel.add(button1);
		
		final JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.add(textPanel, BorderLayout.CENTER);
	}
	
	/**
	 * cancel disposes the dialog before the superclass handles the event.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			cancel();
		}
		super.processWindowEvent(e);
	}
	
	void cancel()
	{
		dispose();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Only button1 has this listener, but the source is checked anyway.
		if (e.getSource() == button1)
		{
			cancel();
		}
	}
}
