package com.cydetec.link.platform.web;

/**
 * The home tab as a web page: CommonWebViewFragment with the page in its "url" argument.
 */
public class HomeWebViewFragment extends CommonWebViewFragment {
}
