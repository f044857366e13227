/*
 * Walks a directory tree on its own thread and mirrors it into FileItem folders and documents
 * under the import dialog's context, reporting each file and folder on the dialog's status and
 * progress. Without the database flag, .exe files are added as programs and other files as
 * documents. With the database flag, documents and folders already filed under the parent are
 * looked up by name and reused, and an existing document is refreshed from disk, asking the user
 * first when the stored date is the later one. The top-level call closes the progress dialog when
 * it ends.
 */
package app.ui;

import store.DatabaseException;

import java.io.File;
import java.util.Date;

import app.support.Messages;
import store.AppContext;

public class DirectoryScanner extends Thread
{
    String rootPath;
    ImportDialog progress;
    String product;
    String dbName;
    int maxDepth;
    int startDepth;
    boolean useDatabase;
    
    public DirectoryScanner(String rootPath,String product, String dbName, int startDepth, int maxDepth, ImportDialog progress, boolean useDatabase)
    {
        this.rootPath = rootPath;
        this.progress = progress;
        this.product = product;
        this.dbName = dbName;
        this.startDepth = startDepth;
        this.maxDepth = maxDepth;
        this.useDatabase = useDatabase;
    }
    
    public void run()
    {
        File root =  new File(rootPath);
        if(root != null)
        {
            // The recursion starts with maxDepth as the remaining depth, which is how a call
            // recognizes itself as the top level (max == maxDepth).
            scanDirectory(root, startDepth, maxDepth,product,dbName,progress.context,useDatabase);
        }
        else
        {
            progress.closeDialog();
        }
    }

    public String resolve(File root, String name)
    {
        return null;
    }

    /**
     * max is the remaining depth: files of this directory are always read, but subdirectories are
     * entered only while max > 1. Nested calls pass startDepth 0.
     */
    public void scanDirectory(File root, int startDepth, int max, String product, String dbName, FileItem parent, boolean useDatabase)
    {
        String result[] = null;
        File rootFile = root;
        String childLinkName = root.getPath();
        String children[] = rootFile.list();

        // An unreadable or non-directory folder stops this branch; at the top it also closes the
        // progress dialog.
        if(children == null)
        {
            if(max == maxDepth) progress.closeDialog();
            return;
        }
        
        for(int i = 0; i <children.length; i++)
        {
            String childName = children[i];
            File childFile = new File(childLinkName,childName);
            String fullName = childFile.getPath();
            if(childFile.isFile())
            {
                progress.setStatus(fullName);
                progress.advanceProgress(1);
                progress.statusLabel.invalidate();
                // splitExtension's second element is compared with ".exe", so the extension is
                // kept with its dot.
                result = AppContext.splitExtension(fullName);
                try
                {
                    if(result[1].equalsIgnoreCase(".exe") && (this.useDatabase == false))
                    {
                        parent.addProgram(fullName,"",startDepth,result[0]);
                    }
                    else
                    if(this.useDatabase)
                    {
                        parent.loadContent(false);
                        // The parent's content must be loaded before it can be searched for a
                        // document with this file name.
                        FileItem item = ((Cabinet)parent.content).findDocument(childName);
                        if(item != null)
                        {
                            Date dbaseDate = item.getDate();
                            long docFileLong = childFile.lastModified();
                            Date docFileDate = new Date(docFileLong);
                            int waitingForAnswer = Messages.YES;
                            // A stored date later than the file's modification time asks the user;
                            // any answer other than YES keeps the stored item as it is. Otherwise
                            // the item is updated without asking.
                            if(dbaseDate.after(docFileDate))
                            {
                                waitingForAnswer = Messages.confirm(AppContext.mainFrame , true, fullName, "RECENTDBASE", "", "QUESTION");
                            }
                            if(waitingForAnswer == Messages.YES)
                            {
                                item.loadContent(false);
                                // Linked content is repointed at the file's path and refreshed;
                                // any other content is given the file through updateFile.
                                if(item.content instanceof LinkedFileContent)
                                {
                                        LinkedFileContent child = (LinkedFileContent)item.content;
                                        child.setFilePath(fullName);
                                        child.refresh();
                                }
                                else
                                {
                                    item.content.updateFile(fullName);
                                }
                            }
                        }
                        else
                        {
                            parent.addDocument(fullName,startDepth,product,dbName,"","",-1);
                        }
                    }    
                    else
                    {
                        parent.addDocument(fullName,startDepth,product,dbName,"","",-1);
                    }
                } 
                catch(Exception e){;}
            }
            // With maxDepth 1 only the root's own files are read.
            if(childFile.isDirectory() && (max > 1))
            {
                FileItem newParent = null;
                progress.setStatus(fullName);
                progress.advanceProgress(1);
                progress.statusLabel.invalidate();
                String newProduct = " ";
                // The folder letter depends on the remaining depth: 12 gives "q", each step down
                // one letter back, 2 gives "g", and anything else a space. With maxDepth 5,
                // top-level folders get "j" and their subfolders "i".
                if(max==12)
                    newProduct = "q";
                else
                if(max==11)
                    newProduct = "p";
                else
                if(max==10)
                    newProduct = "o";
                else
                if(max==9)
                    newProduct = "n";
                else
                if(max==8)
                    newProduct = "m";
                else
                if(max==7)
                    newProduct = "l";
                else
                if(max==6)
                    newProduct = "k";
                else
                if(max==5)
                    newProduct = "j";
                else
                if(max==4)
                    newProduct = "i";
                else
                if(max==3)
                    newProduct = "h";
                else
                if(max==2)
                    newProduct = "g";
                else
                    newProduct = " ";
                try
                {
                    if(this.useDatabase)
                    {
                        parent.loadContent(false);
                        newParent = ((Cabinet)parent.content).findFolder(childName);
                    }
                    // A folder found by name in database mode is reused; otherwise a new FileItem
                    // is created and filed first in its parent's content.
                    if(newParent == null)
                    {
                        newParent = new FileItem(newProduct,product,dbName,parent.getOwner(),parent,startDepth,childName,true,-1,true);
                        // The new folder is filed first in its parent's content.
                        parent.addItem(newParent,0);
                    }
                    // The child is scanned with one less level of depth and startDepth 0, under
                    // the folder item just found or made.
                    scanDirectory(childFile, 0, max - 1,product, dbName, newParent, useDatabase);
                } 
                catch(DatabaseException e){;}    
            }
            // Cancellation is checked after each child; pushing i to the end stops the loop, but
            // the closing check below still runs.
            if(progress.isCancelled()) i = children.length;
        }
        // Only the top-level call closes the dialog, so nested calls returning does not close it
        // early.
        if(max == maxDepth)
            progress.closeDialog();
    }
}
