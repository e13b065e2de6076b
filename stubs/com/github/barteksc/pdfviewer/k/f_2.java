// Stand-in for the PDF viewer's page-change listener (com.github.barteksc.pdfviewer.k.f_2): told the zero-based page
// shown and the page count.
package com.github.barteksc.pdfviewer.k;

public interface f_2 {
    void b(int page, int pageCount);
}
