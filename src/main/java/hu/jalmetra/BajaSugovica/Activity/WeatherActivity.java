/*
 * Fills the weather layout from MyApplicationContext's static celsius and icon fields. Like the
 * viewer's other screens, it applies the content language and registers itself as the active
 * activity first.
 */
package hu.jalmetra.BajaSugovica.Activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import hu.jalmetra.BajaSugovica.MyApplicationContext;
import hu.jalmetra.BajaSugovica.R;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Util.Toolkit;

/**
 * The current weather: temperature and condition icon, as the splash downloaded them.
 */
public class WeatherActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationContext.updateLanguage();
		ApplicationContext.getInstance().setActiveActivity(this);
		setContentView(R.layout.weather);
		TextView temp = (TextView) findViewById(R.id.weather_temp);
		// A null or empty temperature puts the message in its place and returns, so the icon view
		// keeps whatever the layout gives it.
		if (Toolkit.isNullOrEmpty(MyApplicationContext.celsius)) {
			temp.setText(R.string.msg_no_weather);
			return;
		}
		temp.setText(MyApplicationContext.celsius + getString(R.string.celsius));
		// The file name comes from the stored icon code: code 3, for example, reads
		// 45/templates/bs_idojaras_3.png under the app path.
		Drawable icon = Drawable.createFromPath(ApplicationContext.getAppPath() + "/45/templates/bs_idojaras_" + MyApplicationContext.icon + ".png");
		((ImageView) findViewById(R.id.weather_icon)).setImageDrawable(icon);
	}
}
