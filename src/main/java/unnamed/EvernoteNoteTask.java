/*
 * Creates an Evernote note from text, a file, or both, using a Thrift NoteStore client over HTTP.
 * The client targets the note store URL saved during login. The title comes from the text. The
 * body is ENML holding the escaped text and, when a file is given, an en-media tag that links to
 * the attached resource. Start, success and failure messages are passed to
 * BrowserActivity.runQtSafely.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.baidu.browser.inter.BrowserActivity;
import com.evernote.edam.notestore.NoteStore;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.Resource;
import com.evernote.edam.type.ResourceAttributes;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.transport.THttpClient;

import java.io.File;

final class EvernoteNoteTask extends AsyncTask {
  final EvernoteShare owner;

  EvernoteNoteTask(EvernoteShare owner) {
    this.owner = owner;
  }

  /**
   * params[0] is the text and params[1] a file path. If both are empty, it returns false without
   * any network call, and any exception also ends in false.
   */
  private Boolean createNote(String... params) {
    Boolean result = Boolean.valueOf(false);
    String text = params[0];
    String filePath = params[1];
    if(!TextUtils.isEmpty(text) || !TextUtils.isEmpty(filePath)) {
      try {
        THttpClient httpClient = new THttpClient(this.owner.noteStoreUrl);
        String userAgent = this.owner.buildUserAgent();
        httpClient.setCustomHeader("User-Agent", userAgent);
        TBinaryProtocol protocol = new TBinaryProtocol(httpClient);
        NoteStore.Client noteStore = new NoteStore.Client(protocol, protocol);
        Note note = new Note();
        if(!TextUtils.isEmpty(text)) {
          EvernoteShare share = this.owner;
          StringBuffer title = new StringBuffer();
          // Example: a 50-character text gives a title of its first 40 characters plus "...", 43
          // in all. Texts of 40 characters or fewer are used whole.
          if(text.length() > 40) {
            String head = text.substring(0, 40);
            title.append(head);
            title.append("...");
          } else {
            title.append(text);
          }

          String titleText = title.toString();
          note.setTitle(titleText);
        }

        // the note body is XML, so the text is escaped before it goes in
        String escapedText = text != null ? TextUtils.htmlEncode(text) : null;
        // Holds the MIME type first, then the finished ENML body.
        String content;
        if(!TextUtils.isEmpty(filePath)) {
          EvernoteShare share = this.owner;
          Resource resource = new Resource();
          // The resource's body hash is read back below to tie the en-media tag to this
          // attachment.
          com.evernote.edam.type.Data fileData = EvernoteShare.readFileData(filePath);
          resource.setData(fileData);
          // If there is no extension or the type is unknown, the resource MIME type falls back to a
          // generic binary type. The same value is then written into the en-media type attribute.
          String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
          if(extension != null) {
            MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
            content = mimeTypes.getMimeTypeFromExtension(extension);
          } else {
            content = null;
          }

          if(content == null) {
            content = "application/octet-stream";
          }

          resource.setMime(content);
          ResourceAttributes attributes = new ResourceAttributes();
          File file = new File(filePath);
          String fileName = file.getName();
          attributes.setFileName(fileName);
          resource.setAttributes(attributes);
          note.addToResources(resource);
          String mime = resource.getMime();
          // ENML points at an attachment through the en-media hash, so the resource's body hash is
          // written in hex by bytesToHex.
          StringBuilder builder = (new StringBuilder()).append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note><p>").append(escapedText).append("</p><en-media type=\"").append(mime).append("\" hash=\"");
          byte[] bodyHash = resource.getData().getBodyHash();
          String hash = EvernoteShare.bytesToHex(bodyHash);
          content = builder.append(hash).append("\"/></en-note>").toString();
          note.setContent(content);
        } else {
          // Text only: the body is a single paragraph with no media.
          content = (new StringBuilder()).append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note><p>").append(escapedText).append("</p></en-note>").toString();
          note.setContent(content);
        }

        // accessToken must have been set by the login flow; if it was not, the exception is caught
        // and false is returned.
        String token = this.owner.accessToken.getToken();
        noteStore.createNote(token, note);
        result = Boolean.valueOf(true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return this.createNote((String[])params);
  }

  @Override
  protected final void onPostExecute(Object result) {
    if(((Boolean)result).booleanValue()) {
      // These string ids are the same ones the Facebook and Twitter post tasks use for success and
      // failure.
      BrowserActivity.runQtSafely(this.owner.context.getString(2131427631));
    } else {
      BrowserActivity.runQtSafely(this.owner.context.getString(2131427632));
    }
  }

  @Override
  protected final void onPreExecute() {
    // The start message is formatted with the service name.
    String message = this.owner.context.getString(2131427630, new Object[]{"Evernote"});
    BrowserActivity.runQtSafely(message);
  }
}
