/*
 * Renders the HTML body of a list page by joining the page's start fragment, each child content's
 * start fragment and the page's end fragment. When the static locationReady flag is set, the
 * children are first reordered by their distance from MyLocation.myLocation, and each child's
 * @DISTANCE@ placeholder is filled in. That flag is then cleared together with the matching flags
 * of CPDynamicList and SearchPage. On the first page, current weather markup is injected when a
 * temperature is known.
 */
package hu.jalmetra.BajaSugovica.Pages;

import android.location.Location;
import android.util.Log;

import hu.jalmetra.BajaSugovica.MyApplicationContext;
import hu.jalmetra.BajaSugovica.R;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Enums;
import hu.jalmetra.EContentViewer.Pages.CPDynamicList;
import hu.jalmetra.EContentViewer.Pages.ContentPage;
import hu.jalmetra.EContentViewer.Pages.SearchPage;
import hu.jalmetra.EContentViewer.Util.MyLocation;
import hu.jalmetra.EContentViewer.Util.Toolkit;
import hu.jalmetra.EContentViewer.db.Bean.Content;
import hu.jalmetra.EContentViewer.db.Bean.GpsCoordinates;
import hu.jalmetra.EContentViewer.db.DAO.ContentToContentDAO;
import hu.jalmetra.EContentViewer.db.DAO.GpsCoordinatesDAO;
import hu.jalmetra.EContentViewer.db.DAO.ProjectDAO;

import java.util.ArrayList;
import java.util.TreeMap;

public class MyCPList extends ContentPage {
    private static final String TAG = "CPList";

    /**
     * Read by renderBody, which resets it to false after one distance-sorted render, so later
     * renders use the stored child order again.
     */
    public static boolean locationReady = false;

    public MyCPList(int id, String lang){
        super(id,lang);
    }


    @Override
    protected void renderBody() {
        Log.d(TAG, "renderBody");
        String content="";
        // A null start or end fragment is skipped rather than appended as text.
        if(getContent().getContent_start() != null) {
            content = content + getContent().getContent_start();
        }

        ProjectDAO projectDAO = ProjectDAO.getInstance(getContext());
        projectDAO.selectByPriKey(getOwnerProjectID(), getLang());

        ContentToContentDAO ctcDAO = ContentToContentDAO.getInstance(getContext());
        ArrayList<Content> children = ctcDAO.getChildren(getContent().getId(), getLang());
        if(locationReady) {
            Log.d(TAG, "getMyLocation");
            ArrayList<Content> sortedChildren = new ArrayList<Content>();
            // children ordered by their distance from the current location; children at the same
            // distance keep their stored order, and children without coordinates follow them all
            TreeMap<Float, ArrayList<Content>> map = new TreeMap<Float, ArrayList<Content>>();
            ArrayList<Content> unlocated = new ArrayList<Content>();
            for(Content listaElem : children) {
                Log.d(TAG, "listaElem: " + listaElem.getId());
                GpsCoordinatesDAO gdao = GpsCoordinatesDAO.getInstance(ApplicationContext.getAppContext());
                GpsCoordinates gps = gdao.selectFirstByContentId(listaElem.getId());
                if(gps != null) {
                    Log.d(TAG, "gps: " + gps.getGpsLat() + " " + gps.getGpsLng());
                    Location gpsLoc = new Location("");
                    gpsLoc.setLatitude(gps.getGpsLat());
                    gpsLoc.setLongitude(gps.getGpsLng());
                    // Android's distanceTo gives metres as a float, which serves as the TreeMap
                    // key, so only exactly equal distances share one list.
                    float fdist = MyLocation.myLocation.distanceTo(gpsLoc);
                    Log.d(TAG, "distance: " + fdist);
                    if(!map.containsKey(fdist)) {
                        map.put(fdist, new ArrayList<Content>());
                    }
                    map.get(fdist).add(listaElem);
                    // Children with coordinates but a null start fragment are still sorted; they
                    // just get no distance text.
                    String s = listaElem.getContent_start();
                    if(s != null) {
                        float fkm = fdist / 1000f;
                        // Example: 1530 m gives fkm 1.53 and the text "1.5 km", using the default
                        // locale's decimal separator; 850.7 m stays under 1 km and is cast down to
                        // "850 m". This mutates the Content objects themselves.
                        listaElem.setContent_start(s.replace("@DISTANCE@", fkm >= 1 ? String.format("%.1f",fkm) + " km" : (int)fdist + " m"));
                        // Renames every distance_hide marker in the fragment to distance, so it is
                        // only changed for children whose distance was filled in.
                        listaElem.setContent_start(listaElem.getContent_start().replace("distance_hide", "distance"));
                    }
                } else {
                    unlocated.add(listaElem);
                }
            }
            for(ArrayList<Content> elems : map.values()) {
                sortedChildren.addAll(elems);
            }
            sortedChildren.addAll(unlocated);
            // All three list flags are cleared together, so each new location triggers just one
            // sorted render in whichever page renders first.
            locationReady = false;
            CPDynamicList.locationReady = false;
            SearchPage.locationReady = false;
            children = sortedChildren;
        }

        // Without a ready location this is the order returned by getChildren.
        for (Content c : children) {
            if(c.getContent_start() != null) {
                content = content + c.getContent_start();
            }
        }

        if(getContent().getContent_end() != null) {
            content = content + getContent().getContent_end();
        }

        // Only the first page in this language gets the weather, and only when celsius is
        // non-empty; the markup is inserted right after the opening idojaras div tag, and the
        // image name is built from MyApplicationContext.icon. If that tag is absent, nothing
        // changes.
        if(id == ApplicationContext.getFirstPageId(lang) && !Toolkit.isNullOrEmpty(MyApplicationContext.celsius)) {
             content = content.replace("<div class=\"idojaras\">", "<div class=\"idojaras\"><div class=\"hofok\"> " + MyApplicationContext.celsius +
                     MyApplicationContext.getAppContext().getResources().getString(R.string.celsius) + " </div><img src=\"45/templates/bs_idojaras_" + MyApplicationContext.icon + ".png\"/> ");
        }

        setContentPart(Enums.PagePartName.ptnBody, content);
    }

    @Override
    protected void renderStyle() {
        super.renderStyle();
    }
}
