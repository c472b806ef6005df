/*
 * Opens a file for reading as a buffered stream, returning a fresh stream on each call that the
 * caller then owns and must close.
 */
package br.com.normerio.revvipnoandroid3.utils.factories;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StreamFactory {

    @Inject
    public StreamFactory() { }

    /**
     * FileNotFoundException comes from the FileInputStream constructor if the file is missing, is
     * a directory or cannot be read, so no buffer is created in that case.
     */
    public InputStream createFileInputStream(File file) throws FileNotFoundException {
        return new BufferedInputStream(new FileInputStream(file));
    }

}
