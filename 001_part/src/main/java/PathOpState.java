/**
 * Pairs a path with its operational state code. At construction, any state other than enabled (1)
 * or disabled (2), including null, becomes not-available (0); the enabled case falls through to
 * share the disabled branch. The other constructors build the path from a key or box an int state
 * and delegate. setState stores its argument without that check, and toString returns the path's
 * spec.
 */
public class PathOpState
{
    public final static int AGENT_OP_STATE_NOT_AVAIL = 0;
    public final static int AGENT_OP_STATE_ENABLED = 1;
    public final static int AGENT_OP_STATE_DISABLED = 2;

    private SNetPath mySNetPath;
    private Integer myState;

    public PathOpState(SNetPath path, Integer state)
    {
        mySNetPath = path;

        if (state == null)
        {
            myState = new Integer(AGENT_OP_STATE_NOT_AVAIL);
        }
        else
        {
            switch (state.intValue())
            {
            case AGENT_OP_STATE_ENABLED:
								;
            case AGENT_OP_STATE_DISABLED:
                myState = state;
                break;
            
            default:
                myState = new Integer(AGENT_OP_STATE_NOT_AVAIL);
            }
        }
    }

    public PathOpState(String key, Integer state)
    {
        this(new SNetPath(key), state);
    }

    public PathOpState(String key, int state)
    {
        this(new SNetPath(key), new Integer(state));
    }

    public PathOpState(SNetPath path, int state)
    {
        this(path, new Integer(state));
    }


    public SNetPath getPath()
    {
        return(mySNetPath);
    }

    public Integer getState()
    {
        return(myState);
    }

    public void setState(Integer state)
    {
        myState = state;
    }

    public String toString()
    {
        return(mySNetPath.getSpec());
    }
}
