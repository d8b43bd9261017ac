package com.obrirex.libs;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;

public class FileUtils {

  /**
   * Returns the text after the first dot, so "a.tar.gz" gives "tar.gz". A name with no dot gives
   * null, not "".
   */
  static public String getExtension( File aFile ) {
    return StringUtils.after(".", aFile.getName());
  }

  /**
   * An empty File resolves against the process working directory, so this returns that directory's
   * absolute path.
   */
  static public String getCurrentDir() {
    File blank = new File("");
    return blank.getAbsolutePath();
  }

  // Given a path which represents a file name, return just the dir (null if it has no parent).
  // Does NOT create any folders; this is the opposite of makeDir().
  static public String getDirOfFile( String aFileName ) {
    // The path is made absolute first, so a bare name like "x.txt" yields the working directory.
    // Only a root path gives null.
    String fullPath = getAbsolutePath( aFileName );
    File aFile = new File( fullPath );
    return aFile.getParent();
  }

  // create the directory (and any missing parents) and return its absolute path.
  // This is TOTALLY DIFFERENT from getDirOfFile().
  public static String makeDir( String aDirectory ) {
    File aF = new File( aDirectory );
    // The result of mkdirs() is ignored. The path is returned whether the folder was created,
    // already existed or could not be made.
    aF.mkdirs();
    return aF.getAbsolutePath();
  }

  // this is VERY simple but saves typing.
  public static String getAbsolutePath(String filename) {
    File aF = new File( filename );
    return aF.getAbsolutePath();
  }

  // ensure that we have a nice filesystem character on the end of a String
  public static String endSlash( String str ) {
    // An empty string stays empty and gets no separator, because ensureLast() returns "" for "".
    return StringUtils.ensureLast( File.separatorChar, str );
  }

  // ensure that we have a nice UNIX filesystem '/' character on the end of a String, mostly for URLs
  public static String unixEndSlash( String str ) {
    return StringUtils.ensureLast( '/', str );
  }

  /**
   * Returns false when the path is missing or is a directory. Otherwise it returns the result of
   * File.delete().
   */
  public static boolean deleteFile(String aFileName) {
   String fullPath = getAbsolutePath( aFileName );
    File file = new File(fullPath);
    if (file.exists()) {

      if (file.isFile()==false) {
        // we have a dir name, not a filename, do not delete it.
        return false;
      } // if

      return file.delete();
    } return false;
  } // delete file

  public static boolean renameFile( String aFileName, String aNewFileName ) {
    String fullPath = getAbsolutePath( aFileName );
    String fullNewPath = getAbsolutePath( aNewFileName );
    File file = new File( fullPath );
    File fileNew = new File( fullNewPath );
    // The destination is removed before the source is checked, because File.renameTo() can fail
    // when the target exists. A call whose source is missing or is a directory still deletes the
    // destination.
    if ( fileNew.exists() == true ) fileNew.delete();
    if (file.exists()) {

      if (file.isFile()==false) {
        // we have a dir name, not a filename, do not rename it.
        return false;
      } // if

      return file.renameTo( fileNew );
    } return false;
  } // rename file

  public static boolean fileExists(String filename) {
    File aFile = new File(filename);

    // A directory of that name counts as absent here; use folderExists() for directories.
    return (aFile.exists() && aFile.isFile());
  } // fileExists;


  public static boolean folderExists(String filename) {
    File aFile = new File(filename);

    return (aFile.exists() && aFile.isDirectory());
  } // folderExists

  // given a directory ensure it has an ending separator and tack on filename.
  static public String appendFolder(String folder, String filename) {
    // An empty folder gives just the filename, because ensureLast() leaves "" unchanged. With '/'
    // as separator, ("data", "x.txt") gives "data/x.txt".
    if (folder == null) {
      return null;
    } else {
      return StringUtils.ensureLast(File.separatorChar, folder) + filename;
    } // if
  } // appendFolder


  // ======== STRING / TEXT FILE READING ROUTINES ==================================

  // return the contents of a UTF-8 text file as its string value
  static public String readUTF8_asString(String filePath) throws IOException {
    int ch;
    StringBuffer strContent = new StringBuffer("");
    FileInputStream fis;

    try {
      fis = new FileInputStream(filePath);
    } catch (IOException e) {
      Crashlytics.logException(e);
      Crashlytics.log("Exception in readUTF8_asString(), FileUtils "+(e.getMessage() != null ? e.getMessage() : ""));
      throw new RuntimeException(e.getMessage());
    } // try/catch

    try {
      // "UTF8" is the Java alias for the UTF-8 charset. The BufferedReader keeps the char-by-char
      // read loop from hitting the stream for every character.
      InputStreamReader isr = new InputStreamReader(fis, "UTF8");
      Reader in = new BufferedReader(isr);
      while ((ch = in.read()) > -1) {
        strContent.append((char) ch);
      }
      in.close();
    } catch (IOException e) {
      Crashlytics.logException(e);
      Crashlytics.log("Exception in readUTF8_asString(), FileUtils "+(e.getMessage() != null ? e.getMessage() : ""));
      throw new RuntimeException(e.getMessage());
    } // try/catch

    return strContent.toString();
  } // readUTF8_asString

  /**
   * readLine() strips line terminators, so a file ending in a newline gives no empty last element.
   * An empty file gives an empty array.
   */
  static public String[] readUTF8_asStringArray(String filePath) throws IOException {
    ArrayList<String> list = new ArrayList<String>();

    try {
      FileInputStream fis = new FileInputStream(filePath);
      BufferedReader in = new BufferedReader(new InputStreamReader(fis, "UTF8"));
      String s;
      while ((s = in.readLine()) != null) {
        list.add(s);
      }
      in.close();
    } catch (IOException e) {
      Crashlytics.logException(e);
      Crashlytics.log("Exception in readUTF8_asStringArray(), FileUtils "+(e.getMessage() != null ? e.getMessage() : ""));
      throw new RuntimeException(e.getMessage());
    } // try/catch

    return list.toArray(new String[list.size()]);
  } // ReadUTF8_asStringArray


  public static ArrayList<String> readUTF8_asStringList(String filePath) throws IOException {
    ArrayList<String> list = new ArrayList<String>();

    try {
      FileInputStream fis = new FileInputStream(filePath);
      BufferedReader in = new BufferedReader(new InputStreamReader(fis, "UTF8"));
      String s;
      while ((s = in.readLine()) != null) {
        list.add(s);
      }
      in.close();
    } catch (IOException e) {
      Crashlytics.logException(e);
      Crashlytics.log("Exception in readUTF8_asStringList(), FileUtils "+(e.getMessage() != null ? e.getMessage() : ""));
      throw new RuntimeException(e.getMessage());
    } // try/catch

    return list;
  } // ReadUTF8_asStringList


  /**
   * FileOutputStream opens without append, so an existing file is truncated. A write failure is
   * rethrown without a Crashlytics entry. Open and close failures are logged.
   */
  public static void writeUTF8_file(String filePath, String aContents) {

    try {
      Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8"));
      try {
        out.write(aContents);
      } catch (IOException e) {
        throw new RuntimeException(e.getMessage());
      } finally {
        out.close();
      }
    } catch (IOException e) {
      Crashlytics.logException(e);
      Crashlytics.log("Exception in writeUTF8_file(), FileUtils "+(e.getMessage() != null ? e.getMessage() : ""));
      throw new RuntimeException(e.getMessage());
    } // try/catch
  }


  /**
   * Every element is followed by "\n", the last included. Reading the file back with
   * readUTF8_asStringArray() returns the same elements, provided none contains a line break. A
   * null element is written as "null".
   */
  public static void writeUTF8_file(String filePath, String[] aContents) {

    try {
      Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8"));
      try {
        for ( String str: aContents ) {
          out.write( str + "\n" );
        }
      } finally {
        out.close();
      }
    } catch (IOException e) {
      Crashlytics.logException(e);
      Crashlytics.log("Exception in writeUTF8_file(), FileUtils "+(e.getMessage() != null ? e.getMessage() : ""));
      throw new RuntimeException(e.getMessage());
    } // try/catch
  }

  public static void writeUTF8_file(String filePath, ArrayList<String> aContents) {
    try {
      Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8"));
      try {
        for ( String aItem: aContents ) {
          out.write( aItem + "\n" );
        }
      } finally {
        out.close();
      }
    } catch (IOException e) {
      Crashlytics.logException(e);
      Crashlytics.log("Exception in writeUTF8_file(), FileUtils "+(e.getMessage() != null ? e.getMessage() : ""));
      throw new RuntimeException(e.getMessage());
    } // try/catch
  }

} // class FileUtils
