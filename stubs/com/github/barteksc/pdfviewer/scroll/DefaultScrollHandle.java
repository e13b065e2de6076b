// Stand-in for the PDF viewer's default scroll handle: a plain label that the
// PDFView stand-in puts at its right edge and keeps showing the current page number.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.TextView;

public class DefaultScrollHandle extends TextView {

    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
