/*
 * Loads every picture the GUI uses into static fields, so other code reads them through the class
 * rather than through an instance. The constructor fetches a set of single icons and the small
 * piece images, then calls getPieces six times to fill one slot of each per-piece array. Every
 * image is registered with one MediaTracker under ID 0, and the constructor then waits for all of
 * them at once. Because the fields are static, each new imageClass overwrites them. An exception
 * anywhere in the load is caught and printed, leaving any field not yet reached null.
 */
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class imageClass {
	
	/**
	 * Static, so every image is shared by the whole program once any imageClass has been
	 * constructed.
	 */
	static ImageIcon cool, checkmateSmiley, GT, buzz, oops, duke, javaLogo;
	static Image lilbrd;
	static Image bk32, bq32, br32, bb32, bn32, bp32;
	static Image wk32, wq32, wr32, wb32, wn32, wp32;
	static Image no32, oh32;
	static ImageIcon stop, arrow, doubleArrow;
	static ImageIcon doubleBack, back, reverse, moveNow, resumeGame;
	/**
	 * Size of every per-set array below; the constructor fills slots 0 to 5 through getPieces, one
	 * call per slot.
	 */
	final static int numSets = 6;
	/**
	 * Each array holds one image per set, and the two-letter suffix matches the three-letter file
	 * prefix used in getPieces. For example, wp_w[2] is read from "/images/wpw3_60.gif".
	 */
	static Image[] wp_w = new Image[numSets];
	static Image[] wr_w = new Image[numSets];
	static Image[] wn_w = new Image[numSets];
	static Image[] wb_w = new Image[numSets];
	static Image[] wq_w = new Image[numSets];
	static Image[] wk_w = new Image[numSets];
	static Image[] wp_b = new Image[numSets];
	static Image[] wr_b = new Image[numSets];
	static Image[] wn_b = new Image[numSets];
	static Image[] wb_b = new Image[numSets];
	static Image[] wq_b = new Image[numSets];
	static Image[] wk_b = new Image[numSets];

	static Image[] bp_w = new Image[numSets];
	static Image[] br_w = new Image[numSets];
	static Image[] bn_w = new Image[numSets];
	static Image[] bb_w = new Image[numSets];
	static Image[] bq_w = new Image[numSets];
	static Image[] bk_w = new Image[numSets];
	static Image[] bp_b = new Image[numSets];
	static Image[] br_b = new Image[numSets];
	static Image[] bn_b = new Image[numSets];
	static Image[] bb_b = new Image[numSets];
	static Image[] bq_b = new Image[numSets];
	static Image[] bk_b = new Image[numSets];

	/**
	 * One image per set, like the piece arrays, but read from files with only the two-letter
	 * prefixes "ws" and "bs".
	 */
	static Image[] ws = new Image[numSets];
	static Image[] bs = new Image[numSets];
	/**
	 * Instance fields rather than locals because getPieces reuses them, so the constructor must
	 * set both before its first getPieces call.
	 */
	Toolkit toolkit;
	MediaTracker mt;
	public imageClass () {
		// MediaTracker needs a Component to construct, so a JPanel is created only for that
		// purpose and is otherwise unused.
		Component c = new JPanel();
		mt = new MediaTracker(c);
		toolkit = Toolkit.getDefaultToolkit();
		try{
			// A leading slash makes Class.getResource resolve the name from the classpath root
			// instead of this class's package.
			URL coolUrl = getClass().getResource("/images/cool1.GIF");
			// Toolkit.getImage returns at once and loads the pixels later, which is why each image
			// is handed to the tracker before anything waits on it.
			Image img = toolkit.getImage(coolUrl);
            cool = new ImageIcon(img);
            // Every image shares tracker ID 0, so the single waitForAll call at the end covers all
            // of them together.
            mt.addImage(img,0);
			
			URL checkmateUrl = getClass().getResource("/images/lost.png");
			Image img1 = toolkit.getImage(checkmateUrl);
            checkmateSmiley = new ImageIcon(img1);
            mt.addImage(img1,0);
            
			URL buzzUrl = getClass().getResource("/images/buzz.gif");
			Image img2 = toolkit.getImage(buzzUrl);
            buzz = new ImageIcon(img2);
            mt.addImage(img2,0);
            
			URL gtUrl = getClass().getResource("/images/GT1.gif");
			Image img3 = toolkit.getImage(gtUrl);
            GT = new ImageIcon(img3);
            mt.addImage(img3,0);

			URL jUrl = getClass().getResource("/images/java.gif");
			Image img4 = toolkit.getImage(jUrl);
            javaLogo = new ImageIcon(img4);
            mt.addImage(img4,0);
            
			URL oopsUrl = getClass().getResource("/images/oops1.GIF");
			Image img5 = toolkit.getImage(oopsUrl);
            oops = new ImageIcon(img5);
            mt.addImage(img5,0);
            
			URL dukeUrl = getClass().getResource("/images/duke1.gif");
			Image img7 = toolkit.getImage(dukeUrl);
            duke = new ImageIcon(img7);
            mt.addImage(img7,0);
            
			URL lbUrl = getClass().getResource("/images/littleboard.JPG");
            // Kept as a plain Image rather than wrapped in an ImageIcon, unlike the icons above
            // it, but it is still tracked in the same way.
            lilbrd = toolkit.getImage(lbUrl);
            mt.addImage(lilbrd,0);

			URL stopUrl = getClass().getResource("/images/stop_black1.GIF");
			Image img8 = toolkit.getImage(stopUrl);
            stop = new ImageIcon(img8);
            mt.addImage(img8,0);
            
			URL playUrl = getClass().getResource("/images/arrow1.GIF");
			Image img9 = toolkit.getImage(playUrl);
            arrow = new ImageIcon(img9);
            mt.addImage(img9,0);
            
			URL daUrl = getClass().getResource("/images/doublearrow1.GIF");
			Image img10 = toolkit.getImage(daUrl);
            doubleArrow = new ImageIcon(img10);
            mt.addImage(img10,0);
            
			URL dbUrl = getClass().getResource("/images/doubleback1.GIF");
			Image img11 = toolkit.getImage(dbUrl);
            doubleBack = new ImageIcon(img11);
            mt.addImage(img11,0);

			URL backUrl = getClass().getResource("/images/back1.GIF");
			Image img12 = toolkit.getImage(backUrl);
            back = new ImageIcon(img12);
            mt.addImage(img12,0);
            
			URL reverseUrl = getClass().getResource("/images/reverse.png");
			Image reverse2 = toolkit.getImage(reverseUrl);
            reverse = new ImageIcon(reverse2);
            mt.addImage(reverse2,0);
            
			URL moveNowUrl = getClass().getResource("/images/movenow.PNG");
			Image moveNow2 = toolkit.getImage(moveNowUrl);
            moveNow = new ImageIcon(moveNow2);
            mt.addImage(moveNow2,0);
            
			URL resumeUrl = getClass().getResource("/images/resumegame.png");
			Image resume = toolkit.getImage(resumeUrl);
            resumeGame = new ImageIcon(resume);
            mt.addImage(resume,0);

            // All six URLs are resolved first and the images fetched afterwards. The order does
            // not matter, because nothing completes until the tracker waits.
            URL _bk32 = getClass().getResource("/images/bk32.gif");
            URL _bq32 = getClass().getResource("/images/bq32.gif");
            URL _br32 = getClass().getResource("/images/br32.gif");
            URL _bb32 = getClass().getResource("/images/bb32.gif");
            URL _bn32 = getClass().getResource("/images/bn32.gif");
            URL _bp32 = getClass().getResource("/images/bp32.gif");

            bk32 = toolkit.getImage(_bk32);
            bq32 = toolkit.getImage(_bq32);
            br32 = toolkit.getImage(_br32);
            bb32 = toolkit.getImage(_bb32);
            bn32 = toolkit.getImage(_bn32);
            bp32 = toolkit.getImage(_bp32);

			// The same tracker ID 0 is used here, so these images join the one wait at the end of
			// the constructor.
			mt.addImage(bk32,0);
			mt.addImage(bq32,0);
			mt.addImage(br32,0);
			mt.addImage(bb32,0);
			mt.addImage(bn32,0);
			mt.addImage(bp32,0);


            URL _wk32 = getClass().getResource("/images/wk32.gif");
            URL _wq32 = getClass().getResource("/images/wq32.gif");
            URL _wr32 = getClass().getResource("/images/wr32.gif");
            URL _wb32 = getClass().getResource("/images/wb32.gif");
            URL _wn32 = getClass().getResource("/images/wn32.gif");
            URL _wp32 = getClass().getResource("/images/wp32.gif");

            wk32 = toolkit.getImage(_wk32);
            wq32 = toolkit.getImage(_wq32);
            wr32 = toolkit.getImage(_wr32);
            wb32 = toolkit.getImage(_wb32);
            wn32 = toolkit.getImage(_wn32);
            wp32 = toolkit.getImage(_wp32);

			mt.addImage(wk32,0);
			mt.addImage(wq32,0);
			mt.addImage(wr32,0);
			mt.addImage(wb32,0);
			mt.addImage(wn32,0);
			mt.addImage(wp32,0);

            // The second image is read from "openhand.gif", although its field is named oh32.
            URL _no32 = getClass().getResource("/images/no32.gif");
			URL _oh32 = getClass().getResource("/images/openhand.gif");
			no32 = toolkit.getImage(_no32);
			oh32 = toolkit.getImage(_oh32);

			mt.addImage(no32,0);
			mt.addImage(oh32,0);
			
			// The file suffix is the set number plus one, followed by "_60" and an extension. Sets
			// 3 and 5 use .png while the rest use .gif, so getPieces(3, ...) reads
			// "/images/wpw4_60.png" into wp_w[3].
			getPieces(0, "/images/", "1_60.gif");
			getPieces(1, "/images/", "2_60.gif");
			getPieces(2, "/images/", "3_60.gif");
			getPieces(3, "/images/", "4_60.png");
			getPieces(4, "/images/", "5_60.gif");
			getPieces(5, "/images/", "6_60.png");

			// Blocks for at most 10,000 ms. On timeout it returns without an exception, so some
			// images may still be loading afterwards; an interruption is caught by the handler
			// below.
			mt.waitForAll(10000);
	
	
		}
        catch(Exception imgLoadException){System.out.println("Exception loading board images: " + imgLoadException);}
	} // end constructor
	
	/**
	 * Builds each name as path, then a two-letter piece code, then a one-letter suffix, then
	 * fileExt, and stores the image in slot index of the matching array. The index must lie from 0
	 * to numSets minus 1; otherwise the array store throws, and the constructor's catch only
	 * prints the error.
	 */
	private void getPieces(int index, String path, String fileExt) {
			wp_w[index] = toolkit.getImage(getClass().getResource(path + "wpw" + fileExt));
			mt.addImage(wp_w[index],0);
			wr_w[index] = toolkit.getImage(getClass().getResource(path + "wrw" + fileExt));
			mt.addImage(wr_w[index],0);
			wn_w[index] = toolkit.getImage(getClass().getResource(path + "wnw" + fileExt));
			mt.addImage(wn_w[index],0);
			wb_w[index] = toolkit.getImage(getClass().getResource(path + "wbw" + fileExt));
			mt.addImage(wb_w[index],0);
			wq_w[index] = toolkit.getImage(getClass().getResource(path + "wqw" + fileExt));
			mt.addImage(wq_w[index],0);
			wk_w[index] = toolkit.getImage(getClass().getResource(path + "wkw" + fileExt));
			mt.addImage(wk_w[index],0);
			
			// This group uses the suffix "b" in both the file name and the array name, such as
			// "wpb" into wp_b, mirroring the "w" group above.
			wp_b[index] = toolkit.getImage(getClass().getResource(path + "wpb" + fileExt));
			mt.addImage(wp_b[index],0);
			wr_b[index] = toolkit.getImage(getClass().getResource(path + "wrb" + fileExt));
			mt.addImage(wr_b[index],0);
			wn_b[index] = toolkit.getImage(getClass().getResource(path + "wnb" + fileExt));
			mt.addImage(wn_b[index],0);
			wb_b[index] = toolkit.getImage(getClass().getResource(path + "wbb" + fileExt));
			mt.addImage(wb_b[index],0);
			wq_b[index] = toolkit.getImage(getClass().getResource(path + "wqb" + fileExt));
			mt.addImage(wq_b[index],0);
			wk_b[index] = toolkit.getImage(getClass().getResource(path + "wkb" + fileExt));
			mt.addImage(wk_b[index],0);			
			
			// Repeats the two white groups with the "b" piece prefix, giving four arrays per piece
			// type: wp_w, wp_b, bp_w and bp_b for pawns.
			bp_w[index] = toolkit.getImage(getClass().getResource(path + "bpw" + fileExt));
			mt.addImage(bp_w[index],0);
			br_w[index] = toolkit.getImage(getClass().getResource(path + "brw" + fileExt));
			mt.addImage(br_w[index],0);
			bn_w[index] = toolkit.getImage(getClass().getResource(path + "bnw" + fileExt));
			mt.addImage(bn_w[index],0);
			bb_w[index] = toolkit.getImage(getClass().getResource(path + "bbw" + fileExt));
			mt.addImage(bb_w[index],0);
			bq_w[index] = toolkit.getImage(getClass().getResource(path + "bqw" + fileExt));
			mt.addImage(bq_w[index],0);
			bk_w[index] = toolkit.getImage(getClass().getResource(path + "bkw" + fileExt));
			mt.addImage(bk_w[index],0);
			
			bp_b[index] = toolkit.getImage(getClass().getResource(path + "bpb" + fileExt));
			mt.addImage(bp_b[index],0);
			br_b[index] = toolkit.getImage(getClass().getResource(path + "brb" + fileExt));
			mt.addImage(br_b[index],0);
			bn_b[index] = toolkit.getImage(getClass().getResource(path + "bnb" + fileExt));
			mt.addImage(bn_b[index],0);
			bb_b[index] = toolkit.getImage(getClass().getResource(path + "bbb" + fileExt));
			mt.addImage(bb_b[index],0);
			bq_b[index] = toolkit.getImage(getClass().getResource(path + "bqb" + fileExt));
			mt.addImage(bq_b[index],0);
			bk_b[index] = toolkit.getImage(getClass().getResource(path + "bkb" + fileExt));
			mt.addImage(bk_b[index],0); 
			 
			// These two fall outside the piece pattern and have only a two-letter prefix. For set
			// 0 they read "/images/ws1_60.gif" and "/images/bs1_60.gif".
			ws[index] = toolkit.getImage(getClass().getResource(path + "ws" + fileExt));
			mt.addImage(ws[index],0);
			bs[index] = toolkit.getImage(getClass().getResource(path + "bs" + fileExt));
			mt.addImage(bs[index],0);
	}
} // end imageClass
