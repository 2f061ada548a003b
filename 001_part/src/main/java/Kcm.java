/*
 * Edits the keepalive settings for one daemon or process tag through four Swing tabs. It stores
 * them as three files under HOMEBASE: a key=value kacfg_ file and the startup_ and init_ script
 * texts. The field daemontag is the shared state; null means nothing is open, and resettag sets it
 * and shows it on every tab. Open lists the tags found by DaemonNames and calls restoreall to fill
 * the widgets. Save, Save As, close, New, Open and exit reach saveall, which validates the input,
 * writes all three files and then runs the install command through doCommand.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import tdm.mgmt.util.NCMSApp;
import tdm.mgmt.util.NCMSProperties;
import tdm.mgmt.util.SharedInstance;

/**
 * Title:        kcm.java
 * Description:  Java GUI wrapper for the native kacfg scripts.
 */

public class Kcm extends NCMSApp {

    /**
     * Null whenever no tag is open, otherwise a non-empty trimmed tag. saveall refuses to run
     * while it is null. Close, New, Open and exit skip their save question while it is null, and
     * the tag labels then show NONE.
     */
    private String daemontag;  // The tag of the daemon to work with.

    /**
     * Special Kcm pane exception
     */

    static class BadValueException extends Exception {
	/**
	 * getindex throws this when a value read from a kacfg_ file matches no combo box item, and
	 * restoreall catches it to stop loading. The owner is the Kcm whose getindex raised it.
	 */
	private Kcm owner;

	BadValueException(Kcm owner) {
	    this.owner = owner;
	}
	BadValueException(Kcm owner, String s) {
	    super(s);
	    this.owner = owner;
	}
    }

    /**
     * Sends item events from the favored-node and user combo boxes to their handlers by comparing
     * the event source with the two fields. The constructor registers one instance on both boxes,
     * so those fields must not be replaced after registration.
     */
    class ItemAction implements ItemListener {
	
	public void itemStateChanged(ItemEvent event) {
	    Object object = event.getSource();
	    if (object == favorednodeJComboBox){
		favorednode_itemSelected(event);
	    } else if (object == userJComboBox){
		user_itemSelected(event);
	    }
	}
	
	public void actionPerformed(ActionEvent event) {
	}
    }

    /**
     * One listener for the action menu items, the help items, the two backup toggle buttons and
     * the browse button, chosen by comparing the event source with each field. Each help item
     * passes a fixed topic key to the inherited showHelp; the constructor sets the same keys as
     * their action commands.
     */
    class SymAction implements ActionListener {
	public void actionPerformed(java.awt.event.ActionEvent event) {
	  Object object = event.getSource();
	  if (object == saveItem){
	      saveItem_actionPerformed(event);
	  } else if (object == closeItem){
	      closeItem_actionPerformed(event);
	  } else if (object == deleteItem){
	      deleteItem_actionPerformed(event);
	  } else if (object == newItem){
	      newItem_actionPerformed(event);
	  } else if (object == saveAsItem){
	      saveAsItem_actionPerformed(event);
	  } else if (object == openItem){
	      openItem_actionPerformed(event);
	  } else if (object == helpNCMSitem){
	      showHelp("ncmswin");  
	  } else if (object == helpKcmItem){
	      showHelp("kcmMain"); 
	  } else if (object == helpMenuItem){
	      showHelp("kcmMenu"); 
	  } else if (object == helpNodeselItem){
	      showHelp("kcmNodesel");
	  } else if (object == helpRestartItem){
	      showHelp("kcmRestart");
	  } else if (object == helpStartupItem){
	      showHelp("kcmStartup");
	  } else if (object == helpInitItem){
	      showHelp("kcmInit");
	  } else if (object == backupnodeJToggleButton1){
	      backupnodeJToggleButton1_actionPerformed(event);
	  } else if (object == backupnodeJToggleButton2){
	      backupnodeJToggleButton2_actionPerformed(event);
	  } else if (object == browseJButton){
	      browseJButton_actionPerformed(event);
	  }
	}
    }
    
    /**
     * Collects the tags that have at least one kacfg_, startup_ or init_ file in HOMEBASE. The
     * list is built once in the constructor and never refreshed, so each caller builds a new
     * instance whenever it needs the current set.
     */
    class DaemonNames {
	private String[] names;
    
	public DaemonNames(){

	    String[] files = null;
	    File mydir = new File(HOMEBASE);
	    // File.list returns null when HOMEBASE is missing or not a readable directory.
	    // files.length then throws a NullPointerException, which each of the four callers catches
	    // and reports as a tool configuration error.
	    files = mydir.list();
	    
	    String tmp = null;
	    int numnames = 0;
	    String tmpnms[] = null;

	    // Sized for the worst case of one tag per directory entry, then cut to numnames after the
	    // loop.
	    names = new String[files.length];
	    for (int i = 0; i < files.length; i++){
		tmp = files[i];
		if ( (tmp.startsWith(KACFG_BNAME)) 
		     || (tmp.startsWith(INIT_BNAME)) 
		     || (tmp.startsWith(START_BNAME))){
		    int baseindx = -1;
		    // list gives bare file names, so lastIndexOf finds no separator and returns -1, and
		    // the increment makes the cut start at 0.
		    baseindx = tmp.lastIndexOf(File.separator);
		    baseindx++;  // Point past the seperator
		    String dname = tmp.substring(baseindx);
		    // The tag is everything after the first underscore, which with the default prefixes is
		    // the prefix's own trailing underscore. kacfg_my_app gives my_app, startup_my_app
		    // gives the same tag, and the duplicate check below keeps only one copy.
		    baseindx = dname.indexOf('_');
		    baseindx++;
		    dname = dname.substring(baseindx);
		    boolean allreadyin = false;
		    for (int j = 0; j < numnames; j++){
			if (names[j].equals(dname)){
			    allreadyin = true;
			    break;
			}
		    }
		    if (!allreadyin){
			names[numnames++] = dname;
		    }
		}
	    }

	    // Copies the filled part into an exactly sized array, so list() and length() report only
	    // the tags found.
	    tmpnms = new String[numnames];
	    for (int i = 0; i < numnames; i++){
		tmpnms[i] = names[i];
	    }
	    names = tmpnms;
	}

	/**
	 * Exact, case-sensitive comparison with the tags found; null never matches.
	 */
	public boolean ismember(String tryme){

	    if (tryme == null){
		return false;
	    }

	    for (int i = 0; i < names.length; i++){
		if ((names[i] != null) && (names[i].equals(tryme))) {
		    return true;
		}
	    }

	    return false;
	}
		    
	public String[] list(){
	    return names;
	}

	public int length(){
	    return names.length;
	}

    }

    /**
     * General Purpose internal class which builds a list of selectable
     * names from a colon separated file in the etc directory,
     * eg. passwd or group.
     */ 

    class PGNames {
	/**
	 * Growth step for the name and remainder arrays while the file is read.
	 */
	private final int MORENAMES = 256;

	/**
	 * Array capacity while the file is read; once the constructor finishes it is the entry count,
	 * and add() keeps it equal to the array length.
	 */
	private int nnames;
	private String[] names;
	/**
	 * Each entry's text after the first colon, kept at the same index as its name; encounter and
	 * getstuff search it.
	 */
	private String[] remainder;

	public PGNames(String fname){
	    this(fname, null, null);
	}
	    
	/**
	 * Reads ETC/fname and keeps, for each line of the form name:rest, the name and the rest. When
	 * uname is given, a line is kept only if its rest contains uname or gnum as a substring, or in
	 * every case when uname is the root user name. user_doit passes gnum as the group id wrapped
	 * in colons, so a group line matches either by its member list or by its id.
	 */
	public PGNames(String fname, String uname, String gnum){
	    
	    String[] tmpnms;
	    String[] tmprem;
	    int namecnt = 0;
	    
	    LineNumberReader file = null;
	    String line = null;
            String name = null;
	    String rest = null;
	    String ETC = kcmFinals.getResource("kcm.places.etc", "/etc");

	    try{
		FileReader fr = null;
		fr = new FileReader(ETC + File.separator + fname);
		file = new LineNumberReader(fr);
	    } catch (IOException e) {
		// When the file cannot be opened, names and remainder stay null and nnames stays 0. The
		// lookup methods test names for null, so the instance acts as an empty list, but list()
		// returns null.
		return;
	    }
	    
	    try{
		while(((line = file.readLine()) != null)){
		    int pos = -1;
		    pos = line.indexOf(':');
		    // Skips lines with no colon and lines whose name would be empty; comment lines are
		    // skipped next.
		    if (pos <= 0){
			continue;
		    }
		    if (line.charAt(0) == '#'){
			continue;
		    }
		    name = line.substring(0, pos);
		    rest = line.substring(pos+1);
		    if (uname != null){
			// Root is given every line. For other users matching is by substring: the line
			// staff:x:100:ann,bob is kept for user ann because its rest x:100:ann,bob contains
			// ann, and for any user whose gnum :100: appears in it.
			if (!ROOT.equals(uname) && 
			    (rest.indexOf(uname) < 0) && 
			    ((gnum == null) || (rest.indexOf(gnum) < 0))){
			    continue;
			}
		    }
		    // Grows by MORENAMES once only one free slot is left. On the first line names is null
		    // and nnames is 0, so 0 >= -1 triggers the first allocation of 256 and the copy loop
		    // runs zero times; the next growth comes when namecnt reaches 255.
		    if (namecnt >= (nnames -1)){
			tmpnms = names;
			tmprem = remainder;
			names = new String[nnames +MORENAMES];
			remainder = new String[nnames +MORENAMES];
			for(int i = 0; i < nnames; i++){
			    names[i] = tmpnms[i];
			    remainder[i] = tmprem[i];
			}
			nnames += MORENAMES;
		    }
		    names[namecnt] = name;
		    remainder[namecnt++] = rest;
		}
	    } catch (IOException e) {
	    }
	    try{
		file.close();
	    } catch (IOException e) {
	    }
	    
	    // From here on nnames is the entry count, and both arrays are cut to exactly that length.
	    nnames = namecnt;

	    tmpnms = new String[nnames];
	    tmprem = new String[nnames];
	    for(int i = 0; i < nnames; i++){
		tmpnms[i] = names[i];
		tmprem[i] = remainder[i];
	    }
	    names = tmpnms;
	    remainder = tmprem;
	}

	/**
	 * Appends a name with an empty remainder by copying into arrays one longer. It also works
	 * after a failed open, because nnames is then 0 and the old null arrays are never read.
	 */
	public void add(String entry){

	    String[] tmpnms = new String[nnames +1];
	    String[] tmprem = new String[nnames +1];

	    int i;
	    for( i = 0; i < nnames; i++){
		tmpnms[i] = names[i];
		tmprem[i] = remainder[i];
	    }
	    tmpnms[i] = entry;
	    tmprem[i] = "";
	    nnames++;
	    names = tmpnms;
	    remainder = tmprem;
	}

	public boolean ismember(String tryme){

	    if ((names == null) || (tryme == null)){
		return false;
	    }

	    for (int i = 0; i < nnames; i++){
		if ((names[i] != null) && (names[i].equals(tryme))) {
		    return true;
		}
	    }

	    return false;
	}
		    
	/**
	 * True when any entry's remainder contains tryme as a substring. user_doit uses it to learn
	 * whether the user's group id appears in any kept group line before it adds the bare id.
	 */
	public boolean encounter(String tryme){

	    if ((names == null) || (tryme == null)){
		return false;
	    }

	    for (int i = 0; i < nnames; i++){
		if ((remainder[i] != null) && (remainder[i].indexOf(tryme) >= 0)) {
		    return true;
		}
	    }

	    return false;
	}
		    
	/**
	 * Gives the remainder of the first entry named tryme, or null when no entry matches or the
	 * file was not read.
	 */
	public String getstuff(String tryme){

	    if ((names == null) || (tryme == null)){
		return null;
	    }

	    for (int i = 0; i < nnames; i++){
		if ((names[i] != null) && (names[i].equals(tryme))) {
		    return remainder[i];
		}
	    }

	    return null;
	}
		    
	public String[] list(){
	    return names;
	}

	public int length(){
	    return nnames;
	}
    }

    /**
     * Holds the cluster node count and the display names used by the favored and backup node
     * selectors.
     */
    class ClusterNodes {
	private String[] names;
	/**
	 * Node count. allbackups and saveall use it to bound node numbers; it is set once and not
	 * changed.
	 */
	public int NNodes;

	ClusterNodes() {
	    int val;

	    // Runs the cluster command and takes the first run of digits in its output as the node
	    // count. A negative result comes from any doCommand failure or from output with no digits;
	    // it shows a warning and falls back to the kcm.error.maxnodes value, 15 by default.
	    String cluster = kcmFinals.getResource("kcm.clustercommand", "/bin/cluster");
	    String args = kcmFinals.getResource("kcm.clusterargs", " -m ");
	    if( (val = doCommand(cluster, args, GETNUM)) < 0) {
		String wmessage = kcmLabels.getResource("kcm.error.clustercommand.text",
							"Error running the cluster command - Using default...");
		JOptionPane.showMessageDialog(tabbedpane, wmessage, KcmTitle, JOptionPane.WARNING_MESSAGE);
		val = Integer.parseInt(kcmFinals.getResource("kcm.error.maxnodes", "15"));
	    }
	    NNodes = val;
	    
	    names = new String[NNodes];
	    for (int i = 0; i < NNodes; i++) {
		// Index i gets the label Node followed by the 1-based number, so index 0 is Node 1.
		// saveall strips the Node text to recover that number, and restoreall rebuilds the label
		// the same way, so all three must keep the same format.
		names[i] = Node + " " + Integer.toString(i + 1);
	    }
	}

	public String[] list() {
	    return names;
	}
    }

    /**
     * Display texts, which can be translated.
     */
    private NCMSProperties kcmLabels = new NCMSProperties("kcm");
    /**
     * User preferences, read once when the fields are initialized.
     */
    private NCMSProperties kcmPrefs = new NCMSProperties("kcm_prefs");
    /**
     * Fixed values such as file names, paths, command names, limits and the exact words written to
     * and read from kacfg_ files.
     */
    private NCMSProperties kcmFinals = new NCMSProperties("kcm_final");

    ClusterNodes clusterNodes;
    PGNames passwd;

    /**
     * Chooses the backup node widget. True gives a free text field parsed by parsenums; false
     * gives a multi-select list with ALL and SELECTION toggle buttons. The layout is built from it
     * once, and later backup code checks it again, so it must not change after construction.
     */
    boolean simplebackups = "true".equals(kcmPrefs.getResource("kcm.simplebackups", "false"));
    /**
     * When false, Root Node Only is left out of the favored choices, and a Root Node value read
     * from a file is replaced by No Favored with a warning.
     */
    boolean allow_rootonly = "true".equals(kcmPrefs.getResource("kcm.allowrootonly", "true"));

    /**
     * Action codes for doCommand: wait for the exit status, or read a number from standard output.
     */
    public final static int WAITFOR = 0;
    public final static int GETNUM = 1;

    /**
     * Count of fixed favored choices ahead of the node names in the favored box, 2 or 3.
     * Subtracting it from the selected index gives the 0-based node index, which is negative for
     * the fixed choices.
     */
    private int favoredBoundry;
 
    /* ------------------------------- Member functions: ---------------------------------- */

    /**
     * General purpose function for doing Run-Time (command) system calls.
     *
     * Takes 3 arguments: A command to run (with path), a string of arguments, and an action
     * to take: WAITFOR (wait for command to finish), GETNUM (return a number from command output)
     */ 
    
    private int doCommand(String commandIn, String arguments, int action) {
	try{
	    if(arguments == null){
		arguments = ""; // Force an empty arg list if none passed in.
	    }
	    // Only absolute command paths are run. Anything else throws, and the catch below turns
	    // that into -1 like every other failure.
	    if( (commandIn == null) || !commandIn.startsWith(File.separator)){
		throw new IllegalArgumentException("commandIn=" + commandIn);
	    }
	    
	    Runtime myRun = Runtime.getRuntime();
	    // Runtime.exec(String) splits the line at whitespace, so the extra spaces do no harm, and
	    // an argument that contains spaces becomes several arguments.
	    Process proc = myRun.exec(commandIn + "  "+ arguments);
	    
	    // GETNUM reads standard output in 256-character chunks without waiting for the process to
	    // end. num stays -1 until the first digit, and the first non-digit after a digit ends the
	    // scan. Output such as members: 4 nodes returns 4; output with no digits returns -1;
	    // digits at the very end are returned after the loop.
	    if(action == GETNUM){
		int MAXCHARS = 256;
		int nc, n, i, num = -1;
		char [] buf = new char[MAXCHARS];
		char c;

		InputStream is = proc.getInputStream();
		if (is == null){
		   throw new IOException();	   
		}
		InputStreamReader isr = new InputStreamReader(is);
		if (isr == null){
		   throw new IOException();	   
		}
		while ((nc = isr.read(buf, 0, MAXCHARS)) > 0){
		    for (i = 0; i < nc; i++){
			c = buf[i];
			if (("0123456789".indexOf(c)) != -1){
			    if (num == -1) {
				num = 0;
			    }
			    if ((n = "0123456789".indexOf(c)) != -1){
				num = (num * 10) + n;
			    }
			} else if (num != -1){
			    return num;
			}
		    }
		}
		return num;
	    }
	    else if(action == WAITFOR){
		// The exit status is returned; saveall and deleteItem treat only 0 as success.
		proc.waitFor();
		return proc.exitValue();
	    }
	    else{
		throw new IllegalArgumentException("action=" + action);
	    }
	}
	catch (Exception e){
	    // Every exception, an interrupted wait included, becomes -1, which callers read as
	    // failure; the only other trace is this line on standard error.
	    System.err.println("KCM: doCommand: Caught exception: " + e.toString());
	    return -1;
	}
    }
    
    
    /**
     * Boolean predicate that returns True if given value is a number.
     * Uses: String value -- The value to try to parse,
     *       String field -- Field name to put in the error message if needed.
     */
    
    private boolean checknumber(String value, String field){
	// Integer.parseInt does no trimming, so empty text, surrounding spaces or a decimal point fail
	// and stop the save, while a leading minus sign is accepted.
	try{
	    Integer.parseInt(value);
	} catch (Exception e) {
	    Object[] errargs = {field};
	    String emessage = kcmLabels.getResource("kcm.error.badnum.text",
						    "Error parsing: {0}. Save was aborted...", errargs);
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    return false;
	}
	return true;
    }
    
    /**
     * Overloaded function that does the same as above, but with added range checking.
     */
    
    private boolean checknumber(String value, String field, int maxvalue) {
	// After the first call the second parse cannot throw. Only the upper bound is tested: with
	// MAXSEQ at 99, 99 passes and 100 fails.
	if(!checknumber(value, field)){
	    return false;
	}
	if((Integer.parseInt(value)) > maxvalue){
	    Object[] errargs = {field, Integer.toString(maxvalue)};
	    String emessage = kcmLabels.getResource("kcm.error.toobig.text",
						    "{0}: value bigger than allowed max of {1}. Save was aborted...", 
						    errargs);
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    return false;
	}
	return true;
    }
    
    /**
     * Boolean predicate checking for empty strings
     */
    
    private boolean checkemptystr(String name, String description){
	// The message is built before the test. Null and whitespace-only text fail.
	Object[] errargs = {description};
	String emessage = kcmLabels.getResource("kcm.error.emptystr.text",
						"Error parsing: {0}, cannot be empty. Save was aborted...", 
						errargs);
	if((name == null) ||  ("".equals(name.trim()))){
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    return false;
	}
	return true;
    }
    
    
    /**
     * Extract a set of integers from a comma or space seperated list of
     * numbers in a string.
     *
     * @uses: String list: Comma or space sepereated list,
     *        int maxsize: Max size of integer set to return
     * @ret: Array of integers greater than 0.
     */
    
    private int[] parsenums(String list, int maxsize) {
	int n, i, num = -1;
	// Scratch array of maxsize slots; numbers past that are dropped. A caller can pass one more
	// than it allows and detect too many numbers by the result's length.
	int[] nums = new int[maxsize];
	int indx = 0;
	char c;

	if (list == null){
	    return new int[0];
	}

	list = list + ' '; // Insure the last value gets processed.
	for (i = 0; (i < list.length()) && (indx < maxsize); i++){
	    c = list.charAt(i);
	    // Any non-digit, not only commas and spaces, ends a number, so 1, 3;x4 gives 1, 3 and 4,
	    // and -2 gives 2. A written 0 is kept, so callers must reject it themselves, as saveall
	    // does.
	    if ((n = "0123456789".indexOf(c)) != -1){
		if (num == -1) {
		    num = 0;
		}
		num = (num * 10) + n;
	    } else if (num != -1){
		nums[indx++] = num;
		num = -1;
	    }
	}

	// Cut to the count found; null, empty or digit-free input gives a zero-length array.
	int newnums[] = new int[indx];
	for (i = 0; i < indx; i++){
	    newnums[i] = nums[i];
	}
	
	return newnums;
    }
    
    /**
     * Check the validity of a node name or instance tag
     */
    
    private boolean checkname(String name){

	// Allow upper and lower case chars (A-Za-z),
	// numbers (0-9), and underscores (_).

	String legalchars = 
	    kcmFinals.getResource("kcm.names.legalchars", 
				  "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_") ;

	if (name == null){
	    return false;
	}
	// Spaces at either end are allowed because of this trim, but an inner space fails. Callers
	// trim the text themselves or store it through resettag, which trims.
	name = name.trim();
	
	if (name.length() == 0 || name.equals("")){
	    return false;
	}

	// With the default character set, web_1 passes and web-1 fails.
	for (int i = 0; i < name.length(); i++){
	    if (legalchars.indexOf(name.charAt(i)) == -1){
		return false;
	    }
	}

	return true;
    }

    /**
     * Changes the displayed tag in each tag room in each tab
     * to the current selection.
     * Uses: String tag: string of new daemon/process tag.
     */

    private void resettag(String tag){

	// Trims, then maps empty text to null, so daemontag is always null or a non-empty trimmed tag.
	if (tag != null) {
	    tag = tag.trim();
	}
	if ("".equals(tag)) {
	    tag = null;
	}
	daemontag = tag;
	if (tag == null){
	    tag = "NONE";
	}

	daemontagJTextField1.setText(tag);
	daemontagJTextField2.setText(tag);
	daemontagJTextField3.setText(tag);
	daemontagJTextField4.setText(tag);
    }

    /**
     * Set backup node for no selection (simple or complex).
     */

    private void nobackups() {

	// Only clears the backup choice, and in list mode also enables the list. Callers that need the
	// widgets disabled, such as favorednode_doit, disable them after calling this.
	if (simplebackups) {
	    backupnodesJTextField.setText("");
	} else {
	    backupnodesJList.clearSelection();
	    backupnodesJList.setEnabled(true);
	}
    }

    /**
     * Set backup node for all selection (simple or complex).
     */

    private void allbackups() {

	if (!simplebackups) {
	    // 0-based index of the favored node, negative when a fixed choice is selected.
	    int fnode = favorednodeJComboBox.getSelectedIndex() - favoredBoundry;
	    int[] indices;
	    // No more than MAXBACKUPS, and one fewer than the cluster size because the favored node is
	    // left out.
	    int max = Math.min(clusterNodes.NNodes - 1, MAXBACKUPS);

	    indices = new int[max];
	    // From the favored index on, j runs one ahead of i and so skips it. With 15 nodes,
	    // MAXBACKUPS 12 and Node 5 favored (fnode 4), the rows are 0 to 3 and 5 to 12: 12 rows
	    // showing Node 1 to 4 and 6 to 13. With no favored node nothing is skipped.
	    for (int i = 0, j = 0; i < max; i++, j++) {
		if (i == fnode) { 
		    j++;
		}  
		indices[i] = j;
	    }
	    backupnodesJList.setSelectedIndices(indices);
	    // Disabled so the full selection cannot be edited; the SELECTION button calls nobackups,
	    // which clears the selection and enables the list again.
	    backupnodesJList.setEnabled(false);
	} else 	{
	    backupnodesJTextField.setText(ALL);
	}

    }

    /**
     * Fill the backup node list and the favored node selection
     * with the cluster node names.
     */
    
    private void setnodeModels(){

	String[] nodeitems = clusterNodes.list();
	String[] allitems = {};

	if (!simplebackups) {
	    backupnodesModel.setItems(nodeitems);
	}
	nobackups();


	// Must run after the constructor has put the fixed favored choices into favorednodeModel.
	// Their count becomes favoredBoundry, and the node names are appended after them. A second
	// call would count the node names as fixed choices.
	String[] baseitems = favorednodeModel.getItems();
	favoredBoundry = baseitems.length;
	allitems = new String[baseitems.length + nodeitems.length];
	int i, j;

	for (i = 0; i < baseitems.length; i++){
	    allitems[i] = baseitems[i];
	}

	for (j = 0; j < nodeitems.length; j++, i++){
	    allitems[i] = nodeitems[j];
	}

	favorednodeModel.setItems(allitems);

    }


    /**
     * Set the Model for the User GroupBox - Must be done before
     * the User Button Selection is set.  Set the Model, then 
     * select on item in it.
     * Uses: Void
     */

    private void setugModels(){

	String pwdfile = kcmFinals.getResource("kcm.fnames.passwd", "passwd");
	
	// passwd must be set before the selection below, because selecting a user fires user_doit,
	// which looks the user up in passwd.
	passwd = new PGNames(pwdfile);
	// An unreadable or empty passwd file leaves both the user and the group boxes empty.
	if (passwd.length() == 0){
	    return;
	}
	userModel.setItems(passwd.list());
	userJComboBox.setSelectedIndex(0);
    }
    
    /**
     * Save all of the current selections and input to the Daemon/Process
     * configuration files and run the install script.
     * Uses: Void
     */
    
    private void saveall(){

	PrintWriter kacfg = null;
	PrintWriter start = null;
	PrintWriter init = null;

	if (daemontag == null){
	    String emessage = kcmLabels.getResource("kcm.error.notag.text",
						    "No Daemon/Process tag opened or specified...");
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    return;
	}

	// Sanity checks for all of the inputs...

	String favored = (String) favorednodeJComboBox.getSelectedItem();
	if (favored == null){
	    String emessage = kcmLabels.getResource("kcm.error.nofavoredsel.text",
						    "Error: Must make a favored node selection...");
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    return;
	}

	// One Per Node empties and disables the instances field, so that field is checked only for the
	// other choices.
	if (!OnePerNode.equals(favored)){
	    if (!checknumber(numberinstancesJTextField.getText(), numberinstances_LABEL)){
		return;
	    }
	}		
	// Checks run in order and stop at the first failure; each failing check shows its own message.
	if (!checkemptystr(locationJTextField.getText(), location_LABEL) ||
	    !checknumber(probationperiodJTextField.getText(), probationperiod_LABEL) || 
	    !checknumber(errorlimitJTextField.getText(), errorlimit_LABEL) ||
	    !checknumber(respawntimeJTextField.getText(), respawntime_LABEL) ||
	    !checknumber(termwaitJTextField.getText(), termwait_LABEL) || 
	    !checknumber(rckillJTextField.getText(), rckill_LABEL, MAXSEQ) ||
	    !checknumber(rcsequenceJTextField.getText(), rcsequence_LABEL, MAXSEQ) ){
	    return;
	}

	// 1-based node number of the favored choice, or 0 or less for a fixed choice. With Root Node
	// Only allowed, favoredBoundry is 3, so Node 5 at index 7 gives 5 and No Favored at index 0
	// gives -2.
	int fnode = favorednodeJComboBox.getSelectedIndex() - favoredBoundry + 1;
	int bnodes[];
	// Backup count limit, one below the cluster size because the favored node cannot be a backup.
	int maxnodes = Math.min(MAXBACKUPS, clusterNodes.NNodes - 1);

	// Get the list of backup nodes...
	if (!simplebackups) {
	    // List rows are 0-based; adding 1 gives node numbers.
	    bnodes = backupnodesJList.getSelectedIndices();
	    for(int i = 0; i < bnodes.length; i++){
		bnodes[i]++;
	    }
	} else {
	    String nodes = backupnodesJTextField.getText();
	    if (nodes == null){
		nodes = "";
	    }
	    // ALL expands to every node number up to maxnodes except the favored one. Skipping the
	    // favored node raises the bound by one, so maxnodes numbers are still listed. With 15
	    // nodes, MAXBACKUPS 12 and favored node 5, the list is 1 to 13 without 5, which is 12
	    // numbers; with 4 nodes and favored node 2 it is 1, 3 and 4.
	    if (ALL.equals(nodes.trim())) {
		nodes = "";
		for (int i = 1; i <= maxnodes; i++){ 
		    if (i != fnode) {
			nodes += Integer.toString(i) + " ";
		    }  else {
			if (maxnodes < clusterNodes.NNodes) {
			    maxnodes++;
			}
		    }
		}
	    }
	    // Room for one more number than allowed, so an over-long list keeps its extra entry and
	    // fails the length check below. With maxnodes 12, typing 13 numbers gives a 13-element
	    // array.
	    bnodes = parsenums(nodes, maxnodes + 1);
	}
	if( bnodes.length > maxnodes){
	    Object[] errargs = {Integer.toString(maxnodes)};
	    String emessage = kcmLabels.getResource("kcm.error.numbackups.text",
						    "Error: One can not specify more than {0} backup nodes. Save was aborted...",
						    errargs);
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    return;
	}
	// Any backup node combined with a fixed favored choice stops the save.
	if( bnodes.length > 0 && fnode <= 0){
	    String emessage = kcmLabels.getResource("kcm.error.nobackups.text",
						    "Error: One can not specify backup nodes without a favored node" +
						    " Save was aborted...");
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    return;
	}
	// Every backup number must be a cluster node other than the favored one; this also rejects the
	// 0 that parsenums can return.
	for(int i = 0; i < bnodes.length; i++){
	    if( (bnodes[i] <= 0) || (bnodes[i] == fnode) || (bnodes[i] > clusterNodes.NNodes) ){
		String emessage = kcmLabels.getResource("kcm.error.badnodenum.text",
							"Error: Invalid node number given in backup nodes list." +
							" Save was aborted...");
		JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
		return;
	    }
	}

	// Open up all the files we're going to write to, now that the inputs have passed the checks...

	try{
	    FileWriter fw = null;
	    // FileWriter creates the file or overwrites it. With the default names and tag httpd, the
	    // three files are kacfg_httpd, startup_httpd and init_httpd in /etc/keepalive_cfg.
	    fw = new FileWriter( KACFG + daemontag);
	    kacfg = new PrintWriter(fw);
	} catch(IOException e){
	    String emessage = kcmLabels.getResource("kcm.error.kacfgopen.text",
						    "Error opening 'kacfg_' file...");
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    return;
	}
	try{
	    FileWriter fw = null;
	    fw = new FileWriter(START + daemontag);
	    start = new PrintWriter(fw);
	} catch(IOException e){
	    String emessage = kcmLabels.getResource("kcm.error.startopen.text",
						    "Error opening 'startup_' file...");
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    // Any writer opened before a failure is closed before returning.
	    kacfg.close();
	    return;
	}
	try{ 
	    FileWriter fw = null;
	    fw = new FileWriter(INIT + daemontag);
	    init = new PrintWriter(fw);
	} catch(IOException e){
	    String emessage = kcmLabels.getResource("kcm.error.initopen.text",
						    "Error opening 'init_' file...");
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    kacfg.close();
	    start.close();
	    return;
	}

	// If it wasn't an exclusionary name, save the favored node number...
	
	if(fnode > 0){
	    // Turns Node 5 into 5: removes the Node text shown in the box and keeps the number, which
	    // restoreall expects for a numeric FAVORED_NODE.
	    favored = favored.substring(Node.length());
	    favored = favored.trim();
	}

	// If we made it to this point, we can write out kacfg info:

	if(NoFavored.equals(favored)){
	    // Fixed choices are written as their kcmFinals words, not the displayed labels, so the
	    // file does not depend on the display language; restoreall maps the words back.
	    kacfg.println(FAVORED_NODE + "=" + NoFavored_FINAL);
	}
	else if(OnePerNode.equals(favored)){
	    kacfg.println(FAVORED_NODE + "=" + OnePerNode_FINAL);
	}
	else if(RootNode.equals(favored)){
	    kacfg.println(FAVORED_NODE + "=" + RootNode_FINAL);
	}
	else{
	    kacfg.println(FAVORED_NODE + "=" + favored);
	}

	String value;
	value = 
	    autorestartJCheckBox.isSelected() ?
	    "T" :
	    "F" ;
	
	// Written as T or F; restoreall leaves the box unchecked for any value other than T.
	kacfg.println(AUTORESTART + "=" + value);

	// If there's backup nodes selected, write out the list, otherwise,
	// write out an empty line.

	if(bnodes.length > 0){
	    // Numbers are joined with commas in the order collected: typing 3 1 4 writes 3,1,4. List
	    // mode gives ascending row order.
	    String bnlist = BACKUP_NODES + "=";
	    bnlist += Integer.toString(bnodes[0]);
	    for(int i = 1; i < bnodes.length; i++){
		bnlist += "," + Integer.toString(bnodes[i]);
	    }
	    kacfg.println(bnlist);
	}
	else{
	    kacfg.println(BACKUP_NODES + "=");
	}

	// Write the rest of the info out:

	value = (String) restartsequenceJComboBox.getSelectedItem();
	// The restart box is empty for One Per Node and Root Node Only, so the selection is null and
	// no restart line is written.
	if(value == null){
	    value = "";
	}

	if(UnPinned.equals(value)){
	    // UnPinned is written under its own key with no value, not as a RESTART_SEQUENCE value.
	    kacfg.println(UNPINNED + "=");
	}
	else if(RoundRobin.equals(value)){
	    kacfg.println(RESTART_SEQUENCE + "=" + RoundRobin_FINAL);
	}
	else if(LastNode.equals(value)){
	    kacfg.println(RESTART_SEQUENCE + "=" + LastNode_FINAL);
	}
	else if(FavoredNode.equals(value)){
	    kacfg.println(RESTART_SEQUENCE + "=" + FavoredNode_FINAL);
	}

  	// These lines must come after FAVORED_NODE. When restoreall selects the favored choice,
  	// favorednode_doit resets the instances field and the restart box, and these later lines set
  	// them again. USER also comes before GROUP, because choosing a user rebuilds the group list.
  	kacfg.println(INSTANCES + "=" + numberinstancesJTextField.getText());
  	kacfg.println(LOCATION + "=" + locationJTextField.getText());
  	kacfg.println(ARGUMENTS + "=" + argumentsJTextField.getText());
  	kacfg.println(USER + "=" + userJComboBox.getSelectedItem());
  	kacfg.println(GROUP + "=" + groupJComboBox.getSelectedItem());
  	kacfg.println(PROBATION_PERIOD + "=" + probationperiodJTextField.getText());
  	kacfg.println(ERROR_LIMIT + "=" + errorlimitJTextField.getText());
  	kacfg.println(RESPAWN_TIME + "=" + respawntimeJTextField.getText());
  	kacfg.println(TERM_WAIT + "=" + termwaitJTextField.getText());
  	kacfg.println(RCSEQUENCE + "=" + rcsequenceJTextField.getText());
	kacfg.println(RCKSEQUENCE + "=" + rckillJTextField.getText());
	// println adds a line end. restoreall joins the lines with newlines and no final line end, so
	// saving and reopening gives back the same text.
	start.println(startupJTextPane.getText());
	init.println(initJTextPane.getText());

	//Close the files up...

	kacfg.close();
	start.close();
	init.close();

	// Finally execute the install script to write out the /etc files...

	String kcminstall = kcmFinals.getResource("kcm.kcminstall", "kacfg");
	String command = kcmFinals.getResource("kcm.kacfghome", "/opt/compaq/cms/.bin") + File.separator + kcminstall;
	String args = KACFG + daemontag;
	// The install command gets the full kacfg_ path as its argument. A nonzero exit or a doCommand
	// failure (-1) is reported, though all three files have already been written by then.
	if(doCommand(command, args, WAITFOR) != 0){
	    String emessage = kcmLabels.getResource("kcm.error.installscript.text",
						    "Error running the install script...");
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    return;
	}
    }
    
    /* 
     * Extracts the value from a string on the right hand side of the first '=' sign
     * and trims it.  If there is no '=' sign, returns the whole trimmed string.
     */

    private String trimit(String text){

	// Null becomes empty text. Without an equals sign, indexOf gives -1 and the cut starts at 0.
	// So LOCATION = /bin/x gives /bin/x, and 5 stays 5.
	if(text == null){
	    text = "";
	}
	text = text.substring(text.indexOf('=') + 1);
	text = text.trim();
	return text;
    }
    
    /*
     *  Gets the index of a value in a Model for one of the Combo Boxes
     * used by the GUI.
     */
    
    private int getindex(StringComboBoxModel model, String s) throws BadValueException{
	// Compares s with each item trimmed; s itself is not trimmed here, but restoreall passes
	// values already trimmed by trimit.
	String[] items = model.getItems();

	if(s == null){
	    s = "";
	}

	for(int i = 0; i < items.length; i++){
	    if(s.equals(items[i].trim())){
		return i;
	    }
	}
	// No match throws, so restoreall stops reading the rest of the kacfg_ file and never loads the
	// startup_ and init_ files.
	throw new BadValueException(this);
    }

    /*
     * Closes the readers that restoreall has opened, on its error paths. Those paths have already
     * shown their message, so a failure to close is not reported again.
     */

    private void closereaders(LineNumberReader kacfg, LineNumberReader start, LineNumberReader init){
	// Entries still null are readers not yet opened and are skipped.
	LineNumberReader[] readers = {kacfg, start, init};

	for (int i = 0; i < readers.length; i++){
	    try{
		if (readers[i] != null){
		    readers[i].close();
		}
	    } catch (IOException e){
	    }
	}
    }

    /**
     * Read in all the info from the kacfg_<tag> file for the already
     * selected daemon/process tag we are working on and set all the GUI
     * selections accordingly.
     * Uses: Void
     */
    
    private void restoreall(){
	
	LineNumberReader kacfg = null;

	// Open up all the files we're going to read from...
	
	LineNumberReader start = null;
	LineNumberReader init = null;

	// openItem sets daemontag through resettag before calling this, so the tag is already trimmed.
	if (daemontag == null || (daemontag.equals(""))){
	    String emessage = "No Daemon/Process tag specified...";
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    return;
	}

	try{
	    FileReader fr = null;
	    fr = new FileReader(KACFG + daemontag);
	    kacfg = new LineNumberReader(fr);
	} catch(IOException e){ 
	    String emessage = kcmLabels.getResource("kcm.error.kacfgopen.text",
						    "Error opening 'kacfg_' file...");
	    emessage += (" " + e.getMessage());
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    // The tag is cleared, so Save refuses to run until another tag is opened or created.
	    resettag(null);
	    return;
	}
	try{
	    FileReader fr = null;
	    fr = new FileReader(START + daemontag);
	    start = new LineNumberReader(fr);
	} catch(IOException e){
	    String emessage = kcmLabels.getResource("kcm.error.startopen.text",
						    "Error opening 'startup_' file...");
	    emessage += (" " + e.getMessage());
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    resettag(null);
	    closereaders(kacfg, start, init);
	    return;
	}
	try{
	    FileReader fr = null;
	    fr = new FileReader(INIT + daemontag);
	    init = new LineNumberReader(fr);
	} catch(IOException e){
	    String emessage = kcmLabels.getResource("kcm.error.initopen.text",
						    "Error opening 'init_' file...");
	    emessage += (" " + e.getMessage());
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    resettag(null);
	    closereaders(kacfg, start, init);
	    return;
	}

	// Read in the values from kacfg:  Trust, but verify these values.

	try{

	    // jack back to defaults for backup nodes 

	    nobackups();
	    // Starts with no backup choice, so a file without BACKUP_NODES leaves none selected; in
	    // list mode the SELECTION button shows as pressed.
	    if (!simplebackups) {
		backupnodeJToggleButton2.setSelected(true);
	    }
	    
	    String value;
	    // Keys are matched by prefix in this order, so a new key whose text begins with an
	    // existing key must be tested before it. Lines without an equals sign are skipped. The
	    // favored line must come before the instances, restart and backup lines, since selecting
	    // it can run favorednode_doit, which resets those widgets; saveall writes it first.
	    while(((value = kacfg.readLine()) != null)){
		if(value.indexOf('=') < 0){
		    continue;
		}
		value = value.trim();
		if(value.startsWith(FAVORED_NODE)){
		    value = trimit(value);
		    // A numeric value is a cluster node number and becomes its label, for example 5
		    // becomes Node 5, so getindex can find it among the node names.
		    if(("0123456789".indexOf(value.charAt(0))) >= 0){
			value = Node + " " + trimit(value);
 		    }
		    if(NoFavored_FINAL.equals(value)){
			value = NoFavored;
		    }
		    else if(OnePerNode_FINAL.equals(value)){
			value = OnePerNode;
		    }
		    else if (RootNode_FINAL.equals(value)){
			if (allow_rootonly) {
			    value = RootNode;
			} else {
			    String emessage = kcmLabels.getResource("kcm.error.rootnode.text",
								    "WARNING: Root Node not supported, using No Favored for Restart Sequence...");
			    JOptionPane.showMessageDialog(this, emessage, KcmTitle, JOptionPane.WARNING_MESSAGE);
			    value = NoFavored;
			}
		    }

		    // Selecting the entry fires ItemAction, which runs favorednode_doit for the chosen
		    // item.
		    int idx = getindex(favorednodeModel, value);
		    favorednodeJComboBox.setSelectedIndex(idx);
		}
		else if(value.startsWith(AUTORESTART)){
		    value = trimit(value);
		    if("T".equals(value)){
			autorestartJCheckBox.setSelected(true);
		    }
		    else{
			autorestartJCheckBox.setSelected(false);
		    }
		}
		else if(value.startsWith(BACKUP_NODES) && simplebackups){
		    value = trimit(value);
		    backupnodesJTextField.setText(value);
		}
		else if(value.startsWith(BACKUP_NODES) && !simplebackups){
		    value = trimit(value);
		    // List mode turns node numbers into 0-based rows: 3,1,4 selects rows 2, 0 and 3. At
		    // most MAXBACKUPS numbers are read.
		    int[] indices = parsenums(value, MAXBACKUPS);
		    for (int i = 0; i < indices.length; i++){
			indices[i]--;
		    }
		    backupnodesJList.setSelectedIndices(indices);
		}
		else if(value.startsWith(UNPINNED)){
		    int idx = getindex(restartsequenceModel, UnPinned);
		    restartsequenceJComboBox.setSelectedIndex(idx);
		}
		else if(value.startsWith(RESTART_SEQUENCE)){
		    value = trimit(value);
		    // An empty value leaves the restart box as it was.
		    if(!"".equals(value)){
			if(RoundRobin_FINAL.equals(value)){
			    value = RoundRobin;
			}
			else if(LastNode_FINAL.equals(value)){
			    value = LastNode;
			}
			else if(FavoredNode_FINAL.equals(value)){
			    value = FavoredNode;
			}
			int idx = getindex(restartsequenceModel, value);
			restartsequenceJComboBox.setSelectedIndex(idx);
		    }
		}
		else if(value.startsWith(INSTANCES)){
		    numberinstancesJTextField.setText(trimit(value));
		}
		else if(value.startsWith(LOCATION)){
		    locationJTextField.setText(trimit(value));
		}
		else if(value.startsWith(ARGUMENTS)){
		    argumentsJTextField.setText(trimit(value));
		}
		else if(value.startsWith(USER)){
		    value = trimit(value);
		    // Selecting the user fires user_doit, which rebuilds the group list, so GROUP must be
		    // read after USER.
		    int idx = getindex(userModel, value);
		    userJComboBox.setSelectedIndex(idx);
		}
		else if(value.startsWith(GROUP)){
		    value = trimit(value);
		    int idx = getindex(groupModel, value);
		    groupJComboBox.setSelectedIndex(idx);
		}
		else if(value.startsWith(PROBATION_PERIOD)){
		    probationperiodJTextField.setText(trimit(value));
		}
		else if(value.startsWith(ERROR_LIMIT)){
		    errorlimitJTextField.setText(trimit(value));
		}
		else if(value.startsWith(RESPAWN_TIME)){
		    respawntimeJTextField.setText(trimit(value));
		}
		else if(value.startsWith(TERM_WAIT)){
		    termwaitJTextField.setText(trimit(value));
		}	    
		else if(value.startsWith(RCSEQUENCE)){
		    rcsequenceJTextField.setText(trimit(value));
		}
		else if(value.startsWith(RCKSEQUENCE)){
		    rckillJTextField.setText(trimit(value));
		}	    
	    }
	} catch (IOException e) {
	    String emessage = kcmLabels.getResource("kcm.error.readkacfg.text",
						    "Error reading 'kacfg_' file. WARNING: Not all fields may have been input...");
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    closereaders(kacfg, start, init);
	    return;
	} catch (BadValueException e) {
	    String emessage = kcmLabels.getResource("kcm.error.badvalkacfg.text",
						    "Data value Error reading 'kacfg_' file. WARNING: Not all fields may have been input...");
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    closereaders(kacfg, start, init);
	    return;
	}

	// Read in the Startup scripts...

	try{
	    String value = null, startupText = null;
	    while(((value = start.readLine()) != null)){
		// Lines are joined with newlines and no final line end; an empty file leaves startupText
		// null.
		startupText = (startupText == null) ? value : startupText + "\n" + value;
	    }
	    startupJTextPane.setText(startupText);
	} catch(IOException e) {
	    String emessage = kcmLabels.getResource("kcm.error.readstart.text",
						    "Error reading 'startup_' file. WARNING: Not all fields may have been input...");
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    closereaders(kacfg, start, init);
	    return;
	}
	try{
	    String value = null, initText = null;
	    while(((value = init.readLine()) != null)){
		initText = (initText == null) ? value : initText + "\n" + value;
	    }
	    initJTextPane.setText(initText);
	} catch(IOException e) {
	    String emessage = kcmLabels.getResource("kcm.error.readinit.text",
						     "Error reading 'init_' file. WARNING: Not all fields may have been input...");
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    closereaders(kacfg, start, init);
	    return;
	}

	// Try closing up everything and finish: 

	try{
	    kacfg.close();
	    start.close();
	    init.close();
	} catch (IOException e){
	    String emessage = kcmLabels.getResource("kcm.error.closefiles.text",
						    "Error closing kacfg_, startup_, and init_ files..." +
						    " Not all fields may have been input properly.");
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    return;
	}
    }

    private static final Object[][] i18nDefaults = {
	{"kcm.tab.label.text", "Keepalive Configuration Manager"}
    };

    /*------------------------------------------------------------/
    /   Below this point is simple class definitions and GUI setup
    /*------------------------------------------------------------*/

    public Kcm() {
	// Field initializers, including kcmFinals and every label string, run right after this call
	// and before the next statement, so ClusterNodes and the layout code can use them.
	super("kcm", i18nDefaults);

	// Runs the cluster command once; the node count stays fixed for the life of the window.
	clusterNodes = new ClusterNodes();

        // Node Selection Panel tab
	tabbedpane.setFont(new Font("Dialog", Font.BOLD, 12));
	nodeselectionJPanel.setLayout(new BorderLayout(0,0));
	// Tabs are added in the order node selection, restart, startup, init; the setTitleAt calls
	// below depend on that order by index.
	tabbedpane.add(nodeselectionJPanel);
	nodeselectionJPanel.setVisible(false);
	JPanel1.setLayout(new BoxLayout(JPanel1,BoxLayout.Y_AXIS));
	nodeselectionJPanel.add("North", JPanel1);
	JPanel11.setLayout(new BoxLayout(JPanel11,BoxLayout.X_AXIS));
	JPanel1.add(JPanel11);
	JPanel11.setFont(new Font("Dialog", Font.PLAIN, 12));
	JPanel111.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	JPanel11.add(JPanel111);
	favorednodeJLabel.setText(favorednode_LABEL);
	JPanel111.add(favorednodeJLabel);
	favorednodeJComboBox.setModel(favorednodeModel);
	favorednodeJComboBox.setToolTipText(favorednode_TIP);
	JPanel111.add(favorednodeJComboBox);
	JPanel112.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
	JPanel11.add(JPanel112);
	autorestartJCheckBox.setText(autorestart_LABEL);
	JPanel112.add(autorestartJCheckBox);
	JPanel12.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	JPanel1.add(JPanel12);
	JPanel121.setLayout(new BoxLayout(JPanel121,BoxLayout.Y_AXIS));
	JPanel12.add(JPanel121);
	backupnodeJLabel.setHorizontalTextPosition(SwingConstants.CENTER);
	backupnodeJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	backupnodeJLabel.setText(backupnode_LABEL);
	JPanel121.add(backupnodeJLabel);
	backupnodeJLabel.setFont(new Font("Dialog", Font.BOLD, 12));
	JPanel13.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	JPanel1.add(JPanel13);

	// Builds either the free text field or the list with its two toggle buttons. The widgets of
	// the other mode are created but never added.
	if (simplebackups) {
	    
	    backupnodeJLabel2.setText(backupnode_LABEL2);
	    JPanel121.add(backupnodeJLabel2);
	    
	    backupnodeJLabel3.setText(backupnode_LABEL3);
	    JPanel121.add(backupnodeJLabel3);
	    
	    backupnodesJTextField.setSelectionColor(new Color(204,204,255));
	    backupnodesJTextField.setText(backupnodes_simple_DEFAULT);
	    backupnodesJTextField.setToolTipText(backupnodes_simple_TIP);
	    backupnodesJTextField.setColumns(40);
	    JPanel13.add(backupnodesJTextField);
	    backupnodesJTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
	    
	} else {

	    JPanel131.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	    JPanel13.add(JPanel131);
	    backupnodeJScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    backupnodeJScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	    backupnodeJScrollPane.setOpaque(true);
	    backupnodeJScrollPane.setEnabled(false);
	    JPanel131.add(backupnodeJScrollPane);
	    backupnodesJList.setModel(backupnodesModel);
	    backupnodesJList.setToolTipText(backupnodes_TIP1);
	    backupnodesJList.setEnabled(false);
	    backupnodeJScrollPane.getViewport().add(backupnodesJList);
	    JPanel132.setLayout(new BoxLayout(JPanel132,BoxLayout.Y_AXIS));
	    JPanel13.add(JPanel132);
	    JPanel1321.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
	    JPanel132.add(JPanel1321);
	    backupnodeJToggleButton1.setText(backupnodeButton1_LABEL);
	    backupnodeJToggleButton1.setActionCommand(backupnodeButton1_LABEL);
	    backupnodeJToggleButton1.setToolTipText(backupnodes_TIP2);
	    JPanel1321.add(backupnodeJToggleButton1);
	    JPanel1322.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
	    JPanel132.add(JPanel1322);
	    backupnodeJToggleButton2.setText(backupnodeButton2_LABEL);
	    backupnodeJToggleButton2.setActionCommand(backupnodeButton2_LABEL);
	    backupnodeJToggleButton2.setSelected(true);
	    backupnodeJToggleButton2.setToolTipText(backupnodes_TIP3);
	    JPanel1322.add(backupnodeJToggleButton2);
	}
	JPanel14.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	JPanel1.add(JPanel14);
	restartsequenceJLabel.setText(restartsequence_LABEL);
	JPanel14.add(restartsequenceJLabel);
	restartsequenceJComboBox.setModel(restartsequenceModel);
	restartsequenceJComboBox.setToolTipText(restartsequence_TIP);
	JPanel14.add(restartsequenceJComboBox);
	JPanel15.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	JPanel1.add(JPanel15);
	numberinstancesJLabel.setText(numberinstances_LABEL);
	JPanel15.add(numberinstancesJLabel);
	numberinstancesJTextField.setToolTipText(numberinstances_TIP);
	numberinstancesJTextField.setText(numberinstances_DEFAULT);
	numberinstancesJTextField.setColumns(3);
	JPanel15.add(numberinstancesJTextField);
	JPanel16.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	JPanel1.add(JPanel16);
	daemontagJLabel1.setText(daemontag_LABEL);
	JPanel16.add(daemontagJLabel1);
	JPanel16.add(daemontagJTextField1);
	
	JPanel32.setLayout(new BoxLayout(JPanel32,BoxLayout.X_AXIS));
	// JPanel32 and JPanel2 are added here and then again to later tabs. Container.add first
	// removes a component from its old parent, so JPanel2 ends up only in restartJPanel and
	// JPanel32 only in scriptJPanel.
	nodeselectionJPanel.add("Center", JPanel32);
	JPanel2.setLayout(new BoxLayout(JPanel2,BoxLayout.Y_AXIS));
	JPanel32.add("North", JPanel2);
	
	// Restart Parameters Panel tab
	restartJPanel.setLayout(new BorderLayout(0,0));
	tabbedpane.add(restartJPanel);
	restartJPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
	restartJPanel.setVisible(false);
	restartJPanel.add("North", JPanel2);
	JPanel2.setFont(new Font("Dialog", Font.PLAIN, 12));
	JPanel21.setLayout(new FlowLayout(FlowLayout.LEFT,10,10));
	JPanel2.add(JPanel21);
	locationJLabel.setText(location_LABEL);
	JPanel21.add(locationJLabel);
	locationJLabel.setFont(new Font("Dialog", Font.BOLD, 12));
	locationJTextField.setColumns(24);
	JPanel21.add(locationJTextField);
	browseJButton.setText(browseButton_LABEL);
	browseJButton.setActionCommand(browseButton_LABEL);
	browseJButton.setToolTipText(browse_TIP);
	JPanel21.add(browseJButton);
	JPanel22.setLayout(new FlowLayout(FlowLayout.LEFT,10,5));
	JPanel2.add(JPanel22);
	argumentsJLabel.setText(arguments_LABEL);
	JPanel22.add(argumentsJLabel);
	argumentsJTextField.setColumns(30);
	JPanel22.add(argumentsJTextField);
	JPanel23.setLayout(new FlowLayout(FlowLayout.LEFT,10,10));
	JPanel2.add(JPanel23);
	JPanel231.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
	JPanel23.add(JPanel231);
	userJLabel.setText(user_LABEL);
	JPanel231.add(userJLabel);
	userJComboBox.setModel(userModel);
	userJComboBox.setToolTipText(user_TIP);
	JPanel231.add(userJComboBox);
	JPanel232.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
	JPanel23.add(JPanel232);
	groupJLabel.setText(group_LABEL);
	JPanel232.add(groupJLabel);
	groupJComboBox.setModel(groupModel);
	groupJComboBox.setToolTipText(group_TIP);
	JPanel232.add(groupJComboBox);
	JPanel24.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	JPanel2.add(JPanel24);
	JPanel241.setLayout(new GridLayout(2,2,20,10));
	JPanel24.add(JPanel241);
	JPanel2411.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
	JPanel241.add(JPanel2411);
	probationperiodJLabel.setText(probationperiod_LABEL);
	JPanel2411.add(probationperiodJLabel);
	probationperiodJTextField.setText(probationperiod_DEFAULT);
	probationperiodJTextField.setToolTipText(probationperiod_TIP);
	probationperiodJTextField.setColumns(7);
	JPanel2411.add(probationperiodJTextField);
	JPanel2412.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
	JPanel241.add(JPanel2412);
	errorlimitJLabel.setText(errorlimit_LABEL);
	JPanel2412.add(errorlimitJLabel);
	errorlimitJTextField.setText(errorlimit_DEFAULT);
	errorlimitJTextField.setToolTipText(errorlimit_TIP);
	errorlimitJTextField.setColumns(5);
	JPanel2412.add(errorlimitJTextField);
	JPanel2413.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
	JPanel241.add(JPanel2413);
	termwaitJLabel.setText(termwait_LABEL);
	JPanel2413.add(termwaitJLabel);
	termwaitJTextField.setText(termwait_DEFAULT);
	termwaitJTextField.setToolTipText(termwait_TIP);
	termwaitJTextField.setColumns(7);
	JPanel2413.add(termwaitJTextField);
	JPanel2414.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
	JPanel241.add(JPanel2414);
	respawntimeJLabel.setText(respawntime_LABEL);
	JPanel2414.add(respawntimeJLabel);
	respawntimeJTextField.setColumns(7);
	respawntimeJTextField.setText(respawntime_DEFAULT);
	respawntimeJTextField.setToolTipText(respawntime_TIP);
	JPanel2414.add(respawntimeJTextField);
	JPanel25.setLayout(new FlowLayout(FlowLayout.LEFT,10,10));
	JPanel2.add(JPanel25);
	daemontagJLabel2.setText(daemontag_LABEL);
	JPanel25.add(daemontagJLabel2);
	JPanel25.add(daemontagJTextField2);
	
	// Startup script Panel tab
	scriptJPanel.setLayout(new BorderLayout(0,0));
	tabbedpane.add(scriptJPanel);
	scriptJPanel.setVisible(false);
	JPanel31.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	scriptJPanel.add("North", JPanel31);
	startupJLabel.setText(startup_LABEL);
	JPanel31.add(startupJLabel);
	scriptJPanel.add("Center", JPanel32);
	startupJScrollPane.setAutoscrolls(true);
	startupJScrollPane.setOpaque(true);
	JPanel32.add(startupJScrollPane);
	startupJScrollPane.getViewport().add(startupJTextPane);
	JPanel33.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	scriptJPanel.add("South", JPanel33);
	daemontagJLabel3.setText(daemontag_LABEL);
	JPanel33.add(daemontagJLabel3);
	JPanel33.add(daemontagJTextField3);

        // Init Panel tab
	initscriptJPanel.setLayout(new BorderLayout(0,0));
	tabbedpane.add(initscriptJPanel);
	initscriptJPanel.setVisible(false);
	JPanel41.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	initscriptJPanel.add("North", JPanel41);
	initJLabel.setText(init_LABEL);
	JPanel41.add(initJLabel);
	JPanel42.setLayout(new BoxLayout(JPanel42,BoxLayout.Y_AXIS));
	initscriptJPanel.add("Center", JPanel42);
	initJScrollPane.setAutoscrolls(true);
	initJScrollPane.setOpaque(true);
	JPanel42.add(initJScrollPane);
	initJScrollPane.getViewport().add(initJTextPane);
	JPanel43.setLayout(new BoxLayout(JPanel43,BoxLayout.Y_AXIS));
	initscriptJPanel.add("South", JPanel43);
	JPanel431.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	JPanel43.add(JPanel431);
	rcsequenceJLabel.setText(rcsequence_LABEL);
	JPanel431.add(rcsequenceJLabel);
	rcsequenceJTextField.setText(rcsequence_DEFAULT);
	rcsequenceJTextField.setToolTipText(rcsequence_TIP);
	rcsequenceJTextField.setColumns(2);
	JPanel431.add(rcsequenceJTextField);
	JPanel432.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	JPanel43.add(JPanel432);
	rckillJLabel.setText(rckill_LABEL);
	JPanel432.add(rckillJLabel);
	rckillJTextField.setColumns(2);
	rckillJTextField.setText(rckill_DEFAULT);
	rckillJTextField.setToolTipText(rckill_TIP);
	JPanel432.add(rckillJTextField);
	JPanel433.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	JPanel43.add(JPanel433);
	daemontagJLabel4.setText(daemontag_LABEL);
	JPanel433.add(daemontagJLabel4);
	JPanel433.add(daemontagJTextField4);
	tabbedpane.setSelectedIndex(0);
	tabbedpane.setSelectedComponent(nodeselectionJPanel);

	try{
	    // Titles are set by tab index; the catch covers a pane with fewer than four tabs.
	    tabbedpane.setTitleAt(0, kcmLabels.getResource("kcm.tabs.tab1.text", "Node Selection"));
	    tabbedpane.setTitleAt(1, kcmLabels.getResource("kcm.tabs.tab2.text", "Restart Parameters"));
	    tabbedpane.setTitleAt(2, kcmLabels.getResource("kcm.tabs.tab3.text", "Startup"));
	    tabbedpane.setTitleAt(3, kcmLabels.getResource("kcm.tabs.tab4.text", "Registration"));
	} catch (ArrayIndexOutOfBoundsException e) {};

	String[] tempString;

	// Fixed favored choices. They must be in the model before setnodeModels runs, because it
	// counts them into favoredBoundry and appends the node names after them.
	if (allow_rootonly) {
	    tempString = new String[3];
	} else {
	    tempString = new String[2];
	}

	tempString[0] = NoFavored;
	tempString[1] = OnePerNode;
	if (allow_rootonly) {
	    tempString[2] = RootNode;
	}
	favorednodeModel.setItems(tempString);

	// Kept as a field so favorednode_doit can restore these choices after emptying the restart
	// box.
	restartString = new String[4];
	restartString[0] = RoundRobin;
	restartString[1] = LastNode;
	restartString[2] = FavoredNode;
	restartString[3] = UnPinned;
	restartsequenceModel.setItems(restartString);

	super.myMenuBar = JMenuBar1;
	fileMenu.setText(fileMenu_LABEL);
	fileMenu.setActionCommand(fileMenu_LABEL);
	fileMenu.setMnemonic('F');
	super.myMenuBar.add(fileMenu);
	fileMenu.add(SharedInstance.getMenu(SharedInstance.APPLICATIONS_MENU_ITEM));
	fileMenu.add(SharedInstance.getMenu(SharedInstance.CLOSE_MENU_ITEM));
	fileMenu.add(SharedInstance.getMenu(SharedInstance.EXIT_MENU_ITEM));
   
   // Actions Menu contents:

	actionMenu.setText(actionMenu_LABEL);
	actionMenu.setActionCommand(actionMenu_LABEL);
	actionMenu.setMnemonic('A');
	super.myMenuBar.add(actionMenu);
	newItem.setHorizontalTextPosition(SwingConstants.RIGHT);
	newItem.setText(newItem_LABEL);
	newItem.setActionCommand(newItem_LABEL);
	newItem.setToolTipText(newItem_TIP);
	newItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
	newItem.setMnemonic('N');
	actionMenu.add(newItem);
	openItem.setHorizontalTextPosition(SwingConstants.RIGHT);
	openItem.setText(openItem_LABEL);
	openItem.setActionCommand("Open");
	openItem.setToolTipText(openItem_TIP);
	openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
	openItem.setMnemonic('O');
	actionMenu.add(openItem);
	saveItem.setHorizontalTextPosition(SwingConstants.RIGHT);
	saveItem.setText(saveItem_LABEL);
	saveItem.setActionCommand(saveItem_LABEL);
	saveItem.setToolTipText(saveItem_TIP);
	saveItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
	saveItem.setMnemonic('S');
	actionMenu.add(saveItem);
	saveAsItem.setText(saveAsItem_LABEL);
	saveAsItem.setActionCommand(saveAsItem_LABEL);
	saveAsItem.setToolTipText(saveAsItem_TIP);
	saveAsItem.setMnemonic('A');
	actionMenu.add(saveAsItem);
	closeItem.setText(closeItem_LABEL);
	closeItem.setActionCommand(closeItem_LABEL);
	closeItem.setToolTipText(closeItem_TIP);
	closeItem.setMnemonic('C');
	actionMenu.add(closeItem);
	deleteItem.setText(deleteItem_LABEL);
	deleteItem.setActionCommand(deleteItem_LABEL);
	deleteItem.setToolTipText(deleteItem_TIP);
	deleteItem.setMnemonic('C');
	actionMenu.add(deleteItem);

  // Help Menu contents:

 	helpMenu.setText(helpMenu_LABEL);
	helpMenu.setActionCommand(helpMenu_LABEL);
	helpMenu.setMnemonic('H');
	super.myMenuBar.add(helpMenu);
	// The help items are replaced by new objects here, so their listeners must be added after this
	// point, and SymAction compares sources with these new references.
	helpNCMSitem = new JMenuItem(kcmLabels.getResource("kcm.menu.help.ncms.text", "on NCMS"));
	helpNCMSitem.setActionCommand("ncmswin");
	helpMenu.add(helpNCMSitem);
	helpKcmItem = new JMenuItem(kcmLabels.getResource("kcm.menu.help.kmc.text", "on Keepalive Configuration Manager"));
	helpKcmItem.setActionCommand("kcmMain");
	helpMenu.add(helpKcmItem);
	helpMenuItem = new JMenuItem(kcmLabels.getResource("kcm.menu.help.menu.text", "on Keepalive Configuration Manager Menu Bar"));
	helpMenuItem.setActionCommand("kcmMenu");
	helpMenu.add(helpMenuItem);
	helpNodeselItem = new JMenuItem(kcmLabels.getResource("kcm.menu.help.nodesel.text", "on Node Selection pane"));
	helpNodeselItem.setActionCommand("kcmNodesel");
	helpMenu.add(helpNodeselItem);
	helpRestartItem = new JMenuItem(kcmLabels.getResource("kcm.menu.help.restart.text", "on Restart Parameters pane"));
	helpRestartItem.setActionCommand("kcmRestart");
	helpMenu.add(helpRestartItem);
	helpStartupItem = new JMenuItem(kcmLabels.getResource("kcm.menu.help.startup.text", "on Daemon Startup Init pane"));
	helpStartupItem.setActionCommand("kcmStartup");
	helpMenu.add(helpStartupItem);
	helpInitItem = new JMenuItem(kcmLabels.getResource("kcm.menu.help.init.text", "on Daemon Registration Init pane"));
	helpInitItem.setActionCommand("kcmInit");
	helpMenu.add(helpInitItem);
	
	// Here we glue up all the listeners:

	SymAction lSymAction = new SymAction();
	saveItem.addActionListener(lSymAction);
	closeItem.addActionListener(lSymAction);
	deleteItem.addActionListener(lSymAction);
	newItem.addActionListener(lSymAction);
	saveAsItem.addActionListener(lSymAction);
	openItem.addActionListener(lSymAction);
	helpNCMSitem.addActionListener(lSymAction);
	helpKcmItem.addActionListener(lSymAction);
	helpMenuItem.addActionListener(lSymAction);
	helpNodeselItem.addActionListener(lSymAction);
	helpRestartItem.addActionListener(lSymAction);
	helpStartupItem.addActionListener(lSymAction);
	helpInitItem.addActionListener(lSymAction);

	// The toggle buttons are part of the layout only in list mode, so only then do they get
	// listeners.
	if (!simplebackups) {
	    backupnodeJToggleButton1.addActionListener(lSymAction);
	    backupnodeJToggleButton2.addActionListener(lSymAction);
	}

 	browseJButton.addActionListener(lSymAction);
	ItemAction lItemAction = new ItemAction();
	favorednodeJComboBox.addItemListener(lItemAction);
	userJComboBox.addItemListener(lItemAction);
	
	// Order matters here. resettag shows NONE. setnodeModels needs the fixed favored choices set
	// above. setugModels needs the item listener already registered so the group box gets filled.
	// Selecting the default favored choice runs favorednode_doit, which sets which widgets are
	// enabled.
	resettag(null);
	setnodeModels();
	setugModels();
	favorednodeJComboBox.setSelectedItem(favorednode_DEFAULT);

    }


    /**
     * getPanel should always be included:
     */
    
    public Component getPanel() {
            // Hands out the tab pane that holds all four panes.
            return tabbedpane;
    }


    /**
     * Builds the window as the default constructor does, then sets the title on the shared NCMSApp
     * frame.
     */
    public Kcm(String sTitle) {
        this();
        NCMSApp.ourFrame.setTitle(sTitle);
	
	}

    /**
     * Each time the window is shown it is moved to 50,50.
     */
    public void setVisible(boolean visible) {
	if (visible) {
	    setLocation(50, 50);
	}
	super.setVisible(visible);
    }

    /**
     * On the first addNotify only, grows the window by its insets and the menu bar height, so the
     * content keeps the size it had before. The size is read before super.addNotify because the
     * insets are known only after it.
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        super.addNotify();
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if (menuBar != null)
            menuBarHeight = menuBar.getPreferredSize().height;
        setSize(insets.left + insets.right + size.width,
		insets.top + insets.bottom + size.height + menuBarHeight);
    }

    /**
     * Set by the first addNotify so later calls leave the size alone.
     */
    boolean frameSizeAdjusted = false;
	
    /*
     *    System File names & Strings needed later
     */
    
    private String 
	KACFG_BNAME = kcmFinals.getResource("kcm.fnames.kacfg", "kacfg_"),
	START_BNAME = kcmFinals.getResource("kcm.fnames.start", "startup_"),
	INIT_BNAME = kcmFinals.getResource("kcm.fnames.init", "init_"),
	HOMEBASE = kcmFinals.getResource("kcm.fnames.home", "/etc/keepalive_cfg"),

	KACFG = HOMEBASE + File.separator + KACFG_BNAME,
	START = HOMEBASE + File.separator + START_BNAME,
	INIT =  HOMEBASE + File.separator + INIT_BNAME,

	ROOT =  kcmFinals.getResource("kcm.root", "root") ;

    /**
     * MAXBACKUPS caps the number of backup nodes and MAXSEQ the two rc sequence numbers. Both are
     * parsed during field initialization, so a non-numeric property makes construction fail with
     * NumberFormatException.
     */
    private int 
	MAXBACKUPS = Integer.parseInt(kcmFinals.getResource("kcm.maxbackups", "12")),
	MAXSEQ = Integer.parseInt(kcmFinals.getResource("kcm.sequence", "99"));

    /**
     * Names ending in _FINAL, and UNPINNED, are the words stored in kacfg_ files and come from
     * kcmFinals. Their partners without the suffix are the displayed labels from kcmLabels, and
     * saveall and restoreall translate between the two. backupnodes_simple_DEFAULT reuses ALL, so
     * ALL must stay declared before it.
     */
    private String
	KcmTitle = kcmLabels.getResource("kcm.tab.label.text", "Keepalive Configuration Manager"),
	KcmError = kcmLabels.getResource("kcm.error.general.text", "Keepalive Configuration Manager ERROR"),
	
	// these variables are the values within the kacfg_ file entries:
	
	FAVORED_NODE = kcmFinals.getResource("kcm.props.favored_node.text", "FAVORED_NODE"),
	AUTORESTART = kcmFinals.getResource("kcm.props.autorestart.text", "AUTORESTART"),
	BACKUP_NODES = kcmFinals.getResource("kcm.props.backup_nodes.text", "BACKUP_NODES"),
	RESTART_SEQUENCE = kcmFinals.getResource("kcm.props.restart_sequence.text", "RESTART_SEQUENCE"),
	INSTANCES = kcmFinals.getResource("kcm.props.instances.text", "INSTANCES"),
	LOCATION = kcmFinals.getResource("kcm.props.location.text", "LOCATION"),
	ARGUMENTS = kcmFinals.getResource("kcm.props.arguments.text", "ARGUMENTS"),
	USER = kcmFinals.getResource("kcm.props.user.text", "USER"),
	GROUP = kcmFinals.getResource("kcm.props.group.text", "GROUP"),
	PROBATION_PERIOD = kcmFinals.getResource("kcm.props.probation_period.text", "PROBATION_PERIOD"),
	ERROR_LIMIT = kcmFinals.getResource("kcm.props.error_limit.text", "ERROR_LIMIT"),
	RESPAWN_TIME = kcmFinals.getResource("kcm.props.respawn_time.text", "RESPAWN_TIME"),
	TERM_WAIT = kcmFinals.getResource("kcm.props.term_wait.text", "TERM_WAIT"),
	RCSEQUENCE = kcmFinals.getResource("kcm.props.rcsequence.text", "RCSEQUENCE"),
	RCKSEQUENCE = kcmFinals.getResource("kcm.props.rckillsequence.text", "RCKSEQUENCE"),
	
	// These strings are used to fill in the appropriate fields in the GUI:
	
	NoFavored = kcmLabels.getResource("kcm.favorednode.nofavored", "No Favored"),
	OnePerNode = kcmLabels.getResource("kcm.favorednode.onepernode", "One Per Node"),
	
	// These strings are used for writing out to the properties file:
	NoFavored_FINAL = kcmFinals.getResource("kcm.favorednode.nofavored", "No Favored"),
	OnePerNode_FINAL  = kcmFinals.getResource("kcm.favorednode.onepernode", "One Per Node"),
	
	RoundRobin = kcmLabels.getResource("kcm.restartsequence.roundrobin", "Round Robin"),
	RoundRobin_FINAL = kcmFinals.getResource("kcm.restartsequence.roundrobin", "Round Robin"),
	LastNode = kcmLabels.getResource("kcm.restartsequence.lastnode", "Last Node"),
	LastNode_FINAL = kcmFinals.getResource("kcm.restartsequence.lastnode", "Last Node"),
	FavoredNode = kcmLabels.getResource("kcm.restartsequence.favorednode", "Favored Node"),
	FavoredNode_FINAL = kcmFinals.getResource("kcm.restartsequence.favorednode", "Favored Node"),
	RootNode = kcmLabels.getResource("kcm.favorednode.rootonly", "Root Node Only"),
	RootNode_FINAL = kcmFinals.getResource("kcm.favorednode.rootonly", "Root Node"),
	UnPinned = kcmLabels.getResource("kcm.restartsequence.unpinned", "UnPinned"), 
	UNPINNED = kcmFinals.getResource("kcm.restartsequence.UNPINNED", "UNPINNED"),
	Node = kcmLabels.getResource("kcm.favorednode.Node", "Node"),

	// The following are the GUI strings -

	backupnode_LABEL = kcmLabels.getResource("kcm.labels.backupnode.text", "Enter the Backup Nodes:"),
	backupnode_LABEL2 = kcmLabels.getResource("kcm.labels.backupnode2.text", "(Type in a space or comma separated list of backup node numbers."),
	backupnode_LABEL3 = kcmLabels.getResource("kcm.labels.backupnode3.text", " ALL may be used for all nodes. Order determines priority of use.)"),
	favorednode_LABEL = kcmLabels.getResource("kcm.labels.favorednode.text", "Enter the Favored Node:"),
	autorestart_LABEL = kcmLabels.getResource("kcm.labels.autorestart.text", "Autorestart Enabled"),
	numberinstances_LABEL = kcmLabels.getResource("kcm.labels.numberinstances.text", "Number of Instances Per Environment:"),
	restartsequence_LABEL = kcmLabels.getResource("kcm.labels.restartsequence.text", "Restart Sequence:"),
	backupnodeButton1_LABEL = kcmLabels.getResource("kcm.labels.backupnodeButton1.text", "ALL"),
	backupnodeButton2_LABEL = kcmLabels.getResource("kcm.labels.backupnodeButton2.text", "SELECTION"),
	location_LABEL = kcmLabels.getResource("kcm.labels.location.text", "Daemon/Process Location:"),
	user_LABEL = kcmLabels.getResource("kcm.labels.user.text", "User:"),
	group_LABEL = kcmLabels.getResource("kcm.labels.group.text", "Group:"),
	arguments_LABEL = kcmLabels.getResource("kcm.labels.arguments.text", "Arguments:"),
	browseButton_LABEL = kcmLabels.getResource("kcm.labels.browseButton.text", "BROWSE"),
	probationperiod_LABEL = kcmLabels.getResource("kcm.labels.probationperiod.text", "Probation Period (seconds):"),
	respawntime_LABEL = kcmLabels.getResource("kcm.labels.respawntime.text", "Respawn Time (seconds):"),
	termwait_LABEL = kcmLabels.getResource("kcm.labels.termwait.text", "Term Wait (seconds):"),
	errorlimit_LABEL = kcmLabels.getResource("kcm.labels.errorlimit.text", "Error Limit:"),
	daemontag_LABEL = kcmLabels.getResource("kcm.labels.daemontag.text", "Current Daemon/Process Tag:"),
	startup_LABEL = kcmLabels.getResource("kcm.labels.startup.text", "Daemon/Process Startup/Restart Script Initialization:"),
	init_LABEL = kcmLabels.getResource("kcm.labels.init.text", "Daemon/Process init.d Registration Initialization:"),
	rcsequence_LABEL = kcmLabels.getResource("kcm.labels.rcsequence.text", "/etc/rc2.d startup sequence number:"),
	rckill_LABEL = kcmLabels.getResource("kcm.labels.rckill.text", "/etc/rc?.d shutdown script sequence number:"),

	// The following are the GUI default values:

	numberinstances_DEFAULT = kcmFinals.getResource("kcm.default.numberinstances.text", "1"),
	probationperiod_DEFAULT = kcmFinals.getResource("kcm.default.probationperiod.text", "300"),
	respawntime_DEFAULT = kcmFinals.getResource("kcm.default.respawntime.text", "0"),
	termwait_DEFAULT = kcmFinals.getResource("kcm.default.termwait.text", "2"),
	errorlimit_DEFAULT = kcmFinals.getResource("kcm.default.errorlimit.text", "10"),
	ALL = kcmLabels.getResource("kcm.default.all.text", "ALL"),
	backupnodes_simple_DEFAULT = ALL,
	rcsequence_DEFAULT = kcmFinals.getResource("kcm.default.rcsequence.text", "99"),
	rckill_DEFAULT = kcmFinals.getResource("kcm.default.rckillsequence.text", "99"),
	favorednode_DEFAULT = kcmLabels.getResource("kcm.default.favorednode", "No Favored"),
	restartsequence_DEFAULT = kcmLabels.getResource("kcm.default.restartsequence", "Round Robin"),

	// The following are the GUI menu item text fields:

	fileMenu_LABEL = kcmLabels.getResource("kcm.labels.fileMenu.text", "File"),
	actionMenu_LABEL = kcmLabels.getResource("kcm.labels.actionMenu.text", "Actions"),
	newItem_LABEL = kcmLabels.getResource("kcm.labels.newItem.text", "New"),
	openItem_LABEL = kcmLabels.getResource("kcm.labels.openItem.text", "Open"),
	saveItem_LABEL = kcmLabels.getResource("kcm.labels.saveItem.text", "Save"),
	saveAsItem_LABEL = kcmLabels.getResource("kcm.labels.saveAsItem.text", "Save As"),
	closeItem_LABEL = kcmLabels.getResource("kcm.labels.closeItem.text", "Close"),
	deleteItem_LABEL = kcmLabels.getResource("kcm.labels.deleteItem.text", "Delete"),
	helpMenu_LABEL = kcmLabels.getResource("kcm.labels.helpMenu.text", "Help"),

	// The following are the GUI tip texts:
	
	numberinstances_TIP = kcmLabels.getResource("kcm.tip.numberinstances.text", "Enter number of instances of Daemon/Process to start."),
	backupnodes_simple_TIP = kcmLabels.getResource("kcm.tip.backupnodes_simple.text", "Type in a space or comma separated list of backup node numbers. Order determines priority of use."),
	backupnodes_TIP1 = kcmLabels.getResource("kcm.tip.backupnodes1.text", "Select the backup nodes."),
	backupnodes_TIP2 = kcmLabels.getResource("kcm.tip.backupnodes2.text", "Selects all nodes as potential backup nodes."),
	backupnodes_TIP3 = kcmLabels.getResource("kcm.tip.backupnodes3.text", "Clear selections and allow for an arbitrary selection of backup nodes."),
	restartsequence_TIP = kcmLabels.getResource("kcm.tip.restartsequence.text", "Select the node selection algorithm for restart."),
	favorednode_TIP = kcmLabels.getResource("kcm.tip.favorednode.text", "Enter the favored node for starting the Daemon/Process."),
	daemontag_TIP = kcmLabels.getResource("kcm.tip.daemontag.text", "The tag or name of the Daemon/Process. Shared between all panes."),
	arguments_TIP = kcmLabels.getResource("kcm.tip.arguments.text", "Give the Daemon/Process arguments here."),
	location_TIP = kcmLabels.getResource("kcm.tip.location.text", "Enter path to Daemon/Process here. Use browse button for location help."),
	browse_TIP = kcmLabels.getResource("kcm.tip.browse.text",  "Browse for the path to a daemon/process."),
	probationperiod_TIP = kcmLabels.getResource("kcm.tip.probationperiod.text", "Probation period before restart in seconds."),
	respawntime_TIP = kcmLabels.getResource("kcm.tip.respawntime.text",  "Time to give the daemon/process to start."),
	termwait_TIP = kcmLabels.getResource("kcm.tip.termwait.text",  "Wait time in seconds before restarting a failed daemon/process."),
	user_TIP = kcmLabels.getResource("kcm.tip.user.text",  "User Id to run daemon as."),
	group_TIP = kcmLabels.getResource("kcm.tip.group.text",  "Group to run daemon/process as."),
	errorlimit_TIP = kcmLabels.getResource("kcm.tip.errorlimit.text",  "Error limit on restarts."),
	startup_TIP = kcmLabels.getResource("kcm.tip.startup.text",  "Edit additions to the Daemon/Process startup script here."),
	init_TIP = kcmLabels.getResource("kcm.tip.init.text",  "Edit additions to the Daemon/Process registration script here."),
	newItem_TIP = kcmLabels.getResource("kcm.tip.newItem.text",  "Start a new edit session."),
	openItem_TIP = kcmLabels.getResource("kcm.tip.openItem.text",  "Open another session."),
	saveItem_TIP = kcmLabels.getResource("kcm.tip.saveItem.text",  "Save the current session."),
	saveAsItem_TIP = kcmLabels.getResource("kcm.tip.saveAsItem.text",  "Save the current session as ..."),
	closeItem_TIP = kcmLabels.getResource("kcm.tip.closeItem.text",  "Close the current session."),
	deleteItem_TIP = kcmLabels.getResource("kcm.tip.deleteItem.text",  "Delete a daemon/processes configuration information and unregister it with keepalive."),
	rcsequence_TIP = kcmLabels.getResource("kcm.tip.rcsequence.text",  "Sequence number to use for /etc/rc2.d startup script."),
	rckill_TIP = kcmLabels.getResource("kcm.tip.rckillsequence.text",  "Sequence number to use for /etc/rc?.d shutdown script.");
	
	// The following are the Swing GUI elements:
    
	JTabbedPane tabbedpane = new JTabbedPane();
	JPanel nodeselectionJPanel = new JPanel();
	JPanel JPanel1 = new JPanel();
	JPanel JPanel11 = new JPanel();
	JPanel JPanel111 = new JPanel();
	JLabel favorednodeJLabel = new JLabel();
	JComboBox favorednodeJComboBox = new javax.swing.JComboBox();
	JPanel JPanel112 = new JPanel();
	JCheckBox autorestartJCheckBox = new javax.swing.JCheckBox();
	JPanel JPanel12 = new JPanel();
	JPanel JPanel121 = new JPanel();
	JLabel backupnodeJLabel = new JLabel();
	JLabel backupnodeJLabel2 = new JLabel();
	JLabel backupnodeJLabel3 = new JLabel();
	JPanel JPanel13 = new JPanel();
	JButtonGroupPanel JPanel131 =  new JButtonGroupPanel();
	JPanel JPanel132 = new JPanel();
	JPanel JPanel1321 = new JPanel();
	JPanel JPanel1322 = new JPanel();
	JScrollPane backupnodeJScrollPane = new JScrollPane();
	JList backupnodesJList = new javax.swing.JList();
	JToggleButton backupnodeJToggleButton1 = new javax.swing.JToggleButton();
	JToggleButton backupnodeJToggleButton2 = new javax.swing.JToggleButton();
	JTextField backupnodesJTextField = new JTextField();
	JPanel JPanel14 = new JPanel();
	JLabel restartsequenceJLabel = new JLabel();
	JComboBox restartsequenceJComboBox = new javax.swing.JComboBox();
	JPanel JPanel15 = new JPanel();
	JLabel numberinstancesJLabel = new JLabel();
	JTextField numberinstancesJTextField = new JTextField();
	JPanel JPanel16 = new JPanel();
	JLabel daemontagJLabel1 = new JLabel();
	JLabel daemontagJTextField1 = new JLabel();
	JPanel restartJPanel = new JPanel();
	JPanel JPanel2 = new JPanel();
	JPanel JPanel21 = new JPanel();
	JLabel locationJLabel = new JLabel();
	JTextField locationJTextField = new JTextField();
	JButton browseJButton = new javax.swing.JButton();
	JPanel JPanel22 = new JPanel();
	JLabel argumentsJLabel = new JLabel();
	JTextField argumentsJTextField = new JTextField();
	JPanel JPanel23 = new JPanel();
	JPanel JPanel231 = new JPanel();
	JLabel userJLabel = new JLabel();
	JComboBox userJComboBox = new javax.swing.JComboBox();
	JPanel JPanel232 = new JPanel();
	JLabel groupJLabel = new JLabel();
	JComboBox groupJComboBox = new javax.swing.JComboBox();
	JPanel JPanel24 = new JPanel();
	JPanel JPanel241 = new JPanel();
	JPanel JPanel2411 = new JPanel();
	JLabel probationperiodJLabel = new JLabel();
	JTextField probationperiodJTextField = new JTextField();
	JPanel JPanel2412 = new JPanel();
	JLabel errorlimitJLabel = new JLabel();
	JTextField errorlimitJTextField = new JTextField();
	JPanel JPanel2413 = new JPanel();
	JLabel termwaitJLabel = new JLabel();
	JTextField termwaitJTextField = new JTextField();
	JPanel JPanel2414 = new JPanel();
	JLabel respawntimeJLabel = new JLabel();
	JTextField respawntimeJTextField = new JTextField();
	JPanel JPanel25 = new JPanel();
	JLabel daemontagJLabel2 = new JLabel();
	JLabel daemontagJTextField2 = new JLabel();
	JPanel scriptJPanel = new JPanel();
	JPanel JPanel31 = new JPanel();
	JLabel startupJLabel = new JLabel();
	JPanel JPanel32 = new JPanel();
	JScrollPane startupJScrollPane = new JScrollPane();
	JTextPane startupJTextPane = new javax.swing.JTextPane();
	JPanel JPanel33 = new JPanel();
	JLabel daemontagJLabel3 = new JLabel();
	JLabel daemontagJTextField3 = new JLabel();
	JPanel initscriptJPanel = new JPanel();
	JPanel JPanel41 = new JPanel();
	JLabel initJLabel = new JLabel();
	JPanel JPanel42 = new JPanel();
	JScrollPane initJScrollPane = new JScrollPane();
	JTextPane initJTextPane = new javax.swing.JTextPane();
	JPanel JPanel43 = new JPanel();
	JPanel JPanel431 = new JPanel();
	JLabel rcsequenceJLabel = new JLabel();
	JTextField rcsequenceJTextField = new JTextField();
	JPanel JPanel432 = new JPanel();
	JLabel rckillJLabel = new JLabel();
	JTextField rckillJTextField = new JTextField();
	JPanel JPanel433 = new JPanel();
	JLabel daemontagJLabel4 = new JLabel();
	JLabel daemontagJTextField4 = new JLabel();
        /**
         * Item lists behind the combo boxes and the backup list; the code fills them with setItems
         * and reads them back with getItems.
         */
        StringComboBoxModel favorednodeModel = new StringComboBoxModel();
        StringListModel backupnodesModel = new StringListModel();
        StringComboBoxModel restartsequenceModel = new StringComboBoxModel();
	String[] restartString;
        StringComboBoxModel userModel = new StringComboBoxModel();
        StringComboBoxModel groupModel = new StringComboBoxModel();
	JMenuBar JMenuBar1 = new JMenuBar();
	JMenu fileMenu = new JMenu();
	JMenu actionMenu = new JMenu();
        JMenuItem newItem = new JMenuItem();   
        JMenuItem openItem = new JMenuItem();
        JMenuItem saveItem = new JMenuItem();
        JMenuItem saveAsItem = new JMenuItem();
        JMenuItem closeItem = new JMenuItem(); 
        JMenuItem deleteItem = new JMenuItem();
        JSeparator JSeparator1 = new javax.swing.JSeparator();       
	JMenu helpMenu = new JMenu();
        JMenuItem helpNCMSitem = new javax.swing.JMenuItem();
        JMenuItem helpKcmItem = new javax.swing.JMenuItem();
        JMenuItem helpMenuItem = new javax.swing.JMenuItem();
        JMenuItem helpNodeselItem = new javax.swing.JMenuItem();
        JMenuItem helpRestartItem = new javax.swing.JMenuItem();
        JMenuItem helpStartupItem = new javax.swing.JMenuItem();
        JMenuItem helpInitItem = new javax.swing.JMenuItem();
        JMenuItem aboutItem = new javax.swing.JMenuItem();
	JMenu applicationMenu = new JMenu();
        JMenuItem JMenuItem1 = new JMenuItem();

    /**
     * Runs for every item event, deselections included, without checking the state change.
     * JComboBox sends the old item's deselection first, so the last call is for the new item.
     */
    void favorednode_itemSelected(ItemEvent event) {
	String item = (String) event.getItem();
	favorednode_doit(item);
    }

    /**
     * Sets which node-selection widgets are usable for a favored choice. One Per Node and Root
     * Node Only clear and disable the backups and empty the restart box; One Per Node also empties
     * and disables the instance count. No Favored disables backups but offers the restart choices.
     * A cluster node enables everything and, in text mode, fills in ALL; except for One Per Node,
     * restart and instances return to their defaults.
     */
    void favorednode_doit(String item){
	String noitems[] = new String[0];

	if(OnePerNode.equals(item)){
	    nobackups();
	    if (simplebackups) {
		backupnodesJTextField.setEnabled(false);
	    } else {
		backupnodesJList.setEnabled(false);
		backupnodeJToggleButton1.setEnabled(false);
		backupnodeJToggleButton2.setEnabled(false);
	    }
	    restartsequenceJComboBox.setEnabled(false);
	    // An empty restart box makes saveall write no restart line.
	    restartsequenceModel.setItems(noitems);
	    numberinstancesJTextField.setEnabled(false);
	    numberinstancesJTextField.setText("");
	}
	else if (RootNode.equals(item)){
	    nobackups();
	    if (simplebackups) {
		backupnodesJTextField.setEnabled(false);
	    } else {
		backupnodesJList.setEnabled(false);
		backupnodeJToggleButton1.setEnabled(false);
		backupnodeJToggleButton2.setEnabled(false);
	    }
	    restartsequenceJComboBox.setEnabled(false);
	    restartsequenceModel.setItems(noitems);
	    numberinstancesJTextField.setText(numberinstances_DEFAULT);
	    numberinstancesJTextField.setEnabled(true);
	}
	else if(NoFavored.equals(item)){
	    nobackups();
	    if (simplebackups) {
		backupnodesJTextField.setEnabled(false);
	    } else {
		backupnodesJList.setEnabled(false);
		backupnodeJToggleButton1.setEnabled(false);
		backupnodeJToggleButton2.setEnabled(false);
	    }
	    restartsequenceJComboBox.setEnabled(true);
	    restartsequenceModel.setItems(restartString);
	    restartsequenceModel.setSelectedItem(restartsequence_DEFAULT);
	    numberinstancesJTextField.setText(numberinstances_DEFAULT);
	    numberinstancesJTextField.setEnabled(true);
	}
	else{
	    nobackups();
	    if (simplebackups) {
		backupnodesJTextField.setText(backupnodes_simple_DEFAULT);
		backupnodesJTextField.setEnabled(true);
	    } else {
		backupnodesJList.setEnabled(true);
		backupnodeJToggleButton1.setEnabled(true);
		backupnodeJToggleButton2.setEnabled(true);
	    }
	    restartsequenceJComboBox.setEnabled(true);
	    restartsequenceModel.setItems(restartString);
	    restartsequenceModel.setSelectedItem(restartsequence_DEFAULT);
	    numberinstancesJTextField.setText(numberinstances_DEFAULT);
	    numberinstancesJTextField.setEnabled(true);
	}
    }

    /**
     * Gives the text between separator number toskip and the next one, counting from 0; the loop
     * ends once that field is passed. element(':', 2, x:1001:50:Ann) gives 50, and a missing field
     * gives empty text.
     */
    String element(char seperator, int toskip, String text){
	int count = 0;
	char[] ary = text.toCharArray();
	String rslt = "";
      
	for (int i = 0; ((i < ary.length) && (count <= toskip)) ; i++){
	    if (ary[i] == seperator) {
		count++;
	    } else if (count == toskip){
		rslt += ary[i];
	    } 
	}
	return rslt;
    }

    void user_itemSelected(ItemEvent event) {
	String item = (String) event.getItem();
	user_doit(item);
    }

    /**
     * Rebuilds the group list for the selected user. passwd keeps each line without its name, so
     * field 2 of that remainder is the group id: for ann:x:1001:50:... the remainder is
     * x:1001:50:... and gid is 50. Group lines are kept when they list the user or contain :50:,
     * and the bare id is added when no kept line mentions it.
     */
    void user_doit(String item){

	PGNames group;
	String cuser, gid, stuff;

	String grpfile = kcmFinals.getResource("kcm.fnames.group", "group");
	cuser = (String) userJComboBox.getSelectedItem();
	stuff = passwd.getstuff(cuser);
	gid = element(':',2, stuff);

	group = new PGNames(grpfile, cuser, ":" + gid + ":");
	if (!group.encounter(gid)){
	    group.add(gid); 
	}

	groupModel.setItems(group.list());

	// The first group becomes the selection; since the bare id is added whenever nothing matched,
	// the list is never empty.
	if (group.length() > 0){
	    groupJComboBox.setSelectedIndex(0);
	}

    }

    void saveItem_actionPerformed(ActionEvent event){
	saveall();
    }

    /**
     * Asks about saving only when a tag is open. Yes saves; No or closing the dialog exits at
     * once. Exit also goes ahead when saveall stops with an error.
     */
    public void exit() {
	String savemessage = kcmLabels.getResource("kcm.message.exitItem.savemessage", 
						   "Save current state before exiting Keepalive Configuration Manager?");
	if (daemontag != null) {
	    switch (JOptionPane.showConfirmDialog(this, savemessage, KcmTitle, 
						  JOptionPane.YES_NO_OPTION, 
						  JOptionPane.WARNING_MESSAGE)){
	    case JOptionPane.YES_OPTION:
		saveall();
		break;
	    default:
	    }
	}
	super.exit();
    }

    void closeItem_actionPerformed(ActionEvent event) {
	String savemessage = kcmLabels.getResource("kcm.message.closeItem.savemessage", 
						   "Save current state before closing?");
	String noshow = kcmLabels.getResource("kcm.message.closeItem.noshow.text", 
					      "Nothing opened to close.");
	if (daemontag != null){
	    // The cases fall through: Yes saves and then clears the tag, No only clears it, and Cancel
	    // keeps it. Closing the dialog matches no case and also keeps it.
	    switch(JOptionPane.showConfirmDialog(this, savemessage)){
	    case JOptionPane.YES_OPTION:
		saveall();
	    case JOptionPane.NO_OPTION:
              resettag(null);
	    case JOptionPane.CANCEL_OPTION:
		return;
	    }
	    return;
	}
	JOptionPane.showMessageDialog(this, noshow, KcmTitle, JOptionPane.INFORMATION_MESSAGE);
    }

    void newItem_actionPerformed(ActionEvent event) {
	String namerequest = kcmLabels.getResource("kcm.message.newItem.namerequest", 
						   "Tag of new Daemon/Process to configure:");
        String notnew = kcmLabels.getResource("kcm.message.newItem.notnew.text",
					      "This is not a new tag or is invalid, Please re-enter...");
	String savemessage = kcmLabels.getResource("kcm.message.newItem.savemessage", 
						   "Save current state before opening new work?");

	// Closing the dialog matches default, so the current tag is kept and the prompt for a new tag
	// still follows.
	if (daemontag != null){
	    switch(JOptionPane.showConfirmDialog(this, savemessage)){
	    case JOptionPane.YES_OPTION:
		saveall();
		resettag(null);
		break;
	    case JOptionPane.NO_OPTION:
		resettag(null);
		break;
	    case JOptionPane.CANCEL_OPTION:
		return;
	    default:
	    }
	}

	String newname;
	DaemonNames dn = null;

	try{
	    dn = new DaemonNames();
	} catch (Exception e) {
	    Object[] errargs = {HOMEBASE};
	    String emessage = 
		kcmLabels.getResource("kcm.message.openItem.configerr",
				      "Tool configuration error. Does the {0} directory exist?", errargs);
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    return;
	}	

	newname = (String) JOptionPane.showInputDialog(this, namerequest,
						       KcmTitle, JOptionPane.QUESTION_MESSAGE, null,
						       null, null);
	if (newname == null){
	    return;
	}

	// Asks again until the text is a legal name that no kacfg_, startup_ or init_ file already
	// uses. Cancel at any prompt leaves things as they stood after the save question.
	while(!(checkname(newname)) || (dn.ismember(newname.trim()))){
	    JOptionPane.showMessageDialog(this, notnew, KcmError, JOptionPane.ERROR_MESSAGE);
	    newname = (String) JOptionPane.showInputDialog(this, namerequest,
							   KcmTitle, JOptionPane.QUESTION_MESSAGE, null,
							   null, null);
	    if (newname == null){
		return;
	    }
	}

	// Only the tag changes and no file is written. The panes keep their current values, which are
	// saved under the new tag on the next Save.
	resettag(newname);
    }
    /**
     * Asks for a tag until it is legal, then saves the current panes under it through saveall. The
     * tag is trimmed first, so resettag and the file names both get the trimmed text.
     */
    void saveAsItem_actionPerformed(ActionEvent event) {
	String namerequest = kcmLabels.getResource("kcm.message.saveAsItem.namerequest.text", 
						   "Daemon/Process tag to save configuration as:");
        String newname, badname = kcmLabels.getResource("kcm.message.saveAsItem.badname.text", "Invalid tag...");
	int trycnt = 0;

	DaemonNames dn = null;

	try{
	    dn = new DaemonNames();
	} catch (Exception e) {
	    Object[] errargs = {HOMEBASE};
	    String badconfig = kcmLabels.getResource("kcm.message.openItem.configerr", 
						     "Tool configuration error. Does the {0} directory exist?", errargs);
	    JOptionPane.showMessageDialog(this, badconfig, KcmError, JOptionPane.ERROR_MESSAGE);
	    return;
	}
	
	do{
	    
	    // Every prompt after the first is preceded by the invalid-tag message.
	    if(trycnt++ > 0){
		JOptionPane.showMessageDialog(this, badname, KcmError, JOptionPane.ERROR_MESSAGE);
	    }
	    
	    newname = (String) JOptionPane.showInputDialog(this, namerequest,
							   KcmTitle, JOptionPane.QUESTION_MESSAGE, null,
							   null, null);
	    
	    if (newname == null){
		return;
	    }

	    newname = newname.trim();

	    // An existing tag needs confirmation. Yes saves over it at once, and No or closing the
	    // dialog drops the whole Save As.
	    if( dn.ismember(newname) && checkname(newname)){
		String duplicatemessage = 
		    kcmLabels.getResource("kcm.message.openItem.duplicate",
					  "Tag already exists... Overwrite the existing data?");
		switch(JOptionPane.showConfirmDialog(this, duplicatemessage,
						     KcmTitle, JOptionPane.YES_NO_OPTION,
						     JOptionPane.WARNING_MESSAGE)){
		case JOptionPane.YES_OPTION:
		    resettag(newname);
		    saveall();
		    return;
		case JOptionPane.NO_OPTION:
		case JOptionPane.CLOSED_OPTION:
		    return;
		default:
		}
	    }
	} while(!(checkname(newname)));

	resettag(newname);
	saveall();
    }

    void openItem_actionPerformed(ActionEvent event) {
	String request = kcmLabels.getResource("kcm.message.openItem.request.text", 
					       "Make a selection:");
	String savemessage = kcmLabels.getResource("kcm.message.openItem.savemessage.text", 
						   "Save current state before opening different work?");
	// Same save question as New; closing it keeps the tag and still offers the list.
	if (daemontag != null){
	    switch(JOptionPane.showConfirmDialog(this, savemessage)){
	    case JOptionPane.YES_OPTION:
		saveall();
		resettag(null);
		break;
	    case JOptionPane.NO_OPTION:
		resettag(null);
		break;
	    case JOptionPane.CANCEL_OPTION:
		return;
	    default:
	    }
	}

	String newname;
	DaemonNames dn = null;

	try{
	    dn = new DaemonNames();
	} catch (Exception e) {
	    Object[] errargs = {HOMEBASE};
	    String badconfig = 
		kcmLabels.getResource("kcm.message.openItem.configerr",
				      "Tool configuration error. Does the {0} directory exist?", errargs);
	    JOptionPane.showMessageDialog(this, badconfig, KcmError, JOptionPane.ERROR_MESSAGE);
	    return;
	}	

	String[] dnames = dn.list();

	if(dnames.length == 0){
	    String emessage = 
		kcmLabels.getResource("kcm.message.openItem.emessage",
				      "No Daemons/Processes currently configured. Use 'New' to create one...");
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    return;
	}

	// Passing the tag array turns the dialog into a choice list with the first tag preselected.
	// The result is one of those tags, or null on Cancel.
	newname = (String) JOptionPane.showInputDialog(this, request,
						       KcmTitle, JOptionPane.QUESTION_MESSAGE, null,
						       dnames, dn.list()[0]);
	if (newname == null){
	    return;
	}
	// The tag is set before restoreall, which reads the files named after it and clears the tag
	// again if any of them cannot be opened.
	resettag(newname);

	restoreall();

    }

    /**
     * Runs the same install command with -d and the kacfg_ path of the chosen tag, with no save
     * question. The open tag is cleared only when it is the one deleted and the command succeeds.
     */
    void deleteItem_actionPerformed(ActionEvent event) {
	String request = kcmLabels.getResource("kcm.message.deleteItem.request.text", 
					       "Select a Daemon/Process to DELETE and unregister:");
	String newname;
	DaemonNames dn = null;

	try{
	    dn = new DaemonNames();
	} catch (Exception e) {
	    Object[] errargs = {HOMEBASE};
	    String badconfig = 
		kcmLabels.getResource("kcm.message.openItem.configerr",
				      "Tool configuration error. Does the {0} directory exist?", errargs);
	    JOptionPane.showMessageDialog(this, badconfig, KcmError, JOptionPane.ERROR_MESSAGE);
	    return;
	}	

	String[] dnames = dn.list();

	if(dnames.length == 0){
	    String emessage = 
		kcmLabels.getResource("kcm.message.deleteItem.wmessage",
				      "No Daemons/Processes currently configured. Nothing to delete...");
	    JOptionPane.showMessageDialog(this, emessage, KcmTitle, JOptionPane.WARNING_MESSAGE);
	    return;
	}

	newname = (String) JOptionPane.showInputDialog(this, request,
							KcmTitle, JOptionPane.QUESTION_MESSAGE, null,
							dnames, dn.list()[0]);
						       
	if (newname == null){
	    return;
	}

	// Run the deinstall script:
	String kcminstall = kcmFinals.getResource("kcm.kcminstall", "kacfg");
	String command = kcmFinals.getResource("kcm.kacfghome", "/opt/compaq/cms/.bin") + File.separator + kcminstall;
	String args = "-d " + KACFG + newname;
	if(doCommand(command, args, WAITFOR) != 0){
	    String emessage = 
		kcmLabels.getResource("kcm.error.deinstallscript.text",
				      "Error running the deinstallation script...");
	    JOptionPane.showMessageDialog(this, emessage, KcmError, JOptionPane.ERROR_MESSAGE);
	    return;
	}

	if ((daemontag != null) && (newname.equals(daemontag))){
	    resettag(null);
	}
    }

    /**
     * ALL toggle in list mode; allbackups decides which rows are chosen.
     */
    void backupnodeJToggleButton1_actionPerformed(ActionEvent event) {
	allbackups();
    }
    void backupnodeJToggleButton2_actionPerformed(ActionEvent event) {
	nobackups();
    }

    /**
     * Puts the chooser's current directory and the chosen file's name into the location field;
     * Cancel changes nothing.
     */
    void browseJButton_actionPerformed(ActionEvent event) {
        JFileChooser fileChooser = new JFileChooser();
        int selected = fileChooser.showOpenDialog(this);
        if (selected == JFileChooser.APPROVE_OPTION) {
	    File path = fileChooser.getCurrentDirectory();
            File file = fileChooser.getSelectedFile();
	    locationJTextField.setText(path.getAbsolutePath() + File.separator + file.getName());
	}
	browseJButton.setSelected(false);
    }
}
