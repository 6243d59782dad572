package pl.com.galnolix.serialport;

import unnamed.DeviceUtils;

public class ASerialPortBuffers$TCommRunnable implements Runnable {

  final ASerialPortBuffers owner;
  
  public ASerialPortBuffers$TCommRunnable(ASerialPortBuffers aspb) {
    this.owner = aspb;
    this.stopped = false;
  }

  private volatile boolean stopped;

  public void stop() {
    this.stopped = true;
  }

  @Override
  public void run() {
    while (!this.stopped) {
      try {
        this.owner.receiveData();
        this.owner.sendData();
        DeviceUtils.sleep(5);
      } catch (InterruptedException ie) {
        break;
      } catch (Throwable ex) {
        ex.printStackTrace();
      }
    }
  }

}
