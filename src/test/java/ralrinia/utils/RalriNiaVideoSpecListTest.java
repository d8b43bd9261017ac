/*
 * Tests how a list of server lines shaped "video#name|size" is compared with the .mp4 files in a
 * local folder. Each server video is sorted as missing, different in size or in sync, and each
 * local file the server does not list is counted as device-only. Download counts and byte totals
 * are taken from the videos that are missing or differ in size. The folder path is passed with a
 * trailing slash.
 */
package ralrinia.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RalriNiaVideoSpecListTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sortsServerListAgainstLocalFolder() throws Exception {
		File dir = folder.getRoot();
		Files.write(new File(dir, "same.mp4").toPath(), new byte[5]);
		Files.write(new File(dir, "grown.mp4").toPath(), new byte[3]);
		Files.write(new File(dir, "local.mp4").toPath(), new byte[1]);
		ArrayList<String> lines = new ArrayList<>(Arrays.asList("# header", "video#same.mp4|5",
				"video#grown.mp4|7", "video#new.mp4|11", "video#empty.mp4|0", "plain.mp4|9"));

		RalriNiaVideoSpecList list = new RalriNiaVideoSpecList(lines, dir.getPath() + "/");

		// Three server videos count: same, grown and new. The header, the line without "video#"
		// and the video of size 0 are left out.
		assertEquals(3, list.serverVideoCount());
		assertEquals("new.mp4", list.fVideoList_updateRequired_missing.get(0).fFileName);
		assertEquals("grown.mp4", list.fVideoList_updateRequired_differentSize.get(0).fFileName);
		assertEquals("same.mp4", list.fVideoList_exists_inSync.get(0).fFileName);
		assertEquals("local.mp4", list.fVideoList_exists_onDeviceOnly.get(0).getName());
		// Two videos need a download, new.mp4 and grown.mp4. The byte total is 11 + 7 = 18, which
		// uses the full server size of grown.mp4 rather than the 4 bytes it grew.
		assertEquals(2, list.countTotalVideosToDownload());
		assertEquals(18, list.countTotalByteSizeToDownload());
	}

	@Test
	public void missingFolderNeedsEveryVideo() {
		ArrayList<String> lines = new ArrayList<>(Arrays.asList("video#a.mp4|4", "video#b.mp4|6"));
		RalriNiaVideoSpecList list = new RalriNiaVideoSpecList(lines,
				new File(folder.getRoot(), "absent").getPath() + "/");
		// A folder that does not exist leaves both videos missing, for a total of 4 + 6 = 10
		// bytes.
		assertEquals(2, list.fVideoList_updateRequired_missing.size());
		assertEquals(10, list.countTotalByteSizeToDownload());
	}

	@Test
	public void totalSizeOfManyLargeVideosDoesNotOverflow() {
		ArrayList<String> lines = new ArrayList<>();
		for (int i = 0; i < 10; i++)
			lines.add("video#v" + i + ".mp4|300000000");
		RalriNiaVideoSpecList list = new RalriNiaVideoSpecList(lines, folder.getRoot().getPath() + "/");
		// Ten videos of 300,000,000 bytes total 3,000,000,000, which is above the int maximum of
		// 2,147,483,647, so the total has to be a long.
		assertEquals(3000000000L, list.countTotalByteSizeToDownload());
	}
}
