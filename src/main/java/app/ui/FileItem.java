package app.ui;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * A filed item held in memory: a room, cabinet, binder stack, binder, divider, special folder
 * (briefcase, trash, mail boxes), document, mail, program or template. It persists as one TELEM
 * row (its element data) and one SOLDEREX row (its place in the hierarchy), both under its key
 * (ItemRows); without a connection it lives in memory only. A container's content is a Cabinet of
 * its filed items, a document's content its file.
 */
public class FileItem
{
	/** Container kinds: room, cabinet, binder stack, binder, dividers 1-8, briefcases, trash, mail boxes. */
	public static final String CONTAINER_KINDS = "rqponmlkjihgyxvuzt";

	/** Kinds in order of their icon (card) number, from 100: document, binder, ... divider 8. */
	static final String ICON_KINDS = "fopqebacdrwyxvuznmlkjihgt";

	/** Element key (TELEM PRIMKEY, SOLDEREX ELEMKEY); null while the item has none. */
	String key;

	/** One letter (TELEM TYPE): the letters of CONTAINER_KINDS, f document, d mail, a program, b internet, c news, e document card, w template; Y and Z empty. */
	String kind;

	/** Type code (TELEM MODEST). */
	String type;

	/** Group code (TELEM COD). */
	String group;

	/** The directory that holds the item's files (TELEM DIRNAME). */
	String path;

	FileItem parent;

	/** Place in the parent's content (SOLDEREX CHILNB); -1 for none. */
	int position;

	/** TELEM NAME. */
	String name;

	String contentType = "", subject = "", description = "";

	/** REFERENCE1-3 (TELEM REF1-3). */
	String[] references = { "", "", "" };

	/** Number of items filed in it as last stored (TELEM NBCONT). */
	int count;

	/** Card and icon number (TELEM NICON). */
	int iconIndex;

	/** SOLDEREX ETAT and PROTACC. */
	String state = "1", access = " ";

	Date created, date;

	boolean changed = true, keeper = false;

	/** An empty item (placeholder): never saved. */
	boolean placeholder = false;

	/** True once the item's rows are in the database. */
	boolean stored = false;

	/** The rows last written or read (ItemRows), kept for later updates. */
	app.config3.AbstractRecord elementRow;

	core.Record hierarchyRow;

	/** A Cabinet for a container, the document's file otherwise; null until loadContent. */
	public ItemContent content;

	CommandHandler commandHandler;

	/**
	 * A new item. With contentLoaded a container starts with an empty loaded content (a new
	 * folder); otherwise loadContent reads it from the database. An iconIndex below 0 takes the
	 * kind's number. With a connection the item gets a new key (NEXTKEY); with store it is saved at
	 * once.
	 */
	public FileItem(String kind, String type, String group, String path, FileItem parent, int position,
			String name, boolean contentLoaded, int iconIndex, boolean store) throws DatabaseException
	{
		// This sets the defaults (blank type and group, empty path, position -1, the kind's icon,
		// both dates now), which the lines below override.
		this(kind, name);
		this.type = type;
		this.group = group;
		this.path = path;
		this.parent = parent;
		this.position = position;
		if (iconIndex >= 0)
			this.iconIndex = iconIndex;
		// Only a container gets content here; a document's content stays null until loadContent.
		if (contentLoaded && isContainer())
			content = new Cabinet(this);
		// This is null without a connection or user codes; save asks again.
		key = ItemRows.newKey();
		if (store)
			save();
	}

	/**
	 * A mail archived from the server (MailClient): the body is written to the file mail{id}.txt
	 * and an attachment to the file fileName (part{id} without a name), both in the directory of
	 * the parent's owner (the data directory without a parent). The item is named after its
	 * attachment, else after its body file, takes the batch's subject and is filed and saved at the
	 * end of the parent's content.
	 */
	public FileItem(String kind, int id, TaskRecordList batch, String fileName, InputStream body,
			InputStream part, FileItem parent) throws DatabaseException, IOException
	{
		this(kind, fileName);
		path = parent != null ? parent.getOwner() : AppContext.dataDir;
		type = "1";
		group = "1";
		contentType = "mail";
		subject = batch.getLabel();
		String bodyName = "mail" + id + ".txt";
		if (body != null)
		{
			AppContext.copyToFile(body, new File(path, bodyName).getPath());
			references[0] = bodyName;
		}
		if (part != null)
		{
			// An attachment without a name gets "part" + id, e.g. id 7 gives part7 beside the body
			// file mail7.txt.
			if (name.length() == 0)
				name = "part" + id;
			AppContext.copyToFile(part, new File(path, name).getPath());
		}
		else
			name = bodyName;
		key = ItemRows.newKey();
		if (parent != null)
		{
			// The parent's content is read first, so the mail goes after the items already filed.
			parent.loadContent(false);
			((Cabinet) parent.content).insertItem(((Cabinet) parent.content).getItemCount(), this);
		}
		save();
	}

	/** An item of the kind without type, group, path, key or rows: the empty item and the rows read. */
	FileItem(String kind, String name)
	{
		this.kind = kind;
		this.name = name == null ? "" : name;
		type = " ";
		group = " ";
		path = "";
		position = -1;
		iconIndex = iconFor(kind);
		created = new Date();
		date = created;
	}

	/** An empty item of the kind (Y or Z), as an empty slot shows it. */
	public static FileItem placeholder(String kind)
	{
		// A placeholder is unchanged, never saved (save returns at once) and keeps its content
		// when discarded.
		FileItem item = new FileItem(kind, "");
		item.changed = false;
		item.keeper = true;
		item.placeholder = true;
		return item;
	}

	/** The item stored under key, read from the database; null when there is none (or no connection). */
	public static FileItem read(String key) throws DatabaseException
	{
		if (!ItemRows.connected())
			return null;
		return ItemRows.readItem(key, null);
	}

	/** The card number of a kind: 100 + its place in ICON_KINDS; 100 for an unknown kind. */
	public static int iconFor(String kind)
	{
		// The length check matters: indexOf("") is 0 and would give an empty kind the document's
		// number. Example: "o" is at index 1, so 101; "t" is at 24, so 124; unknown kinds get 100.
		int i = kind == null || kind.length() != 1 ? -1 : ICON_KINDS.indexOf(kind);
		return 100 + Math.max(i, 0);
	}

	/** Rank of a kind in the filing order: room 14, cabinet 13, ... divider 8 is 3, other folders 2, documents 1. */
	public static int levelOf(String kind)
	{
		// r gives 14, q 13, down to g 3; the other containers (y x v u z t) give 2, and everything
		// else 1.
		int i = kind == null || kind.length() != 1 ? -1 : "rqponmlkjihg".indexOf(kind);
		if (i >= 0)
			return 14 - i;
		return isContainerKind(kind) ? 2 : 1;
	}

	public static boolean isContainerKind(String kind)
	{
		// A length of exactly one is required, since CONTAINER_KINDS.indexOf("") is 0.
		return kind != null && kind.length() == 1 && CONTAINER_KINDS.indexOf(kind) >= 0;
	}

	public boolean isContainer()
	{
		return isContainerKind(kind);
	}

	public String getKey()
	{
		return key;
	}

	public String getKind()
	{
		return kind;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
		changed = true;
	}

	public String getGroup()
	{
		return group;
	}

	public void setGroup(String group)
	{
		this.group = group;
		changed = true;
	}

	public String getPath()
	{
		return path;
	}

	/** Files the item in another directory. */
	public void setPath(String path)
	{
		this.path = path;
		changed = true;
	}

	/** The directory of the item's owner: the path of its topmost ancestor (its own without a parent). */
	public String getOwner()
	{
		FileItem top = this;
		while (top.parent != null)
			top = top.parent;
		return top.path;
	}

	public FileItem getParent()
	{
		return parent;
	}

	public int getPosition()
	{
		return position;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
		changed = true;
	}

	public String getContentType()
	{
		return contentType;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
		changed = true;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
		changed = true;
	}

	public String getReference(int i)
	{
		return references[i];
	}

	/** Number of items filed in it: its content's when loaded. */
	public int getCount()
	{
		// ItemRows.write stores this value, so saving a loaded container brings NBCONT up to date.
		return content instanceof Cabinet ? ((Cabinet) content).getItemCount() : count;
	}

	public int getIconIndex()
	{
		return iconIndex;
	}

	/** The date of the last change. */
	public Date getDate()
	{
		return date;
	}

	/** Kind, name and directory, for messages. */
	public String getSummary()
	{
		return kind + " " + name + " (" + path + ")";
	}

	/** True while the item has changes not yet saved (a new item has). */
	public boolean isChanged()
	{
		return changed;
	}

	/**
	 * Writes the item's rows: inserted the first time, updated after. Without a connection nothing
	 * is written (nor for an empty item); an item without a key gets one first.
	 */
	public void save() throws DatabaseException
	{
		// Without a connection the item stays changed and not stored, so a later save writes it.
		if (placeholder || !ItemRows.connected())
			return;
		// The key is asked for again because the item may have been created while no connection
		// was open.
		if (key == null)
			key = ItemRows.newKey();
		if (key == null)
			throw new DatabaseException(new app.db.DaException("COLUMN_NOT_NULLABLE", "PRIMKEY"));
		ItemRows.write(this);
		// Set only after write succeeds: ItemRows.write inserts while stored is false and updates
		// after.
		stored = true;
		changed = false;
	}

	/** The session the item's element row is written through; null without a connection. */
	public DbSession getSession()
	{
		if (elementRow != null)
			return elementRow.getRow();
		return AppContext.getSession();
	}

	/** A keeper keeps its content when discarded. */
	public void setKeeper(boolean keeper)
	{
		this.keeper = keeper;
	}

	/** Lets go of the content held in memory, unless the item is a keeper; loadContent reads it again. */
	public void discard()
	{
		if (!keeper)
			content = null;
	}

	/**
	 * Makes the content ready: a container's Cabinet, read from the database when the item is
	 * stored (again with reload), a document's file otherwise.
	 */
	public void loadContent(boolean reload) throws DatabaseException
	{
		// With reload a new content replaces the old one. For a container that is not stored, that
		// is an empty Cabinet, dropping items filed only in memory.
		if (content != null && !reload)
			return;
		if (!isContainer())
		{
			content = new FileContent(this);
			return;
		}
		Cabinet cabinet = new Cabinet(this);
		if (stored && key != null && ItemRows.connected())
			ItemRows.readChildren(this, cabinet);
		content = cabinet;
	}

	/** Files the program file (kind a) at position of this item's content: named name, run with arguments. */
	public FileItem addProgram(String file, String arguments, int position, String name) throws DatabaseException
	{
		FileItem program = new FileItem("a", type, group, new File(file).getParent(), this, position, name,
				false, -1, false);
		program.references[0] = new File(file).getName();
		program.references[1] = arguments;
		return addItem(program, position);
	}

	/**
	 * Files the document file (kind f) at position of this item's content, in its own directory,
	 * with the type and group codes, content type and subject; an iconIndex below 0 takes the
	 * document card.
	 */
	public FileItem addDocument(String file, int position, String type, String group, String contentType,
			String subject, int iconIndex) throws DatabaseException
	{
		File f = new File(file);
		FileItem document = new FileItem("f", type, group, f.getParent(), this, position, f.getName(), false,
				iconIndex, false);
		document.contentType = contentType;
		document.subject = subject;
		return addItem(document, position);
	}

	/** Inserts item at position (past the end or below 0: at the end) and saves it and the items it moves on. */
	FileItem addItem(FileItem item, int position) throws DatabaseException
	{
		loadContent(false);
		Cabinet cabinet = (Cabinet) content;
		// Example: with 5 items, position 9 or -1 becomes 5.
		if (position < 0 || position > cabinet.getItemCount())
			position = cabinet.getItemCount();
		cabinet.insertItem(position, item);
		for (int i = position; i < cabinet.getItemCount(); i++)
			cabinet.getItem(i).save();
		return item;
	}

	public CommandHandler getCommandHandler()
	{
		return commandHandler;
	}

	public void setCommandHandler(CommandHandler handler)
	{
		commandHandler = handler;
	}

	/** Takes a changed work copy as the item's new version: dated now and marked changed. */
	public void applyChanges()
	{
		date = new Date();
		changed = true;
	}

	/** Saves a changed item; false when that fails. */
	public boolean commit()
	{
		// A failed save leaves changed true, so a later commit tries again.
		try
		{
			if (changed)
				save();
			return true;
		}
		catch (DatabaseException e)
		{
			return false;
		}
	}

	public String toString()
	{
		return name;
	}
}
