/*
 * Syncs a local cache of app entries, each holding a name, store link, icon link and version, for
 * three pages (exit, main and share) with two server addresses, keeping JSON files and icon images
 * under external storage. run() reads the cached catalogue, the per-page numbers strings and the
 * per-page entry lists. If a network is up, it then fetches the server catalogue and numbers,
 * replaces the cached catalogue when the server version is higher, and reconciles the pages in the
 * order main, share, exit. Numbers are matched to catalogue entries by an icon name made of the
 * number plus the extension, and icons are downloaded as needed. A page file is rewritten when its
 * changed flag is set, and the page's save method then tells the ThreadCompleteListener after
 * waiting for the write.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.MainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Thread so that start() runs the whole sync off the caller's thread. run() catches
 * anything loadAds throws, so a failed sync shows only in the log, and notifications already sent
 * by earlier page saves stay sent.
 */
public class AdsFunctionality extends Thread {
    /**
     * Context used for the connectivity checks and passed along to every icon download. The
     * constructor stores it and run() hands it to loadAds.
     */
    Context appContext;
    /**
     * Receives the per-page completion calls. Each page save method notifies it from its finally
     * block, so a save that wrote nothing still reports.
     */
    ThreadCompleteListener listener;
    /**
     * Stays null until loadAds sets it. Every download concatenates it directly with an icon name
     * such as "12.png", so it must already end with whatever separator the server path needs.
     */
    String serverImageUrl;
    /**
     * Suffix joined to each number to form an icon name. loadAds sets it to ".png" before any
     * parsing, so getAllAdsData and the page handlers depend on loadAds having run first.
     * saveImage always writes the icon file as PNG to match.
     */
    String imageExtension;
    /**
     * JSON keys shared by every reader and writer of the cache files, plus the absolute paths of
     * those files in a hidden .AdsCache folder on external storage. A reader must use the same key
     * as the writer, or the field it reads back counts as missing.
     */
    String appNameKey = "app_name", appPlayStoreLinkKey = "app_play_store_link", appIconLinkKey = "app_icon_link",
    versionNumberKey="version_number",localPathForAppIconKey = "local_path_for_app_icon", appNumbersKey = "app_numbers", appsNumbersFilePath = Environment.getExternalStorageDirectory() + "/.AdsCache/AppsNumbers.txt",
            mainPageAdsFilePath = Environment.getExternalStorageDirectory() + "/.AdsCache/MainPageAds.txt",
            sharePageAdsFilePath =Environment.getExternalStorageDirectory() + "/.AdsCache/SharePageAds.txt",
            exitPageAdsFilePath = Environment.getExternalStorageDirectory() +  "/.AdsCache/ExitPageAds.txt",
            allAdsFilePath =   Environment.getExternalStorageDirectory() + "/.AdsCache/AllTheApps.txt";

    /**
     * Folder for downloaded icons. saveImage writes to this path plus the icon name, and
     * isFilePresent looks up the same name there.
     */
    String appIconsDirectoryPath = Environment.getExternalStorageDirectory() + "/.AdsCache/AppsIcons/";

    /**
     * Set when a page's numbers differ or when saveLatestDataInPhone alters an entry. They decide
     * which page files, and whether the numbers file, get rewritten. They start false and are
     * never reset, so they describe one run of one instance.
     */
    boolean mainAdsChanged = false, shareAdsChanged = false, exitAdsChanged = false, numbersChanged = false;
    /**
     * Copies of the cached page entries, taken before any entry is edited.
     * getCorrespondingVersionNumberFromPhoneData reads them to find each icon's old version. They
     * are filled and cleared only in the incremental branch of compareAdsNumbersArrayListData.
     */
    ArrayList<AdsData> exitAds = new ArrayList<>(), mainAds = new ArrayList<>(), shareAds = new ArrayList<>();


    /**
     * Runs the sync on this thread. The catch keeps an unchecked exception from loadAds from
     * ending the thread as uncaught; the exception is only printed.
     */
    @Override
    public void run() {
        try {
            loadAds(appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a page id to a listener call: 0 exit, 1 main, 2 share. These are the same ids used by
     * the readers, the writers and the fromWhich arguments. Any other id makes no call.
     */
    private void notifyListeners(ThreadCompleteListener listener, int id) {
        System.out.println("AAAA  notifyListeners=" + id);
        if (id == 0)
            listener.notifyOfExitThreadComplete();
        else if (id == 1)
            listener.notifyOfMainThreadComplete();
        else if (id == 2)
            listener.notifyOfShareThreadComplete();
    }

    /**
     * Only stores its arguments. Nothing is read or fetched until the caller invokes start(),
     * which runs run() on the new thread.
     */
    public AdsFunctionality(Context context, ThreadCompleteListener listener) {
        appContext = context;
        this.listener = listener;
    }

    // Loads the ads stored on the phone, then updates them from the server when a network is available.
    private void loadAds(Context appContext) {
        // All five cache files are read up front. Each read returns an empty string when its file
        // is missing or unreadable, and the empty checks below then leave the matching numbers
        // null and the lists empty. A missing numbers file therefore leaves all three cached
        // numbers null, which leads compareAdsNumbersArrayListData into its full rebuild branch.
        String appsNumbersData_Phone = getAdsNumbersDataFromPhone(), allAppsData_Phone = getAllAdsDataFromPhone(), selectedMainAds_Phone = getSelectedAdsDataFromPhone(1);
        String selectedShareAds_Phone = getSelectedAdsDataFromPhone(2), selectedExitAds_Phone = getSelectedAdsDataFromPhone(0);
        // allAdsData_Server holds the catalogue read from the phone until a newer server catalogue
        // replaces it, so it is whichever catalogue is current when the pages are reconciled.
        ArrayList<AdsData> selectedExitAdsData_Phone = new ArrayList<>(), mainAdsData_Phone = new ArrayList<>(), shareAdsData_Phone = new ArrayList<>(), allAdsData_Server = new ArrayList<>();
        AdsNumbers exitAdsNumbers_Phone = null, mainAdsNumbers_Phone = null, shareAdsNumbers_Phone = null, exitAdsNumbers_Server = null, mainAdsNumbers_Server = null, shareAdsNumbers_Server = null;
        // The API level is parsed only to be logged; nothing below branches on it.
        int api = Integer.valueOf(Build.VERSION.SDK);
        System.out.println("AAAA api level=" + api);
        // Stays 0 when no cached catalogue exists, so any server catalogue with a positive version
        // replaces the empty one.
        int VersionNumber_AllAds_Phone = 0;
        imageExtension = ".png";
        // The image base URL and extension must be set before any download, since icon URLs are
        // built as base + number + extension. Reading the ads.server setting here also sets
        // MainActivity's catalogue and numbers addresses used below.
        serverImageUrl = MainActivity.readAdsServer();
        //The phone ads data is retreived.
        //Get Numbers
        if (appsNumbersData_Phone.length() > 0) {
            // Each call parses the same numbers JSON for a single page key. A missing key still
            // returns an AdsNumbers object, just without a numbers string set from the file.
            exitAdsNumbers_Phone = getAdsNumbersDataFromPhone(appsNumbersData_Phone, 0);
            mainAdsNumbers_Phone = getAdsNumbersDataFromPhone(appsNumbersData_Phone, 1);
            shareAdsNumbers_Phone = getAdsNumbersDataFromPhone(appsNumbersData_Phone, 2);
        }
        // An empty or missing catalogue file leaves the phone version at 0 and the catalogue list
        // empty.
        if (allAppsData_Phone.length() > 0) {
            VersionNumber_AllAds_Phone = getVersionNumberOfAllAppsData(allAppsData_Phone);
            // The phone catalogue is read with fromPhone because icon links saved to the phone
            // already end in the extension and must not get it twice.
            allAdsData_Server = getAllAdsData(allAppsData_Phone, "fromPhone");
        }

        //Get selected ads of main page
        if (selectedMainAds_Phone.length() > 0)
            mainAdsData_Phone = getAdsArrayListData(selectedMainAds_Phone, 1);

        //Get selected ads of Share page
        if (selectedShareAds_Phone.length() > 0)
            shareAdsData_Phone = getAdsArrayListData(selectedShareAds_Phone, 2);

        //Get Selected ads of Exit page
        if (selectedExitAds_Phone.length() > 0)
            selectedExitAdsData_Phone = getAdsArrayListData(selectedExitAds_Phone, 0);

        // Without a network the cached data stays as read, nothing is saved and no listener is
        // notified.
        if (isNetworkAvailable(appContext)) {
            try {
                int VersionNumber_AllAds_Server = 0;
                // Both server reads return an empty string on any I/O failure, and the length
                // checks below treat that as no data.
                String allAdsData_server = getAdsStringFromServer(), adsNumbers_Server = getAdsNumbersFromServer();

                System.out.println("AAAA  server numbers=" + adsNumbers_Server);
                // An empty catalogue response skips the version check and keeps the cached
                // catalogue.
                if (allAdsData_server.length() > 0) {
                    VersionNumber_AllAds_Server = getVersionNumberOfAllAppsData(allAdsData_server);
                    // Only a strictly higher version replaces the cache. With phone version 4, a
                    // server version of 5 replaces it, while a server version of 4 keeps the
                    // cached list.
                    if (VersionNumber_AllAds_Server > VersionNumber_AllAds_Phone) {
                        allAdsData_Server.clear();
                        // fromServer appends the extension to each icon link, so catalogue names
                        // match the number-plus-extension names that findPosition looks up. For
                        // example, the link "12" becomes "12.png".
                        allAdsData_Server = getAllAdsData(allAdsData_server, "fromServer");
                        //Save the all ads data to phone
                        saveAllAppsDataToPhone(VersionNumber_AllAds_Server, allAdsData_Server);
                    }
                }
                // Pages are reconciled only when the server numbers arrived; the catalogue update
                // above can still happen without them.
                if (adsNumbers_Server.length() > 0) {
                    System.out.println("AAAA  number>0");
                    // The server parser always returns an object, so these three are non-null
                    // whenever this block runs.
                    exitAdsNumbers_Server = getAdsNumbersDataFromServer(adsNumbers_Server, 0);
                    mainAdsNumbers_Server = getAdsNumbersDataFromServer(adsNumbers_Server, 1);
                    shareAdsNumbers_Server = getAdsNumbersDataFromServer(adsNumbers_Server, 2);
                    // Hands over both sets of numbers, the cached page lists and the current
                    // catalogue. The cached page lists are edited in place there.
                    compareAdsNumbersArrayListData(allAdsData_Server, exitAdsNumbers_Phone, mainAdsNumbers_Phone, shareAdsNumbers_Phone, exitAdsNumbers_Server, mainAdsNumbers_Server, shareAdsNumbers_Server, selectedExitAdsData_Phone, mainAdsData_Phone, shareAdsData_Phone, appContext);
                }
            } catch (Exception e) {
                // An exception here stops any page not yet reconciled, while page files already
                // saved stay written.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns version.number from catalogue JSON, or 0 when parsing fails or the key is missing. A
     * damaged cached file therefore counts as older than any positive server version.
     */
    private int getVersionNumberOfAllAppsData(String dataString) {
        int versionNumber = 0;
        try {
            JSONObject allAppsDataObject = new JSONObject(dataString);
            if (allAppsDataObject != JSONObject.NULL) {
                versionNumber = allAppsDataObject.getJSONObject("version").getInt("number");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionNumber;
    }

    /**
     * Chooses between an incremental update and a full rebuild. The first branch needs every
     * numbers object and a non-empty cached list for each page. The second runs when all three
     * cached numbers are null or all three lists are empty. In any mix between them, such as only
     * the share list being empty, neither branch runs, nothing is saved and no listener is
     * notified.
     */
    private void compareAdsNumbersArrayListData(ArrayList<AdsData> allAds, AdsNumbers exitAdsNumbers_Phone, AdsNumbers mainAdsNumbers_Phone, AdsNumbers shareAdsNumbers_Phone, AdsNumbers exitAdsNumbers_Server, AdsNumbers mainAdsNumbers_Server, AdsNumbers shareAdsNumbers_Server, ArrayList<AdsData> exitAdsData_Phone, ArrayList<AdsData> mainAdsData_Phone, ArrayList<AdsData> shareAdsData_Phone, Context context) {
        if ((exitAdsNumbers_Phone != null)
                && mainAdsNumbers_Phone != null && shareAdsNumbers_Phone != null && exitAdsNumbers_Server != null && mainAdsNumbers_Server != null && shareAdsNumbers_Server != null && exitAdsData_Phone.size() > 0 && mainAdsData_Phone.size() > 0 && shareAdsData_Phone.size() > 0) {
            System.out.println("AAAA   11111111111");
            //copying the array List
            for (AdsData data : mainAdsData_Phone) {
                // The snapshots are taken through AdsData.clone before any page is touched.
                // saveLatestDataInPhone reads old versions from them instead of from the live
                // lists it is editing, which would already show the new versions.
                mainAds.add(data.clone(data));
            }
            for (AdsData data : shareAdsData_Phone) {
                shareAds.add(data.clone(data));
            }
            for (AdsData data : exitAdsData_Phone) {
                exitAds.add(data.clone(data));
            }
            ArrayList<AdsData> newMainDataList;
            ArrayList<String> newMainAdsNumbersList;
            ArrayList<AdsData> newShareDataList;
            ArrayList<String> newShareAdsNumbersList;
            ArrayList<AdsData> newExitDataList;
            ArrayList<String> newExitAdsNumbersList;
            //Main Ads
            if (!mainAdsNumbers_Phone.getNumbersString().equals(mainAdsNumbers_Server.getNumbersString())) {
                numbersChanged = true;
                mainAdsChanged = true;
                String numbers = mainAdsNumbers_Server.getNumbersString();
                // split returns one element for a string without commas, and an empty string also
                // gives one empty element, so these list sizes are never 0.
                newMainAdsNumbersList = new ArrayList<>(Arrays.asList(numbers.split(",")));
                numbers = mainAdsNumbers_Phone.getNumbersString();
                ArrayList<String> oldMainAdsNumbersList = new ArrayList<>(Arrays.asList(numbers.split(",")));
                // The sizes come from the numbers strings, not from the cached list.
                // whenDataSizeEqual reads the cached list at every new index, so it relies on the
                // cached main list having at least as many entries as there are numbers.
                if (newMainAdsNumbersList.size() == oldMainAdsNumbersList.size())
                    newMainDataList = whenDataSizeEqual(allAds, newMainAdsNumbersList, exitAdsData_Phone, mainAdsData_Phone, shareAdsData_Phone, context, 1);
                else if (newMainAdsNumbersList.size() > oldMainAdsNumbersList.size())
                    newMainDataList = WhenServerDataIsMore(allAds, newMainAdsNumbersList, exitAdsData_Phone, mainAdsData_Phone, shareAdsData_Phone, context, 1);
                else
                    newMainDataList = WhenServerDataIsLess(allAds, newMainAdsNumbersList, exitAdsData_Phone, mainAdsData_Phone, shareAdsData_Phone, context, 1);
            } else {
                // Unchanged numbers still pass through whenDataSizeEqual, so a newer catalogue
                // version or a changed name, link or icon for the same number is still picked up.
                String numbers = mainAdsNumbers_Server.getNumbersString();
                newMainAdsNumbersList = new ArrayList<>(Arrays.asList(numbers.split(",")));
                newMainDataList = whenDataSizeEqual(allAds, newMainAdsNumbersList, exitAdsData_Phone, mainAdsData_Phone, shareAdsData_Phone, context, 1);
            }
            // mainAdsChanged is set when the numbers changed or an entry changed, so the main file
            // is rewritten only then. The save call also notifies the listener, so with no change
            // no main notification is sent from here.
            if (mainAdsChanged) {
                saveMainAdsDataToPhone(newMainDataList);
            }
            //Share Ads
            if (!shareAdsNumbers_Phone.getNumbersString().equals(shareAdsNumbers_Server.getNumbersString())) {
                numbersChanged = true;
                shareAdsChanged = true;
                String numbers = shareAdsNumbers_Server.getNumbersString();
                newShareAdsNumbersList = new ArrayList<>(Arrays.asList(numbers.split(",")));
                numbers = shareAdsNumbers_Phone.getNumbersString();
                ArrayList<String> oldShareAdsNumbersList = new ArrayList<>(Arrays.asList(numbers.split(",")));
                if (newShareAdsNumbersList.size() == oldShareAdsNumbersList.size())
                    newShareDataList = whenDataSizeEqual(allAds, newShareAdsNumbersList, exitAdsData_Phone, newMainDataList, shareAdsData_Phone, context, 2);
                else if (newShareAdsNumbersList.size() > oldShareAdsNumbersList.size())
                    newShareDataList = WhenServerDataIsMore(allAds, newShareAdsNumbersList, exitAdsData_Phone, newMainDataList, shareAdsData_Phone, context, 2);
                else
                    newShareDataList = WhenServerDataIsLess(allAds, newShareAdsNumbersList, exitAdsData_Phone, newMainDataList, shareAdsData_Phone, context, 2);
            } else {
                String numbers = shareAdsNumbers_Server.getNumbersString();
                newShareAdsNumbersList = new ArrayList<>(Arrays.asList(numbers.split(",")));
                newShareDataList = whenDataSizeEqual(allAds, newShareAdsNumbersList, exitAdsData_Phone, newMainDataList, shareAdsData_Phone, context, 2);
            }
            if (shareAdsChanged) {
                saveShareAdsDataToPhone(newShareDataList);
            }
            //Exit Ads
            if (!exitAdsNumbers_Phone.getNumbersString().equals(exitAdsNumbers_Server.getNumbersString())) {
                numbersChanged = true;
                exitAdsChanged = true;
                String numbers = exitAdsNumbers_Server.getNumbersString();
                newExitAdsNumbersList = new ArrayList<>(Arrays.asList(numbers.split(",")));
                numbers = exitAdsNumbers_Phone.getNumbersString();
                ArrayList<String> oldExitAdsNumbersList = new ArrayList<>(Arrays.asList(numbers.split(",")));
                if (newExitAdsNumbersList.size() == oldExitAdsNumbersList.size())
                    newExitDataList = whenDataSizeEqual(allAds, newExitAdsNumbersList, exitAdsData_Phone, newMainDataList, newShareDataList, context, 0);
                else if (newExitAdsNumbersList.size() > oldExitAdsNumbersList.size())
                    newExitDataList = WhenServerDataIsMore(allAds, newExitAdsNumbersList, exitAdsData_Phone, newMainDataList, newShareDataList, context, 0);
                else
                    newExitDataList = WhenServerDataIsLess(allAds, newExitAdsNumbersList, exitAdsData_Phone, newMainDataList, newShareDataList, context, 0);
            } else {
                String numbers = exitAdsNumbers_Server.getNumbersString();
                newExitAdsNumbersList = new ArrayList<>(Arrays.asList(numbers.split(",")));
                newExitDataList = whenDataSizeEqual(allAds, newExitAdsNumbersList, exitAdsData_Phone, newMainDataList, newShareDataList, context, 0);
            }
            if (exitAdsChanged) {
                saveExitAdsDataToPhone(newExitDataList);
            }
            // The numbers file is written after the page files and in the background. It stores
            // the server strings, so the next run compares against them.
            if (numbersChanged)
                saveAdsNumbersToPhone(exitAdsNumbers_Server, mainAdsNumbers_Server, shareAdsNumbers_Server);
            // Clearing the snapshots keeps old versions out of any later lookup on this instance.
            exitAds.clear();
            mainAds.clear();
            shareAds.clear();
        } else if (((exitAdsNumbers_Phone == null && mainAdsNumbers_Phone == null && shareAdsNumbers_Phone == null)) || (exitAdsData_Phone.size() == 0 && mainAdsData_Phone.size() == 0 && shareAdsData_Phone.size() == 0)) {
            System.out.println("AAAA 2222222");
            //Phone data is not present so it is to be retreived from the server.
            // Page files left without a numbers file are rebuilt from the server, not appended to.
            mainAdsData_Phone.clear();
            shareAdsData_Phone.clear();
            exitAdsData_Phone.clear();
            // All flags are forced on, so every page file and the numbers file are written and
            // each page notifies the listener, even when no entry ends up in a list.
            mainAdsChanged = true;
            shareAdsChanged = true;
            exitAdsChanged = true;
            numbersChanged = true;
            AdsNumbers newMainAdNumbers = new AdsNumbers();
            String numbers = mainAdsNumbers_Server.getNumbersString();
            newMainAdNumbers.setNumbersString(numbers);
            ArrayList<String> newMainAdsNumbersList = new ArrayList<>(Arrays.asList(numbers.split(",")));
            // Each server number becomes a fresh entry copied from the catalogue entry with the
            // matching icon name. Here the icon is always downloaded, without the isFilePresent
            // check that the incremental path uses.
            for (int i = 0; i < newMainAdsNumbersList.size(); i++) {
                try {
                    String name = newMainAdsNumbersList.get(i) + imageExtension;
                    AdsData newData = new AdsData();
                    // findPosition falls back to index 0 when no catalogue entry matches, so an
                    // unknown number takes the first catalogue entry's details. With an empty
                    // catalogue, get throws and the catch skips that number.
                    AdsData receivedAdData = allAds.get(findPosition(allAds, name));
                    // When the download yields no bitmap, saveImage returns an empty string, and
                    // that is stored as the icon path.
                    newData.setPhonePathForAppIcon(saveImage(downloadImageFromServer(serverImageUrl+name, context), name, context));
                    newData.setAppName(receivedAdData.getAppName());
                    // The stored icon link is the number plus the extension, the same form that
                    // findPosition and isFilePresent use.
                    newData.setAppIconServerLink(name);
                    newData.setAppPlayStoreLink(receivedAdData.getAppPlayStoreLink());
                    newData.setVersionNumber(receivedAdData.getVersionNumber());
                    mainAdsData_Phone.add(newData);
                } catch (Exception e) {
                    // A failure on one number drops only that entry, so the saved list can be
                    // shorter than the numbers string.
                    e.printStackTrace();
                }
            }
            // Always true in this branch. The save notifies the main listener even when the list
            // came out empty.
            if (mainAdsChanged) {
                saveMainAdsDataToPhone(mainAdsData_Phone);
            }
            //Share ads
            AdsNumbers newShareAdNumbers = new AdsNumbers();
            numbers = shareAdsNumbers_Server.getNumbersString();
            newShareAdNumbers.setNumbersString(numbers);
            ArrayList<String> newShareAdsNumbersList = new ArrayList<String>(Arrays.asList(numbers.split(",")));
            // Builds the share entries exactly as the main loop does, from the server's share
            // numbers.
            for (int i = 0; i < newShareAdsNumbersList.size(); i++) {
                try {
                    String name = newShareAdsNumbersList.get(i) + imageExtension;
                    AdsData newData = new AdsData();
                    AdsData receivedAdData = allAds.get(findPosition(allAds, name));
                    newData.setPhonePathForAppIcon(saveImage(downloadImageFromServer(serverImageUrl+name, context), name, context));
                    newData.setAppName(receivedAdData.getAppName());
                    newData.setAppIconServerLink(name);
                    newData.setAppPlayStoreLink(receivedAdData.getAppPlayStoreLink());
                    newData.setVersionNumber(receivedAdData.getVersionNumber());
                    shareAdsData_Phone.add(newData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (shareAdsChanged) {
                saveShareAdsDataToPhone(shareAdsData_Phone);
            }
            //Exit ads
            AdsNumbers newExitAdNumbers = new AdsNumbers();
            numbers = exitAdsNumbers_Server.getNumbersString();
            newExitAdNumbers.setNumbersString(numbers);
            ArrayList<String> newExitAdsNumbersList = new ArrayList<String>(Arrays.asList(numbers.split(",")));
            // Builds the exit entries the same way, from the server's exit numbers.
            for (int i = 0; i < newExitAdsNumbersList.size(); i++) {
                try {
                    String name = newExitAdsNumbersList.get(i) + imageExtension;
                    AdsData newData = new AdsData();
                    AdsData receivedAdData = allAds.get(findPosition(allAds, name));
                    newData.setPhonePathForAppIcon(saveImage(downloadImageFromServer(serverImageUrl+name, context), name, context));
                    newData.setAppName(receivedAdData.getAppName());
                    newData.setAppIconServerLink(name);
                    newData.setAppPlayStoreLink(receivedAdData.getAppPlayStoreLink());
                    newData.setVersionNumber(receivedAdData.getVersionNumber());
                    exitAdsData_Phone.add(newData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (exitAdsChanged) {
                saveExitAdsDataToPhone(exitAdsData_Phone);
            }
            // Stores the server numbers so the next run has cached numbers to compare against.
            if (numbersChanged)
                saveAdsNumbersToPhone(exitAdsNumbers_Server, mainAdsNumbers_Server, shareAdsNumbers_Server);
        }
    }

    /**
     * Parses a page file into entries: id 0 reads the exit_ads array, 1 reads main_ads and any
     * other id reads share_ads. A missing local path only skips that field. A missing name, link
     * or version ends parsing at that entry and returns the entries read before it, so a damaged
     * file yields a shorter list, possibly an empty one.
     */
    private ArrayList<AdsData> getAdsArrayListData(String data, int id) {
        if (id == 0) {
            ArrayList<AdsData> rows = new ArrayList<AdsData>();
            try {
                JSONObject dataObject = new JSONObject(data);
                if (dataObject == JSONObject.NULL) {
                } else {
                    // getJSONArray throws when the key is missing, so text holding another page's
                    // array yields an empty list.
                    JSONArray dataArray = dataObject.getJSONArray("exit_ads");
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject1 = dataArray.getJSONObject(i);
                            if (dataObject1 != JSONObject.NULL) {
                                AdsData row = new AdsData();
                                row.setAppName(dataObject1.getString(appNameKey));
                                row.setAppIconServerLink(dataObject1.getString(appIconLinkKey));
                                // The local icon path is optional in the file; the inner catch
                                // lets the entry still be added without it.
                                try {
                                    String str= dataObject1.getString(localPathForAppIconKey);
                                    if (str!=null)
                                        row.setPhonePathForAppIcon(str);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                row.setAppPlayStoreLink(dataObject1.getString(appPlayStoreLinkKey));
                                row.setVersionNumber(dataObject1.getInt(versionNumberKey));
                                rows.add(row);
                            }
                        }
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return rows;
        } else if (id == 1) {
            ArrayList<AdsData> rows = new ArrayList<>();
            try {
                JSONObject dataObject = new JSONObject(data);
                if (dataObject == JSONObject.NULL) {
                } else {
                    JSONArray dataArray;
                    dataArray = dataObject.getJSONArray("main_ads");
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject1 = dataArray.getJSONObject(i);
                            if (dataObject1 != JSONObject.NULL) {
                                AdsData row = new AdsData();
                                row.setAppName(dataObject1.getString(appNameKey));
                                row.setAppIconServerLink(dataObject1.getString(appIconLinkKey));
                                try {
                                    String str= dataObject1.getString(localPathForAppIconKey);
                                    if (str!=null)
                                        row.setPhonePathForAppIcon(str);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                row.setAppPlayStoreLink(dataObject1.getString(appPlayStoreLinkKey));
                                row.setVersionNumber(dataObject1.getInt(versionNumberKey));
                                rows.add(row);
                            }
                        }
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return rows;
        } else {
            ArrayList<AdsData> rows = new ArrayList<>();
            try {
                JSONObject dataObject = new JSONObject(data);
                if (dataObject == JSONObject.NULL) {
                } else {
                    JSONArray dataArray;
                    dataArray = dataObject.getJSONArray("share_ads");
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject1 = dataArray.getJSONObject(i);
                            if (dataObject1 != JSONObject.NULL) {
                                AdsData row = new AdsData();
                                row.setAppName(dataObject1.getString(appNameKey));
                                row.setAppIconServerLink(dataObject1.getString(appIconLinkKey));
                                try {
                                    String str= dataObject1.getString(localPathForAppIconKey);
                                    if (str!=null)
                                        row.setPhonePathForAppIcon(str);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                row.setAppPlayStoreLink(dataObject1.getString(appPlayStoreLinkKey));
                                row.setVersionNumber(dataObject1.getInt(versionNumberKey));
                                rows.add(row);
                            }
                        }
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return rows;
        }
    }


    /**
     * Linear search of the catalogue for an exact icon name such as "12.png", returning the first
     * match. When nothing matches it returns 0, the first index, so callers never get -1 but may
     * get an entry for a different icon.
     */
    private int findPosition(ArrayList<AdsData> allAds, String name) {
        for (int i = 0; i < allAds.size(); i++) {
            AdsData allData = allAds.get(i);
            if (allData.getAppIconServerLink().equals(name))
                return i;
        }
        return 0;
    }

    /**
     * Parses the all_ads array of a catalogue. Only the tag "fromServer", compared ignoring case,
     * adds the image extension to icon links; any other tag keeps them as stored. Unlike page
     * files, catalogue entries carry no local icon path.
     */
    private ArrayList<AdsData> getAllAdsData(String data, String fromWhere) {
        ArrayList<AdsData> rows = new ArrayList<AdsData>();
        try {
            JSONObject dataObject = new JSONObject(data);
            if (dataObject == JSONObject.NULL) {
            } else {
                // A catalogue without all_ads throws here and yields an empty list, even though
                // getVersionNumberOfAllAppsData may still read a version from the same text.
                JSONArray dataArray = dataObject.getJSONArray("all_ads");
                if (dataArray != null && dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject1 = dataArray.getJSONObject(i);
                        if (dataObject1 != JSONObject.NULL) {
                            AdsData row = new AdsData();
                            row.setAppName(dataObject1.getString(appNameKey));
                            if (fromWhere.equalsIgnoreCase("fromServer"))
                                row.setAppIconServerLink(dataObject1.getString(appIconLinkKey) + imageExtension);
                            else
                                row.setAppIconServerLink(dataObject1.getString(appIconLinkKey));
                            row.setAppPlayStoreLink(dataObject1.getString(appPlayStoreLinkKey));
                            row.setVersionNumber(dataObject1.getInt(versionNumberKey));
                            rows.add(row);
                        }

                    }
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return rows;
    }

    /**
     * Reads the page file selected by id (0 exit, 1 main, 2 share) and joins its lines without
     * separators. It returns an empty string for any other id, for a missing file or after a read
     * error.
     */
    public String getSelectedAdsDataFromPhone(int id) {
        File file = null;
        if (id == 0)
            file = new File(exitPageAdsFilePath);
        else if (id == 1) file = new File(mainPageAdsFilePath);
        else if (id == 2) file = new File(sharePageAdsFilePath);
        StringBuilder text = new StringBuilder();
        if (file != null && file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Partial text is dropped, so a caller never parses half a file.
                if (text.length() > 0)
                    text.delete(0, text.length());
            } finally {
                if (br != null)
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        return text.toString();
    }


    /**
     * Writes an object with exit_ads, main_ads and share_ads keys, each holding an app_numbers
     * string, which is the shape getAdsNumbersDataFromPhone reads back. Nothing is written unless
     * all three objects are non-null. The write runs on a new thread that nothing waits for, so it
     * can still be in progress when run() returns.
     */
    private void saveAdsNumbersToPhone(final AdsNumbers exitListNumbers, final AdsNumbers mainListNumbers, final AdsNumbers shareListNumbers) {
        if (exitListNumbers != null && mainListNumbers != null && shareListNumbers != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A JSONException leaves dataString null and skips the write, so the old file
                    // stays as it was.
                    String dataString = null;
                    JSONObject mainObject = new JSONObject();
                    try {
                        JSONObject exitObject = new JSONObject();
                        //For exit
                        exitObject.put(appNumbersKey, exitListNumbers.getNumbersString());
                        //For main
                        JSONObject mainListObject = new JSONObject();
                        mainListObject.put(appNumbersKey, mainListNumbers.getNumbersString());
                        //For share
                        JSONObject shareObject = new JSONObject();
                        shareObject.put(appNumbersKey, shareListNumbers.getNumbersString());
                        mainObject.put("exit_ads", exitObject);
                        mainObject.put("main_ads", mainListObject);
                        mainObject.put("share_ads", shareObject);
                        dataString = mainObject.toString();
                        System.out.println("AAAA numbers data=" + dataString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (dataString != null) {
                        FileOutputStream outputStream = null;
                        try {
                            File file = new File(appsNumbersFilePath);
                            // Creates .AdsCache on first use. The old file is deleted before
                            // writing, so a failure after the delete leaves no numbers file for
                            // the next run.
                            file.getParentFile().mkdirs();
                            if (file.exists())
                                file.delete();
                            outputStream = new FileOutputStream(file);
                            // getBytes uses the platform default charset, the same one FileReader
                            // uses when the file is read back.
                            outputStream.write(dataString.getBytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Writes the entries as a main_ads array with name, icon link, store link, local path and
     * version, the shape getAdsArrayListData reads for id 1. The worker thread is joined. The
     * finally block notifies page 1 whether the list was written, empty, null or failed, and an
     * interrupt during join is caught and still notifies.
     */
    private void saveMainAdsDataToPhone(final ArrayList<AdsData> listData) {
        try {
            if (listData != null && listData.size() > 0) {
                Thread writer = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String dataString = null;
                        JSONObject mainObject = new JSONObject();
                        JSONArray dataArray = new JSONArray();
                        try {
                            for (int i = 0; i < listData.size(); i++) {
                                AdsData data = listData.get(i);
                                JSONObject object = new JSONObject();
                                object.put(appNameKey, data.getAppName());
                                object.put(appIconLinkKey, data.getAppIconServerLink());
                                object.put(appPlayStoreLinkKey, data.getAppPlayStoreLink());
                                object.put(localPathForAppIconKey, data.getPhonePathForAppIcon());
                                object.put(versionNumberKey, data.getVersionNumber());
                                // put with an explicit index fills the array in list order.
                                dataArray.put(i, object);
                            }
                            mainObject.put("main_ads", dataArray);
                            dataString = mainObject.toString();
                            System.out.println("AAAA selected Main ads data=" + dataString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (dataString != null) {
                            FileOutputStream outputStream = null;
                            try {
                                File file = new File(mainPageAdsFilePath);
                                file.getParentFile().mkdirs();
                                // Delete then rewrite: a failure after the delete leaves no main
                                // page file, so the next read returns an empty string.
                                if (file.exists())
                                    file.delete();
                                outputStream = new FileOutputStream(file);
                                outputStream.write(dataString.getBytes());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
                writer.start();
                // The listener below is told only once the file is written whole.
                writer.join();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.out.println("AAAA Main Thread Finally");
            // Page 1 is reported whatever happened above, so the listener can run before any file
            // exists.
            notifyListeners(listener, 1);
        }
    }

    /**
     * Same as the main save, but it writes a share_ads array to the share file and notifies page
     * 2.
     */
    private void saveShareAdsDataToPhone(final ArrayList<AdsData> listData) {
        try {

            if (listData != null && listData.size() > 0) {
                Thread writer = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String dataString = null;
                        JSONObject mainObject = new JSONObject();
                        JSONArray dataArray = new JSONArray();
                        try {
                            for (int i = 0; i < listData.size(); i++) {
                                AdsData data = listData.get(i);
                                JSONObject object = new JSONObject();
                                object.put(appNameKey, data.getAppName());
                                object.put(appIconLinkKey, data.getAppIconServerLink());
                                object.put(appPlayStoreLinkKey, data.getAppPlayStoreLink());
                                object.put(localPathForAppIconKey, data.getPhonePathForAppIcon());
                                object.put(versionNumberKey, data.getVersionNumber());
                                dataArray.put(i, object);
                            }
                            mainObject.put("share_ads", dataArray);
                            dataString = mainObject.toString();
                            System.out.println("AAAA selected share ads data=" + dataString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (dataString != null) {
                            FileOutputStream outputStream = null;
                            try {
                                File file = new File(sharePageAdsFilePath);
                                file.getParentFile().mkdirs();
                                if (file.exists())
                                    file.delete();
                                outputStream = new FileOutputStream(file);
                                outputStream.write(dataString.getBytes());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
                writer.start();
                // The listener below is told only once the file is written whole.
                writer.join();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.out.println("AAAA Share Thread Finally");
            // Page 2 is reported even when nothing was written.
            notifyListeners(listener, 2);
        }
    }

    /**
     * Same as the main save, but it writes an exit_ads array to the exit file and notifies page 0.
     */
    private void saveExitAdsDataToPhone(final ArrayList<AdsData> listData) {
        try {
            if (listData != null && listData.size() > 0) {
                Thread writer = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        String dataString = null;
                        JSONObject mainObject = new JSONObject();
                        JSONArray dataArray = new JSONArray();
                        try {
                            for (int i = 0; i < listData.size(); i++) {
                                AdsData data = listData.get(i);
                                JSONObject object = new JSONObject();
                                object.put(appNameKey, data.getAppName());
                                object.put(appIconLinkKey, data.getAppIconServerLink());
                                object.put(appPlayStoreLinkKey, data.getAppPlayStoreLink());
                                object.put(localPathForAppIconKey, data.getPhonePathForAppIcon());
                                object.put(versionNumberKey, data.getVersionNumber());
                                dataArray.put(i, object);
                            }
                            mainObject.put("exit_ads", dataArray);
                            dataString = mainObject.toString();
                            System.out.println("AAAA selected exit ads data=" + dataString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (dataString != null) {
                            FileOutputStream outputStream = null;
                            try {
                                File file = new File(exitPageAdsFilePath);
                                file.getParentFile().mkdirs();
                                if (file.exists())
                                    file.delete();
                                outputStream = new FileOutputStream(file);
                                outputStream.write(dataString.getBytes());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
                writer.start();
                // The listener below is told only once the file is written whole.
                writer.join();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.out.println("AAAA Exit Thread Finally");
            // Page 0 is reported even when nothing was written.
            notifyListeners(listener, 0);
        }
    }

    /**
     * Writes a version object with a number, plus an all_ads array, for
     * getVersionNumberOfAllAppsData and getAllAdsData to read back. Icon links are written with
     * the extension already on, which is why the phone read does not add it. It runs on a thread
     * that is not joined and sends no listener call.
     */
    private void saveAllAppsDataToPhone(final int VersionNumber, final ArrayList<AdsData> listData) {
        // An empty list writes nothing, so the previous catalogue file and its version stay.
        if (listData != null && listData.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String dataString = null;
                    JSONObject mainObject = new JSONObject();
                    JSONArray dataArray = new JSONArray();
                    try {
                        for (int i = 0; i < listData.size(); i++) {
                            AdsData data = listData.get(i);
                            JSONObject object = new JSONObject();
                            object.put(appNameKey, data.getAppName());
                            object.put(appIconLinkKey, data.getAppIconServerLink());
                            object.put(appPlayStoreLinkKey, data.getAppPlayStoreLink());
                            object.put(versionNumberKey, data.getVersionNumber());
                            dataArray.put(i, object);
                        }
                        JSONObject versionObject = new JSONObject();
                        versionObject.put("number", VersionNumber);
                        mainObject.put("version", versionObject);
                        mainObject.put("all_ads", dataArray);
                        dataString = mainObject.toString();
                        System.out.println("AAAA alldata=" + dataString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (dataString != null) {
                        FileOutputStream outputStream = null;
                        try {
                            File file = new File(allAdsFilePath);
                            file.getParentFile().mkdirs();

                            // Delete then rewrite: a failure after the delete leaves no catalogue
                            // file, so the next run reads version 0.
                            if (file.exists())
                                file.delete();
                            outputStream = new FileOutputStream(file);
                            outputStream.write(dataString.getBytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Updates the cached list of page fromWhich position by position against the new numbers,
     * editing entries in place. Only the list that matches fromWhich is read; the other two
     * arguments are ignored. get(i) is called for each index, so the cached list must have at
     * least as many entries as newList. Cached entries beyond the end of newList are kept
     * unchanged.
     */
    private ArrayList<AdsData> whenDataSizeEqual(ArrayList<AdsData> allAds, ArrayList<String> newList, ArrayList<AdsData> exitAdsData_Phone, ArrayList<AdsData> mainAdsData_Phone, ArrayList<AdsData> shareAdsData_Phone, Context context, int fromWhich) {
        for (int i = 0; i < newList.size(); i++) {
            AdsData data;
            if (fromWhich == 0)
                data = exitAdsData_Phone.get(i);
            else if (fromWhich == 1)
                data = mainAdsData_Phone.get(i);
            else
                data = shareAdsData_Phone.get(i);
            // Entries are paired with numbers by index. For example, numbers "3,7" pair entry 0
            // with "3.png" and entry 1 with "7.png", whatever those entries held before.
            String name = String.valueOf(newList.get(i)) + imageExtension;
            AdsData receivedAdData = allAds.get(findPosition(allAds, name));
            saveLatestDataInPhone(data, receivedAdData, name, context, fromWhich);
        }
        // Returns the argument list itself, so the caller's cached list and the result are the
        // same object.
        if (fromWhich == 0)
            return exitAdsData_Phone;
        else if (fromWhich == 1) return mainAdsData_Phone;
        else
            return shareAdsData_Phone;
    }

    /**
     * Works like whenDataSizeEqual, but a position past the end of the cached list gets a new
     * empty entry appended, which is then passed to saveLatestDataInPhone. For phone "3,7" and
     * server "3,7,9", entries 0 and 1 are checked and entry 2 is created for "9.png".
     */
    private ArrayList<AdsData> WhenServerDataIsMore(ArrayList<AdsData> allAds, ArrayList<String> newList, ArrayList<AdsData> exitAdsData_Phone, ArrayList<AdsData> mainAdsData_Phone, ArrayList<AdsData> shareAdsData_Phone, Context context, int fromWhich) {
        for (int i = 0; i < newList.size(); i++) {
            AdsData data;
            if (fromWhich == 0)
                if (i < exitAdsData_Phone.size())
                    data = exitAdsData_Phone.get(i);
                else {
                    data = new AdsData();
                    exitAdsData_Phone.add(data);

                }
            else if (fromWhich == 1)
                if (i < mainAdsData_Phone.size())
                    data = mainAdsData_Phone.get(i);
                else {
                    data = new AdsData();
                    mainAdsData_Phone.add(data);
                }
            else {
                if (i < shareAdsData_Phone.size())
                    data = shareAdsData_Phone.get(i);
                else {
                    data = new AdsData();
                    shareAdsData_Phone.add(data);
                }

            }
            String name = String.valueOf(newList.get(i)) + imageExtension;
            AdsData receivedAdData = allAds.get(findPosition(allAds, name));
            saveLatestDataInPhone(data, receivedAdData, name, context, fromWhich);
        }
        // Returns the cached list, now grown to the size of newList.
        if (fromWhich == 0)
            return exitAdsData_Phone;
        else if (fromWhich == 1) return mainAdsData_Phone;
        else
            return shareAdsData_Phone;

    }

    /**
     * Walks the cached list rather than newList: indices below the size of newList are updated as
     * in whenDataSizeEqual, and the rest are removed.
     */
    private ArrayList<AdsData> WhenServerDataIsLess(ArrayList<AdsData> allAds, ArrayList<String> newList, ArrayList<AdsData> exitAdsData_Phone, ArrayList<AdsData> mainAdsData_Phone, ArrayList<AdsData> shareAdsData_Phone, Context context, int fromWhich) {
        if (fromWhich == 0) {
            for (int i = 0; i < exitAdsData_Phone.size(); i++) {
                if (i < newList.size()) {
                    AdsData data = exitAdsData_Phone.get(i);
                    String name = String.valueOf(newList.get(i)) + imageExtension;
                    AdsData receivedAdData = allAds.get(findPosition(allAds, name));
                    saveLatestDataInPhone(data, receivedAdData, name, context, fromWhich);
                } else {
                    exitAdsData_Phone.remove(i);
                    // remove shifts later entries down, so i-- revisits the same index. With five
                    // cached entries and three numbers, index 3 is removed twice and the loop ends
                    // at size 3.
                    i--;
                }
            }
        } else if (fromWhich == 1) {
            for (int i = 0; i < mainAdsData_Phone.size(); i++) {
                if (i < newList.size()) {
                    AdsData data = mainAdsData_Phone.get(i);
                    String name = String.valueOf(newList.get(i)) + imageExtension;
                    AdsData receivedAdData = allAds.get(findPosition(allAds, name));
                    saveLatestDataInPhone(data, receivedAdData, name, context, fromWhich);
                } else {
                    mainAdsData_Phone.remove(i);
                    i--;
                }
            }
        } else {
            for (int i = 0; i < shareAdsData_Phone.size(); i++) {
                if (i < newList.size()) {
                    AdsData data = shareAdsData_Phone.get(i);
                    String name = String.valueOf(newList.get(i)) + imageExtension;
                    AdsData receivedAdData = allAds.get(findPosition(allAds, name));
                    saveLatestDataInPhone(data, receivedAdData, name, context, fromWhich);
                } else {
                    shareAdsData_Phone.remove(i);
                    i--;
                }
            }
        }
        if (fromWhich == 0)
            return exitAdsData_Phone;
        else if (fromWhich == 1) return mainAdsData_Phone;
        else
            return shareAdsData_Phone;
    }

    /**
     * Brings one entry in line with the catalogue entry for icon name, in one of three cases. If
     * the icon file is missing, it downloads the icon and copies every field. If the icon is
     * present and the catalogue version is newer than the snapshot's, it downloads again and
     * copies. Otherwise it copies the fields only when store link, name or icon link differ.
     */
    private void saveLatestDataInPhone(AdsData data, AdsData receivedAdData, String name, final Context context, final int fromWhich) {
        if (!isFilePresent(name)) {
            try {
                // A failed download still stores the returned path, which is an empty string when
                // there was no bitmap, and still sets the flag. An exception inside this block
                // leaves the remaining fields and the flag as they were.
                data.setPhonePathForAppIcon(saveImage(downloadImageFromServer(serverImageUrl+name, context), name, context));
                data.setAppName(receivedAdData.getAppName());
                data.setAppIconServerLink(name);
                data.setAppPlayStoreLink(receivedAdData.getAppPlayStoreLink());
                data.setVersionNumber(receivedAdData.getVersionNumber());
                // The flag follows fromWhich, so only ids 0, 1 and 2 mark a page; any other id
                // changes the entry without marking one.
                if (fromWhich == 0)
                    exitAdsChanged = true;
                else if (fromWhich == 1)
                    mainAdsChanged = true;
                else if (fromWhich == 2)
                    shareAdsChanged = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            int versionNumberPhone;
            // Looks the name up in the snapshots taken before any edits, so the version found is
            // the one the phone had at the start of this run. A result of 0 means the name was not
            // cached under any page.
            versionNumberPhone = getCorrespondingVersionNumberFromPhoneData(name, exitAds, mainAds, shareAds);
            System.out.println("AAAA  server ver=" + receivedAdData.getVersionNumber());
            System.out.println("AAAA   phone ver=" + versionNumberPhone);
            // A version of 0 is excluded, so an icon file with no cached entry is not downloaded
            // again. For example, snapshot version 2 against catalogue version 3 downloads again,
            // while 0 against 3 falls through to the field comparison.
            if (versionNumberPhone != 0 && receivedAdData.getVersionNumber() > versionNumberPhone) {
                System.out.println("AAAA  Version Number");
                try {
                    data.setPhonePathForAppIcon(saveImage(downloadImageFromServer(serverImageUrl+name, context), name, context));
                    data.setAppName(receivedAdData.getAppName());
                    data.setAppIconServerLink(name);
                    data.setAppPlayStoreLink(receivedAdData.getAppPlayStoreLink());
                    data.setVersionNumber(receivedAdData.getVersionNumber());
                    if (fromWhich == 0)
                        exitAdsChanged = true;
                    else if (fromWhich == 1) mainAdsChanged = true;
                    else if (fromWhich == 2) shareAdsChanged = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The version is not compared on this path, so an entry whose three fields already
                // match keeps its stored version even if the catalogue's differs.
                if (!receivedAdData.getAppPlayStoreLink().equals(data.getAppPlayStoreLink()) || !receivedAdData.getAppName().equals(data.getAppName()) || !receivedAdData.getAppIconServerLink().equals(data.getAppIconServerLink())) {
                    System.out.println("AAAA  Exchanged");
                    data.setAppName(receivedAdData.getAppName());
                    // The icon already exists on disk, so only the path is rebuilt from the folder
                    // and the name, with no download.
                    data.setPhonePathForAppIcon(appIconsDirectoryPath + name);
                    data.setAppIconServerLink(name);
                    data.setAppPlayStoreLink(receivedAdData.getAppPlayStoreLink());
                    data.setVersionNumber(receivedAdData.getVersionNumber());
                    if (fromWhich == 0)
                        exitAdsChanged = true;
                    else if (fromWhich == 1)
                        mainAdsChanged = true;
                    else if (fromWhich == 2)
                        shareAdsChanged = true;
                }
            }
        }
    }

    /**
     * Searches exit, then main, then share for the first entry whose icon link equals name and
     * returns its version, or 0 when none matches. If the same icon appears on several pages, the
     * exit page's version wins.
     */
    public int getCorrespondingVersionNumberFromPhoneData(String name, ArrayList<AdsData> exitData, ArrayList<AdsData> mainData, ArrayList<AdsData> shareData) {
        for (int i = 0; i < exitData.size(); i++) {
            AdsData data = exitData.get(i);
            System.out.println("AAAA  exit name=" + data.getAppIconServerLink());
            System.out.println("AAAA  exit version=" + data.getVersionNumber());
            if (name.equals(data.getAppIconServerLink()))
                return data.getVersionNumber();
        }
        for (int i = 0; i < mainData.size(); i++) {
            AdsData data = mainData.get(i);
            System.out.println("AAAA  main name=" + data.getAppIconServerLink());
            System.out.println("AAAA  main version=" + data.getVersionNumber());
            if (name.equals(data.getAppIconServerLink()))
                return data.getVersionNumber();
        }
        for (int i = 0; i < shareData.size(); i++) {
            AdsData data = shareData.get(i);
            System.out.println("AAAA  share name=" + data.getAppIconServerLink());
            System.out.println("AAAA  share version=" + data.getVersionNumber());
            if (name.equals(data.getAppIconServerLink()))
                return data.getVersionNumber();
        }
        return 0;
    }

    /**
     * Fetches the catalogue text from MainActivity.URL_SERVER with a default GET and joins its
     * lines without separators. Any IOException, including a malformed address or an HTTP error
     * status that makes getInputStream throw, yields an empty string rather than partial text.
     */
    private String getAdsStringFromServer() {
        StringBuilder text = new StringBuilder();
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        BufferedReader br = null;
        try {
            URL url = new URL(MainActivity.URL_SERVER);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            br = new BufferedReader(new InputStreamReader(in));

            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (text.length() > 0)
                text.delete(0, text.length());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return text.toString();
    }

    /**
     * Same fetch as getAdsStringFromServer, but from MainActivity.URL_NUMBERS_SERVER, whose body
     * is parsed as numbers JSON with exit_ads, main_ads and share_ads objects.
     */
    private String getAdsNumbersFromServer() {
        StringBuilder text = new StringBuilder();
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        BufferedReader br = null;
        try {
            URL url = new URL(MainActivity.URL_NUMBERS_SERVER);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            br = new BufferedReader(new InputStreamReader(in));

            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (text.length() > 0)
                text.delete(0, text.length());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return text.toString();
    }

    /**
     * Extracts one page's app_numbers string from the numbers JSON: id 0 reads exit_ads, 1 reads
     * main_ads and any other id reads share_ads. It always returns a new AdsNumbers; after a parse
     * error or a missing key, that object comes back without its numbers string set.
     */
    private AdsNumbers getAdsNumbersDataFromPhone(String data, int id) {
        AdsNumbers ads;
        if (id == 0) {
            ads = new AdsNumbers();
            try {
                JSONObject dataObject = new JSONObject(data);
                if (dataObject == JSONObject.NULL) {
                } else {
                    JSONObject dataObject1 = dataObject.getJSONObject("exit_ads");
                    if (dataObject1 != JSONObject.NULL) {
                        ads.setNumbersString(dataObject1.getString(appNumbersKey));
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return ads;
        } else if (id == 1) {
            ads = new AdsNumbers();
            try {
                JSONObject dataObject = new JSONObject(data);
                if (dataObject == JSONObject.NULL) {
                } else {
                    JSONObject dataObject1 = dataObject.getJSONObject("main_ads");
                    if (dataObject1 != JSONObject.NULL) {
                        ads.setNumbersString(dataObject1.getString(appNumbersKey));
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return ads;
        } else {
            ads = new AdsNumbers();
            try {
                JSONObject dataObject = new JSONObject(data);
                if (dataObject == JSONObject.NULL) {
                } else {
                    JSONObject dataObject1 = dataObject.getJSONObject("share_ads");
                    if (dataObject1 != JSONObject.NULL) {
                        ads.setNumbersString(dataObject1.getString(appNumbersKey));
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return ads;
        }
    }

    /**
     * Same parsing as getAdsNumbersDataFromPhone, applied to the server's numbers text. It too
     * always returns an object, which is why the server numbers are never null in loadAds.
     */
    private AdsNumbers getAdsNumbersDataFromServer(String data, int id) {
        AdsNumbers rows;
        if (id == 0) {
            rows = new AdsNumbers();
            try {
                JSONObject dataObject = new JSONObject(data);
                if (dataObject == JSONObject.NULL) {
                } else {
                    JSONObject dataObject1 = dataObject.getJSONObject("exit_ads");
                    if (dataObject1 != JSONObject.NULL) {
                        rows.setNumbersString(dataObject1.getString(appNumbersKey));
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return rows;
        } else if (id == 1) {
            rows = new AdsNumbers();
            try {
                JSONObject dataObject = new JSONObject(data);
                if (dataObject == JSONObject.NULL) {
                } else {
                    JSONObject dataObject1 = dataObject.getJSONObject("main_ads");
                    if (dataObject1 != JSONObject.NULL) {
                        rows.setNumbersString(dataObject1.getString(appNumbersKey));
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return rows;
        } else {
            rows = new AdsNumbers();
            try {
                JSONObject dataObject = new JSONObject(data);
                if (dataObject == JSONObject.NULL) {
                } else {
                    JSONObject dataObject1 = dataObject.getJSONObject("share_ads");
                    if (dataObject1 != JSONObject.NULL) {
                        rows.setNumbersString(dataObject1.getString(appNumbersKey));
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return rows;
        }
    }

    /**
     * Reports only whether a default network exists and is connected. It does not show whether the
     * server answers, so the fetches can still fail and return empty.
     */
    private boolean isNetworkAvailable(Context appContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // unavailable.
        NetworkInfo nInfo = connectivityManager.getActiveNetworkInfo();
        return nInfo != null && nInfo.isConnected();
    }

    /**
     * Reads the cached catalogue file into one string, or an empty string when the file is missing
     * or a read fails.
     */
    public String getAllAdsDataFromPhone() {
        StringBuilder text = new StringBuilder();
        File file = new File(allAdsFilePath);
        if (file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (text.length() > 0)
                    text.delete(0, text.length());
            } finally {
                if (br != null)
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        return text.toString();
    }

    /**
     * Reads the cached numbers file the same way. An empty result leaves all three cached numbers
     * null in loadAds.
     */
    public String getAdsNumbersDataFromPhone() {
        StringBuilder text = new StringBuilder();
        File file = new File(appsNumbersFilePath);
        if (file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (text.length() > 0)
                    text.delete(0, text.length());
            } finally {
                if (br != null)
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        return text.toString();
    }

    /**
     * Checks for the icon by name in the icons folder. The extra separator doubles the one that
     * ends the folder path, and java.io.File collapses it, so this checks the same file that
     * saveImage writes.
     */
    public boolean isFilePresent(String name) {
        String path = appIconsDirectoryPath + "/" + name;
        File file = new File(path);
        return file.exists();
    }

    //Downloads an image from the given url
    private Bitmap downloadImageFromServer(String sourceUrl, Context context) {
        System.out.println("AAAA  download=" + sourceUrl);
        // Checks the network again for each icon. With no network it returns null, which saveImage
        // turns into an empty path.
        if (!isNetworkAvailable(context))
            return null;
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        Bitmap bmp = null;
        try {
            // A malformed base address makes new URL throw MalformedURLException, an IOException,
            // and the method then returns null.
            URL url = new URL(sourceUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = urlConnection.getInputStream();
            // decodeStream returns null for content it cannot decode as an image, and that null is
            // returned just like a failed download.
            bmp = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return bmp;
    }


    /**
     * Writes the bitmap as PNG into the icons folder under iconName and returns the absolute path.
     * It returns an empty string for a null bitmap and null when the write fails. The finally
     * block closes the stream before the path reaches the caller, and PNG ignores the quality
     * value of 100 because it is lossless.
     */
    private String saveImage(Bitmap bmp, String iconName, Context context) {
        if (bmp == null) {
            return "";
        }
        FileOutputStream out = null;
        try {
            File file = new File(appIconsDirectoryPath + iconName);
            file.getParentFile().mkdirs();
            // An existing icon is deleted and replaced, so downloading a newer version overwrites
            // the old image under the same name.
            if (file.exists())
                file.delete();
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
