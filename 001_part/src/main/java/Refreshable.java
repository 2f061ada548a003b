/**
 * Declares a single no-argument refresh operation that implementers provide.
 */
public interface Refreshable
{
	//  Methods
	//
        void refresh();
}
