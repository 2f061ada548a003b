/**
 * Presents a key=value file as table rows. Every edit rewrites the whole file straight away.
 */
public class PropertyObject extends ConfigObject
{
    private PropertyFile myFile;

    private boolean isRead;
    private boolean isWrite;
    private boolean exists;

    public void
    saveFile(String data)
    {}

    public String
    getFileAsString()
    {
        return "This should not be seen";
    }

    public boolean setRowData(String key, Object value, String keyOfSelRow, int selRow) 
    {
        return myFile.updateRow(key, value, keyOfSelRow, selRow);
    }


    public void removeRowData(int selRow)
    {
        myFile.removeRow(selRow);
    }

    public void insertRowData(String key, String value, int selRow)
    {
        myFile.insertRow(key, value, selRow);
    }

    /**
     * These flags hold what readFile found when the file was last read.
     */
    public boolean exists()        { return exists; }
    public boolean isReadable ()   { return isRead; }
    public boolean isWriteable()   { return isWrite; }
    public boolean isInsertable () { return true; }
    public boolean isChangeEnabled() {return true; }
    public boolean isSetEnabled () { return true; }
    public boolean useEditor() {return false;}

    public
    PropertyObject(String dir, String name)
    {
        myName = name;
        String afile = dir + System.getProperty("file.separator") + name;
        // Building the file object reads the file, so the flags and table are filled by the end of
        // construction.
        this.myFile = new PropertyFile( afile ); 
    }

    protected
    class PropertyFile 
    {
        private String theFile;
        private String COMMENT_STRING = "comment";
        private String COMMENT_DELIM = "#";
        private String KEY_DELIM = "=";

        public void
        readFile()
        {
            int pos;
            String line = "";
            StringBuffer commentBuf = new StringBuffer("");
            // Each read starts from a new empty table, replacing earlier rows.
            myTableModel = new ConfigObjTableModel(PropertyObject.this);
            java.io.FileReader in = null;

            try {
                java.io.File inFile = new java.io.File(theFile);
                isWrite = inFile.canWrite();
                isRead  = inFile.canRead();
                exists  = inFile.exists();
                // An unreadable file leaves the table empty.
                if( !isRead ) return;
                in = new java.io.FileReader(inFile);
                java.io.LineNumberReader  lin = new java.io.LineNumberReader( in );

                while(true) {
                    line = lin.readLine();

                    if( line == null ) break;
                    if( DEBUG) System.out.println("line " + line);
                    // Blank lines are skipped and do not break up a run of comment lines.
                    if( line.length() >0 ) {
                        // Only a '#' in the first column marks a comment.
                        if( line.indexOf(COMMENT_DELIM) == 0 ) {
                            //  Is a comment
                            commentBuf.append(line+"\n");

                        }//line is a comment
                        else {   //Line is not a comment
                            // A run of comment lines becomes one row keyed "comment", added when
                            // the next key line or the end of the file is reached.
                            if( commentBuf.length() > 0 ) {

                                //flush the accumulated comment lines as one row
                                Object[] rowa = {COMMENT_STRING, commentBuf};
                                myTableModel.addRow(rowa);  
                                commentBuf = new StringBuffer("");
                            }

                            //  Find the =
                            if( (pos = line.indexOf(KEY_DELIM)) > 0 ) {
                                String key = line.substring(0,pos);
                                // Everything after the first '=' is kept untrimmed, so "x.y=a=b"
                                // gives value "a=b".
                                String value = line.substring(pos+1);

                                Object[] rowb = {key, value};
                                myTableModel.addRow(rowb);  

                            } // line contains =
                        }  //  Line is not a comment
                    }  // line is > 0 length

                } //while
                // Comment lines after the last key line make the last row.
                if( commentBuf.length() > 0 ) {
                    Object[] rowa = {COMMENT_STRING, commentBuf};
                    myTableModel.addRow(rowa);
                }
                lin.close();
                in.close();
            } catch (java.io.FileNotFoundException x) {
                System.err.println("PropertyObject.java:  File not found:  "+theFile);
            }
            catch(java.io.IOException x)  {
                System.err.println("PropertyObject.java:  Read Failed:  "+theFile);
                // The rows read so far are not the whole file: no edit may rewrite it from them.
                isWrite = false;
                try { in.close(); } catch(java.io.IOException x2) {}
            }
        }

        private void
        writeChars(String x, java.io.FileWriter out)
        {
            try {
                for (int i=0; i < x.length(); i++) {
                    out.write(x.charAt(i));
                }
            }
            catch(java.io.IOException x3)  {
                System.err.println("PropertyObject.java:  Write failed");
            }
        }

        public void
        writeFile()
        {
            try {
                java.io.File outFile = new java.io.File(theFile);
                java.io.FileWriter out = new java.io.FileWriter(outFile);
                // The file is rebuilt from the table rows, one row after another.
                for (int row=0; row < myTableModel.getRowCount(); row++ ) {

                    String key = myTableModel.getValueAt(row,0).toString();
                    //Always add a \n to keep lines distinct
                    String value = myTableModel.getValueAt(row,1).toString()+"\n";

                    // Only the key "comment" is written as a comment.
                    if( key.equals(COMMENT_STRING) ) {
                        //  Is a comment
                        this.writeChars("\n"+value, out);
                    }
                    else {
                        writeChars(key+KEY_DELIM, out);
                        writeChars(value, out);
                    }
                }

                out.close();
            } catch (java.io.FileNotFoundException x) {
                System.err.println("PropertyObject.java:  File not found");
            }
            catch(java.io.IOException x2)  {
                System.err.println("PropertyObject.java:  Write failed");
            }
        }


        //  If a comment does not start with a # then add one at the beginning
        private String
        checkComment(String v) {
            // Text gets a "# " prefix unless '#' appears at index 0 or 1. "foo" becomes "# foo".
            int idx = v.indexOf(COMMENT_DELIM);
            //if not first char
            if( idx  == -1 || idx > 1 ) {
                //Then add # to beginning
                v = COMMENT_DELIM  +" "+ v; 
            }
            return v;

        }
        public void insertRow(String key, String value, int selRow) 
        {
            String v;
            if(key.equals(COMMENT_STRING)) 
                v = checkComment(value.toString());
            else
                v = value.toString();

            Object[] row = {key, v};
            // The row is inserted at selRow and the file is rewritten at once.
            myTableModel.insertRow(selRow,row);
            //Write out the file
            writeFile();
        }

        public void removeRow(int selRow) 
        {
            myTableModel.removeRow(selRow);
            //writeout the file
            writeFile();
        }

        //If the key matches the selected row's key then update its value,
        //otherwise add a new row
        public boolean 
        updateRow(String key, 
                  Object value, 
                  String keyOfSelRow, 
                  int selRow)
        {
            boolean add = false;
            String v;
            if(key.equals(COMMENT_STRING)) 
                v = checkComment(value.toString());
            else
                v = value.toString();

            // A key matching the selected row's key replaces that row's value and returns false.
            // Any other key is appended at the end, not at selRow, and returns true.
            if(keyOfSelRow.equals(key))
            {
                //update param.
                myTableModel.setValueAt(v, selRow, 1);
            }
            else
            {
                //add to it
                Object[] addRowData = {key, v};
                myTableModel.addRow(addRowData);
                add = true;
            }
            writeFile();
            return add;
        }

        public
        PropertyFile(String fn) {
            myHelpFile = "propertyhelp";
            //  Assign the file formal argument to the given file.
            theFile = fn;

            //  Read the contents of the file into the table model
            this.readFile();
        }


    }

}
