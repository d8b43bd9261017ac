/*
 * Wraps a password-authenticated JSch session and one SFTP channel for reading files from a
 * server. The constructor only configures the session, and doConnect must run before doDownload or
 * readUTF8_file_asStringList, since both use the channel it opens. doDisConnect closes the channel
 * and then the session. Progress messages go through doLog, which prints to standard output and
 * can be overridden.
 */
package ralrinia.sftp;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RalriNiaSFTP {

    //========================================================================
    private JSch fSch;
    private Session fSession;
    private ChannelSftp fChannel;

    //========================================================================
    public RalriNiaSFTP(String aHost, String aUser, String aPass) throws JSchException {
        super();
        //----------
        fSch = new JSch();
        // The port is fixed at 22, and nothing touches the network here; the connection is only
        // made in doConnect.
        fSession = fSch.getSession(aUser, aHost, 22);
        fSession.setPassword(aPass);

        fSession.setConfig("StrictHostKeyChecking", "no");
    }

    //========================================================================
    public void doConnect() throws JSchException {
        doLog("Connecting to " + fSession.getHost());
        fSession.connect();
        // A channel can only be opened on a connected session, so this order is required; if
        // connect throws on a first call, fChannel stays null.
        fChannel = (ChannelSftp) fSession.openChannel("sftp");
        fChannel.connect();
    }

    //========================================================================
    public void doDisConnect() {
        // The null checks let this run after a failed or partial doConnect, as from a finally
        // block.
        if (fChannel != null) {
            fChannel.disconnect();
        }
        if (fSession != null) {
            fSession.disconnect();
        }
    }

    //========================================================================
    public void doDownload(String aSourcePath, String aTargetPath) throws SftpException {
        doLog("  Downloading " + aSourcePath);
        fChannel.get(aSourcePath, aTargetPath);
    }

    //========================================================================
    protected void doLog(String s) {
        System.out.println(s);
    }

    //========================================================================
    public ArrayList<String> readUTF8_file_asStringList(String aFilePath) throws SftpException, IOException {
        doLog("  Reading " + aFilePath);
        String s;
        ArrayList<String> al = new ArrayList<>();
        // Lines are decoded as UTF-8 and stored without their terminators, and an empty file
        // yields an empty list; closing the reader in finally also closes the SFTP stream beneath
        // it.
        InputStream fis = fChannel.get(aFilePath);
        BufferedReader lines = new BufferedReader(new InputStreamReader(fis, "UTF8"));
        try {
            while (true) {
                s = lines.readLine();
                if (s == null) {
                    break;
                }
                al.add(s);
            }
        } finally {
            lines.close();
        }
        return al;
    }

}
