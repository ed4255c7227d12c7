/*
 * Waits for the download manager's completion broadcast for one stored download id, then installs
 * the downloaded file and unregisters itself, so it acts at most once. Broadcasts for other
 * downloads are ignored.
 */
package cn.uc.gamesdk.ar.account;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadCompleteReceiver extends BroadcastReceiver {
    private long downloadId;
    private Activity activity;

    public DownloadCompleteReceiver(Activity activity, long id) {
        this.activity = activity;
        this.downloadId = id;
    }

    final long getDownloadId() {
        return this.downloadId;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        if (id == downloadId) {
            ActivityLauncher.installApk(ActivityLauncher.getDownloadedFilePath(activity, id));
            activity.unregisterReceiver(this);
        }
    }
}
