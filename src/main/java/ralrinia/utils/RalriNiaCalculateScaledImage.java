package ralrinia.utils;

import com.obrirex.libs.StringUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class RalriNiaCalculateScaledImage {

    public class ScaledImage {//file facility that adds RatioId instead of ratio
        public int rid;//aspect ratio * 1000
        public String path;
    }

    //=============================================================================
    ArrayList<ScaledImage> imageList = new ArrayList<>();

    //=============================================================================
    public void FillImageListFromFolder(String aFolder) {
        File[] files = getImageFilesInFolder(aFolder);
        doFillImageListFromFiles(files);
    }

    //=============================================================================
    public void FillImageListFromPaths(String[] aPaths) {
        doFillImageListFromPaths(aPaths);
    }

    //=============================================================================
    public ScaledImage getBestImageForScreen(int x, int y) {
        if (imageList.size() < 1) {
            return null;
        }
        //-------------------
        // ok, try to find best image - widen the accepted aspect ratio margin step by step
        // so the image with the smallest margin is taken
        ScaledImage f;
        for (int i = 0; i < 1000; i++) {
            f = scan(x, y, i);
            if (f != null) {
                return f;
            }
        }
        //-------------------------------------------------------------------
        // no image within the margins tried - accept any image, it may scale oddly

        f = scan(x, y, 9999999);
        return f;
    }

    //=============================================================================
    private ScaledImage scan(int xx, int yy, int margin) {
        //---- first shortcut - if only one image - just return it
        if (imageList.size() == 1) {//exit early
            System.out.println("Only 1 image found - no calculation done");
            return imageList.get(0);//always return it, no matter what is margin :)
        }
        //---- order the sides so that the ratio is at most 1
        Double x = Double.valueOf(xx);
        Double y = Double.valueOf(yy);
        if (x > y) {// swap them
            x = Double.valueOf(yy);
            y = Double.valueOf(xx);
        }
        Double rr = (x / y) * 1000;
        int r = rr.intValue();
        System.out.println("Looking for ratio=" + r + " (" + xx + "x" + yy + ") margin=" + margin);

        //---- look for aspect ratio match (within margin)
        for (ScaledImage f : imageList) {
            if (Math.abs(r - f.rid) <= margin) {
                return f;
            }
        }
        //---- not found, must returned null to extend margin
        return null;
    }

    //=============================================================================
    public void showImageList() {
        for (ScaledImage f : imageList) {
            System.out.println(f.rid + "  " + f.path);
        }
    }

    //=============================================================================
    private void doFillImageListFromPaths(String[] aPaths) {
        if (aPaths != null) {
            ScaledImage x;
            for (String f : aPaths) {
                x = new ScaledImage();
                x.path = f;
                System.out.println(f);
                x.rid = StringUtils.toInt(StringUtils.before("_", f));
                imageList.add(x);
            }
        }
    }

    //=============================================================================
    private void doFillImageListFromFiles(File[] aFiles) {
        if (aFiles != null) {
            for (File f : aFiles) {
                ScaledImage x = new ScaledImage();
                x.path = f.getPath();
                x.rid = StringUtils.toInt(StringUtils.before("_", f.getName()));
                imageList.add(x);
            }
        }
    }

    //=============================================================================
    private static File[] getImageFilesInFolder(String dirName) {
        File dir = new File(dirName);

        return dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".png") || filename.endsWith(".jpg");
            }
        });

    }

}
