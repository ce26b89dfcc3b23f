/*
 * Reads the project table, keyed by id and lang, through the shared DAO helpers. It looks projects
 * up with or without a language, picks the default project, and tells whether any project collects
 * RSS.
 */
package hu.jalmetra.EContentViewer.db.DAO;

import android.content.ContentValues;
import android.content.Context;

import hu.jalmetra.EContentViewer.db.Bean.Project;

public class ProjectDAO extends DAOBase<Project> {

	private static ProjectDAO instance = null;

	public ProjectDAO(Context context) {
		super(context);
		mTableName = "project";
	}

	public static ProjectDAO getInstance(Context context) {
		if (instance == null) {
			instance = new ProjectDAO(context);
		}
		return instance;
	}

	@Override
	public ContentValues getContentValues(Project entity) {
		return entity.values;
	}

	@Override
	public Project initWithContentValues(ContentValues cv) {
		return new Project(cv);
	}

	public Project selectByPriKey(int id, String lang) {
		return first(select("id = ? AND lang = ?", id, lang));
	}

	public Project selectByIdNoLang(int id) {
		// Ignores the language, so with several language rows any one of them may come back.
		return first(select("id = ?", id));
	}

	/** The id of the project marked default, else of the first one; 0 when there is none. */
	public int getDefaultProject() {
		// isDefault DESC puts marked projects first and id breaks ties. With projects 2 and 5 and
		// only 5 marked, 5 is returned; with none marked, 2 is returned.
		Project p = first(query("SELECT * FROM project ORDER BY isDefault DESC, id"));
		// 0 is returned only when the project table is empty.
		return p == null ? 0 : p.getId();
	}

	public boolean isThereAnyCollectRss() {
		// A row in any language with collectRss = 1 is enough.
		return !select("collectRss = 1").isEmpty();
	}
}
