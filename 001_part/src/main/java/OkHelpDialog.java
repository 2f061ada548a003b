import java.awt.Component;

import javax.swing.JOptionPane;

import tdm.mgmt.util.NCMSApp;

/**
 * A modal message dialog with OK and Help buttons, shown by the constructor itself. OK closes it;
 * Help closes it and opens the help topic.
 */
public class OkHelpDialog
{
	/**
	 * @param  parent       the dialog's parent, or null
	 * @param  title        the dialog's title
	 * @param  messages     the message lines; trailing ones may be null
	 * @param  messageType  a JOptionPane message type, e.g. JOptionPane.WARNING_MESSAGE
	 * @param  helpId       the help topic that Help opens
	 */
	public OkHelpDialog(Component parent, String title, String[] messages,
		int messageType, String helpId)
	{
		Object[] options = { "OK", "Help" };
		int choice = JOptionPane.showOptionDialog(parent, messages, title,
			JOptionPane.DEFAULT_OPTION, messageType, null, options, options[0]);
		if (choice == 1)
		{
			NCMSApp.showHelp(helpId);
		}
	}
}
