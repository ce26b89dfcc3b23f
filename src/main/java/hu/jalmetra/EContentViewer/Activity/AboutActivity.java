/*
 * Shows the about screen in the app's chosen language, filling in the app version from the package
 * manager and the build year from BuildDate.
 */
package hu.jalmetra.EContentViewer.Activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import hu.jalmetra.BajaSugovica.R;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Util.BuildDate;

public class AboutActivity extends Activity {

	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
		// The app's own locale replaces the system's before the base class applies the change, so
		// resources keep the app language.
		newConfig.locale = ApplicationContext.getCurrentLocale();
		ApplicationContext.updateLanguage();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationContext.updateLanguage();
		ApplicationContext.getInstance().setActiveActivity(this);
		setContentView(R.layout.about);

		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			TextView lblVersion = (TextView) findViewById(R.id.lblVersion);
			lblVersion.setText(getString(R.string.lbl_app_version) + ": " + version);
			TextView lblYear = (TextView) findViewById(R.id.about_year);
			// Formats the build date as its year followed by a dot.
			lblYear.setText(DateFormat.format("yyyy.", BuildDate.get(getApplicationContext())));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
