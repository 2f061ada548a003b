/*
 * Presents a text file of key:value lines as a table and keeps the file in step with it. EpsFile
 * parses the file into rows of the outer object's table model. Runs of lines starting with !
 * become one comment row, and a line ending in a backslash carries its value onto the next line.
 * Each insert, remove or update changes the model and then rewrites the whole file from it, while
 * saveFile writes raw editor text and parses it again.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;

public class EpsObject extends ConfigObject {
    private EpsFile myFile;
    private boolean isRead;
    private boolean isWrite;
    private boolean exists;

    /**
     * Writes the editor text verbatim, then parses it again, so the table rows and the read, write
     * and exists flags match what was saved.
     */
    public void saveFile(String text) {
	myFile.writeWholeFile(text);
	myFile.readFile();
    }

    public String getFileAsString() {
       return myFile.toString();
    }

    public boolean setRowData(String key, Object value, String keyOfSelRow, int selRow) {
       return myFile.updateRow(key,value,keyOfSelRow,selRow);
    }

    public void removeRowData(int selRow) {
        myFile.removeRow(selRow);
    }

    public void insertRowData(String key, String value, int selRow) {
        myFile.insertRow(key,value,selRow);
    }

    public boolean exists() {
	return exists;
    }

    public boolean isReadable() {
	return isRead;
    }

    public boolean isWriteable() {
	return isWrite;
    }

    public boolean isInsertable() {
        return true;
    }

    public boolean isChangeEnabled() {
        return true;
    }

    public boolean isSetEnabled() {
        return false;
    }

    public boolean useEditor() {
	return true;
    }

    public EpsObject(String dir, String name) {
	myName = name;
	String afile = dir + System.getProperty("file.separator") + name;
	myFile = new EpsFile(afile);
    }

    protected class EpsFile {

        private String theFile;
        private String COMMENT_STRING = "comment";
        private String COMMENT_DELIM = "!";
        private char CONT_DELIM = '\\';
	private String KEY_DELIM = ":";

	public void readFile() {
		String line = "";
		String key = "";
		StringBuffer commentBuf = new StringBuffer("");
                StringBuffer dataBuf = new StringBuffer("");
		boolean append = false;
		boolean filterWritten = false;
		String alpha =
  "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

		myTableModel = new ConfigObjTableModel(EpsObject.this);
		FileReader in = null;
		 
		try {
			File inFile = new File(theFile);
			// The flags are refreshed on every parse. An unreadable file leaves a fresh empty
			// model.
			isWrite = inFile.canWrite();
			isRead = inFile.canRead();
			exists = inFile.exists();
			if(!isRead) {
				return;
			}
			in = new FileReader(inFile);
			LineNumberReader lin = new LineNumberReader(in);
			int pos =0;
			// State carried across lines: key and dataBuf hold the entry being read, and
			// commentBuf holds pending comment lines. append marks that the previous line ended in
			// a backslash, and filterWritten marks that the current entry's row was already added.
			while(line != null) {
				line = lin.readLine();
				if(DEBUG) {
					System.out.println("line "+line);
				}
				if(line == null) {
					if(dataBuf.length() > 0) {
						Object[] dataRow =
						{key,dataBuf};
						if(DEBUG) {
System.out.println("in key 1 "+key+" d "+dataBuf);
					}
					if(filterWritten != true) {
				      myTableModel.addRow(dataRow);
				    }
						dataBuf= new StringBuffer("");
					}
					if(commentBuf.length() > 0) {
						Object[] commentRow = { 
							COMMENT_STRING,
							commentBuf};
						if(DEBUG) {
System.out.println("comment "+commentBuf);
						}
	      				myTableModel.addRow(commentRow);
						commentBuf= 
							new StringBuffer("");
					}
					break;
				} else if(line.length() <= 0) {
					continue;
				} else if(line.indexOf(COMMENT_DELIM) == 0) {
					if(dataBuf.length() > 0) {
						Object[] dataRow =
						{key,dataBuf};
                                                if(DEBUG) {
                                                        System.out.println("in key 2"+key+ " d "+ dataBuf);
						}
						if(filterWritten != true) {
				          myTableModel.addRow(dataRow);
				                }
						dataBuf= new StringBuffer("");
					}
					commentBuf.append(line + "\n");
					continue;
				} else if(commentBuf.length() > 0) {
					Object[] commentRow = { 
						COMMENT_STRING,commentBuf};
                                       if(DEBUG) {
                                                System.out.println("comment "+commentBuf);
					}

					myTableModel.addRow(commentRow);
					commentBuf = 
						new StringBuffer("");
				}
                                // An entry line starts with an ASCII letter and holds a colon. The
                                // key is the text before the first colon, and the value is the
                                // rest plus a newline. Other lines outside a continuation add no
                                // row, so the next write drops them.
                                if((alpha.indexOf(line.charAt(0)) != -1) && !append ) {
                                                if(!append) {
						pos = line.indexOf(KEY_DELIM);
						if (pos != -1) {
							// A continued value still pending is added before the next entry.
							if(dataBuf.length() > 0 && filterWritten != true) {
								Object[] dataRow = {key,dataBuf};
								myTableModel.addRow(dataRow);
							}
							filterWritten = false;
                                                key = line.substring(0,pos);
						dataBuf = new StringBuffer(
                                                        (line.substring
							(pos+1)+"\n"));
					        // Without a trailing backslash the row is added now, and filterWritten
					        // stops the later flushes from adding it a second time.
					        if(line.charAt
                                                        (line.length()-1)
                                                                != CONT_DELIM) {
                                                                Object[] dataRow =
                                                                {key,dataBuf};
                                                myTableModel.addRow(dataRow);
				                                filterWritten =
				                                        true;
                                        		}
						}
					}
                                }
                                // A continued value becomes a row only when a following comment
                                // line, entry line or end of file flushes it.
                                if(append) {
                                            dataBuf.append
				                        (line+"\n");
                                                append = false;
                                }
                                // For example, the lines k:a\ then b give one row k whose value is
                                // a\ and b, each followed by a newline. A further trailing
                                // backslash keeps appending.
                                if(line.charAt(line.length()-1)
                                                == CONT_DELIM) {
                                                append = true;
                                }

			}
			
			lin.close();
			in.close();	
		} catch (FileNotFoundException e) {
			System.err.println("EpsObject.java:  File not found");
		} catch (IOException e) {
			System.err.println("EpsObject.java:  Read Failed");
			// The rows read so far are not the whole file: no edit may rewrite it from them.
			isWrite = false;
			try { in.close(); } catch (IOException x) {}
		}

	}

	/**
	 * Writes one character at a time. On an IOException the rest of this string is skipped, but
	 * callers go on with their next strings.
	 */
	private void writeChars(String x, FileWriter out ) {
		try {
			for (int i=0 ; i < x.length(); i++) {
				out.write(x.charAt(i));
			}
		} catch (IOException e) {
			System.err.println("EpsObject.java:  Write failed");
		}
	}

	/**
	 * A row keyed "comment" is written as its bare value. Every other row is written as
	 * "key:value".
	 */
	public void writeFile() {
String key;
String value;

		try {
			File outFile = new File(theFile);
			FileWriter out = new FileWriter(outFile);

			// FileWriter has truncated the file, so the model must hold the whole file. Values
			// read from disk already end in a newline, so each such row is followed by a blank
			// line.
			for (int row=0; row<myTableModel.getRowCount();row++) {
				key = myTableModel.getValueAt(row,0).
					toString();
				value = myTableModel.getValueAt(row,1).
					toString() + "\n";
				if(key.equals(COMMENT_STRING)) {
					writeChars(value,out);
				} else {
					writeChars(key + KEY_DELIM,out);
					writeChars(value,out);
				}
			}
			out.close();	

		} catch (FileNotFoundException e) {
			System.err.println("EpsObject.java:  File not found");
		} catch (IOException e) {
			System.err.println("EpsObject.java:  Write failed");
		}
	}

	public void writeWholeFile(String text) {

		try {
			File outFile = new File(theFile);
			FileWriter out = new FileWriter(outFile);
			writeChars(text,out);
			out.close();	

		} catch (FileNotFoundException e) {
			System.err.println("EpsObject.java:  File not found");
		} catch (IOException e) {
			System.err.println("EpsObject.java:  Write failed");
		}
	}

	/**
	 * Adds "! " unless a ! sits at index 0 or 1: note becomes ! note, !x and " !x" are kept, and
	 * ab!c becomes ! ab!c.
	 */
	private String checkComment(String v) {
		int idx = v.indexOf(COMMENT_DELIM);
		if(idx == -1 || idx > 1) {
			v = COMMENT_DELIM + " "  + v;
		}
		return v;
	}	

        public void insertRow(String key, String value, int selRow) {
	    if(key.equals(COMMENT_STRING)) {
		value = checkComment(value);
	    }
            Object[] row = {key,value};
            myTableModel.insertRow(selRow,row);
	    writeFile();
        }

        public void removeRow(int selRow) {
            myTableModel.removeRow(selRow);
	    writeFile();
        }

        public boolean updateRow(String key, Object value,
			String keyOfSelRow, int selRow) {
            boolean add = false;
	    if(key.equals(COMMENT_STRING)) {
		value = checkComment(value.toString());
	    } else {
		value.toString();
	    }
	    // A key equal to the selected row's key replaces that row's value in place. A different
	    // key appends a new row at the end of the model, whatever selRow is, and makes the method
	    // return true.
	    if (keyOfSelRow.equals(key)) {
		myTableModel.setValueAt(value,selRow,1);
	    } else {
		Object[] addRowData = {key, value};
	        myTableModel.addRow(addRowData);
	        add = true;
	    }
	    writeFile();
	    return add;
        }

	/**
	 * getFileAsString returns this text, which is the same text writeFile puts on disk.
	 */
	public String toString() {
        String filestring = "";
        String key;
        String value;

                for (int row=0; row<myTableModel.getRowCount();row++) {
                        key = myTableModel.getValueAt(row,0).toString();
                        value = myTableModel.getValueAt(row,1).toString();
                        if(key.equals(COMMENT_STRING)) {
                                filestring += value + "\n";
                        } else {
                                filestring += key + KEY_DELIM + value + "\n";
                        }
                }
                return filestring;	
	}

	/**
	 * Sets the outer object's help file name and parses at once, so the model and flags exist when
	 * the constructor returns.
	 */
	public EpsFile(String fn) {
		myHelpFile = "epshelp";
		theFile = fn;
		readFile();
	}
   }
}
