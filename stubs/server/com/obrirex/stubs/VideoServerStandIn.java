/*
 * Stand-in for the video server: a real SFTP server (Apache MINA SSHD) on port 22 of the address
 * that the hosts file gives videos.learn-portal.example, with password login, serving stubs/videos
 * (video_list.txt and the placeholder .mp4 files). The web stand-in hands out its parameters.
 */
package com.obrirex.stubs;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class VideoServerStandIn {

	public static final String HOST = "videos.learn-portal.example";
	static final String USER = "videos";
	static final String PASSWORD = "stand-in-videos";
	public static final File VIDEO_FOLDER = new File("stubs/videos");
	private static SshServer server;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		WebStandIn.stopOtherSandbox(VideoServerStandIn.class, () -> {
			try {
				stop();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
		server = SshServer.setUpDefaultServer();
		server.setHost(InetAddress.getByName(HOST).getHostAddress());
		server.setPort(22);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		server.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
		server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		server.setFileSystemFactory(new VirtualFileSystemFactory(VIDEO_FOLDER.getAbsoluteFile().toPath()));
		server.start();
	}

	public static synchronized void stop() throws IOException {
		if (server != null)
			server.stop(true);
		server = null;
	}

	/** The video_server parameters: size in MB of the served videos, host, encoded login, folder. */
	static Map<String, String> params() {
		long bytes = 0;
		File[] files = VIDEO_FOLDER.listFiles((dir, name) -> name.endsWith(".mp4"));
		for (File file : files)
			bytes += file.length();
		Map<String, String> params = new HashMap<>();
		params.put("mb_size", String.valueOf((bytes + 1048575) / 1048576));
		params.put("server", HOST);
		params.put("user", Base64.getEncoder().encodeToString(USER.getBytes(StandardCharsets.UTF_8)));
		params.put("pass", Base64.getEncoder().encodeToString(PASSWORD.getBytes(StandardCharsets.UTF_8)));
		params.put("folder", "/");
		return params;
	}
}
