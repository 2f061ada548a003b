/*
 * Polls at a fixed period on the Swing event thread. Each tick either refreshes the Keepalive data
 * outright or asks it to check the data and refresh the view, depending on the flag fixed at
 * construction. The timer starts in the constructor and repeats until stop is called.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import tdm.mgmt.util.NCMSProperties;

public class KeepaliveTimer implements ActionListener {
  private Timer myTimer;
  private int pollPeriod;
  private Keepalive keepalive;
  private boolean refreshData;
  private boolean DEBUG = false;
  private NCMSProperties keepaliveProperties;

//periodic refresh of data from spawndaemon file
  public KeepaliveTimer(Keepalive keepObj, boolean refreshDataIn, int delay, NCMSProperties properties) {
    keepalive = keepObj;
    keepaliveProperties = properties;
    refreshData = refreshDataIn;
    pollPeriod = delay;
    myTimer = new Timer(pollPeriod, this);
    myTimer.setRepeats(true);
    // Coalescing merges ticks that queue up while a slow refresh runs, so they do not pile up
    // behind it.
    myTimer.setCoalesce(true);
    myTimer.start();
  }

  public void stop() {
    myTimer.stop();
  }

  public void actionPerformed(ActionEvent evt) {
    if (refreshData) {
      if (DEBUG)
        System.out.println("Keepalive Manager Timer Refreshing Data only");

      keepalive.refreshData(false);
    } else {
      if (DEBUG)
        System.out.println("Keepalive Manager Timer Refresh checking Data only");

      keepalive.checkDataRefreshView();
    }
  }
}
