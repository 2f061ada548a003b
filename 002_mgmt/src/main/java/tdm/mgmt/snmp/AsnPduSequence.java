package tdm.mgmt.snmp;

import java.io.IOException;
import java.io.InputStream;

/**
 * <CODE>AsnPduSequence</CODE> represents an ASN sequence.
 * It specializes from <code>AsnSequence</code> to handle BER compliance
 * when encoding and decoding all SNMP pdu's
 */

final class AsnPduSequence extends AsnSequence
{
  private static final int ERR_CODE =              1;
  private static final int ERR_INDX =              2;
  private static final int VAR_BINDING =           3;

  public AsnPduSequence (InputStream in, int len) throws IOException
  {
      super (in, len);
  }


  // Overrides
  public Asn findPdu()
  {
    return (this);
  }

  // retrieve error code
  int errorCode()
  {
    AsnInt estat = (AsnInt)getObj(ERR_CODE);
    return estat.value();
  }

  // retrieve error index
  int errorIndx()
  {
    AsnInt eindex = (AsnInt)getObj(ERR_INDX);
    return eindex.value();
  }

  // An error occurred?
  boolean error()
  {
    return (errorCode() != Asn.SNMP_ERR_NOERROR);
  }

  int getReqId()
  {
    AsnInt rid = (AsnInt)getObj(0);
    return rid.value();
  }
}
