package com.cydetec.alliance.common.pdf;

/**
 * The PDF page of a tab (argument "url"): the PDF.js view fragment under the name the contract
 * pages use.
 */
public class PdfViewFragment extends PdfJsViewFragment {
}
