package hu.jalmetra.EContentViewer.Pages;

import hu.jalmetra.EContentViewer.Enums;
import hu.jalmetra.EContentViewer.db.Bean.Content;
import hu.jalmetra.EContentViewer.db.DAO.ContentToContentDAO;

/**
 * A list page: its opening markup, its children's opening markup in their stored order, then its
 * closing markup.
 */
public class CPList extends ContentPage {

	public CPList(int id, String lang) {
		super(id, lang);
	}

	@Override
	protected void renderBody() {
		StringBuilder body = new StringBuilder(text(getContent().getContent_start()));
		for (Content child : ContentToContentDAO.getInstance(getContext()).getChildren(id, lang)) {
			body.append(text(child.getContent_start()));
		}
		body.append(text(getContent().getContent_end()));
		setContentPart(Enums.PagePartName.ptnBody, body.toString());
	}
}
