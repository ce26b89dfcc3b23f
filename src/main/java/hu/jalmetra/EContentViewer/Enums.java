package hu.jalmetra.EContentViewer;

public class Enums {

	/** The kinds of page that PageFactory makes. */
	public enum PageType {
		ptContent
	}

	/** The parts a page renders into its HTML document. */
	public enum PagePartName {
		ptnBody, ptnDeviceReadyScript
	}
}
