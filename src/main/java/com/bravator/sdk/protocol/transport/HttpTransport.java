package com.bravator.sdk.protocol.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpTransport
  implements Transport
{
  private String host;
  private int port;
  private boolean connected;
  private String errorMessage;
  private byte[] response;
  /**
   * 1 only after construction with a non-empty host; any other value makes send and receive throw.
   */
  private int status;
  /**
   * Length of the stored response not yet taken by receive; set by send, zeroed by receive or on
   * failure.
   */
  private int pendingLength;
  private int readTimeout;

  public HttpTransport(String host, int port)
  {
    this.connected = false;
    this.response = null;
    this.status = 0;
    this.pendingLength = 0;
    this.readTimeout = 0;
    // An empty host leaves status 0, so the object exists but every call fails.
    if (host.length() == 0) {
      return;
    }
    this.host = host;
    this.port = port;
    this.connected = false;
    this.status = 1;
    this.readTimeout = 2000;
  }

  public final void send(byte[] data)
  {
    try {
      int i = 0;
      if (1 != this.status) {
        this.errorMessage = "SendData-error:socket status error";
        throw new IOException(this.errorMessage);
      }
      long startTime = System.currentTimeMillis();
      int length = data.length;

      new StringBuilder("SendData-leng=").append(data.length);

      // The request goes to the root of host:port, with no path.
      URL url = new URL("http://" + this.host + ":" + this.port);

      new StringBuilder("connect,url=").append(url);

      HttpURLConnection connection = (HttpURLConnection)url.openConnection();

      connection.setDoOutput(true);
      connection.setDoInput(true);
      connection.setUseCaches(false);
      connection.setRequestMethod("POST");
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(this.readTimeout);
      connection.setRequestProperty("Content-length", new StringBuilder().append(length).toString());
      connection.setRequestProperty("Content-Type", "application/octet-stream");
      connection.setRequestProperty("Connection", "Close");
      connection.setRequestProperty("Charset", "UTF-8");
      OutputStream outputStream = connection.getOutputStream();
      outputStream.write(data, 0, length);
      outputStream.flush();
      outputStream.close();

      long connectedTime = System.currentTimeMillis();
      new StringBuilder("********,Conn-use time=").append(connectedTime - startTime);

      // Any code but 200, other 2xx codes included, is a failure that clears the stored response.
      i = connection.getResponseCode();
      if (200 != i) {
        this.errorMessage = "responseCode failed:getResponseCode=" + i;
        connection.disconnect();
        this.response = null;
        setPendingLength(0);

        throw new IOException(this.errorMessage);
      }
      i = connection.getContentLength();

      new StringBuilder("test***,getContentLength=").append(i);

      // The body length must be announced and positive; a missing Content-Length (-1) or an empty
      // body lands in the error branch.
      if (i > 0) {
        long readBeginTime = System.currentTimeMillis();
        new StringBuilder("********,READ-begin time=").append(readBeginTime - startTime);

        this.response = new byte[i];

        new StringBuilder("test***,getContentLength=").append(i);

        InputStream inputStream = connection.getInputStream();
        // A single read may return only part of the body, so read until it is complete; a stream
        // that ends before the announced length is an error.
        int offset = 0;
        while (offset < i) {
          // For example, 1000 announced bytes arriving as 600 then 400 end the loop at offset
          // 1000.
          int count = inputStream.read(this.response, offset, i - offset);
          if (count < 0) {
            this.errorMessage = "recv failed:read=" + offset + " of " + i;
            connection.disconnect();
            this.response = null;
            setPendingLength(0);

            throw new IOException(this.errorMessage);
          }
          offset += count;
        }
        inputStream.close();
        // The length is published only once the whole body is stored.
        setPendingLength(i);

        long readEndTime = System.currentTimeMillis();
        new StringBuilder("********,READ-end time=").append(readEndTime - startTime);
      } else {
        this.errorMessage = "connect failed:responsecode=" + i;
        connection.disconnect();
        this.response = null;
        setPendingLength(0);

        throw new IOException(this.errorMessage);
      }
      connection.disconnect();
    } catch (Throwable thrown) {
      // Every Throwable, including the IOExceptions raised above, leaves unchanged and unwrapped.
      throw rethrow(thrown);
    }
  }

  private synchronized void setPendingLength(int length)
  {
    this.pendingLength = length;
  }

  public final void receive(byte[] buffer)
  {
    try {
      if (1 != this.status) {
        this.errorMessage = "recvData-error:socket status error";
        throw new IOException(this.errorMessage);
      }
      int i = this.pendingLength;
      // With nothing pending it waits 500 ms, then returns with the buffer untouched if no
      // response is stored.
      if (i <= 0)
        try {
          Thread.sleep(500L);
        }
        catch (Exception ignored) {
        }
      else {
        new StringBuilder("*********RecvData-data[").append(i).append("]");

        setPendingLength(0);
      }

      if (this.response == null) {
        return;
      }
      // A 1500-byte response into a 1024-byte buffer copies 1024 bytes; the other 476 are lost
      // when the response is dropped below, and the caller is not told the copied count.
      int copyLength = Math.min(this.response.length, buffer.length);
      for (int j = 0; j < copyLength; j++) {
        buffer[j] = this.response[j];
      }

      // Dropping the response makes each body receivable once; gc() then runs to reclaim it.
      this.response = null;
      Runtime runtime = Runtime.getRuntime();
      new StringBuilder("**this time,mem=").append(runtime.freeMemory()).append(",sum-mem=").append(runtime.totalMemory());

      runtime.gc();
      new StringBuilder("**run.gc,mem=").append(runtime.freeMemory());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them on the interface methods.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
