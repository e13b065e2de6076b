// Stand-in for the PDF viewer's load-complete listener (com.github.barteksc.pdfviewer.k.d_2): told the page count
// once the document is open.
package com.github.barteksc.pdfviewer.k;

public interface d_2 {
    void c(int nbPages);
}
