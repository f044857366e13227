/*
 * Decides whether a file name within a directory is accepted.
 */
package app.ui;

import java.io.File;

public interface NameFilter
{    
    public boolean accept(File directory, String filename);      
}
