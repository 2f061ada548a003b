/*
 * Builds the configuration tree under one root. It groups readable ini files by catalog, then adds
 * a properties node and an eps node, each holding the listed files that exist and can be read. The
 * constructor runs the three loaders in a fixed order, and loadPropertiesFiles stores the
 * directory that loadEpsFiles then reads its preferences from. Missing or unreadable files and
 * directories are collected in two newline-separated strings that warnOnUnopenableFiles reports.
 * reread rebuilds only the properties and eps nodes.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import tdm.mgmt.util.NCMSProperties;

public class ConfigStore {

	private DefaultMutableTreeNode myRoot;
	private String cpqhome;
	private static final String DEFAULT_CPQHOME = "/opt/compaq";
	private static final String DEFAULT_INI = "ini";
	static final String CONFIGPREFS = "config_prefs.properties";
		private boolean DEBUG = false;
		private NCMSProperties resources;
		private NCMSProperties msgRes;
		private String unopenableFileList= "";
		/**
		 * Each problem entry is appended as a newline plus a path, so an empty string means no
		 * problem of that kind.
		 */
		private String filesWrongPermissionsList = "";
		private String filesDontExistList = "";
		private String propertyDir;
		private DefaultMutableTreeNode epsNode;
		private DefaultMutableTreeNode propertyNode;

	private class FileFilter implements FilenameFilter {
		private String check;
		public boolean accept(File dir, String name) {
			// Matches any name ending in the given text, with no dot required: with "ini", both
			// a.ini and mini pass.
			if(name.endsWith(check)) {
				return true;
			} else {
				return false;
			}
		}
		public FileFilter( ) {
			check = "ini";
		}
		public FileFilter(String part) {
			check = part;
		}
	}

	public final DefaultMutableTreeNode rootNode() {
		return myRoot;
	}

	private void loadIniFiles(String ini) {

		String dir = cpqhome + File.separator + "etc" + File.separator + DEFAULT_INI;
		if(DEBUG) {
			System.out.println("Directory " + dir);
		}
		// The root is created here, so loadIniFiles must run before the other loaders, which add
		// their nodes to myRoot.
		myRoot = new DefaultMutableTreeNode();
		File aDir = new File(dir);
		if(!aDir.exists()) {
			System.err.println ("ini directory doesn't exist " + dir);
			filesDontExistList += "\n" + dir + File.separator;
		} else {
			String [] files = aDir.list(new FileFilter(DEFAULT_INI));
			// catalogList and nodeList stay parallel. A catalog's first readable file creates its
			// node, and later files with the same catalog join it. For example, a.ini in X, b.ini
			// in Y and c.ini in X, listed in that order, give X holding a and c, then Y holding b.
			Vector catalogList = new Vector();
			Vector nodeList = new Vector();
			if(files.length == 0) {
				System.err.println ("ini files don't exist");
				filesDontExistList += "\n" + dir + File.separator +
					"*.ini";
			} else {
				for(int i=0;i<files.length;i++) {
					if(DEBUG) {
						System.out.println("File " + files[i]);
					}
					IniObject objNode = new IniObject(dir,files[i]);
					// Unreadable ini files are dropped here without being added to either problem
					// list.
					if(objNode.isReadable()) {
						String catalog = objNode.getCatalog();
						if(catalog != "null") {
							if(!catalogList.contains(catalog)) {
								catalogList.
									addElement(catalog);
								nodeList.addElement
								(new DefaultMutableTreeNode
									(catalog));
							}
						}
						for (int j=0;j<nodeList.size();j++){
							if((nodeList.elementAt(j)).
								toString().
								equals(catalog)) {
								DefaultMutableTreeNode 
									node = 
									(DefaultMutableTreeNode)
									nodeList.
									elementAt(j);
								if(objNode.isReadable()) {
									node.add(objNode);
								} else {
									filesWrongPermissionsList += "\n" + dir + File.separator + files[i];
								}
							}
						}
					}
				}
				// Catalog nodes go under the root in the order their first file was listed.
				for(int m=0;m<nodeList.size();m++) {
					myRoot.add((DefaultMutableTreeNode)nodeList.elementAt(m));
				} 
			}
		}
	}

	/**
	 * Reads the eps directory, file list and label from config_prefs.properties in propertyDir.
	 * propertyDir is set by loadPropertiesFiles, so that must run first. If the read fails, the
	 * initial values stay, and so do the directory and list when the file has none.
	 */
	private void loadEpsFiles() {
		String configfile = propertyDir + File.separator +
			CONFIGPREFS;
		String dir="";
		String fileList="";
		String eps = "Event Processor System";
		FileInputStream ins = null;
		try {
			File inFile = new File(configfile);
			ins = new FileInputStream(inFile);
			Properties prop = new Properties();
			prop.load(ins);
			dir = prop.getProperty("config.eps.dir", dir);
			fileList = prop.getProperty("config.eps.filelist", fileList);
			eps = prop.getProperty("config.eps.name");
			ins.close();
		} catch (Exception e) {
			try { if (ins != null) ins.close(); } catch (Exception x) {}
		}

		DefaultMutableTreeNode node =
			new DefaultMutableTreeNode(eps);
		epsNode = node;
		myRoot.add(node);

		if(DEBUG) {
			System.out.println("fl = " + fileList);
		}

		// The eps directory is used as given, not under the home directory. With no config.eps.dir
		// it stays empty, does not exist, and is reported as a missing directory.
		File eFile = new File(dir);
		if(eFile.exists()) {
			// Unlike the properties list, eps names are used exactly as listed, with no suffix
			// added.
			StringTokenizer st =
				new StringTokenizer(fileList);
			while (st.hasMoreTokens()) {
				String file = st.nextToken();
				if(DEBUG) {
					System.out.println("file " +
						file);
				}
				EpsObject objNode = new EpsObject(dir,file);
				if(objNode.exists()) {
					if(objNode.isReadable()) {
						node.add(objNode);
					} else {
				filesWrongPermissionsList += "\n" + dir + File.separator + file;
					}
				} else {
			System.err.println ("eps file doesn't exist " + dir +  File.separator + file);
		filesDontExistList += "\n" + dir + File.separator + file;
				}
			}
		} else  {
			System.err.println ("eps directory doesn't exist " + dir);
			filesDontExistList += "\n" + dir + File.separator;
		}
	}

	private void loadPropertiesFiles() {
		// On the constructor's call propertyDir has not been assigned yet, so this path begins
		// with the text null, and the resource values set below stand unless that file loads. Once
		// propertyDir is set at the end of this method, reread reads the preferences file from the
		// properties directory.
		String configfile = propertyDir + File.separator +
			CONFIGPREFS;
		String dir =  
			cpqhome + File.separator +
			resources.getResource("config.property.dir");
		String fileList =
			resources.getResource("config.property.filelist");
		String propname =
			resources.getResource("config.property.name");
		FileInputStream ins = null;

		try {
			File inFile = new File(configfile);
			ins = new FileInputStream(inFile);
			Properties prop = new Properties();
			prop.load(ins);
			// The directory from the file is taken relative to the home directory, as the resource
			// default is. A file that loads but lacks config.property.name sets propname to null.
			dir = cpqhome + File.separator +
				prop.getProperty("config.property.dir", resources.getResource("config.property.dir"));
			fileList = prop.getProperty("config.property.filelist", fileList);
			propname = prop.getProperty("config.property.name");
			ins.close();
		} catch (Exception e) {
			try { if (ins != null) ins.close(); } catch (Exception x) {}
		}

		DefaultMutableTreeNode node =
			new DefaultMutableTreeNode(propname);
		propertyNode = node;
		myRoot.add(node);
		// Recorded for loadEpsFiles and for the next call of this method.
		propertyDir = dir;

		if(DEBUG) {
			System.out.println("fl = " + fileList);
		}
		File pdir = new File(dir);
		if(pdir.exists()) {
			// The preferences file itself goes under the properties node ahead of the listed
			// files.
			PropertyObject objNode = new PropertyObject(dir,CONFIGPREFS);
			if(objNode.exists()) {
				if(objNode.isReadable()) {
					node.add(objNode);
				} else {
					filesWrongPermissionsList += "\n" + dir + File.separator + CONFIGPREFS;
				}
			} else {
			System.err.println ("properties file doesn't exist " + dir + File.separator + CONFIGPREFS);
				filesDontExistList += "\n" + dir + File.separator +
							CONFIGPREFS;
			}
	
			// Names in fileList are whitespace-separated base names: "a b" yields a.properties and
			// b.properties in the same directory.
			StringTokenizer st =
				new StringTokenizer(fileList);
			while (st.hasMoreTokens()) {
				String file =st.nextToken();
				file += ".properties";
				if(DEBUG) {
					System.out.println("file " +
						file);
				}
				objNode = new PropertyObject(dir,file);
				if(objNode.exists())
					if(objNode.isReadable()) {
						node.add(objNode);
							
					} else {
			filesWrongPermissionsList += "\n" + dir + File.separator + file;
					}
				else {
			System.err.println ("properties file doesn't exist " + dir + File.separator + file);
		filesDontExistList += "\n" + dir + File.separator + file;
				}
			}
		} else {
			System.err.println ("properties directory doesn't exist" + dir);
			filesDontExistList += "\n" + dir + File.separator;
		}
	}

	public void warnOnUnopenableFiles() {
		// The single | evaluates both tests, and either non-empty list triggers the report.
		boolean anyProblems = ((filesWrongPermissionsList.equals("")
			? false : true))
			| ((filesDontExistList.equals("")
		? false : true));
		if(anyProblems) {
			Object[] messageArguments = {
				filesWrongPermissionsList + "\n\n",
				filesDontExistList};
			String dlgtext[] = {
"Unable to open files listed below.  Check permissions: {0}Failed to find files/directories listed below: {1}", 
"File Error"
                        };
			// Off the event dispatch thread only a generic line is printed, without the collected
			// paths.
			if (SwingUtilities.isEventDispatchThread()) {	
	   		JOptionPane.showMessageDialog(null,
		   		msgRes.getResource(
					"config.fileError.existandperm.text",
			dlgtext[0],
			messageArguments),
		   		msgRes.getResource
				("config.fileError.title",
				dlgtext[1]),
		   		JOptionPane.ERROR_MESSAGE);
        		} else {
		   		System.err.println("ConfigStore.java: Can't open file.  Check permissions.");
        		}
		}
	}

	public void reread() {
		// Clearing both lists first means a later warnOnUnopenableFiles reports only this pass.
		// The ini catalog nodes stay. Properties must load before eps, because loadEpsFiles reads
		// the propertyDir that loadPropertiesFiles sets.
		filesWrongPermissionsList = filesDontExistList = "";
		myRoot.remove(epsNode);
		myRoot.remove(propertyNode);
		loadPropertiesFiles();
		loadEpsFiles();
	}
		
	public ConfigStore(NCMSProperties res) {
		this(DEFAULT_INI,res);
	}

	public ConfigStore(String ini, NCMSProperties res) {

		resources = res;
		msgRes = new NCMSProperties("config_msgs");
		cpqhome = System.getProperty("cpq.home");

		if (cpqhome == null) {
			cpqhome = DEFAULT_CPQHOME;
		}
		loadIniFiles(ini);
		loadPropertiesFiles();
		loadEpsFiles();
	}
}
