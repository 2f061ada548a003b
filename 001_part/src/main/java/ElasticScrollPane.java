/*
 * Scroll pane that wraps one component and reports that its content tracks the viewport's width
 * and height.
 */
import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class ElasticScrollPane extends JScrollPane
{

	public ElasticScrollPane(JComponent component)
	{
		super();
		setViewportView(component);
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	public boolean getScrollableTracksViewportHeight() {
		return true;
	}
}
