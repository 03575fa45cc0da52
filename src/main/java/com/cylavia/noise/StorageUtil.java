/*
 * Places files in a soundmeter folder on external storage. The static block creates the folder
 * when the class loads, createFile makes a fresh empty file there, and deleteSoundmeterDir removes
 * the folder with its files.
 */
package com.cylavia.noise;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageUtil {

    public final static String rootPath = Environment.getExternalStorageDirectory().getPath() + File.separator;
    public final static String soundmeterPath = rootPath + "soundmeter" + File.separator;

    static{
        File rootDir = new File(rootPath);
        if (!rootDir.exists()) rootDir.mkdirs();
        File dir = new File(soundmeterPath);
        if (!dir.exists()) dir.mkdirs();
    }
    public static File createFile(String filename){
        File f = new File(soundmeterPath + filename);
        // deleteSoundmeterDir may have removed the folder since the static block made it.
        f.getParentFile().mkdirs();
        // An existing file of the same name is replaced, so each call starts from empty; a failed
        // create is only logged and the File is still returned.
        if (f.exists()) f.delete();
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }
    public static void deleteSoundmeterDir(){
        File dir = new File(rootPath + "soundmeter");
        // A folder must be empty to be deleted.
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
        if (dir.exists()) dir.delete();
    }
}
