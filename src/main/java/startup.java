/*
 * Shows a borderless splash window holding an image, centered on the screen, and removes it again
 * when close() is called. The constructor builds the window on the Swing event thread with
 * invokeAndWait, so it returns only once the window is built and shown. close() relies on the
 * startWindow field the constructor sets, so it must be called after construction.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class startup {

    MediaTracker mt;
    Image theImage;
    ImageIcon startIcon;

    JWindow startWindow;

    public startup() throws Exception {

        // create the window and display the image until everything is ready...
        SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {      
                    startWindow   = new JWindow();

                    mt = new MediaTracker(startWindow);
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    try {
                        URL startUrl = getClass().getResource("/images/start1.gif");
                        theImage = toolkit.getImage(startUrl);
                        mt.addImage(theImage,0);
                        // Blocks until the image is loaded, so pack() sees its real size.
                        mt.waitForAll();
                        startIcon = new ImageIcon(theImage);
                        JLabel jl = new JLabel();
                        jl.setIcon(startIcon);
                        startWindow.getContentPane().add(jl,BorderLayout.CENTER);
                        startWindow.pack();
                        
                        //put the window in the middle
                        Dimension screenSize = 
                            Toolkit.getDefaultToolkit().getScreenSize();
                        Dimension wSize = startWindow.getSize();
                        // For example, a 1920-wide screen and a 400-wide window give x = (1920 -
                        // 400) / 2 = 760.
                        startWindow.setLocation((screenSize.width - wSize.width)/2,
                                            (screenSize.height - wSize.height)/2);
    					// now, show the window
                        startWindow.setVisible(true);
                    } catch (Exception e) {
                        // The window already exists when this runs, so close() can still dispose
                        // it.
                        System.out.println("Exception in startup window " + e);
                    }
                }
            });
    }

    public void close() {
        // Queues the disposal on the event thread, so close() returns at once.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    startWindow.dispose();
                }
            });
    }

}
