/*
 * Works off the UI thread to pass content uris, together with the download directory, to FileUtils
 * helpers, then hands each returned path to FileTransferHandler.startSendFile on the UI thread.
 * Mode 0 takes a list of uris and yields a list of paths. Any other mode takes a contact uri,
 * reads its lookup key and display name, and yields a single path from the contact's vCard uri.
 */
package app.chat;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import app.engine.UserAgentManager;

import com.daldenia.rcssdk.RcsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileExportTask
  extends AsyncTask<Object, Object, Object>
{
  public final int mode;
  
  public final FileTransferHandler adapter;
  public final File exportDir;
  
  /**
   * Both branches store the same values, so mode only matters in doInBackground and onPostExecute.
   */
  public FileExportTask(FileTransferHandler adapter, int mode)
  {
	this.mode = mode;
    
    switch (this.mode)
    {
      case 1:
        {
	      this.adapter = adapter;
	      this.exportDir = UserAgentManager.getDownloadPath();
	      break;
        }
      default:
        this.adapter = adapter;
        this.exportDir = UserAgentManager.getDownloadPath();
    }
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public final Object doInBackground(Object... params)
  {
    String vCardPath;
    
    switch (this.mode)
    {
    case 0:
    {
	    // Mode 0 expects params[0] to be a List of Uri, and its results keep the input order.
	    List<Uri> urisToProcess = (List<Uri>) params[0];
	    List<String> exportedFiles = new ArrayList<>();
	    
	    for (Uri uri : urisToProcess)
	    {
	      String result = androidx.fragment.app.FileUtils.f(this.adapter.activity.getContentResolver(), uri, this.exportDir);
	      exportedFiles.add(result);
	    }
	    
	    return exportedFiles;
      }
      case 1:
      default:
      {
	    vCardPath = null;
	    
	    Object[] contactUris = params;
	    
	    // The result stays null when there is no download path or when the contact query returns
	    // no row.
	    if (this.exportDir != null)
	    {
	      Uri contactLookupUri = (Uri) contactUris[0];
	      contactLookupUri.toString();
	      Cursor contactCursor = this.adapter.activity.getContentResolver().query(contactLookupUri, null, null, null, null);
	      
	      if ((contactCursor != null) && (contactCursor.moveToFirst()))
	      {
	        String lookupKey = contactCursor.getString(contactCursor.getColumnIndex("lookup"));
	        String displayName = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
	        Uri vcardUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
	        contactCursor.close();
	        
	        vCardPath = androidx.fragment.app.FileUtils.g(this.adapter.activity, vcardUri, this.exportDir, displayName);
	      }
	      else
	      {
	        RcsLog.e("FileTransferAdapter", "VCardExportWorkerTask.doInBackground else taken!");
	      }
	    }
      }
    }
    
    return vCardPath;
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public final void onPostExecute(Object result)
  {
    // The cast has to match mode: a List of paths for mode 0 and a single String, possibly null,
    // for any other mode.
    switch (this.mode)
    {
	  case 0:
	    {
	      List<String> fileUris = (List<String>)result;
	      for (String fileUri : fileUris)
	      {
	    	FileTransferHandler.startSendFile(this.adapter, fileUri);
	      }
	      break;
	    }
      default:
	    {
	      String fileUri = (String)result;
	      FileTransferHandler.startSendFile(this.adapter, fileUri);
	      break;
	    }
    }
  }
}
