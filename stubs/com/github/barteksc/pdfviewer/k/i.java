// Stand-in for the PDF viewer's render listener (com.github.barteksc.pdfviewer.k.i): told the page count once the
// first page is drawn.
package com.github.barteksc.pdfviewer.k;

public interface i {
    void d(int nbPages);
}
