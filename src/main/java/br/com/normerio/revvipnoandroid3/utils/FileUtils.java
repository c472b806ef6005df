package br.com.normerio.revvipnoandroid3.utils;

import android.util.Pair;

import java.io.File;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileUtils
{
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    @Inject
    public FileUtils()
    {
    }

    public File createFile(String path)
    {
        return new File(path);
    }

    /**
     * A size for people to read: the number (one decimal from KB up) and its unit, 1024 to the
     * next unit.
     */
    public Pair<String, String> getReadableFileSize(long bytes)
    {
        int unit = 0;
        double size = bytes;
        while (size >= 1024 && unit < SIZE_UNITS.length - 1)
        {
            size /= 1024;
            unit++;
        }
        return new Pair<>(unit == 0 ? Long.toString(bytes) : String.format(Locale.getDefault(), "%.1f", size), SIZE_UNITS[unit]);
    }
}
