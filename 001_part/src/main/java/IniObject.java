import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class IniObject extends ConfigObject
{
	/**
	  Value types stored in an ini file:
          short:    16b, signed
          long:     32b, signed
          double:   64b
          string:   length-prefixed characters
          bytes:    length-prefixed buffer of 8b values
          longbuf:  length-prefixed buffer of 32b quantities
          boolean:  16b
          ipaddr:   4 bytes
    */

	/**
	  * A class to encompass the data read in from records in a component
	  * configuration file.
	  *This class reads the file, creates a table model from the records, and controls updates
	  * of the file.
	  */

	protected class IniFile
	{
		private Vector fileRec;
		private Vector fileRecordList = new Vector();
		private String theFile;

		private String typeToString(short type)
		{
		  // Type codes start at 1, so code SHORT (1) maps to typeString[0].
		  return typeString[type-1];
		}
		
	   /**
	     * Read the contents of the file into the table model
	     */
		public void readFile()
		{
			myTableModel = new ConfigObjTableModel(IniObject.this);
			FileInputStream ins = null;
			try
			{
				File inFile = new File(theFile);
				isWrite = inFile.canWrite();
				isRead = inFile.canRead();
				exists = inFile.exists();
				// An unreadable file leaves an empty table model and no records; the flags above
				// still describe the file.
				if (!isRead)
					return;
				ins = new FileInputStream(inFile);
				DataInputStream dis = new DataInputStream(ins);
				
				  // create empty buffer to prevent residual garbage
				byte[] shortBuf = new byte[INT_BYTES/2];
				byte[] longBuf  = new byte[INT_BYTES];
				// Names, strings, byte lists and longbufs are all read through this buffer, so it
				// holds the largest that a 16-bit length can give: 32767 longs.
				byte[] buf      = new byte[Short.MAX_VALUE * INT_BYTES];
				String str = "";
				short t, size;

				// The loop ends only when the length at the start of a record hits end of file.
				while (true)
				{
					int bytes_read = dis.read(shortBuf);
					if (bytes_read == -1)
						break;
					size = read16(shortBuf);
					
					// Get name of record
					dis.read(buf, 0 , size);      
					// writeFile writes the low byte of each char, so each byte is read back as one char.
					String name = new String(buf, 0, size, "ISO-8859-1");
					dis.read(shortBuf);// read record type
					t = read16(shortBuf);
					if (DEBUG) System.out.println("name "+name+" t "+typeString[t-1]);
					Object variable;
					switch (t) {
						case SHORT:
						  bytes_read = dis.read(shortBuf);// Get value
						  variable = new Short(read16(shortBuf));
						  break;
						case BOOLEAN:		    			// Get boolean value
						  bytes_read = dis.read(shortBuf);// Get value
						  variable = new Short(read16(shortBuf));
						  break;
						case LONG:
						  bytes_read = dis.read(longBuf); // Get value
						  variable = new Long(read32(longBuf));
						  break;
						case DOUBLE:
						  byte[] dbuf = new byte[8];
						  bytes_read  = dis.read(dbuf); 
						    // Get value
						    // read the bytes raw and translate with Java 
					          ByteArrayInputStream bas = new ByteArrayInputStream(swap64(dbuf));
					          DataInputStream bdis     = new DataInputStream(bas);
						  variable = new Double(bdis.readDouble());
						  break;
						case STRING:
						  dis.read(shortBuf); // Get length of string
						  size = read16(shortBuf);
						  dis.read(buf, 0, size); // String value
						  variable = new String(buf, 0, size, "ISO-8859-1");
						  break;
						case BYTES:
							str = "";
						  dis.read(shortBuf);
						  size = read16(shortBuf);
						  Byte ba[] = new Byte[size];
						  dis.read(buf, 0 , size);
						  for (int idx = 0; idx < size; idx++)
						  {
							ba[idx] = new Byte(buf[idx]);
						    // For a negative byte, toHexString gives eight digits, so only the
						    // last two are kept. -1 becomes "0xff", and 5 is padded to "0x05".
						    // Bytes are joined with colons, e.g. "0x01:0xff".
						    String astr = Integer.toHexString(ba[idx].intValue());
						    if (astr.length() > 1)
						    	astr = "0x" + astr.substring(astr.length()-2);
						    else astr = "0x0" + astr;
						    if (idx == (size-1))
					           str = str + astr;
						    else str = str + astr + COLON;
						  }
						  variable = str;
						  break;
						case LONGBUF:
							str = "";
						  dis.read(shortBuf);
						  size = read16(shortBuf); // Size of longs
						  // Get value
						  dis.read(buf, 0, size * INT_BYTES);	     
						  byte[] x = new byte[INT_BYTES];
						  int by = 0;
						  for (int idx = 0; idx < size; idx++)
						  {
						    x[by]       = buf[idx*INT_BYTES];
						    by++; x[by] = buf[idx*INT_BYTES+1];
						    by++; x[by] = buf[idx*INT_BYTES+2];
						    by++; x[by] = buf[idx*INT_BYTES+3]; 
						    by =0;
						    String astr = Integer.toString(read32(x));
						    if (DEBUG) System.out.println("astr "+astr);
						    if (DEBUG) System.out.println(x[0]+" "+x[1]+" "+x[2]+" "+x[3]);
						    if (idx == (size-1))
					           str = str + astr;
						    else str = str + astr + DOT;
						  }
						  variable = str;
						  break;
						  case IPADDR:
						  	str = "";
						  	bytes_read = dis.read(longBuf); // Get value
						  	short[] list = readIP(longBuf);
						  	for (int p = 0; p < list.length; p++)
						  	{
						  	  Short n = new Short(list[p]);
						  	  if (p == (list.length -1))
						  	  	str += n.toString();
						  	  else str += n.toString()+DOT;
						    }
						  variable = str;
						  break;					  		
						  default:
						    variable = "String";
						}
					/*  Record looks like this 
					name    [2B len + <name>]
					type    [2B]
					value   [<value>]
					**/
					addRecord(name, variable, new Short(t));
					Object[] tableRow = {name,variable};
					myTableModel.addRow(tableRow);
					
					// hack
					if (name.equals("catalog")) myCatalog = (String) variable;
					if (name.equals("helpfile")) myHelpFile = (String) variable;
				}
				dis.close();
				ins.close();
			}
			catch(FileNotFoundException e)
			{
				System.err.println("IniObject.java:  File not found");
			}
			catch(IOException e)
			{
				System.err.println("IniObject.java:  Read Failed");
				// The records read so far are not the whole file: no set may rewrite it from them.
				isWrite = false;
				try { ins.close(); } catch(IOException x) {}
			}
		}
		
		/**
		 * Rewrites the whole file from fileRecordList, in list order. Each record is written as a
		 * length-prefixed name, a type and then the value.
		 */
		public void writeFile()
		{
			try
			{
				File outFile = new File(theFile);
				FileOutputStream outFS = new FileOutputStream(outFile);
				DataOutputStream outDS = new DataOutputStream(outFS);
				// create empty buffer to prevent residual garbage
				byte[] shortBuf = new byte[INT_BYTES/2];
				byte[] longBuf = new byte[INT_BYTES];
				byte[] buf      = new byte[256];
				for (int k = 0; k < fileRecordList.size(); k++)
				{
					fileRec = (Vector) fileRecordList.elementAt(k);
					// write name of record and length
					String key = (String)fileRec.elementAt(0);
					Short  l = new Short((short)key.length());
					outDS.write(write16(l.shortValue()));
					// writeBytes keeps only the low byte of each char, so the length written just
					// above matches the byte count.
					outDS.writeBytes(key);
					// write type
					Short sh = (Short)fileRec.elementAt(2);
					outDS.write(write16(sh.shortValue()));
					short type = sh.shortValue();
					Object o = fileRec.elementAt(1);
					String x = o.toString();
					switch (type){
					  case SHORT:
					    Short s = new Short(x);
					    outDS.write(write16(s.shortValue()));
					    break;
					  case LONG:
					  	Long lo = new Long(x);
					  	outDS.write(write32(lo.intValue()));
					  	break;
					  case DOUBLE:
					    Double d = new Double(x);
					    // write the bytes raw and translate with Java 
					    ByteArrayOutputStream bos = new ByteArrayOutputStream();
					    DataOutputStream bod      = new DataOutputStream(bos);
					    // writeDouble produces big-endian bytes; swap64 turns them into the file's
					    // low-byte-first order.
					    bod.writeDouble(d);
					    outDS.write(swap64(bos.toByteArray()));
		                            break;
					  case STRING:
					    l = new Short((short)x.length());
						outDS.write(write16(l.shortValue())); // Write length of string
					    outDS.writeBytes(x);
					    break;
					  case BOOLEAN:
					    Short bs = new Short(x);
						outDS.write(write16(bs.shortValue()));
					    break;
					  case BYTES:
					    int cur = 0;
					    boolean leave = false;
					    String part   = null;
					    Vector civ = new Vector();
					    for (int start = 0; start < x.length(); start = cur + 1)
					    {
					    	cur = x.indexOf(COLON, start);
					    	if (cur == -1)
					    	{
					    		cur = x.length();
					    		leave = true;
					    	}
					    	part = x.substring(start, cur);
					    	civ.addElement(new Short(cnvtByte(part)));
					    	if (leave) break;
					    }
					    outDS.write(write16((short) civ.size())); // Size of bytes
					    	for (int w = 0; w < civ.size(); w++)
					    	{
					    	  Short bi = new Short(civ.elementAt(w).toString());
					    	  // write keeps only the low 8 bits, so 200 and its fixbyte form -56
					    	  // produce the same byte.
					    	  outDS.write(fixbyte(bi.shortValue()));
					    	}
					    break;
					  case LONGBUF:
					    Vector vec = parseStr(x, DOT);
					    outDS.write(write16((short) vec.size())); 	
					    for (int p = 0; p < vec.size(); p++)
					    {
					      Integer ci = new Integer(vec.elementAt(p).toString());
					      if (DEBUG) System.out.println("ci "+ci.intValue()+" size "+vec.size());
					      outDS.write(write32(ci.intValue()));
					    }
					    break;
					   case IPADDR:
					    Vector vec2 = parseStr(x, DOT);
					    // The write mirrors readIP: the last dotted part goes out first. q counts
					    // down from 3, so the string must have exactly four parts.
					    for (int p = 0, q = 3; p < vec2.size(); p++)
					    {
					      Short ci = new Short(vec2.elementAt(q).toString());
					      short sht = ci.shortValue();
					      byte byt  = (byte)(sht & 0xFF);
					      outDS.write(byt);
					      q--;
					    }
					    break;
					    default:
					    System.err.println("Error in IniObject:  Deviant case in writeFile");
					 }
				    }
				outDS.close();
				outFS.close();
		    }
		   catch(FileNotFoundException e)
		   {
		       System.err.println("IniObject.java:  File not found");
		   }
		   catch(IOException e)
		   {
		      System.err.println("IniObject.java:  Write failed");
		   }
		}
		
		public void addRecord(Object key, Object value, Short type)
		{
			fileRec = new Vector(3);
			fileRec.addElement(key);
			fileRec.addElement(value);
			fileRec.addElement(type);
			fileRecordList.addElement(fileRec);
		}
		
		/**
		 * Returns 0 when no record has this key. When a key appears more than once, the last match
		 * wins.
		 */
		public Short getValueClassByKey(String key)
		{
		  Short sType = new Short("0");
		  for (int i = 0; i < fileRecordList.size(); i++)
		  {
			fileRec = (Vector) fileRecordList.elementAt(i);
			String akey = (String)fileRec.elementAt(0);
			if (akey.equals(key))
			  sType = (Short)fileRec.elementAt(2);
		  }
		  return sType;
		}

		/**
		 * The key is read from the table before its row is removed. Only the first record with
		 * that key is dropped, and the file is rewritten either way.
		 */
		public void removeRow(int selRow)
		{
			Boolean found = Boolean.FALSE;
			String key = (String)myTableModel.getValueAt(selRow,0);
			for (int j = 0; j < fileRecordList.size(); j++)
			{
				fileRec = (Vector) fileRecordList.elementAt(j);
				String aKey = (String) fileRec.elementAt(0);
				if (aKey.equals(key))
				{
					found = Boolean.TRUE;
					fileRecordList.removeElement(fileRec);
					break;
				}		
			}
			myTableModel.removeRow(selRow);
			if (found.equals(Boolean.FALSE))
				System.err.println("IniObject.java:  Got a problem in remove");
			writeFile();
		}
		
		/**
		 * The type comes from the selected row's key, not from the new key. A value that fails
		 * validation changes nothing and returns false. Returns true only when a new record is
		 * appended.
		 */
		public boolean updateRow(String key, Object value,  String keyOfSelRow, int selRow)
		{
			Boolean found = Boolean.FALSE;
			boolean add  = false;
			Short   type = getValueClassByKey(keyOfSelRow);
			Object v = setValue(key, value, type);
			if (v != null)
			{
			for (int i = 0; i < fileRecordList.size(); i++)
			{
				fileRec = (Vector) fileRecordList.elementAt(i);
				String aKey = (String) fileRec.elementAt(0);
				// There is no break, so every record with this key takes the new value.
				if (aKey.equals(key))
				{
					found = Boolean.TRUE;
					myTableModel.setValueAt(key, selRow, 0);
					myTableModel.setValueAt(value, selRow, 1);
					fileRec.setElementAt(value, 1);
				}
			}
			if (found.equals(Boolean.FALSE))
			{
					Object[] addRowData = {key, v};
					myTableModel.addRow(addRowData);
					addRecord(key, value, type);
					add = true;
			} 
			writeFile();
			}
			return add;
		}
		
		private Object testByte(String key, Object value)
		{
		  String bt = value.toString();
		  String exp = "0123456789abcdefABCDEFxX";
		  for (int j = 0; j < bt.length(); j++)
		    if (exp.indexOf(bt.charAt(j))== -1)
		    {
		      errorMessageDialog(key, "byte", value);
		      value = null;
		    }
		  // cnvtByte reads the last two of four characters (0xff), so these must be hex digits.
		  if (value != null && (bt.length() != 4 || bt.substring(2).toLowerCase().indexOf('x') != -1))
		  { errorMessageDialog(key, "byte", value);
		    value = null;
		    }
		  return value;
		}
		
		private Object testInteger(String key, Object value)
		{
		  try{
		  	new Integer(value.toString());
		  }
		  catch(NumberFormatException n)
		  { errorMessageDialog(key, "integer", value);
		    value = null;
		    }
		  return value;
		}
		
		/**
		 * Accepts 0 through 255, in an address of four dotted parts; negative values and values of
		 * 256 or more are rejected.
		 */
		private Object testIPAddr(String key, Object value, String addr)
		{
		  value = testInteger(key, value);
		  if (value == null)
			return null;
		  Integer x = new Integer(0);
          try {x = new Integer(value.toString());} catch(NumberFormatException nu){};
		  if (x.intValue() < IP_BYTE && x.intValue() >= 0 && parseStr(addr, DOT).size() == 4)
			return value;
		  else
		  {
			errorMessageDialog(key, "ipaddr", value);
		    value = null;
		  }
		  return value;	
		}
			
	    /**
	     * The separator is the one writeFile splits on: a colon for a byte list, otherwise a dot.
	     * Validation stops at the first rejected part. On success the original value is returned
	     * unchanged.
	     */
	    private Object parse(String key, short type, Object value)
	    {
		  int cur = 0;
		  boolean leave = false;
		  int start, end;
		  end = start = 0;
		  String part = null;
		  String s = value.toString();
		  String sep = DOT; // intialize
		  if (s.indexOf(DOT) > -1)
			sep = DOT;
		  if (type == BYTES)
			sep = COLON;
		  for (start = 0; start < s.length(); start = cur + 1)
		  {
			cur = s.indexOf(sep, start);
			if (cur == -1)
			{
			  cur = s.length();
			  leave = true;
			}
			part = s.substring(start, cur);
			switch (type){
				case BYTES:
				  if (testByte(key, part) == null) part = null;
				  break;
				case LONGBUF:
				  if (testInteger(key, part) == null) part = null;
				  break;
				case IPADDR:
				  if (testIPAddr(key, part, s) == null) part = null;
				  break;
				default:
				  System.err.println("IniObject.java: We shouldn't be here");
				}
			 // a rejected part has already been reported
			 if (part == null)  break;
			 if (leave)  break;
		    }
		  if (part == null)  value = null;
		  return value;
	   }

		/**
		 * Returns the converted value, or null after an error dialog. Strings pass through
		 * unchanged, and an unknown type returns the value as given.
		 */
		public Object setValue(String key, Object value, Short type)
		{
			switch (type.shortValue()) {
				case SHORT:
					try
					{
						value = new Short(value.toString());
					}
					catch(NumberFormatException n)
					{
					  errorMessageDialog(key, "short", value);
					  value = null;
					}
					break;
				  case BOOLEAN:
				  try
					{
					  value = new Short((String)value);
					} catch(NumberFormatException e)
					{
					  errorMessageDialog(key, "boolean", value);
					  value = null;
					}
					break;
				  case LONG:
					try
					{
					  // The file holds a long in 32 bits, so the value must fit an int.
					  value = new Long(Integer.parseInt(value.toString()));
					}
					catch(NumberFormatException n)
					{
					  errorMessageDialog(key, "long", value);
					  value = null;
					}
					break;
				  case DOUBLE:
					try
					{
					  value = new Double(value.toString());
					}
					catch(NumberFormatException n)
					{
					  errorMessageDialog(key, "double", value);
					  value = null;
					}
					// value is a double
					break;
				  case STRING:
					break;
				  case BYTES:
				    value = parse(key, BYTES, value);
					break;
				  case LONGBUF:
					value = parse(key, LONGBUF, value);				    
					break;
				  case IPADDR:
				  	value = parse(key, IPADDR, value);
				  	break;
				  default:
				  System.err.println("IniObject.java Error: Unknown type "+type.shortValue());
			 }
			return value;
		}
		
		/**
		  * Constructor for IniFile.  Initializes class fields and
         * loads the file into the table model
		 */
		public IniFile(String fn)
		{
			theFile = fn;
			readFile();
		}
	}
	
	
	 public void saveFile(String any) {}

     public String getFileAsString() { return "This should not be seen."; }
     
 	 public boolean setRowData(String key, Object value, String keyOfSelRow, int selRow)
	 {
 	   return myFile.updateRow(key, value, keyOfSelRow, selRow);
	 }
	 
     public void removeRowData(int selRow) { myFile.removeRow(selRow); }
     
     public void insertRowData(String key, String value, int selRow)	{}

	 public boolean exists() { return exists; }

	 public boolean isReadable() { return isRead; }
	  
	 public boolean isWriteable() { return isWrite; }
	
	 public boolean isInsertable() { return false; }// default
	
	 public boolean isChangeEnabled() { return false; }// default
	
	 public boolean isSetEnabled() { return true; }// default
	
	 public boolean useEditor() { return false; }// default
	
	 private static final short INT_BYTES = 4;
	 private static final short IP_BYTE = 256;
	 private static final String DOT = ".";
	 private static final String COLON = ":";
	 private static short hexToShort(char c)
	 {
		short s = 0;
		switch (c) {
 		 case 'a' : s = 10;
	     	break;
	     case 'b' : s = 11;
 		 	break;
	     case 'c' : s = 12;
 		 	break;
         case 'd' : s = 13;
	 	 	break;
	     case 'e' : s = 14;
 		 	break;
         case 'f' : s = 15;
	 	 	break;		 
 		 	}
		 return s;
 }
	 
	/**
	 * Reads a little-endian 16-bit value. Only the low byte is masked, so the high byte carries
	 * the sign: {0x34,0x12} gives 4660 and {0xFF,0xFF} gives -1.
	 */
	private static short read16(byte[] b)
	{
	  short rtn = (short)(b[0] & 0xFF); // Java is signed, lower order byte is always positive
	  rtn      += (b[1] << 8);
	  return rtn;
	}
	
	/**
	 * Reads a little-endian 32-bit value. Shifts bind tighter than &, so each mask strips the sign
	 * extension of the shifted byte: {0x78,0x56,0x34,0x12} gives 0x12345678.
	 */
	private static int read32(byte[] b)
	{
	  int rtn = (int)b[0] &0xFF;
	  rtn    += b[1] << 8  & 0xFFFF;
	  rtn    += b[2] << 16 & 0xFFFFFF;
	  rtn    += b[3] << 24;
	  return rtn;
	}
	
	/**
	 * Reverses all eight bytes. DataInputStream and DataOutputStream handle doubles big-endian,
	 * while the file stores them low byte first.
	 */
	private static byte[] swap64(byte[] b)
	{
	  byte[] ba = new byte[8];
	  ba[0] = b[7];
	  ba[1] = b[6];
	  ba[2] = b[5];
	  ba[3] = b[4];
	  ba[4] = b[3];
	  ba[5] = b[2];
	  ba[6] = b[1];
	  ba[7] = b[0];
	  return ba;
	}
	
	private static short[] readIP(byte[] b)
	{
	  short[] ba = new short[4];
	  int j = 3;
	  for (int i = 0; i < 4; i++)
	  {
	    ba[i] = (short)(b[j] & 0xFF);
	    j--;
	    }
	  return ba;
	}
	    	
	private static byte[] write16(short s)
	{
	byte zero = (byte)(s & 0xff);
	byte one  = (byte)(s >> 8);
	byte[] b = {zero, one};
	return b;
	}
	
	private static byte[] write32(int s)
	{
	byte zero = (byte)(s & 0xff);
	int offset = s - (s & 0xff);
	// Subtracting the low byte and dividing by 256 leaves bits 8-15: 0x1234 gives offset 0x1200
	// and then 0x12.
	byte one  = (byte)(offset / 256);
	byte two  = (byte)(s >> 16 & 0xffffff);
	byte three  = (byte)(s >> 24);
	byte[] b = {zero, one, two, three};
	return b;
	}

	/**
	  *  Convert a C unsigned byte written as a string 0x00 to 0xff to its numeric value.
	  */
	private static short cnvtByte(String s)
	{
	short a = 0;
	short b = 0;
	short r = 0;
	String hex = "abcdef";
	s = s.toLowerCase();
	char[] c = s.substring(2).toCharArray();
	if (
		hex.indexOf(c[0]) > -1)
		a = (short) (hexToShort(c[0])*16);
	else
	a = (short) (Short.parseShort(s.substring(2, 3))*16);
	if (
		hex.indexOf(c[1]) > -1)
		b = hexToShort(c[1]);
	else
	b = Short.parseShort(s.substring(3, 4));
	r = (short) (a + b);
	return r;
	}
	
	/**
	  * Java bytes are signed 'bytes'.  Java/C interface using the Java 'byte' class
	  * results in Java's intrepretation of a byte as a signed quantity. A byte is
	  * actually an unsigned 'byte'.  Cast through byte so that numbers over
	  * 127 come out negative.
	  */
	private static short fixbyte(short s)
	{
	byte e = (byte)(s & 0xFF);
	return (short)e;
	}
	
	
	/**
	 * Splits the string on sep and keeps empty parts. "1..2" gives "1", "" and "2". An empty
	 * string gives an empty Vector.
	 */
	private static Vector parseStr(String x, String sep)
	{
	  int cur, start;
	  cur = start = 0;
	  boolean leave = false;
	  String part = null;
	  Vector civ = new Vector();  
	      for (start = 0; start < x.length(); start = cur + 1)
	      {
	        cur = x.indexOf(sep, start);
	        if (cur == -1)
	        {
	          cur = x.length();
	          leave = true;
	        }
	        part = x.substring(start, cur);
	        civ.addElement(part);
			if (leave)
	          break;    
	    } 
	   return civ;
	}

	protected static final short SHORT    = (short)1;
	protected static final short LONG     = (short)2;
	protected static final short DOUBLE   = (short)3;
	protected static final short STRING   = (short)4;
	protected static final short BYTES    = (short)5;
	protected static final short LONGBUF  = (short)6;
	protected static final short BOOLEAN  = (short)7;
	protected static final short IPADDR   = (short)8;
	protected static final String[] typeString = {"Short", "Long", "Double",
			"String", "Bytes", "Longbuf", "Boolean", "IPAddr"};
	private boolean isRead;
	private boolean isWrite;
	private boolean exists;
	private IniFile myFile;
	
	/**
	  Constructor for IniObject.
	  @param dir  --  String representing the directory where this instance lives.
	  @param name --  String representing the name of this instance. 
	  */
	public IniObject( String dir, String name )
	{
		myName = name;
		// The name must contain a '.', otherwise substring throws. "net.ini" gives "netfile". A
		// "helpfile" record in the file replaces this value when it is read.
		myHelpFile = name.substring(0, name.indexOf('.')) + "file";
		String afile = dir + System.getProperty("file.separator") + name;
		myFile = new IniFile(afile);
	}
}
