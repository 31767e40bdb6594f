/*
 * Six attachment categories, each paired with a fixed integer code 0 to 5.
 */
package app.chat;

public enum AttachmentKind
{
  Photo(0), Video(1), Gallery(2), Document(3), Location(4), Contact(5);

  public final int code;
  
  private AttachmentKind(int code)
  {
    this.code = code;
  }
}
