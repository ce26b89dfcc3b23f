package hu.jalmetra.BajaSugovica;

import android.util.Xml;

import hu.jalmetra.EContentViewer.db.Bean.ActualData;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the weather service's XML: the first "temp" and "icon" elements give the current
 * temperature and condition icon code.
 */
public class ProcessXml {

	/** Never null: for null or unreadable XML both values stay null. */
	public ActualData processActualData(String xml) {
		ActualData data = new ActualData();
		if (xml == null) {
			return data;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
				if (ev != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("temp") && data.getTemp() == null) {
					data.setTemp(parser.nextText().trim());
				} else if (parser.getName().equals("icon") && data.getIcon() == null) {
					data.setIcon(parser.nextText().trim());
				}
			}
		} catch (Exception e) {
			return new ActualData();
		}
		return data;
	}
}
