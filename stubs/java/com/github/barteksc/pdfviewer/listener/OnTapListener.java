// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.listener.OnTapListener
// (not the real library): called on a single tap on the document; true marks the tap as handled.
package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnTapListener {
    boolean onTap(MotionEvent e);
}
