package hu.jalmetra.EContentViewer.Pages;

/** The template of an event list's rows: its opening markup holds the PH_..._PH placeholders. */
public class CPEventListItem extends ContentPage {

	public CPEventListItem(int id, String lang) {
		super(id, lang);
	}
}
