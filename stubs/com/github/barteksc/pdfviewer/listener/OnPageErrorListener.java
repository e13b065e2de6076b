// Stand-in for the PDF viewer's page-error listener: told the page and the cause
// when the document cannot be opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
