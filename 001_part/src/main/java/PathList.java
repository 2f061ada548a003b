/*
 * Holds the SNetPath objects built from one data-store row. Static helpers fetch the paths from or
 * to a given SPA id on a fabric and merge two such lists, comparing paths either by equality or by
 * their getSpec(false) text.
 */
import java.util.Enumeration;
import java.util.Vector;

import tdm.mgmt.util.StrVarbind;

public class PathList extends Vector
{
    public PathList(String key)
    {
	StrVarbind[] varbinds = SNetMan.getDataStore().getRow(key, 0);
        for (int i = 0; i < varbinds.length; ++i)
        {
            key = varbinds[i].getkey();

            if (key != null) 
            {
                SNetPath path = new SNetPath(key);
                addElement(path);
            }
        }
    } // end PathList constructor

    /**
     * With fabric true this is plain Vector equality; otherwise two paths match when their
     * getSpec(false) strings are equal.
     */
    boolean contains(SNetPath aPath, boolean fabric) {
      if (fabric)
        return contains(aPath);

      String aSpec = aPath.getSpec(false);
      for (Enumeration e = elements(); e.hasMoreElements();) {
        SNetPath bPath = (SNetPath) e.nextElement();
        String bSpec = bPath.getSpec(false);

        if (aSpec.equals(bSpec))
          return true;
      }
      return false;
    }

    public static PathList getPathsFrom(int spaId, int fabric) {
      // For fabric 1 and SPA 3 the row key is pathDeviceDestination.1.3.
      return new PathList("pathDeviceDestination." + fabric + "." + spaId);
    }

    public static PathList getPathsTo(int spaId, int fabric) {
      PathList pathList = new PathList("pathDeviceSource." + fabric);

      int pathCount = pathList.size();
      // Walks backwards so a removal never shifts an unchecked element, and drops every path whose
      // last element is not spaId.
      for (int i = (pathCount -1); i>=0; --i) {
	SNetPath path = (SNetPath) pathList.elementAt(i);
	Integer id = (Integer) path.lastElement();
	if (id.intValue() != spaId)
	  pathList.removeElementAt(i);
      }
      return pathList;
    }

    public static PathList combinePathLists(PathList xPaths, PathList yPaths) {
      // No copy is made: new yPaths entries are appended to xPaths itself.
      PathList pathList = xPaths;
      for (Enumeration e=yPaths.elements(); e.hasMoreElements();) {
	SNetPath path = (SNetPath) e.nextElement();
	if (!pathList.contains(path, false))
	  pathList.addElement(path);
      }
      return pathList;
    }
       

}
