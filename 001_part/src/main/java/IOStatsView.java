import java.awt.GridBagConstraints;
import java.util.ResourceBundle;

/**
 * The I/O Statistics view: the paths from and to the selected SPA, each with its reads, writes,
 * bytes read and bytes written on X and Y, in the two halves of a PathsRefreshablePane.
 */
public class IOStatsView extends SNetManPane
{
	private static GridBagConstraints ourPathsPaneConstraints = new GridBagConstraints();

	static
	{
		ourPathsPaneConstraints.insets = ourMargins;
		ourPathsPaneConstraints.gridx = 0;
		ourPathsPaneConstraints.gridy = 0;
		ourPathsPaneConstraints.weightx = 1.0;
		ourPathsPaneConstraints.weighty = 1.0;
		ourPathsPaneConstraints.fill = GridBagConstraints.BOTH;
	}

	private PathsRefreshablePane myPathsPane;

	/**
	 * The only constructor, as SNetMan builds each view from its first declared constructor.
	 */
	public IOStatsView(ResourceBundle i18nBundle)
	{
		super("ioStatsView", i18nBundle);
		myPathsPane = new PathsRefreshablePane("ioStatsView", IOStatsSPAPane.class,
			myViewI18NBundle);
		add(myPathsPane, ourPathsPaneConstraints);
		addComponentListener(myPathsPane);
	}
}
