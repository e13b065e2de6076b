// Stand-in for the PDF viewer's render listener: told the page count once the
// first page is drawn.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages);
}
