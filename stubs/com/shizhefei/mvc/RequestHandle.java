/* Stand-in for MVCHelper (com.shizhefei.mvc), not served: handle of a running load. */
package com.shizhefei.mvc;

public interface RequestHandle {
    void cancle();

    boolean isRunning();
}
