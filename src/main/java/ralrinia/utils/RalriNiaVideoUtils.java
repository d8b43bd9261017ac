/*
 * Finds .mp4 files in a device folder, either as an array or as a name-keyed map, and counts
 * question items whose binFileName has no matching file there.
 */
package ralrinia.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;

public class RalriNiaVideoUtils
{
    public static File[] getVideoFilesInFolder(String dirName)
    {
        File dir = new File(dirName);
        return dir.listFiles(
            new FilenameFilter()
            {
                public boolean accept(File dir, String filename)
        {
                    // The suffix test is case-sensitive, so a file ending in .MP4 is not listed.
                    return filename.endsWith(".mp4");
                }
            }
        );
    }

    public static HashMap<String, File> getVideoFilesInFolder_ToHashMap(String dirName)
    {
        File[] files = getVideoFilesInFolder(dirName);

        HashMap<String, File> fm = new HashMap<>();
        // A missing or unreadable folder gives null from listFiles, which becomes an empty map
        // here.
        if (files != null)
        {
            for (File f : files)
            {
                fm.put(f.getName(), f);
            }
        }
        return fm;
    }

    public static int getTotalVideosNotOnDevice(RalriNiaQuesList aQuesList, String aVideoFolderOnDevice)
    {
        int aMissing = 0;
        HashMap<String, File> aFiles = getVideoFilesInFolder_ToHashMap(aVideoFolderOnDevice);
        for (RalriNiaQuesList.QuesItem qi : aQuesList.fList)
        {
            // Each item is counted on its own, so two items naming the same absent file add 2.
            if (!aFiles.containsKey(qi.binFileName))
            {
                aMissing++;
                System.out.println("need " + qi.binFileName);
            }
        }
        return aMissing;
    }

}
