// Stand-in for the PDF viewer's page-error listener (com.github.barteksc.pdfviewer.k.g): told the page and the cause
// when the document cannot be opened.
package com.github.barteksc.pdfviewer.k;

public interface g {
    void a(int page, Throwable t);
}
