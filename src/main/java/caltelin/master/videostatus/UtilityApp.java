package caltelin.master.videostatus;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static state shared between screens; values live until the process ends.
 */
public class UtilityApp {
    public static String selectedImagepath;
    public static String selectedBeatEffect="0";
    public static String selectedBeatCat="1";
    public static String selectedMusicpath;
    public static String selectedMusicName;
    public static String selText="";
    public static String finalVideoPath;
    public static Integer selectedvidpos;
    public static int currentSelectedVideoCatPosition=0;
    public static String curCat;
    public static File curFile, finalfile;
    public static File root_dir;
    /**
     * Returns the text after the last dot of the file name, ignoring directories. "a/clip.mp4"
     * gives "mp4". With no dot, lastIndexOf gives -1, so "README" is returned whole.
     */
    public static String getFileExtension(String filename) {
        File mfile = new File(filename);
        String file_name = mfile.getName();
        try{
       return   file_name.substring(file_name.lastIndexOf(".")+1);
        }catch (Exception e){
            return "";
        }
    }

    /**
     * The target is overwritten. Any failure reaches the caller, after both files are closed.
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        InputStream in = new FileInputStream(sourceFile);
        OutputStream out = null;
        try {
            out = new FileOutputStream(targetFile);
            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();

            in.close();
        } catch (Throwable e) {
            closeQuietly(out, in);
            throw e;
        }
    }

    /**
     * Closes each stream that was opened, on a path that has already failed, so a failure to close
     * is not reported.
     */
    public static void closeQuietly(Closeable... streams) {
        for (Closeable stream : streams) {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
