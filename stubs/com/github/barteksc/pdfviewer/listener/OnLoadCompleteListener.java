// Stand-in for the PDF viewer's load-complete listener: told the page count
// once the document is open.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
