/*
 * Builds a menu bar of three menus. File holds the console's shared Applications, Close and Exit
 * items, Actions has one item that calls popUp on the given PollPeriodsDialog, and Help opens the
 * ncmswin help topic. Each label comes from the snetman properties with an English fallback.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import tdm.mgmt.util.NCMSApp;
import tdm.mgmt.util.NCMSProperties;
import tdm.mgmt.util.SharedInstance;

/**
 * SNetMan's menu bar: File with the console's shared items, Actions with Set Update Periods...
 * (the poll periods dialog) and Help on NCMS.
 */
public class SNetManMenuBar extends JMenuBar
{
	/**
	 * The dialog is final so that the anonymous listener can hold it.
	 */
	public SNetManMenuBar(final PollPeriodsDialog pollPeriodsDialog)
	{
		NCMSProperties labels = new NCMSProperties("snetman");

		JMenu fileMenu = new JMenu(labels.getResource("snetman.menu.file.text", "File"));
		// A Swing item has one parent, so adding a shared item here moves it out of any menu that
		// held it before.
		fileMenu.add(SharedInstance.getMenu(SharedInstance.APPLICATIONS_MENU_ITEM));
		fileMenu.add(SharedInstance.getMenu(SharedInstance.CLOSE_MENU_ITEM));
		fileMenu.add(SharedInstance.getMenu(SharedInstance.EXIT_MENU_ITEM));
		add(fileMenu);

		JMenu actionMenu = new JMenu(labels.getResource("snetman.menu.action.text", "Actions"));
		JMenuItem periodsItem = new JMenuItem(
			labels.getResource("snetman.menu.action.periods.text", "Set Update Periods..."));
		periodsItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				pollPeriodsDialog.popUp();
			}
		});
		actionMenu.add(periodsItem);
		add(actionMenu);

		JMenu helpMenu = new JMenu(labels.getResource("snetman.menu.help.text", "Help"));
		JMenuItem helpItem = new JMenuItem(labels.getResource("snetman.menu.help.ncms.text", "on NCMS"));
		helpItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				NCMSApp.showHelp("ncmswin");
			}
		});
		helpMenu.add(helpItem);
		add(helpMenu);
	}
}
