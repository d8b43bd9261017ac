/*
 * Hooks the download base class into the app: before syncing it sizes the shared progress bar and
 * megabyte total, then forwards progress to the task given to init, which must run before progress
 * arrives, and reads cancellation from the activity's task.
 */
package com.obrirex.util;

import com.obrirex.activity.DownloadVideoActivity;
import com.obrirex.task.DownloadVideosTask;

import ralrinia.sftp.RalriNiaVideoDownload;
import ralrinia.utils.RalriNiaVideoSpecList;

public class AMGVideoDownload extends RalriNiaVideoDownload {

	private DownloadVideosTask		fTask;
	public void init(DownloadVideosTask downloadVideos) {
		this.fTask = downloadVideos;
	}
	@Override
	protected void doLog(String s) {
		AMGUtils.doLogDebug("AMG DEBUG", s);
	}
	@Override
	protected void doBeforeSync(RalriNiaVideoSpecList aSpecList){
		int aMax = aSpecList.fVideoList_updateRequired_missing.size() + aSpecList.fVideoList_updateRequired_differentSize.size();
		DownloadVideosTask.downloadVideosPB.setMax(aMax);
		// Truncating division plus 1 rounds up, e.g. 5,500,000 bytes gives 5 + 1 = 6 MB.
		DownloadVideosTask.totalVideoSize = ((aSpecList.countTotalByteSizeToDownload()/(1024L*1024L))+1L);
	}
	@Override
	protected void doShowProgress(int value, int count, int fileSize) {
		fTask.doProgress(value, count, fileSize);
	}
	@Override
	protected boolean isDownloadCancelled() {
		return DownloadVideoActivity.downloadVideosTask.isCancelled();
	}

}
