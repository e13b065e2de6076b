// Stand-in for the PDF viewer's page fit policy.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    /**
     * Only WIDTH exists here; the PDF viewer's FitPolicy also has HEIGHT and BOTH.
     */
    WIDTH
}
