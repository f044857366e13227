/*
 * Runs the account setup wizard for an AccountFrame, reading and writing the frame's public fields
 * as shared state. updateStack sets the title and the Finish/Next buttons as each tab becomes
 * current. canNavigate checks the user tab and seeds a default room path before the user leaves
 * it. onShow then does the whole save: it checks the login fields, builds FileItem records, writes
 * an access right, templates and the user configuration, then hides the frame. onHide and the
 * failure paths set owner.result to -1; a completed save leaves it at 0.
 */
package app.ui;

import store.AppContext;
import store.DatabaseException;

import app.transfer.ItemMover;

import app.product.ProductFactory;

import app.platform.Platform;

import app.lists.BaseList;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.util.Vector;

import app.ui3.NavigationModel;
import app.ui3.ComponentHost;

import app.dao.TableAdapter;

import app.support.Messages;
import app.support.SqlErrorDialog;

/**
 * Wizard controller for the account frame; which tabs exist and how each step behaves depend on
 * owner.mode, where NEW_ACCESS is the single-tab case.
 */
public class AccountSetupDialog extends NavigationModel
{
  /**
   * First host component; updateStack and canNavigate identify the current tab by comparing
   * references against this field.
   */
  Component userTab;
  /**
   * Second host component; it is set only outside NEW_ACCESS mode and otherwise stays null.
   */
  Component roomTab;
  /**
   * Third host component; like roomTab, it is null in NEW_ACCESS mode.
   */
  Component mailTab;
  /**
   * Frame whose fields (mode, text fields, items, userConfig, result) are read and written by
   * every method here.
   */
  final AccountFrame owner;

  /**
   * Outside NEW_ACCESS mode the host must hold at least three components, in the order user, room,
   * mail.
   */
  public AccountSetupDialog(AccountFrame dialogBoss,ComponentHost host)
  {
    super(host);
    owner=dialogBoss;
    // Index 0 is read in every mode, so even a NEW_ACCESS host needs one component.
    userTab=host.getComponent(0);
    // In NEW_ACCESS mode the host holds only the first tab, so roomTab and mailTab stay null and
    // updateStack and canNavigate never match them.
    if (owner.mode!=AccountFrame.NEW_ACCESS)
    {
      roomTab=host.getComponent(1);
      mailTab=host.getComponent(2);
    }
  } // ctor

  public void updateStack(Component current,int direction)
  {
    // The base bookkeeping runs first; the title and button settings below are applied after it.
    super.updateStack(current,direction);
    // NEW_ACCESS is a single page: Finish is the only way out, so Next is disabled and the room field
    // is seeded before returning.
    if (owner.mode==AccountFrame.NEW_ACCESS)
    {
      // Finish is enabled and Next disabled together, so the single NEW_ACCESS page can only be
      // finished or left.
      setFinishEnabled(true);
      setNextEnabled(false);
      // default room field
      if (owner.roomField.getText().length()==0)
        owner.roomField.setText(owner.roomPath);
      // The room field is seeded only when it is empty, so text the user typed is kept when the
      // page is shown again.
      owner.setTitle(Messages.messages.getMessage("NROOM"));
      return;
    }
    if (current==userTab)
    {
      owner.setTitle(Messages.messages.getMessage("USERCONFTITLE"));
      // Finish starts from the privilege flag and USER_ONLY and MODIFY then force it on, so only an
      // unprivileged user in NEW_USER mode must page on to the room tab.
      if (owner.privileged) setFinishEnabled(true);
      else setFinishEnabled(false);
      // USER_ONLY also turns off Next, so that wizard ends on the user tab; MODIFY leaves Next as
      // the base set it.
      if (owner.mode==AccountFrame.USER_ONLY)
      {
        setFinishEnabled(true);
        setNextEnabled(false);
      }
      if (owner.mode == AccountFrame.MODIFY)
      {
        setFinishEnabled(true);
      }
    } // userTab
    // The label shows the stored upper-case names in last-then-first order; with last name "abc"
    // and first name "xy" it reads the ROOMNAME text followed by " : ABC XY".
    if (current==roomTab)
    {
      // default name for room
      owner.roomLabel.setText(Messages.messages.getMessage("ROOMNAME")+" : "+
                        owner.userConfig.getCity()+" "+
                        owner.userConfig.getRegion());
      // As in NEW_ACCESS, an empty room field gets roomPath, which canNavigate may have just
      // derived from the names.
      if (owner.roomField.getText().length()==0)
        owner.roomField.setText(owner.roomPath);
      // Reaching the room tab enables Finish, even for the unprivileged NEW_USER case that was
      // blocked on the user tab.
      setFinishEnabled(true);
    } // roomTab
    // The mail tab changes only the title; the buttons keep whatever state the earlier steps left.
    if (current==mailTab)
    {
      owner.setTitle(Messages.messages.getMessage("MAILSERVERTITLE"));
    }
  } // updateStack

  /**
   * The onShow failure paths also call this method, so a cancelled wizard and a failed save both
   * leave result at -1 with the frame hidden.
   */
  @Override
  public void onHide()
  {
    // set return code
    owner.result=-1;
    owner.setVisible(false);
  } // onHide


  /**
   * Performs the save and hides the frame. The checks run in a fixed order: login fields, room
   * path, product record, duplicate user, rooms, templates, soft id, privileges, and finally the
   * userConfig row.
   */
  @Override
  public void onShow()
  {
    // Busy now in transaction
    if (AccountFrame.getBusy(owner)>=1) return;
    // The busy value blocks a second entry while a save runs. Each validation failure below resets
    // it to 0 before returning, so the user can correct a field and try again.
    AccountFrame.setBusy(owner,1);
    // Set to 1 only when the product lookup fails; it is checked at the end to open an ErrorDialog
    // once everything else is stored.
    int problem = 0;
    // check for dir
    owner.roomPath = owner.roomField.getText();
    owner.flush();
    // if no account name (user can be without account)
    owner.loginName = owner.loginField.getText();
    // A blank or whitespace-only login means no mail account, so the password, host and class
    // checks are skipped and only the language is cleared.
    if (owner.loginName==null || owner.loginName.trim().length()<=0)
    {
      owner.userConfig.setLanguage("");
    }
    else
    {
      owner.storeHost = owner.storeHostField.getText();
      owner.transportHost = owner.transportHostField.getText();
      // get password
      char[] passwd = owner.passwordField.getPassword();
      owner.password = String.copyValueOf(passwd);
      if (owner.password==null || owner.password.length()==0)
      {
        Messages.showMessage(null,true,"PRODUCT","MISFIELD",
        Messages.messages.getMessage("PASSWORD"),"ERROR");
        // Busy transaction finished
        AccountFrame.setBusy(owner,0);
        return;
      }
      // owner.password holds the encoded form from here on, including when one of the host checks
      // below returns early.
      owner.password = PasswordCodec.encryptString(owner.password);
      // The checks run in order: password, store host, transport host, then store/transport class.
      // Only the first missing field is reported, with its name fetched from the messages.
      if (owner.storeHost==null || owner.storeHost.length()==0)
      {
        Messages.showMessage(null,true,"PRODUCT","MISFIELD",
        Messages.messages.getMessage("STSERNAME"),"ERROR");
        // Busy transaction finished
        AccountFrame.setBusy(owner,0);
        return;
      }
      if (owner.transportHost==null || owner.transportHost.length()==0)
      {
        Messages.showMessage(null,true,"PRODUCT","MISFIELD",
        Messages.messages.getMessage("TRSERNAME"),"ERROR");
        // Busy transaction finished
        AccountFrame.setBusy(owner,0);
        return;
      }
      if (owner.storeClass==null || owner.storeClass.length()==0 ||
          owner.transportClass==null || owner.transportClass.length()==0)
      {
        Messages.showMessage(null,true,"PRODUCT","MISFIELD",
        Messages.messages.getMessage("PROTCLASS"),"ERROR");
        // Busy transaction finished
        AccountFrame.setBusy(owner,0);
        return;
      }
      // set them to userConfig
      owner.userConfig.setLanguage(owner.loginName);
      owner.userConfig.setSalutation(owner.password);
      owner.userConfig.setRoom(owner.storeType);
      owner.userConfig.setNote(owner.storeClass);
      owner.userConfig.setPostcode(owner.transportType);
      owner.userConfig.setBuilding(owner.transportClass);
      owner.userConfig.setFloor(owner.storeHost);
      owner.userConfig.setCompany(owner.transportHost);
    }
    // set userConfig values
    if (owner.mode != AccountFrame.NEW_ACCESS)
    {
      // The names are stored upper-cased and trimmed, matching canNavigate. NEW_ACCESS skips this,
      // so its access row uses the names already held in userConfig.
      owner.userConfig.setCity(owner.lastNameField.getText().
             toUpperCase().trim());
      owner.userConfig.setRegion(owner.firstNameField.getText().
             toUpperCase().trim());
    }
    // if an existing file is selected, use its parent directory
    if (owner.typeCode.equals("1") || owner.typeCode.equals("9"))
    {
      // For type codes "1" and "9", a path that names an existing regular file is replaced by its
      // parent. For example, an existing file at "/data/rooms/a.txt" gives "/data/rooms".
      // Directories and paths that do not exist are kept as they are.
      File parFile = new File(owner.roomPath);
      if (parFile.exists() && !parFile.isDirectory())
        owner.roomPath = parFile.getParent();
    }
    // NEW_ACCESS only creates an access right for a new room and returns; it never touches the
    // product, templates or userConfig.
    if (owner.mode == AccountFrame.NEW_ACCESS)
    {
      // From here to the return, this is the NEW_ACCESS path; no other mode reaches this block.
      owner.flush();
      // change cursor
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // A blank title becomes a single space, so the FileItem below gets a non-empty display
      // title.
      String title = owner.titleField.getText();
      if (title == null || title.length() == 0) title = " ";
      // mode nAcess add new access right
      TableAdapter tableAdapter = TableAdapter.create(
          AppContext.getConnection(), AppContext.getSession(),
          AppContext.instance.getSchemaPrefix());
      try
      {
        // The trimmed title goes to sanitize with a set of punctuation characters and '_' as the
        // char argument. The NEW_USER block below repeats the same steps.
        String fname = AppContext.sanitize(title.trim()," ./,;:=+-!%$*<>#{})[]{}", "_".charAt(0));
        int len = fname.length();
        // The length is capped before substring is called, so a name longer than MAX_NAME_LENGTH
        // keeps only its first MAX_NAME_LENGTH characters and a shorter one passes whole.
        if (len > AppContext.MAX_NAME_LENGTH) len = AppContext.MAX_NAME_LENGTH;
        fname = fname.substring(0, len);
        // The room path and the cut name are joined with the platform separator; a room path that
        // already ends with a separator gets a second one here.
        String fullname = owner.roomPath + AppContext.fileSeparator + fname;
        // roomItem is created first because the access row below stores its key as the note.
        owner.roomItem=new FileItem("r",
                                    owner.typeCode,
                                    owner.groupCode,
                                    fullname,
                                    null,
                                    -1,
                                    title,
                                    false,
                                    -1,
                                    false);
        // The access row links the room key to the user's last and first names, the frame's access
        // label and owner "o". update() writes it, and the session is then saved to the dataStore
        // under "ACCESSRIGHT".
        tableAdapter.setNote(owner.roomItem.getKey());
        tableAdapter.setTitle(owner.userConfig.getCity());
        tableAdapter.setCode(owner.userConfig.getRegion());
        tableAdapter.setLabel(owner.accessLabel);
        tableAdapter.setOwner("o");
        tableAdapter.update();
        // store serialized record into dataStore
        AppContext.dataStore.save(tableAdapter.getSession(),"ACCESSRIGHT");
        owner.accessRight=tableAdapter;
      }
      catch (DatabaseException damage)
      {
        // The cursor is restored before the error dialogs open; onHide then sets result to -1 and
        // hides the frame.
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        new SqlErrorDialog(damage,"ERRACC"," ");
        Messages.showMessage(null,true,"PRODUCT","OPFAIL",owner.roomPath,
                            "ERROR");
        onHide();
        AppContext.dataStore.save(tableAdapter.getSession(),"ACCESSRIGHT");
        return;
      }
      // The success path hides the frame without setting owner.result, so the caller sees the
      // value result held before.
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      owner.setVisible(false);
      return;
    }
    // create personal product
    ProductFactory personalProduct = ProductFactory.createProduct(
        AppContext.getConnection(), AppContext.getSession(),
        AppContext.instance.getSchemaPrefix());
    // The product is keyed by the stored last and first names, so it must be filled after the
    // names are set above.
    personalProduct.setName(owner.userConfig.getCity());
    personalProduct.setFirstname(owner.userConfig.getRegion());
    owner.flush();
    try
    {
      // A failed product save does not stop setup; problem=1 makes an ErrorDialog appear after the
      // user is stored. A stored row (the names are its key) is read, a missing one inserted.
      try
      {
        personalProduct.next();
      }
      catch (DatabaseException missing)
      {
        personalProduct.first();
      }
    }
    catch (DatabaseException accident)
    {
      // open dialog for possible addind directory or diskette
      problem = 1;
    }
    // new user - check double record
    if (owner.mode == AccountFrame.NEW_USER)
    {
      // check if record already exists
      boolean userExists = true;
      // checkExists reports a missing record by throwing; any Exception counts as "does not
      // exist", and a normal return means a duplicate.
      try
      {
        owner.checkExists();
      }
      catch (Exception eUser)
      {
        // record does not exist
        userExists = false;
      }
      // if so close the dialog
      if (userExists)
      {
        // A duplicate ends the save before any room, template or userConfig row is written, though
        // the product lookup above has already run.
        Messages.showMessage(null,true,"PRODUCT","USEREXIST",
                             "","ERROR");
        onHide();
        return;
      }
    }
    // change cursor
    owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // set other values
    // set predefined values to a new user configuration
    if (owner.mode == AccountFrame.NEW_USER)
    {
      // In NEW_USER mode the room title is "LAST FIRST", built from the stored upper-case names.
      String title = owner.userConfig.getCity()+" "+
                     owner.userConfig.getRegion();
      // mode nAcess add new access right
      TableAdapter tableAdapter = TableAdapter.create(
          AppContext.getConnection(), AppContext.getSession(),
          AppContext.instance.getSchemaPrefix());
      // The room name comes from the upper-case names. For last name "ABC" and first name "XY",
      // the title is "ABC XY" and sanitize then gets "ABC XY".
      try
      {
        String fname = AppContext.sanitize(title.trim(), " ./,;:=+-!%$*<>#{})[]{}",
                                               "_".charAt(0));
        int len = fname.length();
        if (len > AppContext.MAX_NAME_LENGTH) len = AppContext.MAX_NAME_LENGTH;
        fname = fname.substring(0, len);
        String fullname = owner.roomPath + AppContext.fileSeparator + fname;
        owner.roomItem=new FileItem("r",
                                    owner.typeCode,
                                    owner.groupCode,
                                    fullname,
                                    null,
                                    -1,
                                    title,
                                    false,
                                    -1,
                                    false);
        owner.flush();
        // The trash and bcase folders sit under parentPath, with a separator added only when it is
        // missing: "/u/" and "/u" both give "/u/trash". mkdirs creates any missing parents, and
        // its result is not checked.
        String tdir;
        // create file structure
        if (owner.parentPath.endsWith(AppContext.fileSeparator))
          tdir = owner.parentPath+"trash";
        else tdir = owner.parentPath+AppContext.fileSeparator+"trash";
        // set trash
        File fdir = new File(tdir);
        if (!fdir.exists()) fdir.mkdirs();
        // check if bdir exists
        // bcase directory
        String bdir;
        // The bcase path is built the same way as the trash path, then created if absent.
        if (owner.parentPath.endsWith(AppContext.fileSeparator))
          bdir = owner.parentPath+"bcase";
        else bdir = owner.parentPath+AppContext.fileSeparator+"bcase";
        File dbdir = new File(bdir);
        if (!dbdir.exists()) dbdir.mkdirs();
        // privileged user
        if (owner.privileged)
        {
          // create bcase
          // create cap-key bcase directory
          owner.bcaseItem=new FileItem("y",
                                       "7",
                                       "2",
                                       bdir,
                                       null,
                                       -1,
                                       Messages.messages.getMessage("BCASE"),
                                       false,
                                       -1,
                                       false);
          // Both branches build the same six items in the same order. They differ only in the
          // second argument ("7" when privileged, "1" otherwise) and in the incoming-mail title
          // (EMAILILONG versus EMAILI).
          owner.flush();
          // create key-bcase directory
          owner.bcase1Item=new FileItem("x",
                                        "7",
                                        "2",
                                        owner.parentPath,
                                        null,
                                        -1,
                                        Messages.messages.getMessage("BCASE1"),
                                        false,
                                        -1,
                                        false);
          owner.flush();
          // create cap-key trash directory
          owner.trashItem=new FileItem("v",
                                       "7",
                                       "2",
                                       tdir,
                                       null,
                                       -1,
                                       Messages.messages.getMessage("TRASH"),
                                       false,
                                       -1,
                                       false);
          owner.flush();
          // create cap-key email incoming queue directory
          owner.emailIItem=new FileItem("u",
                                        "7",
                                        "2",
                                        owner.parentPath,
                                        null,
                                        -1,
                                        Messages.messages.getMessage("EMAILILONG"),
                                        false,
                                        -1,
                                        false);
          owner.flush();
          // create cap-key email outgoing queue directory
          owner.emailOItem=new FileItem("z",
                                        "7",
                                        "2",
                                        owner.parentPath,
                                        null,
                                        -1,
                                        Messages.messages.getMessage("EMAILO"),
                                        false,
                                        -1,
                                        false);
          owner.flush();
          // create cap-key email log queue directory
          owner.emailLogItem=new FileItem("t",
                                          "7",
                                          "2",
                                          owner.parentPath,
                                          null,
                                          -1,
                                          Messages.messages.getMessage("EMAILLOG"),
                                          false,
                                          -1,
                                          false);
        }
        else
        {
          // create bcase
          // create cap-key bcase directory
          owner.bcaseItem=new FileItem("y",
                                       "1",
                                       "2",
                                       bdir,
                                       null,
                                       -1,
                                       Messages.messages.getMessage("BCASE"),
                                       false,
                                       -1,
                                       false);
          owner.flush();
          // create key-bcase directory
          owner.bcase1Item=new FileItem("x",
                                        "1",
                                        "2",
                                        owner.parentPath,
                                        null,
                                        -1,
                                        Messages.messages.getMessage("BCASE1"),
                                        false,
                                        -1,
                                        false);
          owner.flush();
          // create cap-key trash directory
          owner.trashItem=new FileItem("v",
                                       "1",
                                       "2",
                                       tdir,
                                       null,
                                       -1,
                                       Messages.messages.getMessage("TRASH"),
                                       false,
                                       -1,
                                       false);
          owner.flush();
          // create cap-key email incoming queue directory
          owner.emailIItem=new FileItem("u",
                                        "1",
                                        "2",
                                        owner.parentPath,
                                        null,
                                        -1,
                                        Messages.messages.getMessage("EMAILI"),
                                        false,
                                        -1,
                                        false);
          owner.flush();
          // create cap-key email outgoing queue directory
          owner.emailOItem=new FileItem("z",
                                        "1",
                                        "2",
                                        owner.parentPath,
                                        null,
                                        -1,
                                        Messages.messages.getMessage("EMAILO"),
                                        false,
                                        -1,
                                        false);
          owner.flush();
          // create cap-key email log queue directory
          owner.emailLogItem=new FileItem("t",
                                          "1",
                                          "2",
                                          owner.parentPath,
                                          null,
                                          -1,
                                          Messages.messages.getMessage("EMAILLOG"),
                                          false,
                                          -1,
                                          false);
        }
        // put new keys to newUser
        owner.userConfig.setDepartment(owner.roomItem.getKey());
        // The keys of the new items are copied into userConfig, room key first. Every item is set
        // in both branches above, so none of these getters runs on a null item.
        owner.userConfig.setSource(owner.trashItem.getKey());
        owner.userConfig.setZip(owner.bcaseItem.getKey());
        owner.userConfig.setLocation(owner.bcase1Item.getKey());
        owner.userConfig.setTitle(owner.emailLogItem.getKey());
        owner.userConfig.setComment(owner.emailIItem.getKey());
        owner.userConfig.setCategory(owner.emailOItem.getKey());
        // set up view attributes for roomItem
        owner.userConfig.setPriority("312");
        // access right for new user in default new room
        tableAdapter.setNote(owner.roomItem.getKey());
        // The access row is written exactly as in NEW_ACCESS, but here it points at the room
        // derived from the user's names.
        tableAdapter.setTitle(owner.userConfig.getCity());
        tableAdapter.setCode(owner.userConfig.getRegion());
        tableAdapter.setLabel(owner.accessLabel);
        tableAdapter.setOwner("o");
        tableAdapter.update();
        // store serialized record into dataStore
        AppContext.dataStore.save(tableAdapter.getSession(),"ACCESSRIGHT");
        owner.accessRight=tableAdapter;
        owner.flush();
      }
      catch (DatabaseException emerg)
      {
        // A database failure here cancels the whole save through onHide, so no templates or
        // userConfig row are written.
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        new SqlErrorDialog(emerg,"ERRACC"," ");
        Messages.showMessage(null,true,"PRODUCT","OPFAIL",owner.roomPath,
                            "ERROR");
        onHide();
        AppContext.dataStore.save(tableAdapter.getSession(),"ACCESSRIGHT");
        return;
      }
    }
    // update templates
    for( int i=0;i<5;i++)
    {
      // Exactly five template slots are processed; each must be non-null. Only entries without a
      // key are rebuilt, saved and copied, and keyed entries are left untouched.
      if (owner.telemItems[i].getKey() == null)
      {
        // new telem record
        String nameTemplate = owner.telemItems[i].getDescription();
        owner.flush();
        // default name
        if (nameTemplate == null || nameTemplate.length() == 0)
        {
          // A blank description defaults to "LAST FIRST" from the trimmed names, for example "ABC
          // XY".
          nameTemplate = owner.userConfig.getCity().trim() + " " + owner.userConfig.getRegion().trim();
        }
        // save telemItems
        try
        {
          // The entry is replaced by a new "w" item that carries over the old type, group, path
          // and name. Its description is set afterwards.
          owner.telemItems[i] = new FileItem("w",
                                             owner.telemItems[i].getType(),
                                             owner.telemItems[i].getGroup(),
                                             owner.telemItems[i].getPath(),
                                             null,
                                             -1,
                                             owner.telemItems[i].getName(),
                                             false,
                                             -1,
                                             false);
          owner.telemItems[i].setDescription(nameTemplate);
          try
          {
            // The row is written only when the new item reports a change.
            if (owner.telemItems[i].isChanged())
            {
              owner.telemItems[i].save();
              // store serialized record into dataStore
              AppContext.dataStore.save(owner.telemItems[i].getSession(),"TELEM");
            } // telemItem changed
          }
          catch (DatabaseException ex)
          {
            // A failed save is reported, but the template is still copied and the loop goes on to
            // the next slot.
            new SqlErrorDialog(ex, "UPDATE", "Telem key " + owner.telemItems[i].getKey());
            AppContext.dataStore.save(owner.telemItems[i].getSession(),"TELEM");
          }
          // After saving, ItemMover copies the template into parentPath under the item's name. A
          // DatabaseException from building or copying the item shows ERRTEMPL and the loop
          // continues.
          owner.flush();
          // copy template file
          ItemMover.move(0,
                         7, owner.telemItems[i].getName(),
                         owner.parentPath,
                         owner.telemItems[i].getType(),
                         owner.telemItems[i].getGroup(),
                         owner.telemItems[i],
                         null);
        } // save telemItem
        catch (DatabaseException emerg)
        {
          // One failed template does not stop the others or the rest of the save.
          Messages.showMessage(null,true,"PRODUCT","ERRTEMPL",
                            owner.telemItems[i].getName(),"ERROR");
        }
      } // new telem item
    } // for telem items
    // put new template keys to userConfig
    owner.userConfig.setCurrency(owner.telemItems[0].getKey());
    // The five template keys map by index to currency, creator, modifier, modifiedDate and status.
    owner.userConfig.setCreator(owner.telemItems[1].getKey());
    owner.userConfig.setModifier(owner.telemItems[2].getKey());
    owner.userConfig.setModifiedDate(owner.telemItems[3].getKey());
    owner.userConfig.setStatus(owner.telemItems[4].getKey());
    // set server flag in userConfig
    owner.userConfig.setCount(owner.serverFlag);
    // set SoftId
    String softId = (owner.softIdField.getText()+"                    ").substring(0,20);
    owner.userConfig.setEmail(softId);
    // add new Soft Id to preferencies
    String newSoftId = (Messages.messages.getMessage("NEWSOFTID") +"                       ").substring(0,20);
    // NEWSOFTID is padded the same way, so the equals check below compares two 20-character
    // strings.
    owner.flush();
    // If the user left the soft id at the default NEWSOFTID text, a new id is built from the raw
    // name fields and stored in the settings.
    if (softId.equals(newSoftId))
    {
      // The raw name fields are used here, not upper-cased or trimmed: "Ab" and "Cd" give "AbCd"
      // followed by 16 spaces.
      softId = (owner.lastNameField.getText()+owner.firstNameField.getText()+ "                      ").substring(0,20);
      owner.userConfig.setEmail(softId);
      // get platform
      if (Platform.isWindows()) newSoftId = (Messages.messages.getMessage("WINDOWDEF") +"                       ");
      else if (Platform.isLinux()) newSoftId = (Messages.messages.getMessage("LINUXDEF") +"                       ");
      // On Windows or Linux the settings key is the padded WINDOWDEF or LINUXDEF text; on other
      // platforms it stays the padded NEWSOFTID text. Each candidate has at least 20 characters,
      // so this substring cannot fail.
      newSoftId = newSoftId.substring(0,20);
      // put as preferencies
      AppContext.settings.put(newSoftId,softId);
    }
    // The group code, type code and final room path go into fax, createdDate and street.
    owner.userConfig.setFax(owner.groupCode);
    owner.userConfig.setCreatedDate(owner.typeCode);
    // set path
    owner.userConfig.setStreet(owner.roomPath);
    // return code
    owner.result = 0;
    // In MODIFY mode, a label of "z" skips the label update. Any other label is rewritten only
    // when it differs from owner.accessLabel.
    if (owner.mode == AccountFrame.MODIFY)
    {
      if (!owner.accessRight.getLabel().equals("z"))
      {
        // if label has changed
        if (!owner.accessRight.getLabel().equals(owner.accessLabel))
        {
          owner.accessRight.setLabel(owner.accessLabel);
          owner.flush();
          try
          {
            // A changed label is applied and stored: the adapter's delete() runs the UPDATE.
            owner.accessRight.delete();
            AppContext.dataStore.save(owner.accessRight.getSession(),"ACCESSRIGHT");
          }
          catch (DatabaseException badCase)
          {
            new SqlErrorDialog(badCase, "UPDATE", "Accesright key " + owner.userConfig.getRegion() + " " + owner.userConfig.getCity());
            AppContext.dataStore.save(owner.accessRight.getSession(), "ACCESSRIGHT");
          }
        }
      } // label change
      // OK mark change in privileges
      if (!owner.originalTypeCode.equals(owner.typeCode))
      {
        // keys not changed
        if (owner.roomPath.equals(owner.originalRoomPath))
        {
          // If the type changed but the path did not, no paths are passed and the last flag is
          // false.
          owner.recordChange(owner.originalTypeCode,owner.typeCode,null,null,
                            owner.userConfig.getTarget(),false);
        }
        else
        {
          // If both the type and the path changed, both paths are passed; the last flag is false
          // only when the new type is "8".
          if (owner.typeCode.equals("8"))
          {
            owner.recordChange(owner.originalTypeCode,owner.typeCode,
                               owner.roomPath,owner.originalRoomPath,
                               owner.userConfig.getTarget(),false);
          }
          else
          {
            owner.recordChange(owner.originalTypeCode,owner.typeCode,
                               owner.roomPath,owner.originalRoomPath,
                               owner.userConfig.getTarget(),true);
          }
        }
      }
      else
      {
        // level same different key
        if (!owner.originalGroupCode.equals(owner.groupCode))
        {
          // If the type is the same but the group changed, a change is recorded only for type "1",
          // with both paths and the flag true; other types record nothing.
          if (owner.typeCode.equals("1"))
          {
             owner.recordChange(owner.originalTypeCode,owner.typeCode,
                              owner.roomPath,owner.originalRoomPath,
                              owner.userConfig.getTarget(),true);
          }
        }
      }
    }
    // or just created
    if (owner.mode == AccountFrame.NEW_USER)
    {
      // A new user first gets the zeros id and the application user key. These are overwritten
      // only when findAll returns a positive index.
      try
      {
        // add empty userId into userConfig
        owner.userConfig.setCountry(Messages.getZeros());
        // set userKey
        owner.userConfig.setPhone(AppContext.getUserKey());
        // check if userId is in settings
        Vector userKeyList = new Vector();
        // findAll fills userKeyList, and only its first element is used. A return of 0 or less is
        // treated as "no record".
        int ind = AppContext.settings.findAll(userKeyList,LicenseInfo.USER_CONFIG_KIND,
                            AppContext.getUserKey(), AppContext.dataStore.getCount() - 1);
        // there is a record
        if (ind > 0 )
        {
          // The matching settings entry is given this user's session, id, names and active state
          // and saved. Its key code and user key then replace the defaults in userConfig.
          BaseList userId = (BaseList)userKeyList.elementAt(0);
          userId.setSession(owner.userConfig.getDetails());
          // set userId
          userId.setUserId(AppContext.dataStore.getCurrentUserId());
          // set this new id to userConfig
          owner.userConfig.setCountry(userId.getKeyCode());
          owner.userConfig.setPhone(userId.getUserKey());
          userId.setLastName(owner.userConfig.getCity());
          userId.setFirstName(owner.userConfig.getRegion());
          // set active
          userId.setState(LicenseInfo.STATE_ACTIVE);
          userId.save();
        }
        // insert() runs whether or not a settings entry matched, and the record is then saved to
        // the dataStore under "USERCONFIG".
        owner.userConfig.insert();
        owner.flush();
        // store serialized record into dataStore
        AppContext.dataStore.save(owner.userConfig.getDetails(),"USERCONFIG");
      }
      catch (DatabaseException eUser)
      {
        // A failed insert sets result to -1 and discards the dataStore record, but the frame is
        // still hidden below.
        new SqlErrorDialog(eUser, "ADD", "Userconfig key " + owner.userConfig.getRegion());
        owner.result = -1;
        // discarted record from dataStore
        AppContext.dataStore.discard(owner.userConfig.getDetails(),"USERCONFIG");
      }
    }
    else
    {
      // if user info changed
      try
      {
        // This branch covers MODIFY and USER_ONLY, since NEW_ACCESS returned earlier. The row is
        // updated only when isActive() is true.
        if (owner.userConfig.isActive())
        {
          owner.userConfig.update();
          owner.flush();
          // store serialized record into dataStore
          AppContext.dataStore.save(owner.userConfig.getDetails(),"USERCONFIG");
        }
      }
      catch (DatabaseException eUser)
      {
        // A failed update sets result to -1; the remaining steps still run.
        new SqlErrorDialog(eUser, "UPDATE", "Userconfig key " + owner.userConfig.getRegion());
        owner.result = -1;
        AppContext.dataStore.save(owner.userConfig.getDetails(),"USERCONFIG");
      }
    }
    // default cursor
    owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    // if error in product factory
    if (problem == 1)
    {
      // The product failure is reported only now, after the user data is stored, so it never
      // blocks the account save.
      ErrorDialog errDialog = new ErrorDialog(AppContext.mainFrame,
                              ErrorDialog.PRODUCT_TYPE,
                              personalProduct);
      errDialog.display();
    }
    // The frame is hidden after every step has run, whatever the outcome of the steps since the
    // duplicate-user check.
    owner.setVisible(false);
  }

  /**
   * Decides whether the wizard may leave the current tab. Cancel, help and every NEW_ACCESS move
   * are allowed; only the user tab has checks, and unknown components return false.
   */
  public boolean canNavigate(Component current,Component next,int direction)
  {
    if ( direction == CANCEL ||
         direction == HELP)
    {
      return true;
    }
    if (owner.mode==AccountFrame.NEW_ACCESS)
    {
      return true;
    }
    if (current==userTab)
    {
      // If either name is empty, the move is refused. When both are empty the message names the
      // first name, because the second check overwrites errField.
      if (owner.lastNameField.getText().length()==0 ||
          owner.firstNameField.getText().length()==0)
      {
        // info user name
        String errField=" ";
        if (owner.lastNameField.getText().length()==0)
        {
          errField=Messages.messages.getMessage("LNAME");
        }
        if (owner.firstNameField.getText().length()==0)
        {
          errField=Messages.messages.getMessage("FNAME");
        }
        Messages.showMessage(null,true,"PRODUCT","MISFIELD",
        errField,"ERROR");
        return false;
      }
      // store the names
      owner.userConfig.setCity(owner.lastNameField.getText().
             toUpperCase().trim());
      // The names are stored here so that updateStack can build the room label when the room tab
      // appears.
      owner.userConfig.setRegion(owner.firstNameField.getText().
             toUpperCase().trim());
      // if no room specified
      if (owner.roomField.getText().length()==0)
      {
        // if new user
        if (owner.mode==AccountFrame.NEW_USER)
        {
          // default path for the new room
          owner.roomPath=AppContext.defaultRoomPath;
          // For NEW_USER with an empty room field, the path is defaultRoomPath plus a folder made
          // from the first 8 characters of first name + last name + "aaaaaaaa", then sanitized.
          String last8;
          last8=owner.userConfig.getRegion()+owner.userConfig.getCity()+"aaaaaaaa";
          // The eight "a" characters pad short names so this cut is possible: first name "XY" and
          // last name "ABC" give "XYABCaaa".
          last8=last8.substring(0,8);
          last8=AppContext.sanitize(last8," ./,;:=+-!%$*<>#{})[]{}",
                "_".charAt(0));
          // A separator is added only when defaultRoomPath does not already end with one.
          if (owner.roomPath.endsWith(AppContext.fileSeparator))
          {
            owner.roomPath+=last8;
          }
          else
          {
            owner.roomPath+=AppContext.fileSeparator+last8;
          }
        }
      }
      // This re-checks the field, so in modes other than NEW_USER the current roomPath is shown
      // unchanged.
      if (owner.roomField.getText().length()==0)
      {
        owner.roomField.setText(owner.roomPath);
      }
      owner.setTitle(Messages.messages.getMessage("MAINROOM"));
      return true;
    }
    // The room and mail tabs have no checks; any component other than the three tabs is refused.
    if (current==roomTab)
    {
      return true;
    }
    if (current==mailTab)
    {
      return true;
    }
    return false;
  } // canNavigate

  /**
   * Opens the help page for the current mode; each of the four modes has its own page, and any
   * other mode opens nothing.
   */
  @Override
  public void onReset()
  {
    if (owner.mode==AccountFrame.NEW_USER)
    {
      AppContext.openHelp("user_con.htm");
    }
    if (owner.mode==AccountFrame.MODIFY)
    {
      AppContext.openHelp("modi0027.htm");
    }
    if (owner.mode==AccountFrame.USER_ONLY)
    {
      AppContext.openHelp("naming_p.htm");
    }
    if (owner.mode==AccountFrame.NEW_ACCESS)
    {
      AppContext.openHelp("crea0000.htm");
    }
  } // onReset
}
