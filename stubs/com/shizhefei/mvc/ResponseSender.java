/* Stand-in for MVCHelper (com.shizhefei.mvc), not served: receives the result of an asynchronous load. */
package com.shizhefei.mvc;

public interface ResponseSender<DATA> {
    void sendData(DATA data);

    void sendError(Exception exception);
}
