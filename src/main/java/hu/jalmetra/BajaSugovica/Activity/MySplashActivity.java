/*
 * Splash screen that initializes the application context and, when online, first fetches current
 * weather XML into MyApplicationContext. It then runs startApp, which needs storage permission and
 * picks a first-run download, a database integrity check or a delayed start of the main activity.
 * Control runs from onCreate through the optional DownloadWeather task, whose onPostExecute calls
 * startApp. If permission is missing, startApp asks for it and onRequestPermissionsResult calls
 * startApp again. Restarting the activity launches a fresh splash, so the whole sequence reruns
 * from onCreate.
 */
package hu.jalmetra.BajaSugovica.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import hu.jalmetra.BajaSugovica.MyApplicationContext;
import hu.jalmetra.BajaSugovica.ProcessXml;
import hu.jalmetra.BajaSugovica.R;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.AsyncTasks.DatabaseIntegrityCheck;
import hu.jalmetra.EContentViewer.AsyncTasks.FirstRunDownload;
import hu.jalmetra.EContentViewer.AsyncTasks.StartMainActivity;
import hu.jalmetra.EContentViewer.Util.Toolkit;
import hu.jalmetra.EContentViewer.db.Bean.ActualData;
import hu.jalmetra.EContentViewer.db.Conn;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class MySplashActivity extends Activity {
    private static final String TAG = "MySplashActivity";
    AsyncTask<Void, Void, Void> mTask;
    public ProgressDialog pd;
    private static final int MY_PERMISSION_REQUEST_WRITE_EXTERNAL = 123;
    /**
     * Holds the list from checkPreinstallPackage. A non-empty list lets a first run download
     * without the network dialog.
     */
    private ArrayList<String> mPreinstall = null;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "SplashActivity onCreate");
        setContentView(R.layout.splash);

        // If initialization fails, a dialog offers to close the activity, but the code still goes
        // on to the online check below.
        try {
            ApplicationContext.initialize();
            ApplicationContext.getInstance().setActiveActivity(this);
        } catch (Exception e) {
            new AlertDialog.Builder(MySplashActivity.this).setTitle(R.string.app_name)
                    .setMessage(String.format("%s\r\n%s", getString(R.string.err_unknown), e.getLocalizedMessage()))
                    .setNeutralButton(R.string.btn_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).create().show();
        }
        // When online, startApp is deferred to the download's onPostExecute. When offline, it runs
        // now and the weather fields stay untouched.
        if (Conn.isOnline() != 0) {
            new DownloadWeather().execute();
        } else {
            startApp();
        }



    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A new splash instance is started and this one finished, so returning to the app reruns
        // the full startup instead of resuming.
        startActivity(new Intent(getApplicationContext(), MySplashActivity.class));
        finish();
    }

    public void refresh() {
        // Used as the retry callback of the network dialog, which reruns the splash through
        // onRestart.
        onRestart();
    }

    protected void startDelayed() {
        // New Handler to start the menu-activity
        // and close this Splash-Screen after 1.5 seconds.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                new StartMainActivity(MySplashActivity.this).execute();
            }
        }, 1500);

    }

    public void startApp() {
        // Without permission, a request is made. Only a later grant reaches the checks below
        // through onRequestPermissionsResult.
        if (hasPermission()) {
            // The startup checks run 500 ms later on the main thread's handler.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        mPreinstall = ApplicationContext.getInstance().checkPreinstallPackage();
                        // The screen is kept on while a download or database check may be running.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        if (ApplicationContext.isFirstRun()) {
                            Log.d(TAG, "isFirstRun");
                            // With preinstalled packages the first-run download starts at once.
                            // Otherwise it goes through the network dialog, whose first callback
                            // finishes the activity and whose second calls refresh.
                            if (mPreinstall.size() > 0) {
                                new FirstRunDownload(MySplashActivity.this, null).execute();
                            } else {
                                ApplicationContext.doWithCheckNetDialog(MySplashActivity.this, new FirstRunDownload(MySplashActivity.this, null),
                                        new Void[0], new Callable<Void>() {
                                            @Override
                                            public Void call() {
                                                finish();
                                                return null;
                                            }
                                        }, new Callable<Void>() {

                                            @Override
                                            public Void call() {
                                                refresh();
                                                return null;
                                            }
                                        });
                            }
                        } else if (ApplicationContext.isNeedToCheckDb()) {
                            new DatabaseIntegrityCheck(MySplashActivity.this).execute();
                        } else {
                            startDelayed();
                        }
                    } catch (Exception e) {
                        // Any failure during the checks shows a dialog whose button closes the
                        // splash.
                        new AlertDialog.Builder(MySplashActivity.this).setTitle(R.string.app_name)
                                .setMessage(String.format("%s\r\n%s", getString(R.string.err_unknown), e.getLocalizedMessage()))
                                .setNeutralButton(R.string.btn_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).create().show();
                    }
                }
            }, 500);
        } else {
            requestPermission();
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, MY_PERMISSION_REQUEST_WRITE_EXTERNAL);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSION_REQUEST_WRITE_EXTERNAL) {
            // An empty result array, such as from an interrupted request, counts as a denial and
            // finishes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startApp();
            } else {
                finish();
            }
        }
    }

    class DownloadWeather extends AsyncTask<String, Void, Void> {
        String xmlActual;
        /**
         * The weather XML source, requested with POST.
         */
        public static final String LINK_ACTUAL = "http://meteoline.hu/data/xml/meteo_actual_data.xml";

        @Override
        protected Void doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                try {
                    // A URI syntax error is only printed; the URL is still built and opened.
                    new URI(LINK_ACTUAL);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                final URL url = new URL(LINK_ACTUAL);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Both the connect and read timeouts are 10 seconds.
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                int serverCode = urlConnection.getResponseCode();
                // A non-200 response or any exception leaves xmlActual null. The finally block
                // disconnects in every case.
                if (serverCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    xmlActual = Toolkit.toString(in);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            Log.d("MyConnect", "" + xmlActual);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Runs on the UI thread after the download, parses xmlActual into ActualData and
            // stores its temperature and icon in static fields. Calling startApp here means the
            // startup checks begin only after the fetch has ended.
            ProcessXml pXml = new ProcessXml();
            ActualData data = pXml.processActualData(xmlActual);
            MyApplicationContext.celsius = data.getTemp();
            MyApplicationContext.icon = data.getIcon();

            startApp();
        }

    }
}
