/*
 * Stand-in for the native serial-port library TNativeSerialPort (TNativeSerialPort.dll / libTNativeSerialPort.so)
 * behind pl.com.galnolix.serialport.TNativeSerialPort. It drives no device: a line with nothing attached.
 * open gives a handle, reads wait for the timeout and receive nothing, writes are dropped.
 * Build (in the directory the program runs in):
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libTNativeSerialPort.so stubs/native/TNativeSerialPort.c
 */
#include <jni.h>
#include <unistd.h>

static int timeoutMs = 1000;

static void waitTimeout(void) { usleep((useconds_t) timeoutMs * 1000); }

JNIEXPORT jint JNICALL Java_pl_com_galnolix_serialport_TNativeSerialPort_open(JNIEnv *env, jclass cls,
    jstring portName, jint speed, jint dataBits, jint stopBits, jint parity) { return 1; }

JNIEXPORT void JNICALL Java_pl_com_galnolix_serialport_TNativeSerialPort_close(JNIEnv *env, jclass cls, jint handle) {}

JNIEXPORT jbyte JNICALL Java_pl_com_galnolix_serialport_TNativeSerialPort_get(JNIEnv *env, jclass cls, jint handle) {
  waitTimeout();
  return 0;
}

JNIEXPORT void JNICALL Java_pl_com_galnolix_serialport_TNativeSerialPort_write(JNIEnv *env, jclass cls, jint handle,
    jbyteArray data, jboolean clean) {}

JNIEXPORT jbyteArray JNICALL Java_pl_com_galnolix_serialport_TNativeSerialPort_readBytes(JNIEnv *env, jclass cls,
    jint handle, jint bytesCount) {
  waitTimeout();
  return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jboolean JNICALL Java_pl_com_galnolix_serialport_TNativeSerialPort_isActive(JNIEnv *env, jclass cls, jint handle) {
  return handle > 0;
}

JNIEXPORT void JNICALL Java_pl_com_galnolix_serialport_TNativeSerialPort_setTimeout(JNIEnv *env, jclass cls, jint handle,
    jint timeout) { timeoutMs = timeout; }

JNIEXPORT jint JNICALL Java_pl_com_galnolix_serialport_TNativeSerialPort_bytesReceived(JNIEnv *env, jclass cls, jint handle) {
  return 0;
}
