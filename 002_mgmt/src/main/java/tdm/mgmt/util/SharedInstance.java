/*
 * Holds process-wide static state: one frame, one locale and three menu slots, each filled by
 * setMenu and turned into a new menu item by getMenu. getLocale returns null until setLocale has
 * been called.
 */
package tdm.mgmt.util;

import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class SharedInstance {

    private static JMenu fileMenu;

    private static JFrame frame;

    private static Locale locale;

    /**
     * Length of the three parallel slot arrays; valid slot indices are the *_MENU_ITEM constants 0
     * to 2, and any other index throws.
     */
    private static final int NUMMENUITEMS = 3;

    private static String label[] = new String[NUMMENUITEMS];

    private static char mnemonic[] = new char[NUMMENUITEMS];
  
    private static ActionListener listener[] =
    new ActionListener[NUMMENUITEMS];

    public static final int APPLICATIONS_MENU_ITEM = 0;

    public static final int CLOSE_MENU_ITEM = 1;

    public static final int EXIT_MENU_ITEM = 2;

    public static final JFrame getFrame() {
	return (frame);
    }

    public static final void setFrame(JFrame f) {
	frame = f;
    }

    public static final Locale getLocale() {
	return (locale);
    }

    public static final void setLocale(Locale l) {
	locale = l;
    }

    public static final void setMenu(int item, String name, 
				     ActionListener l) {
	label[item] = name;
	listener[item] = l;
    }

    public static final void setMenu(int item, String name, char mnem, 
				     ActionListener l) {
	label[item] = name;
	listener[item] = l;
	mnemonic[item] = mnem;
    }

    /**
     * Each call builds a separate item whose action command is the slot number as text, e.g. "2"
     * for EXIT_MENU_ITEM.
     */
    public static final JMenuItem getMenu(int item) {
	JMenuItem m = new JMenuItem(label[item]);
	m.setActionCommand("" + item);
	m.addActionListener(listener[item]);
	m.setMnemonic(mnemonic[item]);
	return (m);
    }
}
