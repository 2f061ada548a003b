/*
 * A tree node for one cluster node: the JLabel passed in becomes its user object, which
 * KeepaliveTreeCellRenderer casts and draws, while the node ID and node number are kept for the
 * getters.
 */
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import tdm.mgmt.util.NCMSProperties;

public class KeepaliveNodeObject extends DefaultMutableTreeNode {
  protected String clusterNodeID;
  protected String clusterNodeNumber;
  protected boolean DEBUG = false;
  private NCMSProperties myTextLabels;

  public String getNodeName() { return clusterNodeID; }
  public String getNodeNumber() { return clusterNodeNumber; }

  public KeepaliveNodeObject(JLabel processLabel, NCMSProperties labelResources, String nodeID, String nodeNumber) {
    // The label's icon carries the node's rolled-up status, so the caller picks that icon before
    // building the node.
    super(processLabel);
    myTextLabels = labelResources;
    clusterNodeID = nodeID;
    clusterNodeNumber = nodeNumber;
    if (DEBUG)
      System.out.println("Keepalive Manager KeepaliveNodeObject created ");

  }
}
