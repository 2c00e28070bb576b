/*
 * Callback to request a fragment content change by request id, or a back-stack pop.
 */
package org.norriren.roomtobreathe.listeners;

import android.os.Bundle;

public interface OnFragmentContentChangeListener {
    void changeFragmentContent(
            int requestId,
            Bundle args);
    void popBackStack();
}
