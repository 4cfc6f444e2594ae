/*
 * Outcome codes stored in DownloadPathDialog.result and read on dismiss.
 */
package unnamed;

enum DialogResult {
  OK, CANCEL, BDPAN, UNKNOW, CHOICE_PATH;

  private DialogResult() {
  }
}
