import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * SPASelectionPane is a JPanel containing
 * a label and a combo of SPAs obtained from SNetMan. It gets built with
 * a label (by default "SPA") and a combo to choose the SPA.
 */
public class SPASelectionPane extends SNetManPane
{
	/**
	 * Both constraints are shared by every instance. They place items in row 0, left to right in
	 * the order they are added.
	 */
	private static GridBagConstraints ourComboLabelConstraints, ourComboConstraints;
	private static int ourRemovedSPA = -1;
	private JComboBox mySPACombo;
	private JLabel mySPAComboLabel;
	private Font myFont;
	
	static {
		ourComboLabelConstraints = new GridBagConstraints();
		ourComboLabelConstraints.insets = ourMargins;
		ourComboLabelConstraints.gridx = GridBagConstraints.RELATIVE;
		ourComboLabelConstraints.gridy = 0;
		ourComboLabelConstraints.gridwidth = 1;
		ourComboLabelConstraints.gridheight = 1;
		// The label takes all extra width and right-aligns its text, which keeps the combo at its
		// natural size on the right.
		ourComboLabelConstraints.weightx = 1.0;
		ourComboLabelConstraints.weighty = 1.0;
		ourComboLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		ourComboConstraints = new GridBagConstraints();
		ourComboConstraints.insets = ourMargins;
		ourComboConstraints.gridx = GridBagConstraints.RELATIVE;
		ourComboConstraints.gridy = 0;
		ourComboConstraints.gridwidth = 1;
		ourComboConstraints.gridheight = 1;
		ourComboConstraints.weightx = 0.0;
		ourComboConstraints.weighty = 1.0;
		ourComboConstraints.fill = GridBagConstraints.NONE;
	}

	public SPASelectionPane(String view, ResourceBundle viewI18NBundle, String comboLabel) {
		super(view, viewI18NBundle);
		// The label must be created first because it sets myFont, which the combo also uses.
		createSPAComboLabel(comboLabel);
		createSPACombo();
	}


	//Create the label for the combo and set the font in the combo label
	public void createSPAComboLabel(String comboLabel) {
		if (comboLabel == null)
			comboLabel = "SPA";
		mySPAComboLabel = new JLabel(comboLabel, SwingConstants.RIGHT);
		Font oldFont = mySPAComboLabel.getFont();
		// This is a bold copy of the label's default font with the same name and size.
		myFont =
			new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());
		mySPAComboLabel.setFont(myFont);
		add(mySPAComboLabel, ourComboLabelConstraints);
	}

	//Create the SPA combo and set its font
	private void createSPACombo() {
		// The combo shares SNetMan's list model, so its selection is the one getSelectedSPA reads.
		mySPACombo = new JComboBox(SNetMan.getSPAListModel());
		mySPACombo.setFont(myFont);
		mySPACombo.setBackground(myBgndColor);
		mySPACombo.setBorder(BorderFactory.createEtchedBorder());
		add(mySPACombo, ourComboConstraints);
	}
	
	
	// Returns the currently selected SPAInfo
	public SPAInfo getSelectedSPA() {
		// An empty list returns null before the selection is read.
		if (SNetMan.getSPAListModel().getSize() == 0)
			return null;
		else
			return (SPAInfo) SNetMan.getSPAListModel().getSelectedItem();
	}

	// Returns the ID of the currently selected SPA, or 0 if none is selected
	public int getSelectedSPAId() {
		SPAInfo spaInfo = getSelectedSPA();
		if (spaInfo == null)
			return 0;
		else
			return spaInfo.getId();
	}

	//Returns the SPA combo 
	public JComboBox getCombo() {
		return mySPACombo;
	}


}
