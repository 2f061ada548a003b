/*
 * Decodes one item's value from a binary registry data file. getItem maps the key through
 * DATAStore's static nameDict and registry_dir to a file, then reads the header and one descriptor
 * per item. It finds the item by index or by name, skips to its data by summing earlier item
 * sizes, and renders that data as text by type code. getMbox reads only the file's first four
 * bytes. Failures print the exception and yield null or 0.
 */
package tdm.mgmt.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class DATAAccess
{

    // Reads MIB item values from the registry data files.


    private final static int OBJ_SKIP_SZ = 236;
    private final static int OBJ_NAME_SKIP_SZ = 104;
    private final static int OBJ_REMAIN = 8;
    private final static int ITEM_SKIP_SZ = 60;
    private final static int ITEM_REMAIN = 12;
    private final static int FNAME_SZ = 60;
    /**
     * Header and descriptor values land in these instance fields, so each getItem call overwrites
     * the previous call's values.
     */
    int nbytes;
    int item_count;
    int data_size;
    int access;
    int state;
    int offset;


    public String getItem( String mib, int nodeId)
    {

	// Fixed capacities bound the readable files: item_name takes 100 descriptors, item_offset
	// needs item_count + 1 slots, and the data buffers hold 300 bytes; an overrun throws and the
	// call returns null.
	int item_size [] = new int [150];  // Extracted Storage From Header
	int item_type [] = new int [150];  // Extracted Storage From Header
	int item_offset [] = new int [150];// Storage Type Offset Array

	byte data_string[] = new byte[300];
	byte data_raw[] = new byte[300];
	byte key_string[] = new byte[300];
	int	item_off;
	int i;

	String item_name[] = new String[100];

	FileInputStream in=null;

	try 
	    {
		String dir_path = DATAStore.registry_dir;
		DATAInfo info = DATAStore.name2Info( mib );
		String mibkey = info.getKey()  ;
		String file_path = info.getPath();
		String node_path="";
		item_off = info.getIndex();

		if ( nodeId !=0 )
		    node_path = nodeId + File.separator;


		String full_path = dir_path + File.separator + node_path + file_path;


		// The key's suffix from its first dot onward names the instance file:
		// "deviceLinkExceptionClear.1" reads "<path>.1", while name2Info looks up only
		// "deviceLinkExceptionClear".
		i=mib.indexOf('.');

		if (i != -1) {
		    String mibExtension =  mib.substring(i,mib.length());
		    full_path = full_path + mibExtension;
		}


		in = new FileInputStream( full_path );
		DataInputStream din = new DataInputStream( in );
		byte[] body=new byte[OBJ_SKIP_SZ];

		byte[] byte_4 = new byte[4];

		byte[] byte_2 = new byte[2];


		// The header is 256 bytes: 236 skipped, three little-endian 32-bit counts, then 8 more
		// skipped.
		din.readFully(body);


		din.read( byte_4, 0, 4);
		nbytes = convert32(byte_4);


		din.read( byte_4, 0, 4);
		item_count = convert32(byte_4);


		din.read( byte_4, 0, 4);
		data_size = convert32(byte_4);


		din.skipBytes( OBJ_REMAIN);

		item_offset[0]= 0;

		int off = 0;
		// Each descriptor is 80 bytes: a 60-byte name, a 2-byte start (ignored), a 2-byte size,
		// type, access, a 2-byte state and 12 skipped bytes. Offsets accumulate sizes, so sizes 4,
		// 20 and 4 give offsets 0, 4, 24 and 28.
		for (i=0; i< item_count; i++)
		    {

			din.read( key_string, 0, 60);
			// Bytes past the 60 read stay zero, and the trim() at each comparison strips that NUL
			// padding.
			item_name[i] = new String( key_string );


			din.read( byte_2, 0, 2);  // read start
			din.read( byte_2, 0, 2);  // read size 
			item_size[i] = convert16(byte_2); 
			off = off+item_size[i];
			item_offset[i+1] = off;
			item_type[i] = din.readUnsignedByte();
			access = din.readUnsignedByte();
			din.read( byte_2,0,2);  //  conts.
			state = convert16( byte_2);  //  conts.
			din.skipBytes( ITEM_REMAIN );  //  unused
		    }


		// The registry index is tried first; all descriptors are searched only when the name there
		// differs.
		if ( mibkey.compareTo( item_name[item_off].trim()) != 0 )
		    {
			for ( i = 0; i < item_count; i++ )
			    {
				if ( (mibkey.compareTo(item_name[i].trim()) ) == 0)
				    break;
			    }
			item_off = i;
			// A key that none of the file's descriptors names has no value here.
			if ( item_off == item_count )
			    return null;
		    }

		// Data starts right after the descriptor table, so skipping the summed sizes of earlier
		// items lands on this one.
		din.skipBytes( item_offset[item_off] );			



		switch ( item_type[item_off] )
		    {

		    // Unsigned: bytes FF FF FF FF give 4294967295, where type 1 gives -1.
		    case 0:  // long   SNMP:INT	
			din.read( byte_4, 0, 4);
			Long longVal = new Long(convertUnsigned32(byte_4));
			in.close();
			return longVal.toString();


		    case 1:  // int
			din.read( byte_4, 0, 4);
			Integer intVal = new Integer(convert32(byte_4));
			in.close();
			return intVal.toString();  // Signed

		    case 2:  // string

			din.read( data_string, 0, item_size[item_off] );
			in.close();
			for (i = 0; i < item_size[item_off] && data_string[i] != 0 ; i++)
			    ;   // Watch out for ";" !!!  

			return (new String(data_string)).substring(0, i);


		    case 3:  // raw data
			String raw_string = "";					
			int tmp = 0;

			din.read( data_raw, 0, item_size[item_off] );


			for ( i=0; i< item_size[ item_off ] ; i++)
			    {
				// Two lowercase hex digits per byte, high nibble first: byte 0xA5 becomes "a5";
				// the mask drops the sign extension of negative bytes.
				tmp = (data_raw[i] >> 4) & 0x0f;
				raw_string = raw_string + Integer.toHexString( tmp );
				tmp = data_raw[i] & 0x0f;
				raw_string = raw_string + Integer.toHexString( tmp );
			    }

			return raw_string;			

		    default:
			return null;
		    }


	    }catch( Exception ex){
		System.out.println(ex);
		return null;
	    }finally{
		// Every return, the raw data and failure ones too, leaves the file closed.
		try { if ( in != null ) in.close(); } catch( Exception ex){}
	    }




    }


    /**
     * Reads the first four bytes of the same data file, the start of the header that getItem
     * skips, as an unsigned value; any exception is printed and yields 0.
     */
    public long getMbox(String mib, int nodeId)
    {
	
	FileInputStream in=null;
	
	try 
	    {
		String dir_path = DATAStore.registry_dir;
		DATAInfo info = DATAStore.name2Info(mib );

		info.getKey();
		String file_path = info.getPath();
		String node_path = "";
		info.getIndex();

	    
		if (nodeId != 0)
		    node_path = nodeId + System.getProperty("file.separator");
		
		String full_path = dir_path + System.getProperty("file.separator") + node_path + file_path;
		int i=mib.indexOf('.');
		if (i != -1) {
		    String mibExtension =  mib.substring(i,mib.length());
		    full_path = full_path + mibExtension;
		}

		in = new FileInputStream( full_path );
		DataInputStream din = new DataInputStream( in );

		byte[] byte_4 = new byte[4];

		din.read( byte_4, 0, 4);
		return convertUnsigned32(byte_4);
	    }
	catch (Exception ex){
	    System.out.println(ex);
	    return 0;
	}finally{
	    try { if ( in != null ) in.close(); } catch( Exception ex){}
	}
    }


    /**
     * Little-endian, low byte first; the long masks keep the result non-negative, so 01 00 00 80
     * gives 2147483649.
     */
    private static long convertUnsigned32(byte[] b)
    {
	return (b[0] & 0xFFL)
	    + ((b[1] & 0xFFL) << 8)
	    + ((b[2] & 0xFFL) << 16)
	    + ((b[3] & 0xFFL) << 24);	    
    }
    /**
     * Same byte order in an int, so a set top bit makes it negative: 01 00 00 80 gives
     * -2147483647.
     */
    private static int convert32(byte[] b)
    {
	return (b[0] & 0xFF)
	    + ((b[1] & 0xFF) << 8)
	    + ((b[2] & 0xFF) << 16)
	    + ((b[3] & 0xFF) << 24);	    
    }
    
    /**
     * Low byte masked, high byte sign-extended, with the sum wrapped to short: 34 12 gives 4660,
     * and sizes of 32768 or more come out negative.
     */
    private static short convert16(byte[] b)
    {
	short rtn = (short)(b[0] & 0xFF);
	rtn += b[1] << 8;
	return rtn;
    }


}
