/*
 * Brings a device folder in line with a video list published on an SFTP server. initServer must be
 * called first to create the SFTP client. syncFolder then connects, reads the list file into a
 * RalriNiaVideoSpecList through getVideoSpecList, and has doSync download the videos the spec list
 * reports as missing and then those reported with a different size, disconnecting whether or not
 * this succeeds. The protected hooks doLog, doBeforeSync, doShowProgress and isDownloadCancelled
 * do nothing by default and let a subclass report progress or stop before any download starts.
 */
package ralrinia.sftp;

import com.obrirex.libs.FileUtils;
import com.crashlytics.android.Crashlytics;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;

import ralrinia.utils.RalriNiaConstants;
import ralrinia.utils.RalriNiaVideoSpecList;
import ralrinia.utils.RalriNiaVideoSpecList.VideoSpec;

import java.io.IOException;
import java.util.ArrayList;

public class RalriNiaVideoDownload {

    private RalriNiaSFTP fSFTP;
    private String fSourceFolder;
    private String fTargetFolder;
    /**
     * Shared by every download: each file lands under this name first and gets its real name only
     * after the transfer returns.
     */
    private static String tempFileName = "$temp.mp4";

    //========================================================================
    public RalriNiaVideoDownload() {
        super();
    }

    //========================================================================
    public void initServer(String aHost, String aUser, String aPass, String aSourceFTPFolder) throws JSchException {
        fSourceFolder = FileUtils.unixEndSlash(aSourceFTPFolder);
        fSFTP = new RalriNiaSFTP(aHost, aUser, aPass);
    }

    //========================================================================
    public void syncFolder(String aTargetDeviceFolder) throws JSchException, SftpException, IOException {
        doLog("Syncing to " + aTargetDeviceFolder);
        // fTargetFolder has to be set before getVideoSpecList runs, because that method passes it
        // to the spec list constructor.
        fTargetFolder = FileUtils.unixEndSlash(aTargetDeviceFolder);
        if (!FileUtils.folderExists(fTargetFolder)) {
            FileUtils.makeDir(fTargetFolder);
        }
        fSFTP.doConnect();
        try {
            RalriNiaVideoSpecList specList = getVideoSpecList();
            // A server list with no videos aborts the sync with a RuntimeException; the finally
            // block still disconnects.
            if (specList.serverVideoCount() < 1) {
                throw new RuntimeException("No Videos found in " + fSourceFolder);
            }
            doSync(specList, aTargetDeviceFolder);
        } finally {
            fSFTP.doDisConnect();
        }
    }

    //========================================================================

    protected boolean isDownloadCancelled() {
        return false;
    }

    //=======================================================================================================
    private RalriNiaVideoSpecList getVideoSpecList() throws SftpException, IOException {
        // Every failure here, including the declared SftpException and IOException, is logged and
        // rethrown wrapped in a RuntimeException, so callers never receive the checked types from
        // this method.
        try {
            System.out.println(fSourceFolder + RalriNiaConstants.SFTP_VIDEO_SPECLIST_FILENAME);
            ArrayList<String> al = fSFTP.readUTF8_file_asStringList(fSourceFolder + RalriNiaConstants.SFTP_VIDEO_SPECLIST_FILENAME);
            return new RalriNiaVideoSpecList(al, fTargetFolder);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.log("Exception in getVideoSpecList(), RalriNiaVideoDownload " + ((e.getMessage() != null) ? e.getMessage() : ""));
            System.out.println(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    //=================================================================================================================
    private void doSync(RalriNiaVideoSpecList aSpecList, String aTargetDeviceFolder) throws SftpException {
        doLog("Videos on server: " + aSpecList.serverVideoCount());
        doLog("Videos already on device: " + aSpecList.fVideoList_exists_inSync.size());
        doLog("");
        // count runs on across both loops, so with 3 missing and 2 resized videos the progress
        // reports number them 1 to 5.
        int count = 0;
        doBeforeSync(aSpecList);

        // Cancellation is checked once, after doBeforeSync and before the first download; the
        // loops below do not check it again.
        boolean cancelled = isDownloadCancelled();
        if (cancelled) {
            return;
        }

        if (aSpecList.fVideoList_updateRequired_missing.size() > 0) {
            doLog("Downloading new videos...");
            for (VideoSpec vs : aSpecList.fVideoList_updateRequired_missing) {
                count++;
                // Each video gets a start report (value 0) before its download and a finish report
                // (value 1) after it, both carrying the running count and the spec's file size.
                doShowProgress(0, count, vs.fFileSize);
                doDownloadVideo(vs);
                doShowProgress(1, count, vs.fFileSize);
            }
        } else {
            doLog("No new Videos found");
        }

        if (aSpecList.fVideoList_updateRequired_differentSize.size() > 0) {
            doLog("Updating videos...");
            for (VideoSpec vs : aSpecList.fVideoList_updateRequired_differentSize) {
                count++;
                doShowProgress(0, count, vs.fFileSize);
                doDownloadVideo(vs);
                doShowProgress(1, count, vs.fFileSize);
            }
        }
        doLog("ok, done");
    }

    //=================================================================================================================
    protected void doBeforeSync(RalriNiaVideoSpecList aSpecList) {
        // Override this
    }

    //=================================================================================================================
    // NOTE: 0 = download started, 1=download finished
    protected void doShowProgress(int value, int count, int fileSize) {
        // Override this
    }

    //==================================================================================================
    private void doDownloadVideo(VideoSpec aSpec) throws SftpException {
        // Because the download goes to the temporary name, the real file name is only written once
        // the transfer has returned without throwing.
        fSFTP.doDownload(fSourceFolder + aSpec.fFileName, fTargetFolder + tempFileName);
        FileUtils.renameFile(fTargetFolder + tempFileName, fTargetFolder + aSpec.fFileName);
    }

    //==================================================================================================
    //THIS IS FOR DEBUG ONLY - not part of normal download operation
    public void debugShowServerListOnly(String aTargetDeviceFolder) throws JSchException, SftpException, IOException {
        // Unlike syncFolder, this does not create the target folder, but it still needs initServer
        // to have run so that fSFTP exists.
        fTargetFolder = FileUtils.unixEndSlash(aTargetDeviceFolder);
        fSFTP.doConnect();
        try {
            RalriNiaVideoSpecList specList = getVideoSpecList();
            specList.debugShow();
        } finally {
            fSFTP.doDisConnect();
        }
    }

    //==================================================================================================
    protected void doLog(String s) {
        // override this
    }

}
