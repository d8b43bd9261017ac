/*
 * Compares a server's list of videos, given as text lines, with the .mp4 files found in a target
 * folder on the device. The constructor parses the lines into specs, each kept both in an ordered
 * list and in a name map. It then scans the folder once and sorts each server spec into missing,
 * different-size or in-sync, and each unlisted local file into a device-only list. The counting
 * and lookup methods read those results afterwards.
 */
package ralrinia.utils;

import com.obrirex.libs.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RalriNiaVideoSpecList
{
    /**
     * Name lookup used by findVideo and hasVideo; a name listed twice on the server keeps only its
     * last spec here, though both entries stay in fServerVideoList.
     */
    private Map<String, VideoSpec> fVideoNameMap = null;
    public final ArrayList<VideoSpec> fServerVideoList = new ArrayList<>();                 // Server specs
    public final ArrayList<VideoSpec> fVideoList_updateRequired_missing;            // Update: missing
    public final ArrayList<VideoSpec> fVideoList_updateRequired_differentSize;      // Update: differentSize
    public final ArrayList<VideoSpec> fVideoList_exists_inSync;
    public final ArrayList<File> fVideoList_exists_onDeviceOnly;

    private final String fTargetFolder;

    public RalriNiaVideoSpecList(ArrayList<String> videoList_TextFileLines, String aTargetVideoFolder)
    {
        // The map must exist before the parsing loop below, since each accepted line is stored in
        // it.
        fVideoNameMap = new HashMap<>();
        fTargetFolder = aTargetVideoFolder;

        // lists
        fVideoList_updateRequired_missing = new ArrayList<>();
        fVideoList_updateRequired_differentSize = new ArrayList<>();
        fVideoList_exists_inSync = new ArrayList<>();
        fVideoList_exists_onDeviceOnly = new ArrayList<>();

        // Server Videos to fServerVideoList
        for (String s : videoList_TextFileLines)
        {
            // Lines that do not parse are skipped silently; the folder scan has to come after this
            // loop because it classifies only specs already parsed.
            addToListIfRelevant(s);
        }


        // Current Videos On Target
        checkTargetFolder_updateLists();

    }

    /**
     * Sums the sizes into a long so that many int sizes cannot overflow the total; a null list and
     * an empty list both give 0.
     */
    public long countTotalByteSize(ArrayList<VideoSpec> aList)
    {
        if (aList == null)
        {
            return 0;
        }
        else
        {
            long x = 0;
            for (VideoSpec v : aList)
            {
                x += v.fFileSize;
            }
            return x;
        }
    }

    /**
     * Bytes still to fetch are the missing files plus those whose local length differs, e.g. a
     * missing 500-byte video and a 1000-byte one stored as 998 bytes give 1500.
     */
    public long countTotalByteSizeToDownload()
    {
        return countTotalByteSize(fVideoList_updateRequired_missing)
                + countTotalByteSize(fVideoList_updateRequired_differentSize);
    }

    public int countTotalVideosToDownload()
    {
        return  fVideoList_updateRequired_missing.size()
                + fVideoList_updateRequired_differentSize.size();
    }

    /**
     * Keeps a line only if it contains the video# marker, the name before the bar is not bare and
     * the size after it parses to at least 1; otherwise nothing is stored and false is returned.
     */
    private boolean addToListIfRelevant(String aLine)
    {
        // Relevant lines carry "video#<name>|<size>"

        boolean wasNeeded = false;
        if (aLine.indexOf("video#") >= 0)
        {
            String s = StringUtils.after("video#", aLine);
            String aName = StringUtils.before("|", s);
            if (!StringUtils.bare(aName))
            {
                int aSize = StringUtils.toInt(StringUtils.after("|", s));
                if (aSize >= 1)
                {
                    VideoSpec v = new VideoSpec();
                    v.fFileName = aName;
                    v.fFileSize = aSize;
                    fServerVideoList.add(v);
                    fVideoNameMap.put(aName, v);
                    wasNeeded = true;
                }
            }
        }
        return wasNeeded;
    }

    public int serverVideoCount()
    {
        return fServerVideoList == null
            ? 0
            : fServerVideoList.size();
    }

    /**
     * Returns null for names not on the server list, which the folder scan uses to spot
     * device-only files.
     */
    public VideoSpec findVideo(String fileName)
    {
        return fVideoNameMap.get(fileName);
    }

    public boolean hasVideo(String fileName)
    {
        return fVideoNameMap.containsKey(fileName);
    }

    // Load local directory List
    private void checkTargetFolder_updateLists()
    {
        // listFiles yields null when the folder is not a readable directory; then every server
        // spec ends up missing and no file is device-only.
        File[] files = RalriNiaVideoUtils.getVideoFilesInFolder(fTargetFolder);

        // Keyed by file name so each server spec can be matched with one lookup.
        Map<String, File> fm = new HashMap<>();
        if (files != null)
        {
            for (File f : files)
            {
                fm.put(f.getName(), f);
            }
        }

        if (files != null)
            for (File f : files)
            {
                VideoSpec vs = findVideo(f.getName());
                if (vs == null)
                {
                    fVideoList_exists_onDeviceOnly.add(f);
                }
            }

        // Each server entry lands in exactly one of the three lists; since only .mp4 files are
        // listed, a server name with another ending is always missing.
        for (VideoSpec vs : fServerVideoList)
        {
            File f = fm.get(vs.fFileName);
            if (f == null)
            {
                fVideoList_updateRequired_missing.add(vs);
            }
            else if (vs.isSame(f))
            {
                // The name already matches through the map key, so this is a length check: a spec
                // of 1000 bytes against a 998-byte file goes to the different-size list instead.
                fVideoList_exists_inSync.add(vs);
            } else {
                fVideoList_updateRequired_differentSize.add(vs);
            }
        }
    }

    /**
     * Prints the four classification lists to standard output, one entry per line.
     */
    public void debugShow()
    {
        System.out.println("  MISSING Videos");
        for (VideoSpec v : fVideoList_updateRequired_missing)
        {
            System.out.println("  " + v.des());
        }

        System.out.println("");
        System.out.println("  DIFFERENT size Videos");
        for (VideoSpec v : fVideoList_updateRequired_differentSize)
        {
            System.out.println("  " + v.des());
        }

        System.out.println("");
        System.out.println("  INSYNC Videos");
        for (VideoSpec v : fVideoList_exists_inSync)
        {
            System.out.println("  " + v.des());
        }

        System.out.println("");
        System.out.println("  UNUSED Videos on device?");
        for (File f : fVideoList_exists_onDeviceOnly)
        {
            System.out.println("  " + f.getName());
        }
    }

    /**
     * Non-static inner class, so specs are created through an owning list instance, as the parser
     * does.
     */
    public class VideoSpec
    {
        public String fFileName;        // FileName
        public int fFileSize;           // byte size of file

        public String des()
        {
            return String.format(Locale.getDefault(), "name=%s size=%d", fFileName, fFileSize);
        }

        /**
         * True only when both name and on-disk length match; because parsed sizes are at least 1,
         * a file whose length reads as 0 never matches.
         */
        public boolean isSame(File f)
        {
            return f.getName().equals(fFileName)
                    && f.length() == fFileSize;
        }
    }

}
