/*
 * Shared SFTP spec-list constants; RalriNiaVideoDownload appends the file name to its server
 * source folder.
 */
package ralrinia.utils;

public class RalriNiaConstants {

    public static final String SFTP_VIDEO_SPECLIST_FILENAME = "video_list.txt";
    public static final String SFTP_VIDEO_SPECLIST_VIDEO_LINE_ID = "video#";
    public static final String SFTP_VIDEO_SPECLIST_LINE_FLD_DELIM = "|";

}
