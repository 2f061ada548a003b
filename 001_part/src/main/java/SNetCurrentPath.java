/**
 * A class to represent the current path attribute
 */
//*************************************************************************
//*************************************************************************
public class SNetCurrentPath extends SNetPathAttribute
{
	public static final int AGENT_IDLE   = 1;
	public static final int AGENT_ACTIVE = 2;
		
	//*************************************************************************
	//*************************************************************************
	public SNetCurrentPath(SNetPath spec)
	{
		super(spec);
	}
	
//*************************************************************************
//*************************************************************************
	
	public SNetCurrentPath(SNetPath spec, String fabric)
	{
		super(spec, fabric);
	}
	
//*************************************************************************
//*************************************************************************
	
	protected int getFromAgent(SNetPath spec)
	{
		SNetManPoller poller = SNetMan.getPoller();
		
		String path = "pathUsageState";
		Integer x = null;
		
		try
		{
			// Reads pathUsageState for network 1 and then network 2, with the path spec added, as
			// in pathUsageState.1.<spec>. A value that cannot be parsed counts as no reading.
			x = poller.getInteger(
				path + ".1." + getPathSpec());
		}
		catch (NumberFormatException nfex)
		{
			x = null;
		}

		Integer y = null;
		
		try
		{
			y = poller.getInteger(
				path + ".2." + getPathSpec());
		}
		catch (NumberFormatException nfex)
		{
			y = null;
		}
		
		// X is checked first, so if both networks report AGENT_ACTIVE (2) the result is X. If both
		// readings are missing or idle (1), the result is NONE.
		if ((x != null) && (x.intValue() == AGENT_ACTIVE))
			return SNet.X;
		
		if ((y != null) && (y.intValue() == AGENT_ACTIVE))
			return SNet.Y;
		
		return SNet.NONE;
	}

	//*************************************************************************
	//*************************************************************************
	
	protected void setInAgent()
	{
		// Writes "1" to pathUseThisPath for the chosen network only. For NONE nothing is written,
		// but the poller is still restarted.
		if (getNetwork() == SNet.X)
		{
			SNetMan.getDataStore().set(
				"pathUseThisPath.1." + getPathSpec(), 0, "1");
		}
		else if (getNetwork() == SNet.Y)
		{
			SNetMan.getDataStore().set(
				"pathUseThisPath.2." + getPathSpec(), 0, "1");
		}
		
		// Restarting the poller reads the new path choice back right away.
		SNetMan.updateNow();
	}
	
}
