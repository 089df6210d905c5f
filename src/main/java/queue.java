/**
 * queue object. Represents a message queue for the application to use as coordination structure
 */
public class queue {
  private int qSize;
  private message[] q;
  private int nextToProcess;
  private int numInQ;
  private int errorStat;
  private int errorStat1;

  /**
   * queue constructor
   *
   * @param size number of messages to hold in this queue at once
   */
  public queue(int size) {
    qSize = size;
    nextToProcess = 0;
    numInQ = 0;
    errorStat = 0;
    errorStat1 = 0;
    q = new message[qSize];
  }

  /**
   * get the next message in the queue, waiting until one is available
   *
   * @return the next message in the queue
   */
  public synchronized message getMessageFromQ() {
    message theMessage;
    
    while (numInQ == 0) {
      try {wait();}
      catch (InterruptedException e) {}
    }
    
    theMessage = q[nextToProcess];
    nextToProcess = (nextToProcess + 1) % qSize;
    numInQ--;
    notifyAll();
    return theMessage;
  }

  /**
   * put a message in the queue
   *
   * @param m the command of the message
   * @param c the message type of the message
   * @param o the associated object of the message
   * @return true if successful, false if not (no space in queue)
   */
  public synchronized boolean putMessageIntoQ(String m,int c,Object o) {
    if (numInQ == qSize) {
      errorStat++;
      return false; // if no more space on Q, returned error to caller
    }
    q[(nextToProcess + numInQ) % qSize] = new message(m,c,o);
    numInQ++;
    notifyAll();
    return true;
  }

  /**
   * put a message in the queue only if the queue is less than half full
   *
   * @param m the command of the message
   * @param c the message type of the message
   * @param o the associated object of the message
   * @return true if successful, false if not (q half or more full)
   */
  public synchronized boolean putMessageIntoQ_lowPriority(String m,int c,Object o) {
    if (numInQ >= qSize/2) {
      errorStat1++;
      return false;
    }
    q[(nextToProcess + numInQ) % qSize] = new message(m,c,o);
    numInQ++;
    notifyAll();
    return true;
  }

}
