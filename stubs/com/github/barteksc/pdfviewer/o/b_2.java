// Stand-in for the PDF viewer's page fit policy (com.github.barteksc.pdfviewer.o.b_2).
package com.github.barteksc.pdfviewer.o;

public enum b_2 {
    WIDTH
}
