/*
 * Downloads game resource updates into a writable game directory (pkgFileDir) for an Egret native
 * Android player, and answers script calls that the player routes in through named external
 * interfaces. init registers those interfaces. It then compares the bundled cdnVersion.xml with
 * the preloaded copy and wipes the preload folder when they disagree, and reads the sub-package
 * version from sub_ver.txt. There are two pipelines. Update zips are downloaded one at a time,
 * appended into game_update_package.zip and unzipped in place, with progress reported as it goes.
 * Sub-package batches are fetched file by file. Each step starts a worker thread whose last act is
 * to call back into the matching preload method, so every pipeline is a chain of threads sharing
 * the instance fields below. Completion is reported back to script with callExternalInterface.
 */
package com.jy.azsg.quick.updatePackage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.jy.azsg.quick.MainActivity;
import com.jy.azsg.quick.util.CyGameUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONArray;

public class CyUpdatePackage {

    /**
     * Progress values are whole numbers passed through this format, so 42 becomes "42.00".
     */
    private DecimalFormat dformat = new DecimalFormat("0.00");
    /**
     * Position in updatePkgZipList of the zip being fetched; it advances only after that zip
     * unzips successfully, so a failed unzip makes the same zip download again.
     */
    private Integer updatePkgIndex = 0;
    /**
     * Zip list sent by script, where element 3 of each entry is the URL. While it is non-empty,
     * new update requests are ignored; the pipeline resets it to an empty array when done or on
     * download failure.
     */
    private JSONArray updatePkgZipList;
    /**
     * Queue of sub-package batches. Each batch is an array of [version, path relative to
     * pkgFileDir, url] entries, and element 0 of its first entry is the batch version. It is set
     * to null when all batches finish, which marks the pipeline idle.
     */
    private JSONArray subPkgList = new JSONArray();
    private Integer subPkgIndex = 0;//子包列表的索引
    /**
     * The batch currently being downloaded, taken from subPkgList[subPkgIndex].
     */
    private JSONArray loadSubPkgList;//加载里的子包版本列表
    private Integer loadSubPkgIndex = 0;//加载里的子包列表的索引 subPkgList[subPkgIndex][loadSubPkgIndex]
    /**
     * Retry state for the current sub-package file: 0 means no retry yet, 1 means one retry has
     * been started.
     */
    private Integer reloadTimes = 0;
    /**
     * Version of the last sub-package file started; it is written to sub_ver.txt when a batch is
     * exhausted.
     */
    private Integer loadSubPkgVer = 0;
    private Integer curSubPkgVer = 0;//当前已加载的子包版本
    /**
     * Exists both in the APK assets under game/resource/assets and in pkgFileDir/resource/assets;
     * its content has the form "subVersion,appSubVersion".
     */
    private String subPkgVerFilePath = "sub_ver.txt";
    private File loadPkgFile;
    /**
     * The zip pipeline keeps its connection and streams in fields so clear() and the next download
     * can close them from another thread.
     */
    private HttpURLConnection loadPkgLoadConnection;
    private InputStream loadPkgInputStream;
    private FileOutputStream loadPkgFileOutputStream;
    private ZipInputStream loadPkgZipInputStream;
    /**
     * Second comma field of the bundled sub_ver.txt. It is paired with each written sub-package
     * version so that a preload made for another app build can be detected.
     */
    private String curAppSubPkgVer = "1";

    /**
     * Relative paths are appended to this by plain string concatenation, so it is expected to end
     * with a separator.
     */
    private String pkgFileDir = "";
    private MainActivity mainContext;
    private EgretNativeAndroid nativeAndroid;


    //-----------------------------------------公共函数------------------------------------------------------------------

    //初始化
    public void init(MainActivity activity, EgretNativeAndroid androidnative, String gamefile_dir) {
        mainContext = activity;
        nativeAndroid = androidnative;
        pkgFileDir = gamefile_dir;
        // Interfaces are registered first. The version checks that follow may delete the preload
        // folder, so updateCurSubVer must run after checkPackageVersion in order to read the
        // surviving sub_ver.txt.
        setExternalInterfaces();
        checkPackageVersion();
        updateCurSubVer();
    }

    //銷毀
    public void onDestroy() {

    }
    //停止更新下载
    public void stopUpdateLoadRes() {
        // Only the zip pipeline's streams and partial zip are touched; sub-package downloads
        // already running continue.
        clear();
    }
    //---------------------------------------------------------------------------------------------------

   



    private void checkPackageVersion() {
        // The whole preload folder is cleared unless the preloaded cdnVersion.xml exists and both
        // versions have exactly four dot-separated parts.
        try {
            InputStream inputStream = mainContext.getResources().getAssets().open("game/resource/config/cdnVersion.xml");
            String gameVer = CyGameUtil.getCdnVersion(inputStream);
            inputStream.close();
            String[] gameVerArr = gameVer.split("\\.");
            String curVer = "0.0.0.0";
            boolean bClearAll = true;
            String filePath = pkgFileDir + "resource/config/cdnVersion.xml";
            File f = new File(filePath);
            if (f.exists()) {
                FileInputStream is = new FileInputStream(f);
                curVer = CyGameUtil.getCdnVersion(is);
                is.close();
                String[] curVerArr = curVer.split("\\.");
                if (curVerArr != null && gameVerArr != null && gameVerArr.length == curVerArr.length && curVerArr.length==4) {
                    // The preload is kept only when CyGameUtil.checkVersionNeedUpdate returns true
                    // for (bundled, preloaded) versions.
                    bClearAll = !CyGameUtil.checkVersionNeedUpdate(gameVerArr, curVerArr);
                }
            }


            if (bClearAll == true) {
                // An empty path clears pkgFileDir itself. The two file deletions after it report
                // success also when the file is already gone.
                nativeClearPreloadFolder("");
                Boolean has_Success = nativeClearPreloadFile("js/main.min.js");
                if (has_Success) {
                    Log.d("CyUpdatePackage", "clear main.min.js success");
                } else {
                    Log.d("CyUpdatePackage", "clear main.min.js  fail");
                }
                has_Success = nativeClearPreloadFile("resource/fileTime.xx");
                if (has_Success) {
                    Log.d("CyUpdatePackage", "clear fileTime.xx success");
                } else {
                    Log.d("CyUpdatePackage", "clear fileTime.xx  fail");
                }
                Log.d("CyUpdatePackage", "checkPackageVersion.nativeClearPreloadFolder" + gameVer + "_" + curVer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sets curAppSubPkgVer from the bundled sub_ver.txt and curSubPkgVer from the preloaded one.
     * For example, bundled "0,3" and preloaded "5,2" give curSubPkgVer 5, and the folder is
     * cleared because "3" differs from "2".
     */
    private void updateCurSubVer() {
        String appFilePath = "game/resource/assets/" + subPkgVerFilePath;
        String curFilePath = pkgFileDir + "resource/assets/" + subPkgVerFilePath;
        String curAppVer = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(mainContext.getResources().getAssets().open(appFilePath));
            BufferedReader bufReader = new BufferedReader(inputReader);
            curAppVer = bufReader.readLine();
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Without a bundled sub_ver.txt, the sub version counts as 0 and curAppSubPkgVer keeps
            // its default "1".
            curSubPkgVer = 0;
            return;
        }
        String[] vers = curAppVer.split(",");
        curAppSubPkgVer = vers[1];
        String curPreLoadVer = "";
        curSubPkgVer = 0;
        File f = new File(curFilePath);
        // No preloaded sub_ver.txt means no sub-package has been stored yet.
        if (f.exists() != true) {
            curSubPkgVer = 0;
            return;
        }
        curPreLoadVer = CyGameUtil.getTxtFileContent(f);

        Log.d("updateCurSubVer", " curPreLoadVer =" + curPreLoadVer + "   curAppSubVer = " + curAppVer);
        if (curPreLoadVer != "") {
            String[] pl = curPreLoadVer.split(",");
            curSubPkgVer = Integer.parseInt(pl[0]);

            // A preloaded version written without, or for a different, app sub version invalidates
            // everything already preloaded.
            if (pl.length < 2 || curAppSubPkgVer.equals(pl[1]) != true) {
                nativeClearPreloadFolder("");
            }
        }

    }

    /**
     * Synchronized together with preloadSubPackage, so queue changes from script calls and from
     * download threads do not interleave. The version file is re-read on every call because
     * batches finishing in the background rewrite it.
     */
    private synchronized void nativeLoadSubPackage(String dataStr) {
        try {
            String curPreLoadVer = "";
            String curFilePath = pkgFileDir + "resource/assets/" + subPkgVerFilePath;
            File f = new File(curFilePath);
            curPreLoadVer = CyGameUtil.getTxtFileContent(f);
            if (curPreLoadVer == null || curPreLoadVer == "") {
                curSubPkgVer = 0;
            } else {
                String[] pl = curPreLoadVer.split(",");
                curSubPkgVer = Integer.parseInt(pl[0]);
            }
            JSONArray dataObj = new JSONArray(dataStr);
            Integer addVer = Integer.parseInt(dataObj.getJSONArray(0).getString(0));
            // Batches not newer than what is already stored are dropped. For example, a file
            // holding "7,1" rejects a batch whose first version is "7" and accepts "9".
            if (curSubPkgVer >= addVer) {
                return;
            }
            Log.d("CyUpdatePackage", " ADD NEW LIST  curSubPkgVer =" + curSubPkgVer + "   addVer = " + addVer);
            // An idle or empty queue starts the pipeline at once with this batch as the current
            // one.
            if (subPkgList == null || subPkgList.length() == 0) {
                subPkgList = new JSONArray();
                subPkgList = subPkgList.put(dataObj);
                subPkgIndex = 0;
                loadSubPkgList = subPkgList.getJSONArray(subPkgIndex);
                loadSubPkgIndex = 0;
                reloadTimes = 0;
                preloadSubPackage();
                return;
            }
            JSONArray curBigObj = subPkgList.getJSONArray(subPkgList.length() - 1);
            Integer curBigVer = Integer.parseInt(curBigObj.getJSONArray(0).getString(0));

            // While the pipeline runs, a batch is appended only if it is newer than the last
            // queued one; the running chain reaches it when the current batch ends.
            if (addVer > curBigVer) {
                Log.d("CyUpdatePackage", " ADD LIST  curBigVer =" + curBigVer + "   addVer = " + addVer);
                subPkgList = subPkgList.put(dataObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Processes one step of the sub-package chain. It is entered from script calls, from download
     * threads after each file and from itself; each file download returns immediately and
     * continues the chain on its own thread.
     */
    private synchronized void preloadSubPackage() {
        if (subPkgList == null || loadSubPkgList == null) {
            callInterfaceLoadSubPackageComplete();
            return;
        }
        Integer total = loadSubPkgList.length();
        // The batch is exhausted, so its last version is persisted and the chain moves to the next
        // batch. For example, loadSubPkgVer 9 with curAppSubPkgVer "3" writes "9,3".
        if (total == 0 || loadSubPkgIndex >= total) {
            try {
                loadSubPkgList = new JSONArray();
                loadSubPkgIndex = 0;
                reloadTimes = 0;
                subPkgIndex = subPkgIndex + 1;

                if (loadSubPkgVer > 0) {
                    Log.d("CyUpdatePackage", " writeTxtToFile loadSubPkgVer =" + loadSubPkgVer);
                    CyGameUtil.writeTxtToFile((Integer.toString(loadSubPkgVer) + "," + curAppSubPkgVer), pkgFileDir + "resource/assets/", subPkgVerFilePath);
                }
                if (subPkgList != null && subPkgList.length() > subPkgIndex) {
                    loadSubPkgList = subPkgList.getJSONArray(subPkgIndex);
                    loadSubPkgIndex = 0;
                    preloadSubPackage();
                    return;
                }
                Log.d("CyUpdatePackage", "loadSubPackageComplete");
                // Null marks the pipeline idle, so the next nativeLoadSubPackage call starts a
                // fresh queue.
                subPkgList = null;
                callInterfaceLoadSubPackageComplete();
                return;

            } catch (Exception e) {
                return;
            }

        }
        try {
            JSONArray obj = loadSubPkgList.getJSONArray(loadSubPkgIndex);
            String path = obj.getString(2);
            String filepath = pkgFileDir + obj.getString(1);
            loadSubPkgVer = Integer.parseInt(obj.getString(0));
            Log.d("CyUpdatePackage", "get load url fileUrl = " + path + "    loadSubPkgVer = " + loadSubPkgVer);
            // Entries naming a directory, or resolving outside pkgFileDir, are skipped without
            // downloading and the chain continues synchronously.
            if (filepath.endsWith("/") == true || !isInsidePkgDir(new File(filepath))) {
                loadSubPkgIndex = loadSubPkgIndex + 1;
                preloadSubPackage();
                return;

            }
            downloadGameSubPackageRes(path, filepath);
        } catch (Exception e) {

        }
    }


    /**
     * Fetches one sub-package file on a new thread and advances loadSubPkgIndex when done; the
     * parent directory is created beforehand on the calling thread.
     */
    private void downloadGameSubPackageRes(final String fileUrl, final String filePath) {
        //加载游戏资源


        final File f = new File(filePath);
        File dirFile = new File(f.getParent());
        if (dirFile.exists() == false) {
            dirFile.mkdirs();
        }
        Log.d("CyUpdatePackage", " DOWN File =" + fileUrl);
        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                URL url;
                HttpURLConnection urlConnection = null;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                boolean downRes = false;
                try {
                    try {
                        Thread.sleep(30);
                        url = new URL(fileUrl);
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.getContentLength();
                        int code = urlConnection.getResponseCode();
                        // A non-200 response still leaves downRes true, so the file counts as
                        // handled and the chain moves on without it.
                        if (code != HttpURLConnection.HTTP_OK) {
                            //请求失败时跳过该文件，继续下一个
                            Log.d("CyUpdatePackage", url + " Fail code =" + code);
                        } else {
                            is = urlConnection.getInputStream();
                            fileOutputStream = new FileOutputStream(f);
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = is.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                            }
                        }
                        downRes = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.d("CyUpdatePackage", "catch ERROR ");
                        // On an exception, downRes stays false, so only downloadResAgain continues
                        // the chain. It runs before the finally block closes this attempt's
                        // streams.
                        downloadResAgain();
                    } finally {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                } catch (Exception e) {
                    Log.d("CyUpdatePackage", "finally ERROR ");
                    e.printStackTrace();
                    return;
                }
                if (downRes == false) {
                    return;
                }
                Log.d("CyUpdatePackage", " DOWN ok  loadSubPkgIndex =" + String.valueOf(loadSubPkgIndex));
                // Success clears the retry state before advancing, so the next file gets its own
                // retry.
                reloadTimes = 0;
                loadSubPkgIndex = loadSubPkgIndex + 1;
                preloadSubPackage();
            }
        };
        Thread exe = new Thread(downloadTask);
        exe.start();//开始下载

    }

    /**
     * The first failure of a file starts it again; a second failure skips it. reloadTimes is set
     * after preloadSubPackage returns, which works because the retry runs on a new thread.
     */
    private void downloadResAgain() {
        if (reloadTimes == 0) {
            preloadSubPackage();
            reloadTimes = 1;
        } else {
            loadSubPkgIndex = loadSubPkgIndex + 1;
            reloadTimes = 0;
            preloadSubPackage();
        }
    }

    /**
     * Starts the zip pipeline with the list sent by script unless a previous list is still
     * pending.
     */
    private void nativeCallToUpdatePackage(String dataStr) {
        try {
            if (updatePkgZipList != null && updatePkgZipList.length() > 0) {
                return;
            }
            updatePkgZipList = new JSONArray(dataStr);
            updatePkgIndex = 0;
            boolean hasPermission = mainContext.hasPermissionsByUpdate();
            if (hasPermission == true) {
                preloadUpdatePackage();
            } else {
                // Request code 222; the pipeline continues only when
                // requestPermissionsByUpdateBack is called.
                mainContext.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 222);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Resumes the zip pipeline with the list already stored by nativeCallToUpdatePackage.
     */
    public void requestPermissionsByUpdateBack() {
        preloadUpdatePackage();
    }

    /**
     * Processes one step of the zip pipeline. A null list reports completion straight away. An
     * exhausted list is reset to empty rather than null, so a later request is accepted.
     */
    private void preloadUpdatePackage() {
        if (updatePkgZipList == null) {
            callInterfaceUpdatePackageComplete();
            return;
        }

        Integer total = updatePkgZipList.length();
        if (total == 0 || updatePkgIndex >= total) {
            updatePkgZipList = new JSONArray();
            updatePkgIndex = 0;
            Log.d("CyUpdatePackage", "updatePackageComplete COMPLETE");
            callInterfaceUpdatePackageComplete();
        } else {
            try {
                // Progress at the start of each zip, using integer division; for example, zip 1 of
                // 3 reports 33, shown as "33.00".
                int pp = updatePkgIndex * 100 / total;
                callInterfaceUpdatePackageProgress(dformat.format(pp));
                JSONArray pkg = updatePkgZipList.getJSONArray(updatePkgIndex);
                String path = pkg.getString(3);
                // Zips are downloaded into, and extracted relative to, pkgFileDir itself.
                String filepath = pkgFileDir;
                File f = new File(filepath);
                if (f.exists() != true) {
                    f.mkdirs();
                }
                downloadGameUpdatePackageRes(path, filepath);
                return;
            } catch (Exception e) {

            }
        }
    }

    private void downloadGameUpdatePackageRes(final String fileUrl, final String filePath) {
        // Leftover streams from an earlier download are closed, and any stale zip is removed
        // first, because the new download opens the zip in append mode.
        final String zipPath = filePath + "game_update_package.zip";
        try {
            if (loadPkgFileOutputStream != null) {
                loadPkgFileOutputStream.close();
                loadPkgFileOutputStream = null;
            }
            if (loadPkgInputStream != null) {
                loadPkgInputStream.close();
                loadPkgInputStream = null;
            }
            if (loadPkgLoadConnection != null) {
                loadPkgLoadConnection.disconnect();
                loadPkgLoadConnection = null;
            }
            //直接删除失败时先改名再删除
            Boolean has_Success = nativeClearPreloadFile("game_update_package.zip");
            if (has_Success != true) {
                File fileClear = new File(pkgFileDir + "game_update_package.zip");
                if (fileClear.isDirectory() == false && fileClear.exists() == true) {
                    // When a direct delete fails, the file is renamed to a timestamp name in the
                    // same folder and that name is deleted instead.
                    File sourceFile = new File(fileClear.getParent() + File.separator + System.currentTimeMillis());
                    fileClear.renameTo(sourceFile);
                    sourceFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            nativeGameFileError("加载文件出错，请卸载重装！");
            return;
        }


        final File fp = new File(zipPath);
        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {

                Log.d("CyUpdatePackage", "down updatePackage url = " + fileUrl);
                // Resets the shared fields for this download; until then they may still refer to
                // the previous download's objects.
                loadPkgInputStream = null;
                loadPkgFileOutputStream = null;
                loadPkgLoadConnection = null;

                boolean downRes = true;
                try {
                    URL url = new URL(fileUrl);
                    loadPkgLoadConnection = (HttpURLConnection) url.openConnection();
                    int totalfilesize = loadPkgLoadConnection.getContentLength();
                    int code = loadPkgLoadConnection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        loadPkgInputStream = loadPkgLoadConnection.getInputStream();
                        // Append mode: any bytes left in the zip path would end up in front of the
                        // new download.
                        loadPkgFileOutputStream = new FileOutputStream(fp, true);
                        byte[] buffer = new byte[4096];
                        int len;
                        long cursize = 0;
                        while ((len = loadPkgInputStream.read(buffer)) != -1) {
                            loadPkgFileOutputStream.write(buffer, 0, len);
                            cursize = cursize + len;
                            // Overall progress across all zips. For example, zip index 1 of 3 that
                            // is half downloaded gives (100 + 50) / 3 = 50. An unknown length (-1)
                            // contributes 0 for the current zip.
                            long pp = (updatePkgIndex * 100 + (totalfilesize > 0 ? 100 * cursize / totalfilesize : 0)) / updatePkgZipList.length();
                            String insertTips = dformat.format(pp);
                            callInterfaceUpdatePackageProgress(insertTips);
                        }
                    } else {
                        Log.d("CyUpdatePackage", "down updatePackage ERROR code =" + code);
                        downRes = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("CyUpdatePackage", "down updatePackage catch ERROR ");
                    downRes = false;
                } finally {
                    try {
                        if (loadPkgFileOutputStream != null) {
                            loadPkgFileOutputStream.close();
                            loadPkgFileOutputStream = null;
                        }
                        if (loadPkgInputStream != null) {
                            loadPkgInputStream.close();
                            loadPkgInputStream = null;
                        }
                        if (loadPkgLoadConnection != null) {
                            loadPkgLoadConnection.disconnect();
                            loadPkgLoadConnection = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        nativeGameFileError("加载文件出错，请卸载重装！");
                        return;
                    }
                }
                try {
                    if (downRes == false) {
                        // A failed download empties the list and ends the chain without a
                        // completion call, so script may send a new request.
                        updatePkgZipList = new JSONArray();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    nativeGameFileError("加载文件出错，请卸载重装！");
                    return;
                }

                // Only a successful unzip advances the index; either way preloadUpdatePackage runs
                // next, so a failed zip is downloaded again.
                Boolean hasSuccess = unzip(fp);
                if (hasSuccess == true) {
                    updatePkgIndex = updatePkgIndex + 1;
                }
                preloadUpdatePackage();

            }
        };
        Thread exe = new Thread(downloadTask);
        exe.start();//开始下载

    }

    /**
     * Extracts into the zip's own directory and deletes the zip only after every entry is written.
     * It returns false on the first failing entry and leaves the stream open; that stream is
     * closed on the next call.
     */
    private Boolean unzip(File zipFile) {
        String rootPath = zipFile.getParent() + "/";
        Boolean hasSuccess = true;
        try {
            if (loadPkgZipInputStream != null) {
                loadPkgZipInputStream.close();
                loadPkgZipInputStream = null;
            }
            InputStream is = (new FileInputStream(zipFile.getAbsolutePath()));
            loadPkgZipInputStream = new ZipInputStream(new BufferedInputStream(is));
            // The trailing separator makes a sibling such as "gamefile2" fail the prefix test
            // against "gamefile".
            String rootCanonicalPath = new File(rootPath).getCanonicalPath() + File.separator;
            ZipEntry entry = null;
            while ((entry = loadPkgZipInputStream.getNextEntry()) != null) {
                try {
                    BufferedOutputStream bos = null;
                    int maxsize = 4096;
                    byte data[] = new byte[maxsize];
                    int bytesRead = 0;
                    String filename = entry.getName();
                    File f = new File(rootPath + filename);
                    //跳过解压路径超出目标目录的条目
                    if (!f.getCanonicalPath().startsWith(rootCanonicalPath)) {
                        continue;
                    }
                    if (filename.endsWith("/")) {
                        f.mkdirs();
                        continue;
                    }
                    File dirFile = new File(f.getParent());
                    if (dirFile.exists() == false) {
                        dirFile.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(f);
                    bos = new BufferedOutputStream(fos, maxsize);
                    // ZipInputStream.read returns -1 at the end of the current entry, not the
                    // whole archive.
                    while ((bytesRead = loadPkgZipInputStream.read(data, 0, maxsize)) != -1) {
                        bos.write(data, 0, bytesRead);
                    }
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    hasSuccess = false;
                    return hasSuccess;
                }

            }
            loadPkgZipInputStream.close();
            loadPkgZipInputStream = null;
            zipFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            hasSuccess = false;
            return hasSuccess;
        }
        return hasSuccess;
    }

    /**
     * Stops the zip pipeline by closing its shared streams and deleting the partial zip. A failure
     * here shows the reinstall dialog.
     */
    public void clear() {
        try {
            if (loadPkgFileOutputStream != null) {
                loadPkgFileOutputStream.close();
                loadPkgFileOutputStream = null;
            }
            if (loadPkgInputStream != null) {
                loadPkgInputStream.close();
                loadPkgInputStream = null;
            }
            if (loadPkgLoadConnection != null) {
                loadPkgLoadConnection.disconnect();
                loadPkgLoadConnection = null;
            }
            nativeClearPreloadFile("game_update_package.zip");
            if (loadPkgZipInputStream != null) {
                loadPkgZipInputStream.close();
                loadPkgZipInputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            nativeGameFileError("加载文件出错，请卸载重装！");
            return;
        }
    }

    //清理gamefile文件夹
    public void nativeClearPreloadFolder(String pathStr) {
        // An empty path selects pkgFileDir itself, which isInsidePkgDir accepts as inside.
        String file_fold_path = pathStr != "" ? (pkgFileDir + pathStr) : pkgFileDir;
        File file_fold = new File(file_fold_path);
        if (!isInsidePkgDir(file_fold)) {
            return;
        }
        if (file_fold.exists() == true) {
            CyGameUtil.deleteFile(file_fold);
        }
    }

    //清理gamefile文件夹下面的文件
    public boolean nativeClearPreloadFile(String pathStr) {
        File delFile = new File(pkgFileDir + pathStr);
        if (!isInsidePkgDir(delFile)) {
            return false;
        }
        if (delFile.isDirectory() == true || delFile.exists() != true) {
            return true;
        }
        return delFile.delete();
    }

    //判断路径是否位于gamefile文件夹内
    private boolean isInsidePkgDir(File file) {
        try {
            // Canonical paths resolve "..", so a path like pkgFileDir + "../x" is rejected.
            // Requiring the separator after the base stops a sibling directory with a longer name
            // from matching.
            String base = new File(pkgFileDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            // Paths that cannot be resolved count as outside, so callers skip them.
            return false;
        }
    }

    //游戏文件出错，需要删除重启
    public void nativeGameFileError(String tips) {
        // Removes two preloaded files, then shows a non-cancelable dialog whose only button exits
        // the SDK and restarts the app. It may be called from download threads, so the dialog is
        // shown via runOnUiThread.
        String tipswords = tips;
        if (tips == null || tips.isEmpty()) {
            tipswords = "文件错误，请重新启动";
        }
        nativeClearPreloadFile("js/main.min.js");
        nativeClearPreloadFile("resource/fileTime.xx");
        final AlertDialog.Builder fileErrorDialog = new AlertDialog.Builder(mainContext);
        fileErrorDialog.setTitle(tipswords);
        fileErrorDialog.setCancelable(false);
        fileErrorDialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mainContext.exitSdk();
                mainContext.nativeAppRestart();
            }
        });
        mainContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fileErrorDialog.show();
            }
        });

    }

   

   

    private void callInterfaceLoadSubPackageComplete() {
        // All three notifications go to script through the same player bridge; the complete events
        // always send "1".
        nativeAndroid.callExternalInterface("nativeLoadSubPackageComplete", "1");
    }

    private void callInterfaceUpdatePackageComplete() {
        nativeAndroid.callExternalInterface("nativeUpdatePackageComplete", "1");
    }

    private void callInterfaceUpdatePackageProgress(String progress) {
        nativeAndroid.callExternalInterface("nativeUpdatePackageProgress", progress);
    }

    /**
     * Binds the names that script calls to the handlers in this class. Each callback receives the
     * raw message string from script.
     */
    private void setExternalInterfaces() {
        nativeAndroid.setExternalInterface("callNativeToUpdatePackage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                nativeCallToUpdatePackage(message);
            }
        });

        nativeAndroid.setExternalInterface("callNativeClearPreloadFolder", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The zip pipeline is stopped first, so its open streams are closed and the
                // partial zip is removed before files are deleted.
                stopUpdateLoadRes();
                nativeClearPreloadFolder(message);
            }
        });

        nativeAndroid.setExternalInterface("callNativeClearPreloadFile", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                nativeClearPreloadFile(message);
            }
        });

        nativeAndroid.setExternalInterface("callNativeLoadSubPackage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                nativeLoadSubPackage(message);
            }
        });

        nativeAndroid.setExternalInterface("callNativeGameFileError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                nativeGameFileError(message);
            }
        });
    }
}
