/**
 * message object. Represents a message entered into the message queue
 */
public class message {
  String cmd;
  int msgType;
  Object o;

  /**
   * message constructor
   *
   * @param cmd the command for this message
   * @param msgType the message type for this message
   * @param o the associate object for this message
   */
  message(String cmd, int msgType, Object o) {
    this.cmd = cmd;
    this.msgType = msgType;
    this.o = o;
  }
}
