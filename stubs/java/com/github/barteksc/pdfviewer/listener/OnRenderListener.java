// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.listener.OnRenderListener
// (not the real library): called once the document has been rendered the first time.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages);
}
