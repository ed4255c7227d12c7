/*
 * Immutable pair of a download id and the version of the downloaded community app, serializable so
 * it can be read back with AppController.readObjectFile.
 */
package cn.uc.gamesdk.ar.account;

import java.io.Serializable;

/**
 * 后台下载的社区应用版本信息，写入version.info文件
 */
final class AppVersionInfo implements Serializable {
	/**
	 * Changing this makes files already stored fail to deserialize, and readObjectFile then
	 * returns null.
	 */
	private static final long serialVersionUID = 1L;

	private final long downloadId;
	private final String version;

	AppVersionInfo(long downloadId, String version) {
		this.downloadId = downloadId;
		this.version = version;
	}

	final long getDownloadId() {
		return downloadId;
	}

	final String getVersion() {
		return version;
	}

	@Override
	public final String toString() {
		return "AppVersionInfo [downloadId=" + downloadId + ", version=" + version + "]";
	}
}
