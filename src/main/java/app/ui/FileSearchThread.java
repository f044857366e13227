package app.ui;

import java.io.File;

/**
 * Background thread that searches every file system root for a relative path, depth first,
 * stopping at the first match.
 */
public class FileSearchThread extends Thread
{
    String target;
    SearchProgressWindow progress;
    
    public FileSearchThread(String name, SearchProgressWindow sprog)
    {
        target = name;
        progress = sprog;
    }
    
    public void run()
    {
        searchDrives(target);
    }

    public File[] listRoots()
    {
        return File.listRoots();
    }
    
    public String findFile(File root, String target)
    {
        File targetFile = new File(root, target);
        // The target is checked directly under each directory before descending, so a shallower
        // match wins within one subtree.
        if(targetFile.exists())
        {
            return targetFile.getPath();
        }
        else
        {
            String children[] = root.list();
            // list() returns null for unreadable directories, which are then skipped; a cleared
            // searching flag ends the loop.
            for(int i = 0; children != null && i < children.length && progress.searching; i++)
            {
                String childName = children[i];
                File childFile = new File(root, childName);
                // symbolic links are not followed (on Linux /proc/self/root leads back to /)
                if(childFile.isDirectory() && !java.nio.file.Files.isSymbolicLink(childFile.toPath()))
                {
                    progress.setStatus(childFile.getPath());
                    progress.advanceProgress(1);
                    progress.statusPanel.invalidate();
                    String targetPath = findFile(childFile, target);
                    if(targetPath != null)
                    {
                        return targetPath;
                    }
                }
            }
        }
        return null;
    }

    public void searchDrives(String root)
    {
        File rootList[] = listRoots();
        int i = 0;
        // The search stops early when the progress window clears searching, checked between roots
        // and between directories.
        while((i < rootList.length) && progress.searching)
        {
            File rootFile = rootList[i++];
            if (rootFile.exists()) 
            {                             
                String path = findFile(rootFile, root);
                if(path != null)
                {
                    progress.foundPath = path;
                    // Setting i past the end stops the loop after the first root that gives a
                    // match.
                    i = rootList.length + 1;
                }
            }
        }
        // finish is called whether or not a path was found; foundPath is left unset when nothing
        // matched.
        progress.finish();
    }
}
