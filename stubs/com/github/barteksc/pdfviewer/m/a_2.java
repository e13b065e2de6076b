// Stand-in for the PDF viewer's default scroll handle (com.github.barteksc.pdfviewer.m.a_2): a plain label that the
// PDFView stand-in puts at its right edge and keeps showing the current page number.
package com.github.barteksc.pdfviewer.m;

import android.content.Context;
import android.widget.TextView;

public class a_2 extends TextView {

    public a_2(Context context) {
        super(context);
    }
}
