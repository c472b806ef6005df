package br.com.normerio.revvipnoandroid3.utils;

import android.util.Pair;

import br.com.normerio.revvipnoandroid3.model.Purgeable;
import br.com.normerio.revvipnoandroid3.model.vo.Resource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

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

    /**
     * Copies into the destination's root each of its resources that the source has a file of
     * with the same md5 and that the destination lacks. A resource's file is its href less the
     * first trim characters, under the root. Returns whether anything was copied.
     */
    public boolean copyMatchingResourcesBetweenPurgeables(Purgeable source, Map<String, Resource> sourceResourcesByMd5, int sourceFrontTrim,
            Purgeable destination, Collection<Resource> resources, int destinationFrontTrim) throws IOException
    {
        boolean isCopied = false;
        for (Resource resource : resources)
        {
            Resource prior = resource.md5 == null ? null : sourceResourcesByMd5.get(resource.md5);
            File from = prior == null ? null : new File(source.getRoot(), prior.href.substring(sourceFrontTrim));
            File to = new File(destination.getRoot(), resource.href.substring(destinationFrontTrim));
            if (from != null && from.isFile() && !to.exists())
            {
                to.getParentFile().mkdirs();
                Files.copy(from.toPath(), to.toPath());
                isCopied = true;
            }
        }
        return isCopied;
    }

    /**
     * The bytes of the files under the folder (or of the file).
     */
    public long getSize(File file)
    {
        long size = file.isFile() ? file.length() : 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
        {
            size += getSize(children[i]);
        }
        return size;
    }

    /**
     * Deletes the folder (or file) with all it holds.
     */
    public void delete(File file)
    {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
        {
            delete(children[i]);
        }
        file.delete();
    }
}
